// Stand-in for org.webrtc.audio.AudioDeviceModule (WebRTC's Java API; its native library does not load on the JVM).
package org.webrtc.audio;

/**
 * Has fewer members than WebRTC's interface, which also declares setMicrophoneMute.
 */
public interface AudioDeviceModule {
    void release();

    void setSpeakerMute(boolean mute);
}
