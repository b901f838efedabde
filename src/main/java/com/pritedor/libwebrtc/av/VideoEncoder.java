/*
 * Encodes video to H.264 from an input Surface that MediaCodec creates, at the set width and
 * height. setSize must come before start. start picks an encoder, configures it and records itself
 * as the static current encoder, so requestKeyFrame can reach it. Output is pulled only when
 * onFrameRendered runs. SPS and PPS go to the handler when the output format appears. One lock
 * guards the codec across start, drain, key-frame requests and stop.
 */
package com.pritedor.libwebrtc.av;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.Surface;

import com.blankj.utilcode.util.LogUtils;

import java.nio.ByteBuffer;

/**
 * H264 编码：Paster 把画面画到 getInputSurface()，每画完一帧(onFrameRendered)取出已编码的数据
 */
public class VideoEncoder implements Paster.OnRendererListener {
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FRAME_RATE = 25;
    private static final int I_FRAME_INTERVAL = 2;

    // 当前正在编码的实例，供 requestKeyFrame 使用
    private static volatile VideoEncoder sCurrent;

    public interface OnEncodeHandler {
        // 编码器输出的 SPS、PPS
        void onExtraData(ByteBuffer sps, ByteBuffer pps);

        void onVideoPacket(ByteBuffer buffer, MediaCodec.BufferInfo info);
    }

    private final Object mLock = new Object();
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private MediaCodec mCodec;
    private Surface mInputSurface;
    private MediaFormat mMediaFormat;
    private OnEncodeHandler mHandler;
    private int mWidth;
    private int mHeight;

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int width() {
        return mWidth;
    }

    public int height() {
        return mHeight;
    }

    public void setHandler(OnEncodeHandler handler) {
        mHandler = handler;
    }

    public Surface getInputSurface() {
        return mInputSurface;
    }

    /**
     * 编码器开始输出后为输出格式(带 csd-0/csd-1)，之前为配置的格式
     */
    public MediaFormat getMediaFormat() {
        return mMediaFormat;
    }

    /**
     * 请求当前编码器尽快输出关键帧
     */
    public static void requestKeyFrame() {
        // Reads the volatile field once, so a concurrent release that clears it cannot cause a
        // null dereference. The mCodec check under the lock covers a stop that has already
        // finished.
        VideoEncoder encoder = sCurrent;
        if (encoder == null) {
            return;
        }
        synchronized (encoder.mLock) {
            if (encoder.mCodec == null) {
                return;
            }
            Bundle params = new Bundle();
            params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            try {
                encoder.mCodec.setParameters(params);
            } catch (Exception e) {
                LogUtils.e("请求关键帧失败:" + e.getMessage());
            }
        }
    }

    /**
     * @param hardware 优先使用硬件编码器
     */
    private static String selectCodec(boolean hardware) {
        // Scans the regular codec list for AVC encoders; names starting with OMX.google or
        // c2.android count as software. The first encoder of the requested kind wins: with
        // hardware true, a hardware encoder listed after a software one is still chosen. If none
        // matches, the first AVC encoder seen is returned, or null if there is none.
        MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
        String fallback = null;
        for (MediaCodecInfo info : infos) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (!type.equalsIgnoreCase(MIME_TYPE)) {
                    continue;
                }
                boolean software = info.getName().startsWith("OMX.google") || info.getName().startsWith("c2.android");
                if (software != hardware) {
                    return info.getName();
                }
                if (fallback == null) {
                    fallback = info.getName();
                }
            }
        }
        return fallback;
    }

    public boolean start(boolean hardware) {
        synchronized (mLock) {
            try {
                String name = selectCodec(hardware);
                // A null name falls back to the platform's default AVC encoder.
                mCodec = name != null ? MediaCodec.createByCodecName(name) : MediaCodec.createEncoderByType(MIME_TYPE);
                MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                // The bit rate is 3 bits per pixel per second: 1280x720 gives 1280 * 720 * 3 =
                // 2764800 bit/s.
                format.setInteger(MediaFormat.KEY_BIT_RATE, mWidth * mHeight * 3);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
                mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                // MediaCodec requires createInputSurface after configure and before start.
                mInputSurface = mCodec.createInputSurface();
                mCodec.start();
                mMediaFormat = format;
            } catch (Exception e) {
                LogUtils.e("启动视频编码器失败:" + e);
                release();
                return false;
            }
            // Set only on success, so requestKeyFrame never targets an encoder that failed to
            // start.
            sCurrent = this;
            return true;
        }
    }

    /**
     * 每画完一帧就取出编码器已输出的数据
     */
    @Override
    public void onFrameRendered() {
        synchronized (mLock) {
            if (mCodec == null) {
                return;
            }
            try {
                // Drains with a zero timeout, so it never blocks the caller. Packets are delivered
                // on the caller's thread.
                drain();
            } catch (Exception e) {
                LogUtils.e("读取视频编码数据失败:" + e.getMessage());
            }
        }
    }

    private void drain() {
        while (true) {
            int index = mCodec.dequeueOutputBuffer(mBufferInfo, 0);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The output format replaces the stored one, so getMediaFormat then carries csd-0
                // and csd-1. The handler gets duplicates, so moving their positions leaves the
                // buffers in the stored format untouched.
                mMediaFormat = mCodec.getOutputFormat();
                ByteBuffer sps = mMediaFormat.getByteBuffer("csd-0");
                ByteBuffer pps = mMediaFormat.getByteBuffer("csd-1");
                if (sps != null && pps != null && mHandler != null) {
                    mHandler.onExtraData(sps.duplicate(), pps.duplicate());
                }
            } else if (index >= 0) {
                ByteBuffer buffer = mCodec.getOutputBuffer(index);
                // SPS/PPS 已经通过输出格式交出
                if (buffer != null && mBufferInfo.size > 0 && (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    // Framing the buffer as offset to offset plus size limits the handler to this
                    // packet. It must copy the bytes before releaseOutputBuffer hands the buffer
                    // back.
                    buffer.position(mBufferInfo.offset);
                    buffer.limit(mBufferInfo.offset + mBufferInfo.size);
                    if (mHandler != null) {
                        mHandler.onVideoPacket(buffer, mBufferInfo);
                    }
                }
                mCodec.releaseOutputBuffer(index, false);
            } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return;
            }
        }
    }

    /**
     * Clears the current-encoder slot only if it still points here, so stopping an old encoder
     * does not unhook a newer one. A failed codec stop is printed and release continues. The input
     * surface is released after the codec.
     */
    private void release() {
        if (sCurrent == this) {
            sCurrent = null;
        }
        if (mCodec != null) {
            try {
                mCodec.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCodec.release();
            mCodec = null;
        }
        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }
    }

    public void stop() {
        synchronized (mLock) {
            release();
        }
    }
}
