// Stand-in for org.webrtc.AudioSource (WebRTC's Java API; its native library does not load on the JVM).
package org.webrtc;

public class AudioSource extends MediaSource {
    final MediaConstraints constraints;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }
}
