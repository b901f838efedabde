package com.telvedor.utillgclib.actions;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建 Action 并通过 EventBus 发送给订阅者
 */
public class ActionCreator {
    public static final String NETWORK_TIPS = "网络连接失败，请检查网络";
    public static final String NETWORK_NULL_IPS = "服务器返回数据为空";
    /** 网络请求失败时的结果码 */
    public int netError = -1;

    /**
     * Posts an Action of the given type and code whose data holds value under key.
     */
    public void sendEvent(String type, int code, String key, Object value) {
        // Each event carries exactly one data entry and is delivered to every subscriber of
        // Action.
        Action action = new Action(type, code);
        action.getData().put(key, value);
        EventBus.getDefault().post(action);
    }
}
