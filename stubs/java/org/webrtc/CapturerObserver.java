// Stand-in for org.webrtc.CapturerObserver (WebRTC's Java API; its native library does not load on the JVM).
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
