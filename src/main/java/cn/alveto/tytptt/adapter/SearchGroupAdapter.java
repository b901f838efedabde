/*
 * Shows group search results by name and forwards taps and long presses on a row to
 * AdapterListener with the row's position. The constructor and replaceGroups copy the given
 * entries into the adapter's own list, and replaceGroups redraws all rows.
 */
package cn.alveto.tytptt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.model.GroupInfoDto;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupAdapter extends RecyclerView.Adapter<SearchGroupAdapter.Holder> {
    public Context context;
    public List<GroupInfoDto> groups = new ArrayList<>();
    public AdapterListener listener;

    public SearchGroupAdapter(Context context, List<GroupInfoDto> groups) {
        this.context = context;
        // Entries are copied, so later changes to the caller's list do not show here.
        this.groups.addAll(groups);
    }

    public List<GroupInfoDto> getGroups() {
        return groups != null ? groups : new ArrayList<>();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow a row's place rather than the group shown in it.
        return position;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.groupNameView.setText(groups.get(position).getGroupName());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_group, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView groupNameView;

        public Holder(View itemView) {
            super(itemView);
            groupNameView = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition is -1 (RecyclerView.NO_POSITION) while the row is being
                // removed, and the value is forwarded unchecked.
                listener.onItemClick(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                listener.onItemLongClick(getAdapterPosition());
            }
            // Returning false leaves the long press unconsumed, so a click may follow it on
            // release.
            return false;
        }
    }

    public interface AdapterListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }

    /*
     * @Param groupInfoDtos
     *   必须为空检验
     * */
    public void replaceGroups(List<GroupInfoDto> groupInfoDtos) {
        // Clears before copying, so a null argument throws with the list already empty.
        this.groups.clear();
        this.groups.addAll(groupInfoDtos);
        notifyDataSetChanged();
    }
}
