// Stand-in for com.konovalov.vad.silero.VadSilero (android-vad; the Silero ONNX model is not served), under
// the shrunk names the code calls: h(short[]) is isSpeech, b() is close. Speech is judged by frame energy
// (RMS against the mode's threshold); like the real detector, speech is reported once it has lasted the
// speech duration and stays reported until silence has lasted the silence duration.
package com.konovalov.vad.silero;

import com.konovalov.vad.silero.config.FrameSize;
import com.konovalov.vad.silero.config.Mode;
import com.konovalov.vad.silero.config.SampleRate;

public class VadSilero {
    private final int frameSize;
    private final int threshold;
    private final int speechFrames;
    private final int silenceFrames;
    private int speechCount = 0;
    private int silenceCount = 0;
    private boolean speaking = false;
    private boolean closed = false;

    VadSilero(SampleRate sampleRate, FrameSize frameSize, Mode mode, int speechDurationMs, int silenceDurationMs) {
        this.frameSize = frameSize.getValue();
        this.threshold = mode.getValue();
        int frameMs = Math.max(1, this.frameSize * 1000 / sampleRate.getValue());
        this.speechFrames = Math.max(1, speechDurationMs / frameMs);
        this.silenceFrames = Math.max(1, silenceDurationMs / frameMs);
    }

    public boolean h(short[] audioData) {
        if (closed) throw new IllegalStateException("VAD is closed");
        if (audioData.length != frameSize) {
            throw new IllegalArgumentException("Frame size " + audioData.length + " does not match " + frameSize);
        }
        double sum = 0;
        for (short sample : audioData) sum += (double) sample * sample;
        boolean loud = Math.sqrt(sum / audioData.length) >= threshold;
        if (loud) {
            silenceCount = 0;
            if (++speechCount >= speechFrames) speaking = true;
        } else {
            speechCount = 0;
            if (++silenceCount >= silenceFrames) speaking = false;
        }
        return speaking;
    }

    public void b() {
        closed = true;
    }
}
