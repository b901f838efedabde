package cn.alveto.tytptt.adapter;

import android.content.Context;

import cn.alveto.tytptt.model.GroupInfoDto;

import java.util.List;

/**
 * Group panel of the small-device PTT screen: the rows, current-group mark and keypad focus of
 * SmallGroupRVAdapter, under the names SmallPttActivity calls.
 */
public class SmallMainGroupRVAdapter extends SmallGroupRVAdapter {

    public SmallMainGroupRVAdapter(Context context, List<GroupInfoDto> groups) {
        super(context, groups);
    }

    public interface UserClickListener {
        void onGroupClick(int position);
    }

    public void setUserClickListener(UserClickListener userClickListener) {
        // userClickListener must not be null, because a method reference on null throws at once. A
        // later setAdapterListener call replaces it.
        setAdapterListener(userClickListener::onGroupClick);
    }

    public void setData(List<GroupInfoDto> groups) {
        // setData replaces every row; addData only appends.
        replaceGroups(groups);
    }

    public void addData(List<GroupInfoDto> groups) {
        addGroups(groups);
    }
}
