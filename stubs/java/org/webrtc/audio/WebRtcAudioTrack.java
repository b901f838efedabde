// Stand-in for org.webrtc.audio.WebRtcAudioTrack of the forked WebRTC library, which makes its play
// callback public. No audio is played here.
package org.webrtc.audio;

import java.nio.ByteBuffer;

public class WebRtcAudioTrack {
    public interface OnPlayCallback {
        boolean OnInterceptPlaying(android.media.AudioTrack audioTrack);

        void OnPlayBefore(ByteBuffer audioBuffer, boolean isTransferData);

        void OnPlayAfter(ByteBuffer audioBuffer);
    }
}
