// Stand-in for org.webrtc.VideoSink (WebRTC's Java API; its native library does not load on the JVM).
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
