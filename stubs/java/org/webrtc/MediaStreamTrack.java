// Stand-in for org.webrtc.MediaStreamTrack (WebRTC's Java API; its native library does not load on the JVM).
package org.webrtc;

public abstract class MediaStreamTrack {
    public enum MediaType {
        MEDIA_TYPE_AUDIO, MEDIA_TYPE_VIDEO
    }

    private final String id;
    private boolean enabled = true;
    private boolean disposed = false;

    MediaStreamTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public abstract String kind();

    public boolean enabled() {
        return enabled;
    }

    /** Returns false once the track is disposed, like the native call on a dead track. */
    public boolean setEnabled(boolean enable) {
        // Unlike WebRTC, which throws IllegalStateException once disposed.
        if (disposed) return false;
        enabled = enable;
        return true;
    }

    public void dispose() {
        disposed = true;
    }
}
