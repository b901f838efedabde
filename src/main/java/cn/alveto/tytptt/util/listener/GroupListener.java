package cn.alveto.tytptt.util.listener;

import cn.alveto.tytptt.model.GroupMemberInfoDto;

import java.util.List;

/**
 * Group member page: a member entry (81), a failed member request (0e), and the outcome of a call.
 */
public interface GroupListener {
    void onMemberList(List<GroupMemberInfoDto> members); // 组员
    void onRequestFailed();                             // 获取失败
    void onCallSuccess();                               // 呼叫成功
    void onCallFailed();                                // 呼叫失败
}
