package com.pritedor.libwebrtc.av.gl;

import org.webrtc.VideoFrame;

public final class BufferTypeI420 {

    /**
     * Buffer type reported by I420 video frame buffers.
     */
    public static int getBufferType(VideoFrame.I420Buffer buffer) {
        // Always 1 for any I420 buffer.
        return 1;
    }
}
