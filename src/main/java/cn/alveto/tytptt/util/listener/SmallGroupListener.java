package cn.alveto.tytptt.util.listener;

import cn.alveto.tytptt.model.GroupInfoDto;

import java.util.List;

/**
 * Small-device group list: the groups (80), or the group request done without data (0d).
 */
public interface SmallGroupListener {
    void onGroupList(List<GroupInfoDto> smallGroups);       // 有组
    void onResultSuccess();                                 // 请求完成
}
