/*
 * Contract for a source of WebRTC video decoder and encoder factories, so an engine can switch
 * codec setups by swapping the implementation it is given.
 */
package com.pritedor.libwebrtc.engine;

import androidx.annotation.Nullable;

import org.webrtc.EglBase;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoEncoderSupportedCallback;

/**
 * 提供视频编解码器工厂
 */
public interface CodecFactory {
    VideoDecoderFactory newVideoDecoderFactory(EglBase.Context sharedContext);

    /**
     * The two flags and the callback are inputs an implementation may use or ignore.
     */
    VideoEncoderFactory newVideoEncoderFactory(EglBase.Context sharedContext,
                                               boolean enableIntelVp8Encoder,
                                               boolean enableH264HighProfile,
                                               @Nullable VideoEncoderSupportedCallback callback);
}
