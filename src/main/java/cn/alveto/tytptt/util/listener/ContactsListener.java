package cn.alveto.tytptt.util.listener;

import cn.alveto.tytptt.model.GroupMemberInfoDto;

import java.util.List;

/**
 * Contacts page: a member entry (81), and the outcome of a call (84 notices).
 */
public interface ContactsListener {
    void onMemberList(List<GroupMemberInfoDto> contacts);  // 联系人
    void onCallFailed();                                 // 呼叫失败
    void onCallSuccess();                                // 呼叫成功
}
