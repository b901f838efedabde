/*
 * Records encoded audio and video into a series of MP4 files, each created through MP4Muxer and
 * named by the local start time in mDirectory. addTrack only stores formats and setRotation only
 * stores the angle; both take effect at the next startRecord, which builds and starts a muxer.
 * Packets are written under mLock, and when a segment duration is set each write checks elapsed
 * time and rolls over to a new file, reporting the closed file's path to the OnSegmentHandler and
 * requesting a video key frame.
 */
package com.pritedor.libwebrtc.av;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Environment;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.nio.ByteBuffer;
import java.util.Date;

/**
 * 写MP4
 */
public class MP4Recorder implements Recorder {

    public static final int MINUTES = 60;

    /**
     * Segment length in milliseconds; 0 disables rolling over.
     */
    public int mDuration = 0;
    public String mDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+"/Video";
    private MP4Muxer mMp4Muxer;
    private MediaFormat mAudioTrack;
    private MediaFormat mVideoTrack;
    private Recorder.OnSegmentHandler mHandler;
    private int mRotation = 0;
    private boolean mHasStarted = false;
    private final Object mLock = new Object();

    public MP4Recorder(String dir) {
        mDirectory = dir;
    }

    private String generateVideoName() {
        return TimeUtils.date2String(new Date(), "yyyyMMdd_HHmmss");
    }

    private MP4Muxer newMp4Muxer() {
        MP4Muxer result;
        String videoName = generateVideoName();
        videoName += ".mp4";

        String path = mDirectory+"/"+videoName;
        FileUtils.createOrExistsDir(mDirectory + "/");

        result = new MP4Muxer(path);
        result.createMuxer();

        if (mAudioTrack != null)
            result.addTrack(mAudioTrack);
        if (mVideoTrack != null)
            result.addTrack(mVideoTrack);

        // 设定旋转角度
        result.setRotation(mRotation);
        return result;
    }


    /**
     * Elapsed time comes from audio timestamps; with mDuration 60,000 a segment reaching 60,010 ms
     * is closed and a new one opened.
     */
    private void tryFlush() {
        if (mDuration <= 0) {
            return;
        }

        long pass = mMp4Muxer.getDuration(); // ms

        // 一小段时长到达，新分段
        if (pass >= mDuration) {
            flushSegment();
            // 为新的分段，请求即时的关键帧
            VideoEncoder.requestKeyFrame();
        }
    }

    public boolean ExistAudio() {
        return mAudioTrack != null;
    }

    public boolean ExistVideo() {
        return mVideoTrack != null;
    }

    @Override
    public void addTrack(MediaFormat format) {
        String mime = format.getString("mime");

        if (mime.startsWith("audio")) {
            mAudioTrack = format;
        } else if (mime.startsWith("video")) {
            mVideoTrack = format;
        }
    }

    @Override
    public MediaFormat audioTrack() {
        return mAudioTrack;
    }

    /**
     * The file is passed to FileUtils.delete only when stop reports success.
     */
    public void discardSegment() {

        // 1. 先停止muxer
        // 2. 删除这个文件
        synchronized (mLock) {
            // mHasStarted is left unchanged, so later packets still reach the stopped muxer, which
            // drops them because its track indices are -1.
            if (mMp4Muxer != null) {
                String path = mMp4Muxer.getPath();
                if (mMp4Muxer.stop()) {
                    FileUtils.delete(path);
                }
            }
        }
    }

    /**
     * Returns the path of the segment just closed; the new file is opened before mLock is
     * released, so no packet is written in between.
     */
    public String flushSegment() {
        synchronized (mLock) {
            String videoPath = mMp4Muxer.getPath();

            // 1. 停止输出
            stopRecord();

            // 2. 创建新的文件
            startRecord();

            return videoPath;
        }
    }

    /**
     * Same stop-then-start sequence as flushSegment, but without taking mLock.
     */
    public void forceNextSegment() {
            // 1. 停止输出
            stopRecord();
            // 2. 创建新的文件
            startRecord();
    }

    @Override
    public boolean hasStarted() {
        return mMp4Muxer != null && mHasStarted;
    }

    @Override
    public void inputAudioPacket(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        if (mMp4Muxer == null || !hasStarted())
            return;

        // Holding mLock keeps a concurrent flush from swapping the muxer during this write.
        synchronized (mLock) {
            mMp4Muxer.InputAudio(byteBuffer, bufferInfo);
            tryFlush();
        }
    }

    @Override
    public void inputVideoPacket(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        if (mMp4Muxer == null || !hasStarted())
            return;
        synchronized (mLock) {
            mMp4Muxer.InputVideo(byteBuffer, bufferInfo);
            tryFlush();
        }
    }

    /**
     * Takes seconds; values below 60 leave the previous setting, e.g. 90 becomes 90,000 ms while
     * 30 is ignored.
     */
    @Override
    public void setDuration(int duration) {
        // 最小60秒
        if (duration >= MINUTES) {
            mDuration = duration * 1000;
        }
    }

    @Override
    public void setOnSegmentHandler(OnSegmentHandler listener) {
        mHandler = listener;
    }

    public void setRotation(int degree) {
        mRotation = degree;
    }

    @Override
    public void setVideoDirectory(String videoDirectory) {
        mDirectory = videoDirectory;
    }

    /**
     * If no track format is known, writeHeader fails and the previous muxer and started flag are
     * kept as they are.
     */
    @Override
    public void startRecord() {
        MP4Muxer muxer = newMp4Muxer();

        if (!muxer.writeHeader()) {
            return;
        }

        mMp4Muxer = muxer;
        mHasStarted = true;
    }

    @Override
    public void stopRecord() {
        LogUtils.i("stopRecord muxer:"+mMp4Muxer+" hasStarted:"+mHasStarted);
        // The handler is told only when MP4Muxer.stop returns true, so failed or trackless
        // segments are not reported.
        if (mMp4Muxer == null || !mHasStarted)
            return;

        mHasStarted = false;
        LogUtils.i("stopRecord 1");
        boolean result = mMp4Muxer.stop();
        LogUtils.i("stopRecord 2");
        if (result) {
            if (mHandler != null)
                mHandler.OnSegment(mMp4Muxer.getPath());
        }
    }

    @Override
    public MediaFormat videoTrack() {
        return mVideoTrack;
    }

}
