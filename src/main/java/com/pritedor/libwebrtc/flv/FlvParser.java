/*
 * Reassembles an FLV byte stream that may arrive in pieces of any size. input appends to a
 * growable buffer, parses the 9-byte file header once, hands each complete tag to the handler, and
 * moves the incomplete rest to the buffer start for the next call. The handler gets a view into
 * the internal buffer that is valid only during the callback. clear() only sets flags, and the
 * next input carries out the reset.
 */
package com.pritedor.libwebrtc.flv;

/**
 * FLV 流解析：按到达顺序输入字节，每解析出一个完整的 tag 就回调一次
 * (8 音频, 9 视频, 18 脚本)，data[off, off + size) 为 tag 的数据部分，ts 为毫秒时间戳
 */
public class FlvParser {
    private static final int HEADER_SIZE = 9;
    private static final int TAG_HEADER_SIZE = 11;
    private static final int PREVIOUS_TAG_SIZE = 4;

    public interface OnPacketHandler {
        void onPacket(int packetType, byte[] data, int off, int size, int ts);
    }

    private OnPacketHandler mHandler;
    private byte[] mBuffer = new byte[64 * 1024];
    private int mLength = 0;
    private boolean mHeaderParsed = false;
    private volatile boolean mExistAudio = false;
    // clear() 只做标记，由解析线程重置，回调中可以调用 clear()
    private volatile boolean mClearRequested = false;

    public void setHandler(OnPacketHandler handler) {
        mHandler = handler;
    }

    /**
     * 头部标志位或者已收到的音频 tag 表明流中带有音频
     */
    public boolean existAudio() {
        return mExistAudio;
    }

    public void clear() {
        mClearRequested = true;
        mExistAudio = false;
    }

    public void input(byte[] data, int off, int len) {
        // A pending clear drops all buffered bytes and waits for a fresh FLV header.
        if (mClearRequested) {
            mClearRequested = false;
            mLength = 0;
            mHeaderParsed = false;
        }
        if (mLength + len > mBuffer.length) {
            // Grows to double the capacity or to exactly what is needed, whichever is larger.
            // Example: 60000 bytes buffered plus 100000 new in a 65536-byte buffer gives
            // max(131072, 160000) = 160000.
            byte[] buffer = new byte[Math.max(mBuffer.length * 2, mLength + len)];
            System.arraycopy(mBuffer, 0, buffer, 0, mLength);
            mBuffer = buffer;
        }
        System.arraycopy(data, off, mBuffer, mLength, len);
        mLength += len;

        int pos = 0;
        if (!mHeaderParsed) {
            // Waits for the header plus the first 4-byte PreviousTagSize, 13 bytes, before parsing
            // anything.
            if (mLength < HEADER_SIZE + PREVIOUS_TAG_SIZE) {
                return;
            }
            // Without the signature the buffer is emptied, and the next input runs the header
            // check again.
            if (mBuffer[0] != 'F' || mBuffer[1] != 'L' || mBuffer[2] != 'V') {
                // 不是FLV流，丢弃
                mLength = 0;
                return;
            }
            mExistAudio = (mBuffer[4] & 0x04) != 0;
            // Bytes 5 to 8 hold the header length, big-endian. Skipping it plus PreviousTagSize0
            // lands on the first tag, e.g. 9 + 4 = 13.
            pos = readInt(mBuffer, 5, 4) + PREVIOUS_TAG_SIZE;
            mHeaderParsed = true;
        }

        while (mLength - pos >= TAG_HEADER_SIZE) {
            // The low 5 bits of the first tag byte give the tag type.
            int type = mBuffer[pos] & 0x1f;
            int size = readInt(mBuffer, pos + 1, 3);
            // A tag is emitted only once its 11-byte header, its body and the trailing
            // PreviousTagSize are all buffered.
            if (mLength - pos < TAG_HEADER_SIZE + size + PREVIOUS_TAG_SIZE) {
                break;
            }
            // 时间戳低24位在前，扩展字节为高8位
            int ts = readInt(mBuffer, pos + 4, 3) | (mBuffer[pos + 7] & 0xff) << 24;
            if (type == 8) {
                mExistAudio = true;
            }
            if (mHandler != null) {
                mHandler.onPacket(type, mBuffer, pos + TAG_HEADER_SIZE, size, ts);
            }
            pos += TAG_HEADER_SIZE + size + PREVIOUS_TAG_SIZE;
            // A clear requested inside the callback stops parsing at once. The unparsed bytes stay
            // put and the next input drops them.
            if (mClearRequested) {
                return;
            }
        }

        // Moves the unconsumed tail to the front: 5000 bytes buffered with 4800 consumed leaves
        // 200 bytes at offset 0.
        mLength -= pos;
        System.arraycopy(mBuffer, pos, mBuffer, 0, mLength);
    }

    /**
     * Reads count bytes as a big-endian value. Callers pass 3 or 4.
     */
    private static int readInt(byte[] data, int off, int count) {
        int value = 0;
        for (int i = 0; i < count; ++i) {
            value = value << 8 | data[off + i] & 0xff;
        }
        return value;
    }
}
