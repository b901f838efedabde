package com.pritedor.libwebrtc;

/**
 * Enums shared by the call signalling and state code.
 */
public class EnumType {

    /**
     * 挂断的类型
     */
    public enum RefuseType {
        Busy, //对方正忙
        Hangup, //挂断
    }

    /**
     * 通话状态
     */
    public enum CallState {
        /**
         * Idle is both the start state and the state after a normal end.
         */
        Idle, //初始状态或者结束状态，表示正常挂机
        Outgoing, //去电
        Incoming, //来电
        Connecting, //通话连接中状态
        Connected //通话已接通
    }

    /**
     * 结束原因
     */
    public enum CallEndReason {
        /**
         * Reasons a call ended, covering local, remote and media failures.
         */
        Busy, //线路忙
        SignalError, //信令错误
        RemoteSignalError, // 对方信令错误
        Hangup, //主动挂断
        MediaError, //媒体错误
        RemoteHangup, //对方挂断
        OpenCameraFailure, // 打开摄像头失败
        Timeout, //铃声超时或者通话超时
        AcceptByOtherClient, //其他设备已接听
    }
}
