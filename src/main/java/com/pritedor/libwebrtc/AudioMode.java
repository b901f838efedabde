/*
 * Selects full- or half-duplex audio mode for the call.
 */
package com.pritedor.libwebrtc;

/**
 * 音频模式，全双工(AUDIO_MODE_FULL_DUPLEX)或者半双工模式(AUDIO_MODE_HALF_DUPLEX)
 */
public enum AudioMode {

    AUDIO_MODE_FULL_DUPLEX, //全双工
    AUDIO_MODE_HALF_DUPLEX //半双工
}
