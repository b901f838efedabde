// Stand-in for org.webrtc.audio.JavaAudioDeviceModule (WebRTC's Java API, with the forked library's record
// and play callbacks): keeps its settings and callbacks; no audio device is opened, no samples flow.
package org.webrtc.audio;

import android.content.Context;

/**
 * setSpeakerMute and release only set fields here, while WebRTC's module mutes its output and
 * frees its native module.
 */
public class JavaAudioDeviceModule implements AudioDeviceModule {
    public interface SamplesReadyCallback {
        void onWebRtcAudioRecordSamplesReady(AudioSamples samples);
    }

    public static class AudioSamples {
        private final int audioFormat;
        private final int channelCount;
        private final int sampleRate;
        private final byte[] data;

        public AudioSamples(int audioFormat, int channelCount, int sampleRate, byte[] data) {
            this.audioFormat = audioFormat;
            this.channelCount = channelCount;
            this.sampleRate = sampleRate;
            this.data = data;
        }

        public int getAudioFormat() {
            return audioFormat;
        }

        public int getChannelCount() {
            return channelCount;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public byte[] getData() {
            return data;
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Defaults to 48000 here; WebRTC's builder starts from the device's native rate.
         */
        private int sampleRate = 48000;
        /**
         * False by default here; WebRTC's builder defaults each of these two to whether the
         * built-in effect is available.
         */
        private boolean useHardwareAcousticEchoCanceler;
        private boolean useHardwareNoiseSuppressor;
        private SamplesReadyCallback samplesReadyCallback;
        private WebRtcAudioRecord.OnRecordPreprocessCallback recordCallback;
        private WebRtcAudioTrack.OnPlayCallback playCallback;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder setUseHardwareAcousticEchoCanceler(boolean use) {
            useHardwareAcousticEchoCanceler = use;
            return this;
        }

        public Builder setUseHardwareNoiseSuppressor(boolean use) {
            useHardwareNoiseSuppressor = use;
            return this;
        }

        public Builder setSamplesReadyCallback(SamplesReadyCallback callback) {
            samplesReadyCallback = callback;
            return this;
        }

        public Builder setAudioRecordCallback(WebRtcAudioRecord.OnRecordPreprocessCallback callback) {
            recordCallback = callback;
            return this;
        }

        public Builder setAudioPlayCallback(WebRtcAudioTrack.OnPlayCallback callback) {
            playCallback = callback;
            return this;
        }

        public JavaAudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule(this);
        }
    }

    final Builder settings;
    SamplesReadyCallback outputCallback;
    private boolean speakerMute = false;
    private boolean released = false;

    private JavaAudioDeviceModule(Builder settings) {
        this.settings = settings;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @Override
    public void setSpeakerMute(boolean mute) {
        speakerMute = mute;
    }

    @Override
    public void release() {
        released = true;
        outputCallback = null;
    }
}
