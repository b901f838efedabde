// Stand-in for the camera capturer of the forked WebRTC library (behind CustomCameraVideoCapturer): it
// opens the named camera only as far as checking that its enumerator still lists it and reports the
// camera events; no frames are captured.
package org.webrtc;

import android.content.Context;

import java.util.Arrays;

class CustomCameraCapturer implements CustomCameraVideoCapturer {
    private final CameraEventsHandler events;
    private final CustomCameraEnumerator enumerator;
    private String deviceName;
    private CapturerObserver observer;
    private boolean capturing = false;

    CustomCameraCapturer(String deviceName, CameraEventsHandler events, CustomCameraEnumerator enumerator) {
        this.deviceName = deviceName;
        this.events = events;
        this.enumerator = enumerator;
    }

    @Override
    public void initialize(CustomSurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
        observer = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        events.onCameraOpening(deviceName);
        events.onDoOpen();
        capturing = Arrays.asList(enumerator.getDeviceNames()).contains(deviceName);
        if (!capturing) events.onCameraError("Camera " + deviceName + " is not available");
        if (observer != null) observer.onCapturerStarted(capturing);
        events.onDone(capturing);
    }

    @Override
    public void stopCapture() throws InterruptedException {
        if (!capturing) return;
        capturing = false;
        if (observer != null) observer.onCapturerStopped();
        events.onCameraClosed();
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public void switchCamera(CameraSwitchHandler handler) {
        String[] names = enumerator.getDeviceNames();
        if (names.length < 2) {
            if (handler != null) handler.onCameraSwitchError("No camera to switch to.");
            return;
        }
        int index = Arrays.asList(names).indexOf(deviceName);
        deviceName = names[(index + 1) % names.length];
        if (handler != null) handler.onCameraSwitchDone(enumerator.isFrontFacing(deviceName));
    }
}
