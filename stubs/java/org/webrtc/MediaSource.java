// Stand-in for org.webrtc.MediaSource (WebRTC's Java API; its native library does not load on the JVM).
package org.webrtc;

public class MediaSource {
    private boolean disposed = false;

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        disposed = true;
    }
}
