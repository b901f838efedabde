// Stand-in for org.webrtc.SdpObserver (WebRTC's Java API; its native library does not load on the JVM).
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
