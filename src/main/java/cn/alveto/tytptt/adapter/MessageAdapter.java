/*
 * Lists chat conversations, one row per MessageGroup of the current user, showing a title, the
 * sender and a preview of the latest message, and its send date or time. loadGroups fills the list
 * from the database, and refreshLatestMessage gives each group exactly one message at index 0.
 * sortGroups then orders groups by that message's send time, newest first. Bind and sort both read
 * that index, so every group must hold a message before either runs. Row taps go to the
 * AdapterListener with the row position.
 */
package cn.alveto.tytptt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.greendao.ChatMsg;
import cn.alveto.tytptt.greendao.ChatMsgDao;
import cn.alveto.tytptt.greendao.DaoUtilsStore;
import cn.alveto.tytptt.greendao.MessageGroup;
import cn.alveto.tytptt.greendao.MessageGroupDao;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.DateUtils;

import com.telvedor.utillgclib.util.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

    public String tag = "MessageAdapter";
    public AdapterListener listener;
    public Context context;
    /**
     * Shared by bind, sort, update and remove; only the existing-group path of updateGroup
     * notifies the adapter, so other changes need a notify from the caller.
     */
    public List<MessageGroup> groups=new ArrayList<>();

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }
    public List<MessageGroup> getData() {
        return groups;
    }

    /**
     * Looks up the message whose id equals the group's msgId for the current user token and makes
     * it the group's only message, the one that onBindViewHolder and sortGroups read at index 0.
     */
    public final void refreshLatestMessage(MessageGroup group) {

        ChatMsg msg= DaoUtilsStore.getInstance().queryChatMsgUnique(ChatMsgDao.Properties.MsgId.eq(group.getMsgId()),
                ChatMsgDao.Properties.UserId.eq(AppConstants.userToken), ChatMsgDao.Properties.ChatId);
        group.getMessages().clear();
        group.addMessage(msg);
    }

    public void loadGroups() {
        groups.clear();
        L.i(tag,"MyID "+AppConstants.userToken);
        groups.addAll(DaoUtilsStore.getInstance().queryGroups(MessageGroupDao.Properties.UserId.eq(AppConstants.userToken)));
        // Every group gets its message first, then sortGroups orders the whole list once; this
        // method does not notify the adapter.
        for (MessageGroup group : groups) {
            L.i(tag,"MessageGroup "+group.toString());
            refreshLatestMessage(group);
        }
        sortGroups();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MessageGroup group = groups.get(position);
        ChatMsg msg = group.getMessages().get(0);
        // Title choice: msgType 0 shows the group's own name, 1 to 3 show fixed labels, and any
        // other value shows the creator's name.
        if (group.getMsgType() == 0 ) {
            holder.tvUserName.setText(group.getGroupName());
        }else if (group.getMsgType() == 1) {
            holder.tvUserName.setText(R.string.txt_personal_hint);
        }else if (group.getMsgType() == 2) {
            holder.tvUserName.setText(R.string.txt_group_hint);
        }else if (group.getMsgType() == 3) {
            holder.tvUserName.setText(R.string.txt_call_hint);
        }else{
            holder.tvUserName.setText(group.getCreatorName());
        }
        // The preview starts as the sender name plus ": ", then gets the text itself for type 0 or
        // a bracketed label for types 1 to 4; any other type leaves just the sender prefix, e.g. a
        // type 3 message shows the prefix plus "[", the picture label and "]".
        String first= msg.getSendUserName() + ": ";
        switch (msg.getMsgType()) {
            case 0: // 文字
                first += msg.getMsgContent();
                break;
            case 1: // 语音
                first += "["+context.getString(R.string.txt_record_hint) +"]";
                break;
            case 2: // 录像
                first += "["+context.getString(R.string.txt_video_hint)+ "]";
                break;
            case 3: // 图片
                first += "["+context.getString(R.string.txt_pic_hint) +"]";
                break;
            case 4:
                first += "["+context.getString(R.string.txt_file_transfer_hint) +"]";
                break;
        }
        holder.tvContent.setText(first);

        // Today's messages show only hour and minute with the date view gone; older ones also show
        // month and day, and the date view is made visible again because a recycled holder may
        // have had it hidden.
        if (DateUtils.isSameDay(msg.getSendTime())) {
            holder.tvDate.setVisibility(View.GONE);
            holder.tvTime.setText(DateUtils.formatHourMinute(msg.getSendTime()));
        } else {
            holder.tvDate.setVisibility(View.VISIBLE);
            holder.tvDate.setText(DateUtils.formatMonthDay(msg.getSendTime()));
            holder.tvTime.setText(DateUtils.formatHourMinute(msg.getSendTime()));
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_head)
        public ImageView ivHead;
        @BindView(R.id.tv_user_name)
        public TextView tvUserName;
        @BindView(R.id.tv_content)
        public TextView tvContent;
        @BindView(R.id.tv_date)
        public TextView tvDate;
        @BindView(R.id.tv_time)
        public TextView tvTime;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getBindingAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                // leaving the adapter; it is passed on as is.
                listener.onItemClick(getBindingAdapterPosition());
            }
        }
    }

    public final void sortGroups() {
        Collections.sort(groups, new Comparator<MessageGroup>() {
            @Override
            public int compare(MessageGroup o1, MessageGroup o2) {
                // The arguments are swapped to sort descending: send times 100 and 200 put the
                // group with 200 first.
                int compare = Long.compare(o2.getMessages().get(0).getSendTime(), o1.getMessages().get(0).getSendTime());
                return compare;
            }
        });
    }

    public void updateGroup(long msgId) {
        for (MessageGroup group : groups) {
            // An already listed group with this msgId gets its latest message refreshed, the list
            // re-sorted and every row redrawn, and the search stops there.
            if (group.getMsgId().longValue() == msgId) {
                refreshLatestMessage(group);
                sortGroups();
                notifyDataSetChanged();
                return;
            }
        }

        // Otherwise the group is loaded from the database, where get(0) throws if no group has
        // that msgId, then appended and sorted without notifying the adapter.
        MessageGroup group = DaoUtilsStore.getInstance().queryGroups(MessageGroupDao.Properties.MsgId.eq(msgId)).get(0);
        L.i(tag,"messageGroup "+group.toString());
        refreshLatestMessage(group);
        groups.add(group);
        sortGroups();
    }

    public void removeGroup(long msgId) {
        for (int i = 0; i < groups.size(); i++) {
            // Removes only the first group with this msgId and stops; an unknown msgId changes
            // nothing, and notifying is left to the caller.
            if (groups.get(i).getMsgId().longValue() == msgId) {
                groups.remove(i);
                break;
            }
        }
    }

    public interface AdapterListener {
        void onItemClick(int position);
    }
}
