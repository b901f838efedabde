/*
 * Calls from an engine up to the app layer: room and connection state changes, plus outgoing
 * offer, answer and ICE candidate signaling keyed by user id.
 */
package com.pritedor.libwebrtc.engine;

import com.pritedor.libwebrtc.EnumType;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * The onSend methods carry SDP and candidates that the app must deliver to the named remote user.
 */
public interface EngineCallback {

    // 设置 App 层连接状态
    void joinRoomSucc();

    // 通知退出当前房间
    void exitRoom();

    // 拒绝者进行拒绝表态
    void reject(int reason);

    // 有用户断开了连接
    void disconnected(EnumType.CallEndReason reason);

    /**
     * offer 信令消息
     */
    void onSendOffer(String userId, SessionDescription sessionDescription);

    /**
     * answer 信令消息
     */
    void onSendAnswer(String userId, SessionDescription sessionDescription);

    /**
     * IceCandidate 信令消息
     */
    void onSendIceCandidate(String userId, IceCandidate iceCandidate);

    /**
     * 用于移除连接上的 userId&Peer
     */
    void onDisconnected(String userId);

    /**
     * 通知获取到了远端流
     */
    void onRemoteStream(String userId);
}
