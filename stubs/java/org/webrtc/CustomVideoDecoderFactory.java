// Stand-in for org.webrtc.CustomVideoDecoderFactory (custom class of the forked WebRTC library; no media is
// decoded here).
package org.webrtc;

public class CustomVideoDecoderFactory implements VideoDecoderFactory {
    final EglBase.Context sharedContext;

    public CustomVideoDecoderFactory(EglBase.Context sharedContext) {
        this.sharedContext = sharedContext;
    }
}
