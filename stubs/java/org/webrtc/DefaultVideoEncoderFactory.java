// Stand-in for org.webrtc.DefaultVideoEncoderFactory (WebRTC's Java API; no media is encoded here).
package org.webrtc;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    final EglBase.Context sharedContext;
    final boolean enableIntelVp8Encoder;
    final boolean enableH264HighProfile;

    /**
     * Only stores these; WebRTC's class makes hardware encoders from them.
     */
    public DefaultVideoEncoderFactory(EglBase.Context sharedContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
        this.sharedContext = sharedContext;
        this.enableIntelVp8Encoder = enableIntelVp8Encoder;
        this.enableH264HighProfile = enableH264HighProfile;
    }
}
