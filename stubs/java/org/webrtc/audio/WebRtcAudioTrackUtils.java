// Stand-in for org.webrtc.audio.WebRtcAudioTrackUtils of the forked WebRTC library: attaches the callback
// that receives the played (remote) samples. No samples flow here.
package org.webrtc.audio;

public class WebRtcAudioTrackUtils {
    public static void attachOutputCallback(JavaAudioDeviceModule.SamplesReadyCallback callback, JavaAudioDeviceModule module) {
        if (module != null) module.outputCallback = callback;
    }

    public static void detachOutputCallback(JavaAudioDeviceModule module) {
        if (module != null) module.outputCallback = null;
    }
}
