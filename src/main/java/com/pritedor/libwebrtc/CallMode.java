package com.pritedor.libwebrtc;

/**
 * 呼叫模式
 */
public class CallMode {

    //普通呼叫
    public static int NORMAL = 1;
    //语音呼叫
    public static int VOICE = 2;
    //指令呼叫
    public static int ORDER = 3;
    //监听呼叫
    public static int MONITOR = 4;
    //NotHint
    public static int NOT_HINT = 5;
    //视频上传
    public static int VIDEO_UPLOAD = 6;
    //视频上传到服务器
    public static int VIDEO_UPLOAD_TO_SERVER = 7;
}
