/*
 * String constants naming signalling events and peer states, kept in one place so senders and
 * receivers use the same spelling. Each value is the lowercase, underscore-separated form of its
 * constant name, so matching against incoming text is exact and case-sensitive.
 */
package com.pritedor.libwebrtc.websocket;

/**
 * desc: 状态
 */
public class Event {
    public static final String NEW = "new"; //用户上线
    public static final String OFFLINE = "offline";     //用户不在线
    public static final String BUSY = "busy";           //被呼叫用户繁忙
    public static final String OFFER = "offer";         //发起呼叫
    public static final String CANDIDATE = "candidate"; //获取candidate成功
    public static final String ANSWER = "answer";       //呼叫应答
    public static final String ACCEPT = "accept";       //接受回复
    public static final String REJECT = "reject";       //拒绝回复
    public static final String NOT_SUPPORT = "not_support"; //该终端不支持此功能
    public static final String BYE = "bye";             //对讲关闭
    /**
     * Only a string value is defined for each constant; no behaviour is attached to any of them in
     * this class.
     */
    public static final String PEERS = "peers";
    public static final String KEEP_ALIVE = "keep_alive";   //保活通知
    public static final String SYSTEM_ERROR = "system_error";   //系统故障
    public static final String SWITCH_CAMERA = "switch_camera"; //切换摄像头
    public static final String SET_VIDEO_RESOLUTION = "set_video_resolution";   //设置清晰度
    public static final String DISCONNECTED = "disconnected";
    public static final String LEAVE = "leave";
    public static final String TIMEOUT = "timeout";
    public static final String UPLOAD = "upload"; //上报事件
    public static final String CREATE_ROOM = "create_room";
}
