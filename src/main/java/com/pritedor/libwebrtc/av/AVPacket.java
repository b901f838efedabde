/*
 * Holds one encoded audio or video frame with its timestamp, key-frame flag, rotation and size.
 */
package com.pritedor.libwebrtc.av;

/**
 * 一帧编码后的音视频数据
 */
public class AVPacket {
    public byte[] data;
    // 时间戳(ms)
    public long ts;
    public boolean key;
    public int rotation;
    public int width;
    public int height;
}
