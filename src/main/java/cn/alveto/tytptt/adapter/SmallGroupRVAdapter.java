/*
 * Shows groups by name in item_small_group and marks the row whose group id equals
 * AppConstants.phoneNumber. Item ids are hashes of the group id, with stable ids on. Each list
 * change goes through replaceGroups, addGroups or clearGroups, which pair the edit with a matching
 * notify call. A click reports the row's adapter position to AdapterListener.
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
import cn.alveto.tytptt.model.GroupInfoDto;
import cn.alveto.tytptt.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Group list of the small-device group screen, moved through with the keypad. The current group
 * is marked. Item ids follow the group id, so the focused row stays on its group when the list is
 * refreshed.
 */
public class SmallGroupRVAdapter extends RecyclerView.Adapter<SmallGroupRVAdapter.Holder> {
    public Context context;
    public List<GroupInfoDto> groups = new ArrayList<>();
    public AdapterListener adapterListener;

    public SmallGroupRVAdapter(Context context, List<GroupInfoDto> groups) {
        this.context = context;
        this.groups.addAll(groups);
        // Without stable ids, getItemId would be ignored and a refresh could move the focus to
        // another group.
        setHasStableIds(true);
    }

    public interface AdapterListener {
        void onItemClick(int position);
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public List<GroupInfoDto> getGroups() {
        return groups;
    }

    public void replaceGroups(List<GroupInfoDto> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    public void addGroups(List<GroupInfoDto> groups) {
        // Captured before addAll, so it is the index of the first inserted row: 4 groups plus 2
        // gives rows 4 and 5.
        int start = this.groups.size();
        this.groups.addAll(groups);
        notifyItemRangeInserted(start, groups.size());
    }

    public void clearGroups() {
        groups.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // A null group id hashes as the string "null" instead of throwing.
        return String.valueOf(groups.get(position).getGroupId()).hashCode();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_small_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GroupInfoDto group = groups.get(position);
        holder.nameView.setText(group.getGroupName());
        // INVISIBLE keeps the mark's space on every row, so names stay aligned whether or not the
        // group is current.
        holder.currentView.setVisibility(AppConstants.phoneNumber.equals(group.getGroupId()) ? View.VISIBLE : View.INVISIBLE);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public ImageView currentView;

        public Holder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_small_group_name);
            currentView = itemView.findViewById(R.id.iv_small_group_current);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks without a listener, or on a row no longer bound to a position, are ignored.
            if (adapterListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                adapterListener.onItemClick(getAdapterPosition());
            }
        }
    }
}
