// Stand-in for org.webrtc.CustomCameraEnumerator (custom CameraEnumerator of the forked WebRTC library).
package org.webrtc;

public interface CustomCameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    CustomCameraVideoCapturer createCapturer(String deviceName, CustomCameraVideoCapturer.CameraEventsHandler eventsHandler);
}
