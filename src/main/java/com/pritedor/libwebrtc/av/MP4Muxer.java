/*
 * Writes encoded audio and video samples into one MPEG-4 file through Android's MediaMuxer. The
 * expected order is createMuxer, addTrack per format, optional setRotation, writeHeader to start
 * the muxer, then InputAudio and InputVideo, and finally stop. createMuxer builds the MediaMuxer
 * on a background thread and blocks the caller on mLock for at most 200 ms. The same lock
 * serializes sample writes against stop, and each track's timestamps are shifted so its first
 * sample sits at zero.
 */
package com.pritedor.libwebrtc.av;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * MP4输出
 */
public class MP4Muxer {
    /**
     * Null until doCreateMuxer succeeds; addTrack, setRotation and Input return early while it is
     * null.
     */
    private MediaMuxer mMuxer;
    private final String mPath;

    /**
     * Indices returned by MediaMuxer.addTrack; -1 means no such track, which makes InputAudio or
     * InputVideo drop the sample.
     */
    private int mAudioTrackIndex = -1;
    private int mVideoTrackIndex = -1;
    private final Object mLock = new Object();
    private boolean mHasClosed = false;
    /**
     * Raw, unshifted timestamps in microseconds of the first and latest audio sample, used only by
     * getDuration; 0 means not yet set.
     */
    private long mBeginTime = 0;
    private long mEndTime = 0;

    private long mAudioStartTime = 0;
    private long mVideoStartTime = 0;

    public MP4Muxer(String path) {
        mPath = path;
    }

    /**
     * The timestamp is shifted in place on the caller's BufferInfo, so the caller sees the rebased
     * value afterwards; e.g. audio arriving at 5,000,000 and 5,023,220 us is written at 0 and
     * 23,220 us.
     */
    private synchronized void Input(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo, int trackIndex) {
        if (mMuxer == null)
            return;

        synchronized (mLock) {
            if (mHasClosed)
                return;

            // Only audio samples advance the duration range, so a video-only file reports a
            // duration of 0.
            if (mAudioTrackIndex == trackIndex) {
                if (mBeginTime == 0)
                    mBeginTime = bufferInfo.presentationTimeUs;

                mEndTime = bufferInfo.presentationTimeUs;

                if (mAudioStartTime == 0) {
                    mAudioStartTime = bufferInfo.presentationTimeUs;
                }

                bufferInfo.presentationTimeUs -= mAudioStartTime;
            }

            if (mVideoTrackIndex == trackIndex) {
                if (mVideoStartTime == 0) {
                    mVideoStartTime = bufferInfo.presentationTimeUs;
                }

                bufferInfo.presentationTimeUs -= mVideoStartTime;
            }

            // A failed write is logged and swallowed, so the caller keeps feeding samples.
            try {
                mMuxer.writeSampleData(trackIndex, byteBuffer, bufferInfo);
            } catch (Exception e) {
                e.printStackTrace();
                if (trackIndex == mAudioTrackIndex) {
                    LogUtils.file(Log.ERROR, "mp4写音频失败");
                } else {
                    LogUtils.file(Log.ERROR, "mp4写视频失败");
                }
            }
        }
    }

    /**
     * Creates the parent directory if needed, then the MediaMuxer; on IOException mMuxer stays
     * null.
     */
    private void doCreateMuxer()
    {
        long startTime = System.currentTimeMillis();
        try {
            File destFile = new File(mPath);

            // 确保目录存在
            if (destFile.getParentFile() != null && !destFile.getParentFile().exists()) {
                if (!destFile.getParentFile().mkdirs()) {
                    LogUtils.e("无法创建文件夹: " + destFile.getParentFile().getAbsolutePath());
                }
            }

            mMuxer = new MediaMuxer(mPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            Log.i("TAG", "MP4Muxer constructor cost:"+(System.currentTimeMillis()-startTime));
        } catch (IOException ioe) {
            ioe.printStackTrace();
            Log.i("TAG", "MP4Muxer constructor cost:"+(System.currentTimeMillis()-startTime));
        } finally {
            synchronized (mLock) {
                mLock.notifyAll();
            }
        }
    }

    public void InputAudio(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        if (mAudioTrackIndex == -1)
            return;

        Input(byteBuffer, bufferInfo, mAudioTrackIndex);
    }

    public void InputVideo(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {

        if (mVideoTrackIndex == -1)
            return;

        Input(byteBuffer, bufferInfo, mVideoTrackIndex);
    }

    /**
     * Tracks must be added before writeHeader starts the muxer; a mime that is neither audio nor
     * video is ignored.
     */
    public void addTrack(MediaFormat format) {
        Log.i("TAG", "addTrack format:"+format.toString());
        String mime = format.getString("mime");

        if (mMuxer == null)
            return;

        if (mime.startsWith("audio")) {
            mAudioTrackIndex = mMuxer.addTrack(format);
        } else if (mime.startsWith("video")) {
            mVideoTrackIndex = mMuxer.addTrack(format);
        }
    }


    public void createMuxer() {
        Log.i("TAG", "createMuxer");
        // The muxer is built on a cached-pool thread while this thread waits; the wait ends on
        // notifyAll from doCreateMuxer or after at most 200 ms, so callers may go on while mMuxer
        // is still null.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                doCreateMuxer();
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });

        try {
            synchronized (mLock) {
                mLock.wait(200);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前多媒体的时长
     * @return 时长(MS)
     */
    public long getDuration() {
        // Divides the microsecond range by 1000; e.g. begin 5,000,000 and end 65,000,000 give
        // 60,000 ms.
        return (mEndTime - mBeginTime) / 1000;
    }

    public String getPath() {
        return mPath;
    }

    public void setRotation(int degree) {
        if (mMuxer == null)
            return;

        mMuxer.setOrientationHint(degree);
    }

    /**
     * Returns false if already closed or if no track was ever added. The track indices are cleared
     * first, so concurrent InputAudio and InputVideo calls stop feeding samples. On an exception
     * the output file is handed to FileUtils.delete and false is returned.
     */
    public boolean stop() {
        // Unsynchronized fast path; the flag is checked again under mLock because another thread
        // may close in between.
        if (mHasClosed || (mAudioTrackIndex == -1 && mVideoTrackIndex == -1))
            return false;

        synchronized (mLock) {
            if (mHasClosed)
                return false;
            try {
                mHasClosed = true;
                mVideoTrackIndex = -1;
                mAudioTrackIndex = -1;
                mVideoStartTime = 0;
                mAudioStartTime = 0;

                mMuxer.stop();
                mMuxer.release();
                mBeginTime = 0;
                mEndTime = 0;
            } catch (Exception e) {
                e.printStackTrace();
                FileUtils.delete(mPath);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false without starting when no track exists; otherwise starts the muxer, which must
     * happen before any sample is written.
     */
    public boolean writeHeader() {
        if (mVideoTrackIndex == -1 && mAudioTrackIndex == -1) {
            return false;
        }
        mMuxer.start();
        return true;
    }
}
