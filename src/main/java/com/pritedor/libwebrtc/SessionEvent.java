package com.pritedor.libwebrtc;

/**
 * 通话中的操作，由 VoipEvent 转交给当前 Session
 */
public interface SessionEvent {
    // 接听
    void accept();

    // 挂断
    void bye();

    // 拒绝/取消
    void reject();

    // 切换摄像头
    void switchCamera();

    // 静音麦克风
    boolean muteAudio(boolean state);

    // 扬声器开关
    void enableSpeakerphone(boolean isSpeaker);

    /**
     * Reports whether call audio is currently going to the speaker.
     */
    boolean isSpeakerphoneOn();
}
