/*
 * Forwards each frame to whichever sink is set now and drops frames while none is. Both methods
 * share one lock, so once setTarget(null) returns, no frame reaches the old target.
 */
package com.pritedor.libwebrtc.render;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * 转发视频帧到可替换的目标
 */
public class ProxyVideoSink implements VideoSink {
    private VideoSink mTarget;

    @Override
    public synchronized void onFrame(VideoFrame frame) {
        if (mTarget == null) {
            return;
        }
        mTarget.onFrame(frame);
    }

    public synchronized void setTarget(VideoSink target) {
        mTarget = target;
    }
}
