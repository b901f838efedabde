package com.pritedor.libwebrtc.av.gl;

import org.webrtc.VideoFrame;

public final class BufferTypeGeneric {

    /**
     * Buffer type reported by a generic video frame buffer.
     */
    public static int getBufferType(VideoFrame.Buffer buffer) {
        // Always 0 regardless of the buffer's actual contents.
        return 0;
    }
}
