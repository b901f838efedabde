// Stand-in for org.webrtc.CustomSurfaceTextureHelper (custom class of the forked WebRTC library): no
// texture or capture thread is made, frames do not flow.
package org.webrtc;

public class CustomSurfaceTextureHelper {
    final String threadName;
    final EglBase.Context sharedContext;
    boolean disposed = false;

    private CustomSurfaceTextureHelper(String threadName, EglBase.Context sharedContext) {
        this.threadName = threadName;
        this.sharedContext = sharedContext;
    }

    public static CustomSurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new CustomSurfaceTextureHelper(threadName, sharedContext);
    }

    public void dispose() {
        disposed = true;
    }
}
