// Stand-in for org.webrtc.CustomCamera1Enumerator (custom Camera1Enumerator of the forked WebRTC library):
// lists the cameras android.hardware.Camera reports, named as WebRTC names them.
package org.webrtc;

import android.hardware.Camera;

public class CustomCamera1Enumerator implements CustomCameraEnumerator {
    final boolean captureToTexture;

    public CustomCamera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    @Override
    public String[] getDeviceNames() {
        int count = Camera.getNumberOfCameras();
        String[] names = new String[count];
        for (int i = 0; i < count; ++i) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            names[i] = "Camera " + i + ", Facing " + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back")
                    + ", Orientation " + info.orientation;
        }
        return names;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return deviceName.contains("Facing front");
    }

    @Override
    public CustomCameraVideoCapturer createCapturer(String deviceName, CustomCameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CustomCameraCapturer(deviceName, eventsHandler, this);
    }
}
