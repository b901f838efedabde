package cn.alveto.tytptt.util.listener;

import cn.alveto.tytptt.model.GroupInfoDto;

import java.util.List;

/**
 * Main screen callbacks. onEnterGroup passes the group id, the group name and whether to announce
 * it.
 */
public interface MainListener {
    void onResultFailed();                              // 群组请求失败
    void onVideoEnabled(boolean isVideo);               // 有视频功能
    void onEnterGroup(String groupId, String groupName, boolean play); // 进入群组
    void onGroupList(List<GroupInfoDto> groups);        // 有组
    void onLoggedIn(String name);                       // 已登录
    void onLoginError(String str);                      // 登录失败
    void onShakeSettingChanged(boolean open);           // 倒地报警开关
}
