package cn.alveto.tytptt.util.listener;

import cn.alveto.tytptt.model.GroupMemberInfoDto;

import java.util.List;

/**
 * Group member fetch result, plus onGroupExit when the user leaves the group.
 */
public interface GroupListener {
    void onGroupMembersLoaded(List<GroupMemberInfoDto> members); // 有组员
    void onGroupEmpty();                                        // 空组
    void onGroupError();                                        // 获取失败
    void onGroupExit();                                         // 退组
}
