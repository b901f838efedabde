package cn.alveto.tytptt.util.listener;

import cn.alveto.tytptt.model.GroupMemberInfoDto;
import cn.alveto.tytptt.model.LocationMemberInfoDto;

import java.util.List;

/**
 * Location group callbacks. The first four match GroupListener's loaded, empty, error and exit
 * cases. onLocationMemberUpdated carries one member's new position.
 */
public interface LocationGroupListener {
    void onLocationMembersLoaded(List<GroupMemberInfoDto> members); // 有组员
    void onLocationGroupEmpty();                                        // 空组
    void onLocationGroupError();                                        // 获取失败
    void onLocationGroupExit();                                         // 退组

    void onLocationStart();

    void onLocationStop();

    void onLocationMemberUpdated(LocationMemberInfoDto position);
}
