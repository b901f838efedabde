// Stand-in for org.webrtc.CustomCameraVideoCapturer (custom CameraVideoCapturer of the forked WebRTC library).
package org.webrtc;

public interface CustomCameraVideoCapturer extends CustomVideoCapturer {
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraDisconnected();

        void onDoOpen();

        void onCameraOpening(String cameraName);

        void onFirstFrameAvailable();

        void onCameraClosed();

        void onCameraFreezed(String errorDescription);

        void onDone(boolean success);
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
