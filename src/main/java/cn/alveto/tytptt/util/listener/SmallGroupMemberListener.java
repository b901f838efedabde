package cn.alveto.tytptt.util.listener;

import cn.alveto.tytptt.model.GroupMemberInfoDto;

import java.util.List;

/**
 * Small group member fetch result. onSuccess carries no data.
 */
public interface SmallGroupMemberListener {
    void onSmallGroupMembersLoaded(List<GroupMemberInfoDto> members); // 有组员
    void onSmallGroupEmpty();                                        // 空组
    void onSmallGroupError();                                        // 获取失败
    void onSmallGroupExit();                                         // 退组

    void onSuccess();
}
