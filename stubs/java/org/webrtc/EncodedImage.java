// Stand-in for org.webrtc.EncodedImage (WebRTC's Java API; its native library does not load on the JVM).
package org.webrtc;

import java.nio.ByteBuffer;

public class EncodedImage {
    public enum FrameType {
        EmptyFrame, VideoFrameKey, VideoFrameDelta
    }

    public final ByteBuffer buffer;
    public final int encodedWidth;
    public final int encodedHeight;
    public final long captureTimeMs;
    public final FrameType frameType;
    public final int rotation;

    /**
     * Public here; WebRTC makes EncodedImage only through its builder.
     */
    public EncodedImage(ByteBuffer buffer, int encodedWidth, int encodedHeight, long captureTimeMs, FrameType frameType, int rotation) {
        this.buffer = buffer;
        this.encodedWidth = encodedWidth;
        this.encodedHeight = encodedHeight;
        this.captureTimeMs = captureTimeMs;
        this.frameType = frameType;
        this.rotation = rotation;
    }
}
