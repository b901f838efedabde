// Stand-in for org.webrtc.CustomHardwareVideoEncoderFactory (custom class of the forked WebRTC library;
// no media is encoded here).
package org.webrtc;

public class CustomHardwareVideoEncoderFactory implements VideoEncoderFactory {
    final EglBase.Context sharedContext;
    final boolean enableIntelVp8Encoder;
    final boolean enableH264HighProfile;
    final VideoEncoderSupportedCallback callback;

    public CustomHardwareVideoEncoderFactory(EglBase.Context sharedContext, boolean enableIntelVp8Encoder,
                                             boolean enableH264HighProfile, VideoEncoderSupportedCallback callback) {
        this.sharedContext = sharedContext;
        this.enableIntelVp8Encoder = enableIntelVp8Encoder;
        this.enableH264HighProfile = enableH264HighProfile;
        this.callback = callback;
    }
}
