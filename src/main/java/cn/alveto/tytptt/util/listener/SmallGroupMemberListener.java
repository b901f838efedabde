package cn.alveto.tytptt.util.listener;

import cn.alveto.tytptt.model.GroupMemberInfoDto;

import java.util.List;

/**
 * Small-device member list: a member entry (81), the member request failed or done (0e), and the
 * outcome of a temporary group call.
 */
public interface SmallGroupMemberListener {
    void onMemberList(List<GroupMemberInfoDto> members); // 组员
    void onRequestFailed();                             // 获取失败
    void onSuccess();                                   // 获取完成
    void onCallSuccess();                               // 呼叫成功
    void onCallFailed();                                // 呼叫失败
}
