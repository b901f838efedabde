package cn.alveto.tytptt.util.listener;

import cn.alveto.tytptt.model.GroupMemberInfoDto;

import java.util.List;

/**
 * Contact fetch result: a list, empty, or error. Exactly one callback is expected per fetch.
 */
public interface ContactsListener {
    void onContactsLoaded(List<GroupMemberInfoDto> contacts);  // 有联系人
    void onContactsEmpty();                                   // 联系人为空
    void onContactsError();                                   // 获取失败
}
