// Stand-in for org.webrtc.DefaultVideoDecoderFactory (WebRTC's Java API; no media is decoded here).
package org.webrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    final EglBase.Context sharedContext;

    public DefaultVideoDecoderFactory(EglBase.Context sharedContext) {
        this.sharedContext = sharedContext;
    }
}
