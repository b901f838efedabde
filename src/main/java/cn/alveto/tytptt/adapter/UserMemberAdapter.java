/*
 * Lists UserInfo rows, each showing a formatted name and IP plus one of two avatar images. The
 * avatar depends on whether the row's user name equals the name stored in MySharedPreferencesUtil.
 * replaceData keeps only the matching users. Binding sets each bound row's select flag from the
 * same comparison, and getSelectedUser returns the first user flagged that way. Card clicks and
 * the menu button are forwarded to an AdapterListener.
 */
package cn.alveto.tytptt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.model.UserInfo;

import com.telvedor.utillgclib.util.FormatUtils;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：列表信息
 */
public class UserMemberAdapter extends RecyclerView.Adapter<UserMemberAdapter.Holder> {
    public Context context;
    public List<UserInfo> members = new ArrayList<>();
    public String tag = "GroupMemberAdapter";

    /**
     * Returns the first user whose select flag is set, or null when none is. Flags are written
     * only in onBindViewHolder, so a user that has not been bound yet keeps whatever flag it had.
     */
    public UserInfo getSelectedUser(){
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).isSelect()){
                return members.get(i);
            }
        }
        return null;
    }

    public UserMemberAdapter(Context context) {
        this.context = context;
    }

    public interface AdapterListener {
        void onItemClick(int position);
        void onSecondaryAction(int position);
    }

    public AdapterListener adapterListener;

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131493027, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.nameTv.setText(FormatUtils.format(2131821046, members.get(position).getUserName()));
        holder.ipTv.setText(FormatUtils.format(2131821053, members.get(position).getUserIp()));
        // Binding rewrites the select flag on the model as a side effect: true when the name
        // matches the stored one, false otherwise. The avatar follows the same test.
        if(MySharedPreferencesUtil.getUserName(context).equals(members.get(position).getUserName())){
            members.get(position).setSelect(true);
            holder.avatarIv.setImageResource(2131231399);
        }else{
            members.get(position).setSelect(false);
            holder.avatarIv.setImageResource(2131231398);

        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public List<UserInfo> getUserList() {
        // Returns the live list, not a copy; a caller that changes it must call
        // notifyDataSetChanged itself.
        return members == null ? new ArrayList<>() : members;
    }

    public void replaceData(List<UserInfo> members) {
        try {
            L.e(tag, "replaceData ");
            // If the adapter's own list is passed in, the rebuild is skipped and only the refresh
            // runs. Otherwise only users whose name equals the stored name are kept: names [a, b,
            // a] with stored name a leave two rows. If iteration throws, as with a null list, the
            // list is already cleared and the refresh is skipped.
            if (members != this.members) {
                L.e(tag, "replaceData 进入");

                this.members.clear();
                for (UserInfo user : members){
                    if(MySharedPreferencesUtil.getUserName(context).equals(user.getUserName()) ){
                        this.members.add(user);
                    }
                }
            }

            notifyDataSetChanged();
        } catch (Exception ignore) { }
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView nameTv;
        public TextView ipTv;
        public ImageView avatarIv;
        public Holder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.user_name);
            ipTv = itemView.findViewById(R.id.user_ip);
            avatarIv = itemView.findViewById(2131297352);
            View item = itemView.findViewById(R.id.card_detail_rl);
            item.setOnClickListener(this);
            item.setOnLongClickListener(this);

            // The menu button shares the same click handler, and onClick tells the two views apart
            // by id.
            itemView.findViewById(R.id.menu_btn).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be NO_POSITION (-1) while the row is being removed, and
            // listeners receive that value unchanged.
            switch (view.getId()) {
                case R.id.card_detail_rl:
                    if (adapterListener != null) {
                        adapterListener.onItemClick(getAdapterPosition());
                    }
                    break;
                case R.id.menu_btn:
                    //点击更多功能按钮
                    if (adapterListener != null) {
                        adapterListener.onSecondaryAction(getAdapterPosition());
                    }
                    break;
            }
        }

        @Override
        public boolean onLongClick(View view) {
            switch (view.getId()) {
                case R.id.card_detail_rl:
                    break;
            }
            return false;
        }
    }

}
