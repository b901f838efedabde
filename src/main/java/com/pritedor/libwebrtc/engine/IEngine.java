/*
 * Contract for a call engine that the app drives through the whole call. It covers setup with
 * codec, recorder and camera-event hooks, local and remote video views, and membership events for
 * users. It also covers feeding in remote offer, answer and ICE signaling as raw strings, starting
 * and stopping the stream, and local audio and camera controls. The receive methods pair with the
 * EngineCallback send methods on the other side.
 */
package com.pritedor.libwebrtc.engine;

import android.content.Context;
import android.view.View;

import com.pritedor.libwebrtc.EnumType;
import com.pritedor.libwebrtc.VoipEvent;
import com.pritedor.libwebrtc.av.MP4Recorder;
import com.pritedor.libwebrtc.av.OnOpenCameraEventHandler;

import java.util.List;

public interface IEngine {

    // 初始化
    void init(Context context, VoipEvent voipEvent, int type, boolean dual, boolean supportH265,
              CodecFactory codecFactory, MP4Recorder recorder, OnOpenCameraEventHandler onOpenCameraEventHandler
            , boolean caller);

    // 创建并开启本地数据流
    View setupLocalPreview(boolean isOverlay);

    // 创建并开启远程数据流
    View setupRemoteVideo(String userId, boolean isOverlay);

    // 有自己和至少一个对方加入房间
    void userIn(String userId);

    // 离开房间
    void leaveRoom(String userId);

    // 对方拒绝
    void userReject(String userId, int reason);

    // 对方掉线
    void disconnected(String userId, EnumType.CallEndReason reason);

    /**
     * Takes no userId, so it applies to remote video as a whole rather than to a single user.
     */
    void stopRemoteVideo();

    /**
     * Counterpart of setupLocalPreview.
     */
    void stopPreview();

    // 多人群聊：邀请加入房间
    void joinRoom(List<String> userIds);

    // 处理接收到的 Offer 信令消息
    void receiveOffer(String userId, String sessionDescription);

    // 处理接收到的 Answer 信令消息
    void receiveAnswer(String userId, String sessionDescription);

    // 处理接收到的 IceCandidate 信令消息
    void receiveIceCandidate(String id, String sdpMid, int sdpMLineIndex, String candidate);

    // 主要方法：开始流传输
    void startStream();

    // 关闭数据流传输
    void stopStream();

    // 释放引擎资源
    void release();

    // 切换前后置摄像头
    void switchCamera();

    // 静音本地音频
    boolean muteAudio(boolean enable);

    // 切换语音通道；true - 扬声器；false - 听筒
    boolean toggleSpeaker(boolean enable);

    // 开启/关闭 耳机
    boolean toggleHeadset(boolean enable);
}
