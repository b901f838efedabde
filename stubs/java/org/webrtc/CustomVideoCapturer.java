// Stand-in for org.webrtc.CustomVideoCapturer (custom VideoCapturer of the forked WebRTC library).
package org.webrtc;

import android.content.Context;

public interface CustomVideoCapturer {
    void initialize(CustomSurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    boolean isScreencast();
}
