// Stand-in for com.konovalov.vad.silero.config.SampleRate (android-vad Silero; its ONNX model is not served).
package com.konovalov.vad.silero.config;

public enum SampleRate {
    SAMPLE_RATE_8K(8000);

    private final int value;

    SampleRate(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
