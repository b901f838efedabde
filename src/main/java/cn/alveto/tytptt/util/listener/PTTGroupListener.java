package cn.alveto.tytptt.util.listener;

import cn.alveto.tytptt.model.GroupInfoDto;

import java.util.List;

/**
 * PTT screen callbacks: the entered group (86), the group list (80), the play status (8b) and the
 * speaker's name (83).
 */
public interface PTTGroupListener {
    void onEnterGroup(String groupId, String groupName); // 进入群组
    void onGroupList(List<GroupInfoDto> groups);         // 有组
    void showUserRecordStatus(int type);                 // 播放状态改变
    void showUserName(String name);                      // 讲话用户
}
