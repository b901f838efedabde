/*
 * Declares a segmented recorder. Track formats are registered with addTrack, and encoded audio and
 * video packets arrive with their MediaCodec buffer info. Each segment of the set duration is
 * reported by file path to the OnSegmentHandler.
 */
package com.pritedor.libwebrtc.av;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * 录像
 */
public interface Recorder {
    interface OnSegmentHandler {
        // 一段录像保存完成
        void OnSegment(String path);
    }

    void addTrack(MediaFormat format);

    MediaFormat audioTrack();

    MediaFormat videoTrack();

    boolean hasStarted();

    void inputAudioPacket(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);

    void inputVideoPacket(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);

    // 每段录像时长
    void setDuration(int duration);

    void setOnSegmentHandler(OnSegmentHandler handler);

    void setVideoDirectory(String videoDirectory);

    void startRecord();

    void stopRecord();
}
