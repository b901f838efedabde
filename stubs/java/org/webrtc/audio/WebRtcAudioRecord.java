// Stand-in for org.webrtc.audio.WebRtcAudioRecord of the forked WebRTC library, which makes its
// preprocess callback public. No audio is recorded here.
package org.webrtc.audio;

import java.nio.ByteBuffer;

public class WebRtcAudioRecord {
    public interface OnRecordPreprocessCallback {
        boolean OnPreprocess(ByteBuffer audioBuffer);
    }
}
