/*
 * Shows group members with a name, a status icon and an optional check mark, and toggles the check
 * on click while check boxes are visible. Checks live in selectedIds, keyed by member id rather
 * than by position. Because of this, replaceMembers, addMembers and clearMembers leave them
 * untouched, and getSelectedMembers rebuilds the checked list from whatever members are current.
 * Row clicks always reach AdapterListener after any toggle, so the caller sees the updated
 * selection.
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

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.model.GroupMemberInfoDto;

import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Member list of the small-device member screen. While check boxes are shown, a click on a row
 * checks or unchecks the member for a temporary call. Checked members are kept by member id, so
 * they stay checked when the list is replaced or added to, until clearSelectedMembers.
 */
public class SmallGroupMemberRVAdapter extends RecyclerView.Adapter<SmallGroupMemberRVAdapter.Holder> {
    public Context context;
    public List<GroupMemberInfoDto> members = new ArrayList<>();
    /**
     * Ids of checked members; an id whose member has left the list stays here but is skipped by
     * getSelectedMembers.
     */
    public Set<String> selectedIds = new HashSet<>();
    public boolean showCheckBox;
    public AdapterListener adapterListener;

    public SmallGroupMemberRVAdapter(Context context, List<GroupMemberInfoDto> members) {
        this.context = context;
        this.members.addAll(members);
        // Stable ids come from getItemId's hash of the member id, so RecyclerView can keep a row's
        // view across a full refresh.
        setHasStableIds(true);
    }

    public interface AdapterListener {
        void onItemClick(int position);
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        // Redraws every row, because each bind reads showCheckBox to show or hide the check image.
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy; editing it directly skips the notify calls the
     * other methods make.
     */
    public List<GroupMemberInfoDto> getMembers() {
        return members;
    }

    /**
     * The checked members of the current list, in list order.
     */
    public List<GroupMemberInfoDto> getSelectedMembers() {
        List<GroupMemberInfoDto> selected = new ArrayList<>();
        for (GroupMemberInfoDto member : members) {
            if (selectedIds.contains(member.getMemberId())) {
                selected.add(member);
            }
        }
        return selected;
    }

    public void replaceMembers(List<GroupMemberInfoDto> members) {
        this.members.clear();
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    public void addMembers(List<GroupMemberInfoDto> members) {
        // The old size is the first new index: with 5 members and 3 added, rows 5 to 7 are
        // announced as inserted.
        int start = this.members.size();
        this.members.addAll(members);
        notifyItemRangeInserted(start, members.size());
    }

    public void clearMembers() {
        members.clear();
        notifyDataSetChanged();
    }

    public void clearSelectedMembers() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // String.valueOf turns a null member id into "null", so a hash is always produced.
        return String.valueOf(members.get(position).getMemberId()).hashCode();
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_small_group_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GroupMemberInfoDto member = members.get(position);
        holder.nameView.setText(member.getGmemberName());
        // The user's own row has its own icon; status "03" and "02" count as online.
        if (member.getGmemberName() != null && member.getGmemberName().equals(MySharedPreferencesUtil.getNowUserName(context))) {
            holder.statusView.setImageResource(R.mipmap.group_member_target);
        } else if ("03".equals(member.getStatus()) || "02".equals(member.getStatus())) {
            holder.statusView.setImageResource(R.mipmap.group_member_online);
        } else {
            holder.statusView.setImageResource(R.mipmap.group_member_offline);
        }
        // The check image is bound on every row even when hidden, so it is already right when
        // check boxes are turned on.
        holder.checkView.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        holder.checkView.setImageResource(selectedIds.contains(member.getMemberId())
                ? R.mipmap.group_member_press : R.mipmap.group_member_nomal);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView statusView;
        public TextView nameView;
        public ImageView checkView;

        public Holder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.iv_small_member_status);
            nameView = itemView.findViewById(R.id.tv_small_member_name);
            checkView = itemView.findViewById(R.id.iv_small_member_check);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes back while the row is being removed or the adapter is rebinding;
            // such a click is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (showCheckBox) {
                String memberId = members.get(position).getMemberId();
                // remove returns false when the id was not checked, and then the id is added, so
                // each click flips the state.
                if (!selectedIds.remove(memberId)) {
                    selectedIds.add(memberId);
                }
                // Only this row is rebound to show its new check image.
                notifyItemChanged(position);
            }
            // Runs whether or not check boxes are shown, after the toggle, so the listener reads
            // the updated selection.
            if (adapterListener != null) {
                adapterListener.onItemClick(position);
            }
        }
    }
}
