// Stand-in for org.webrtc.AudioTrack (WebRTC's Java API; its native library does not load on the JVM).
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }

    @Override
    public String kind() {
        return "audio";
    }
}
