/*
 * Builds decoder and hardware encoder factories from the Custom variants; the encoder setup is
 * fixed here and does not depend on the caller's arguments.
 */
package com.pritedor.libwebrtc.engine;

import android.media.MediaCodecInfo;

import androidx.annotation.Nullable;

import org.webrtc.CustomHardwareVideoEncoderFactory;
import org.webrtc.CustomVideoDecoderFactory;
import org.webrtc.EglBase;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoEncoderSupportedCallback;

/**
 * 自定义
 */
public class CustomCodecFactory implements CodecFactory {


    @Override
    public VideoDecoderFactory newVideoDecoderFactory(EglBase.Context sharedContext) {
        // The shared EGL context is passed through so decoding can use the same GL context as the
        // caller.
        return new CustomVideoDecoderFactory(sharedContext);
    }

    /**
     * enableIntelVp8Encoder, enableH264HighProfile and callback have no effect on the result, and
     * MediaCodecInfo::isEncoder accepts any codec info that reports itself as an encoder.
     */
    @Override
    public VideoEncoderFactory newVideoEncoderFactory(EglBase.Context sharedContext,
                                                      boolean enableIntelVp8Encoder,
                                                      boolean enableH264HighProfile,
                                                      @Nullable VideoEncoderSupportedCallback callback) {
        // 不启用 Vp8，启用 H264 的 HighProfile
        return new CustomHardwareVideoEncoderFactory(
                sharedContext,
                false,
                true,
                MediaCodecInfo::isEncoder
        );
    }
}
