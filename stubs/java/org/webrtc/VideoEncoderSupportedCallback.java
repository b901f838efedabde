// Stand-in for org.webrtc.VideoEncoderSupportedCallback (custom class of the forked WebRTC library).
package org.webrtc;

import android.media.MediaCodecInfo;

public interface VideoEncoderSupportedCallback {
    boolean isSupportedH264(MediaCodecInfo info);

    default boolean isSupportedVp8(MediaCodecInfo info) {
        return false;
    }

    default boolean isSupportedVp9(MediaCodecInfo info) {
        return false;
    }
}
