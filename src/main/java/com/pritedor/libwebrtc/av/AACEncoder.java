/*
 * Encodes raw PCM into AAC-LC at 32 kbit/s with MediaCodec and passes the results to one
 * OnEncodeHandler. startEncoder must run first. Each input call queues one chunk and then drains
 * every output that is ready at that moment, so handler callbacks run on the caller's thread
 * inside input. One lock guards all codec access, so stop cannot release the codec while input is
 * using it.
 */
package com.pritedor.libwebrtc.av;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.blankj.utilcode.util.LogUtils;

import java.nio.ByteBuffer;

/**
 * PCM 编码为 AAC-LC：input 送入 PCM，onTrack 交出输出格式，onPacket 交出每个 AAC 包
 */
public class AACEncoder {
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;
    private static final int TIMEOUT_US = 10000;

    public interface OnEncodeHandler {
        void onTrack(MediaFormat format);

        void onPacket(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo);
    }

    private final int mSampleRate;
    private final int mBitsPerSample;
    private final int mChannelCount;
    private final Object mLock = new Object();
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private MediaCodec mCodec;
    private OnEncodeHandler mHandler;
    // 已送入编码器的采样数，用于计算时间戳
    private long mSampleCount = 0;

    public AACEncoder(int sampleRate, int bitsPerSample, int channelCount) {
        mSampleRate = sampleRate;
        mBitsPerSample = bitsPerSample;
        mChannelCount = channelCount;
    }

    public void setHandler(OnEncodeHandler handler) {
        mHandler = handler;
    }

    public boolean startEncoder() {
        synchronized (mLock) {
            try {
                mCodec = MediaCodec.createEncoderByType(MIME_TYPE);
                MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, mSampleRate, mChannelCount);
                format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                format.setInteger(MediaFormat.KEY_BIT_RATE, 32000);
                format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16 * 1024);
                mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                mCodec.start();
            } catch (Exception e) {
                LogUtils.e("启动aac编码器失败:" + e);
                release();
                return false;
            }
            // Timestamps restart from zero on each start.
            mSampleCount = 0;
            return true;
        }
    }

    public void input(byte[] pcm) {
        synchronized (mLock) {
            if (mCodec == null) {
                return;
            }
            try {
                // Waits up to 10 ms for a free input buffer. If none frees up, this PCM chunk is
                // dropped, but pending output is still drained.
                int index = mCodec.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    ByteBuffer buffer = mCodec.getInputBuffer(index);
                    // Bytes past the buffer's capacity are discarded and are not carried over to
                    // the next call.
                    int size = Math.min(pcm.length, buffer.capacity());
                    buffer.clear();
                    buffer.put(pcm, 0, size);
                    // The timestamp counts samples already sent, not wall time. At 44100 Hz,
                    // 16-bit stereo, a 4096-byte chunk is 4096 / (2 * 2) = 1024 samples, so the
                    // next chunk's pts is 1024 * 1000000 / 44100 = 23219 µs.
                    long ptsUs = mSampleCount * 1000000L / mSampleRate;
                    mSampleCount += size / (mBitsPerSample / 8 * mChannelCount);
                    mCodec.queueInputBuffer(index, 0, size, ptsUs, 0);
                }
                drain();
            } catch (Exception e) {
                LogUtils.e("aac编码失败:" + e.getMessage());
            }
        }
    }

    /**
     * Polls with no wait until the codec reports no more output; any other status code just loops
     * again. Codec-config buffers are skipped, so the format reaches handlers only through onTrack
     * and AAC frames only through onPacket.
     */
    private void drain() {
        while (true) {
            int index = mCodec.dequeueOutputBuffer(mBufferInfo, 0);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (mHandler != null) {
                    mHandler.onTrack(mCodec.getOutputFormat());
                }
            } else if (index >= 0) {
                ByteBuffer buffer = mCodec.getOutputBuffer(index);
                if (buffer != null && mBufferInfo.size > 0 && (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    // Position and limit frame exactly this packet's payload. The buffer goes back
                    // to the codec right after the callback, so a handler must copy any bytes it
                    // keeps.
                    buffer.position(mBufferInfo.offset);
                    buffer.limit(mBufferInfo.offset + mBufferInfo.size);
                    if (mHandler != null) {
                        mHandler.onPacket(buffer, mBufferInfo);
                    }
                }
                mCodec.releaseOutputBuffer(index, false);
            } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return;
            }
        }
    }

    /**
     * Runs with the lock held. A failed codec stop is only printed, so the codec is still released
     * and a later start can create a fresh one.
     */
    private void release() {
        if (mCodec != null) {
            try {
                mCodec.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCodec.release();
            mCodec = null;
        }
    }

    public void stop() {
        synchronized (mLock) {
            release();
        }
    }
}
