/*
 * Shows a group's members with a name, a status icon and a selection mark, keeping the marked
 * members in selectedMembers. Tapping a row or its mark toggles that member, up to 30, and rebinds
 * every row; the action and empty views and a long press are forwarded to AdapterListener with the
 * row position. The member whose name matches the stored current user name gets its own icon and
 * no mark. replaceData and setMembers copy into the adapter's own list.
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
import cn.alveto.tytptt.model.GroupMemberInfoDto;
import cn.alveto.tytptt.util.config.MyApp;

import com.telvedor.utillgclib.util.CustomToast;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;


public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.Holder> {

    public String tag = "GroupMemberAdapter";
    public Context context;

    public List<GroupMemberInfoDto> members = new ArrayList<>();
    public AdapterListener listener;

    /**
     * The mark shows only when hideCheckBox is false and checkVisible is true; the first is fixed
     * at construction, the second changes through setCheckVisible.
     */
    public boolean hideCheckBox = false;
    /**
     * Set true when an addition makes the selection as large as the member list, and false on any
     * removal.
     */
    public boolean allSelected;
    public boolean checkVisible = true;
    public List<GroupMemberInfoDto> selectedMembers = new ArrayList<>();


    public GroupMemberAdapter(Context context, boolean hideCheckBox) {
        this.context = context;
        this.hideCheckBox = hideCheckBox;
    }

    public List<GroupMemberInfoDto> getSelectedMembers() {
        if (selectedMembers != null) {
            return selectedMembers;
        }
        return new ArrayList<>();
    }

    public List<GroupMemberInfoDto> getMembers() {
        if (members == null) {
            return new ArrayList<>();
        }
        return members;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public int getMemberCount() {
        return members == null ? 0 : members.size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView nameView;
        public ImageView avatarView;
        public ImageView checkView;
        public TextView actionView;

        public Holder(View view) {
            super(view);
            view.setOnClickListener(this);
            nameView = view.findViewById(R.id.tv_group_name);
            avatarView = view.findViewById(R.id.iv_avatar);

            // The layout item_group_member2 must hold itemViewContent, iv_check, tvMemberAction
            // and tvMemberEmpty, or the listener calls here throw on a null view.
            View itemViewContent = view.findViewById(R.id.itemViewContent);
            itemViewContent.setOnClickListener(this);
            itemViewContent.setOnLongClickListener(this);

            checkView = view.findViewById(R.id.iv_check);
            checkView.setBackgroundResource(R.mipmap.group_member_nomal);
            if (hideCheckBox || !checkVisible) {
                checkView.setVisibility(View.GONE);
            }
            checkView.setOnClickListener(this);
            actionView = view.findViewById(R.id.tvMemberAction);
            actionView.setOnClickListener(this);
            view.findViewById(R.id.tvMemberEmpty).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Any exception is swallowed; when the holder has no position getAdapterPosition gives
            // -1, members.get throws, and the tap is ignored.
            try {
                switch (v.getId()) {
                    case R.id.iv_check:
                    case R.id.itemViewContent:
                        // Example of the cap: with 30 members selected, tapping an unselected one
                        // shows the group_select toast and adds nothing, while tapping a selected
                        // one still removes it. With 5 members and 4 selected, adding the fifth
                        // sets allSelected.
                        if (selectedMembers.contains(members.get(getAdapterPosition()))) {
                            selectedMembers.remove(members.get(getAdapterPosition()));
                            checkView.setBackgroundResource(R.mipmap.group_member_nomal);
                            allSelected = false;
                        } else if (selectedMembers.size() >= 30) {

                            CustomToast.showToast(context, context.getString(R.string.group_select));

                        } else {
                            selectedMembers.add(members.get(getAdapterPosition()));
                            if (selectedMembers.size() == members.size()) {
                                allSelected = true;
                            }

                            checkView.setBackgroundResource(R.mipmap.group_member_press);
                        }
                        // Rebinding every row redraws each mark from selectedMembers, which
                        // overrides the background set directly on this holder.
                        notifyDataSetChanged();
                        break;
                    case R.id.tvMemberEmpty:
                    case R.id.tvMemberAction:
                        if (null != listener) {
                            listener.onItemAction(getAdapterPosition());
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.itemViewContent:
                    if (null != listener) {
                        listener.onItemLongClick(getAdapterPosition());
                    }
                    break;
                default:
                    break;
            }
            // Returning false leaves the long press unconsumed, so releasing it can still deliver
            // onClick and toggle the selection.
            return false;
        }
    }

    /**
     * Status "03" or "02" gets the online icon and any other value the offline one; a null status
     * throws.
     */
    public void setStatusIcon(Holder holder, int postion) {
        if (members.get(postion).getStatus().equals("03") || members.get(postion).getStatus().equals("02")) {
            holder.avatarView.setImageResource(R.mipmap.group_member_online);
        } else {
            holder.avatarView.setImageResource(R.mipmap.group_member_offline);
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Holders are recycled, so visibility and the mark are set again for every row; the action
        // view is always hidden.
        holder.avatarView.setVisibility(View.VISIBLE);
        holder.nameView.setVisibility(View.VISIBLE);
        holder.actionView.setVisibility(View.GONE);

        holder.nameView.setText(members.get(position).getGmemberName());
        if (selectedMembers.contains(members.get(position))) {
            holder.checkView.setBackgroundResource(R.mipmap.group_member_press);
        } else {
            holder.checkView.setBackgroundResource(R.mipmap.group_member_nomal);
        }

        // The current user gets its own icon and cannot be selected
        if (MySharedPreferencesUtil.getNowUserName(MyApp.getInstance2()) == null) {
            // With no stored user name the row gets only its status icon, and the mark keeps
            // whatever visibility the holder last had.
            setStatusIcon(holder, position);
        } else if (MySharedPreferencesUtil.getNowUserName(MyApp.getInstance2()).equals(members.get(position).getGmemberName())) {
            holder.avatarView.setImageResource(R.mipmap.group_member_target);
            holder.checkView.setVisibility(View.GONE);
        } else {
            setStatusIcon(holder, position);
            if (!hideCheckBox && checkVisible) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_group_member2, parent, false);
        return new Holder(root);
    }

    /**
     * Copying is skipped when the caller passes the adapter's own list, since clearing it first
     * would also empty the source; either way every row is rebound.
     */
    public void replaceData(List<GroupMemberInfoDto> members, boolean hasAdd) {
        L.e(tag, "replaceData ");
        if (members != this.members) {
            L.e(tag, "replaceData 进入");
            this.members.clear();
            this.members.addAll(members);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Appends only the first element of the list and throws on an empty one; the insert is
     * announced at the new last index.
     */
    public void addMember(List<GroupMemberInfoDto> members) {
        this.members.add(members.get(0));
        this.notifyItemInserted(this.members.size() - 1);
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Affects only later binds; nothing is notified here.
     */
    public void setCheckVisible(boolean checkVisible) {
        this.checkVisible = checkVisible;
    }

    /**
     * There is no identity check here: passing the adapter's own list clears it before copying,
     * which leaves it empty.
     */
    public void setMembers(List<GroupMemberInfoDto> members) {
        this.members.clear();
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    public interface AdapterListener {

        void onItemAction(int position);

        void onItemLongClick(int position);
    }
}
