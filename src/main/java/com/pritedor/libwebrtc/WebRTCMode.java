package com.pritedor.libwebrtc;

/**
 * WebRTC 工作模式：点对点(P2P)或者经媒体服务器转发(SFU)
 */
public enum WebRTCMode {
    WebRTCModeP2P, //点对点
    WebRTCModeSFU //SFU转发
}
