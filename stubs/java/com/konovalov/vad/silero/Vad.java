// Stand-in for com.konovalov.vad.silero.Vad, the builder of android-vad's Silero detector, under the shrunk
// names the code calls: b() builder, c context, f sample rate, d frame size, e mode, g silence duration (ms),
// h speech duration (ms), a() build.
package com.konovalov.vad.silero;

import android.content.Context;

import com.konovalov.vad.silero.config.FrameSize;
import com.konovalov.vad.silero.config.Mode;
import com.konovalov.vad.silero.config.SampleRate;

public class Vad {
    private Context context;
    private SampleRate sampleRate = SampleRate.SAMPLE_RATE_8K;
    private FrameSize frameSize = FrameSize.FRAME_SIZE_256;
    private Mode mode = Mode.NORMAL;
    private int silenceDurationMs = 0;
    private int speechDurationMs = 0;

    public static Vad b() {
        return new Vad();
    }

    public Vad c(Context context) {
        // The context is kept but never used here; the real builder needs it to load the Silero
        // model.
        this.context = context;
        return this;
    }

    public Vad f(SampleRate sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public Vad d(FrameSize frameSize) {
        this.frameSize = frameSize;
        return this;
    }

    public Vad e(Mode mode) {
        this.mode = mode;
        return this;
    }

    public Vad g(int silenceDurationMs) {
        this.silenceDurationMs = silenceDurationMs;
        return this;
    }

    public Vad h(int speechDurationMs) {
        this.speechDurationMs = speechDurationMs;
        return this;
    }

    public VadSilero a() {
        return new VadSilero(sampleRate, frameSize, mode, speechDurationMs, silenceDurationMs);
    }
}
