// Stand-in for com.konovalov.vad.silero.config.FrameSize (android-vad Silero; its ONNX model is not served).
package com.konovalov.vad.silero.config;

public enum FrameSize {
    FRAME_SIZE_256(256);

    private final int value;

    FrameSize(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
