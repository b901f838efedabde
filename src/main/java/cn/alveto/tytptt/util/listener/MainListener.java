package cn.alveto.tytptt.util.listener;

import cn.alveto.tytptt.model.GroupInfoDto;

import java.util.List;

/**
 * Main screen callbacks. onMainStatusChanged passes status text, detail text and a blue flag.
 */
public interface MainListener {
    void onNetworkChanged(boolean isOnline); // 网络状态改变
    void onGroupsLoaded(List<GroupInfoDto> groups);      // 有组
    void onMainError(String str);             // 获取失败
    void onMainRefresh();
    void onMainMessage(String str);
    void onMainVisibilityChanged(boolean isVisible); // 是否可见
    void onMainStatusChanged(String status, String contentInfo, boolean blue); // 状态改变
}
