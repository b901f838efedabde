package cn.alveto.tytptt.util.listener;

import cn.alveto.tytptt.model.GroupMemberInfoDto;
import cn.alveto.tytptt.model.LocationMemberInfoDto;

import java.util.List;

/**
 * Location page: a member entry (81), a member's position (8d) or its failure, the member request
 * failed or done (0e), and the outcome of a call.
 */
public interface LocationGroupListener {
    void onMemberList(List<GroupMemberInfoDto> members); // 组员
    void onMemberLocation(LocationMemberInfoDto position);
    void onLocationFailed();
    void onGroupMemberError();                          // 获取失败
    void onGroupMemberComplete();
    void onCallFailed();
    void onCallSuccess();
}
