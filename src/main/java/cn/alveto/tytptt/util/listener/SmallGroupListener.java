package cn.alveto.tytptt.util.listener;

import cn.alveto.tytptt.model.GroupInfoDto;

import java.util.List;

/**
 * Small group list loaded, or a change signal without data.
 */
public interface SmallGroupListener {
    void onSmallGroupsLoaded(List<GroupInfoDto> smallGroups); // 有小组
    void onSmallGroupUpdated();                             // 小组更新
}
