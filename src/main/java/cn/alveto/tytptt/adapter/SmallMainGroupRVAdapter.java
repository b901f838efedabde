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
 * Group panel of the small-device PTT screen, moved through with the keypad. The current group is
 * marked. Item ids follow the group id, so the focused row stays on its group when the list is
 * refreshed.
 */
public class SmallMainGroupRVAdapter extends RecyclerView.Adapter<SmallMainGroupRVAdapter.Holder> {
    public Context context;
    public List<GroupInfoDto> groups = new ArrayList<>();
    public UserClickListener userClickListener;

    public SmallMainGroupRVAdapter(Context context, List<GroupInfoDto> groups) {
        this.context = context;
        this.groups.addAll(groups);
        setHasStableIds(true);
    }

    public interface UserClickListener {
        void onGroupClick(int position);
    }

    public void setUserClickListener(UserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }

    public List<GroupInfoDto> getGroups() {
        return groups;
    }

    public void setData(List<GroupInfoDto> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    public void addData(List<GroupInfoDto> groups) {
        int start = this.groups.size();
        this.groups.addAll(groups);
        notifyItemRangeInserted(start, groups.size());
    }

    @Override
    public long getItemId(int position) {
        return String.valueOf(groups.get(position).getGroupId()).hashCode();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_small_main_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GroupInfoDto group = groups.get(position);
        holder.nameView.setText(group.getGroupName());
        holder.currentView.setVisibility(AppConstants.phoneNumber.equals(group.getGroupId()) ? View.VISIBLE : View.INVISIBLE);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public ImageView currentView;

        public Holder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_small_main_group_name);
            currentView = itemView.findViewById(R.id.iv_small_main_group_current);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (userClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                userClickListener.onGroupClick(getAdapterPosition());
            }
        }
    }
}
