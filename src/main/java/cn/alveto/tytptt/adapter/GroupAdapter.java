/*
 * Lists groups through CommonAdapter, setting each row's tv_group_name to the group's name; the
 * groups field holds the list last given to the constructor or setGroups.
 */
package cn.alveto.tytptt.adapter;

import android.content.Context;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.model.GroupInfoDto;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;


public class GroupAdapter extends CommonAdapter<GroupInfoDto> {

    public List<GroupInfoDto> groups = new ArrayList<>();

    public GroupAdapter(Context context, int layoutId, List<GroupInfoDto> groups) {
        super(context, layoutId, groups);
        this.groups = groups;
    }

    public void setGroups(List<GroupInfoDto> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, GroupInfoDto group, int ostsion) {
        // A failure while setting the text, such as a layout without tv_group_name, is printed and
        // leaves the row as it was.
        try {
            holder.setText(R.id.tv_group_name, group.getGroupName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: with no list set it gives a new empty one.
     */
    public List<GroupInfoDto> getGroups() {
        if (groups != null) {
            return groups;
        }
        return new ArrayList<>();
    }
}
