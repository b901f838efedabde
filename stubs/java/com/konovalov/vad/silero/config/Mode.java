// Stand-in for com.konovalov.vad.silero.config.Mode (android-vad Silero; its ONNX model is not served).
// The value is the speech threshold of the energy check in VadSilero (RMS of 16-bit samples).
package com.konovalov.vad.silero.config;

public enum Mode {
    NORMAL(500);

    private final int value;

    Mode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
