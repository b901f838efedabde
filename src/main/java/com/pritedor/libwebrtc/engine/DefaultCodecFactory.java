/*
 * Builds the stock WebRTC default video decoder and encoder factories around the given shared EGL
 * context.
 */
package com.pritedor.libwebrtc.engine;

import androidx.annotation.Nullable;

import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoEncoderSupportedCallback;

/**
 * 默认情况
 */
public class DefaultCodecFactory implements CodecFactory {


    @Override
    public VideoDecoderFactory newVideoDecoderFactory(EglBase.Context sharedContext) {
        return new DefaultVideoDecoderFactory(sharedContext);
    }

    /**
     * Both boolean flags are forwarded unchanged to DefaultVideoEncoderFactory, but callback is
     * not used, so null and non-null callbacks give the same factory.
     */
    @Override
    public VideoEncoderFactory newVideoEncoderFactory(EglBase.Context sharedContext,
                                                      boolean enableIntelVp8Encoder,
                                                      boolean enableH264HighProfile,
                                                      @Nullable VideoEncoderSupportedCallback callback) {
        return new DefaultVideoEncoderFactory(sharedContext, enableIntelVp8Encoder, enableH264HighProfile);
    }
}
