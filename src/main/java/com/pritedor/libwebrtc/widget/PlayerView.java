/*
 * Plays an RTMP stream in this TextureView through ExoPlayer and at the same time feeds the
 * demuxed FLV tags to an optional Recorder. start() builds the player and hands the FlvParser to
 * the RTMP data source, so every parsed tag comes back through onPacket. onPacket turns H.264 tags
 * into Annex B frames and AAC tags into raw frames, derives the MediaFormat tracks and starts the
 * recorder once the tracks are known. A 20 s watchdog reports stalled video, a changed video
 * sequence header triggers stop() then start(), and stop() always runs the teardown on the main
 * thread.
 */
package com.pritedor.libwebrtc.widget;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.video.VideoSize;
import com.pritedor.libwebrtc.av.AVPacket;
import com.pritedor.libwebrtc.av.Recorder;
import com.pritedor.libwebrtc.flv.FlvParser;
import com.pritedor.libwebrtc.utils.AVCUtils;
import com.pritedor.libwebrtc.utils.SPSParser;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class PlayerView extends TextureView implements FlvParser.OnPacketHandler {

    private final static String TAG = "PlayerView";

    private ExoPlayer mExoPlayer;
    private RtmpDataSource.Factory mSourceFactory;

    private Recorder mRecorder;

    private String mPullUrl;
    /**
     * Reused output buffer for each Annex B conversion; starts at 1 MiB and is replaced by a
     * larger one when a payload exceeds it.
     */
    private byte[] mNaluBuffer = new byte[1024 * 1024];//1m
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private boolean mIsPlay;
    private OnConnectListener mConnectListener;

    private final FlvParser mFlvParser = new FlvParser();

    /**
     * Height read from the first video sequence header; non-zero means a header was already seen,
     * so a second one restarts the stream.
     */
    private int mSeiHeight = 0;

    /**
     * AAC format built from the first audio config tag; it is added to the recorder next to the
     * video track.
     */
    private MediaFormat mAudioTrack = null;


    /**
     * Video frames held back until the audio format is known, so recording can start with both
     * tracks; capped at 11 entries by the check in onPacket.
     */
    private final List<AVPacket> mVideoBufferList = new ArrayList<>();

    /**
     * Counts accepted video packets; zero means the first key frame is still awaited.
     */
    private long mPullVideoPacketCount = 0;

    private boolean mIsMuted = false;


    private final Handler mHandler = new Handler();

    public PlayerView(@NonNull Context context) {
        super(context);
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isMute() {
        return mExoPlayer.getVolume() == 0;
    }

    private void doStop() {
        LogUtils.i("doStop");
        stopPullStreamTimeoutTimer();
        // Returns before clearing parser, recorder and buffered frames when no player exists, so
        // repeated stops are no-ops; the timer is removed first either way.
        if (mExoPlayer == null) return;
        mPullVideoPacketCount = 0;
        try {
            mExoPlayer.stop();
            mExoPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The player is nulled even if release throws, which also ends the watchdog, since it
            // stops rescheduling once the player is null.
            mExoPlayer = null;
        }
        try {
            mSourceFactory.discard();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mFlvParser.clear();
        if (mRecorder != null) {
            mRecorder.stopRecord();
        }
        mVideoBufferList.clear();
    }

    /**
     * Runs stop() then start() on the view's UI queue and blocks the calling thread until that
     * finishes, so the caller sees a fresh player when it returns.
     */
    private void replay() {
        final CountDownLatch latch = new CountDownLatch(1);
        post(() -> {
            try {
                stop();
                start();
            } finally {
                latch.countDown();
            }

        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wall-clock time of the last valid video tag, used by the watchdog; the audio one holds
     * stream time in milliseconds.
     */
    private long mLastVideoPacketTimestamp = -1;
    private long mLastAudioPacketTimestamp = -1;

    /**
     * Fires every 20 s while a player exists; it reports an error when no video tag arrived within
     * the last 19 s and then reschedules itself.
     */
    private final Runnable mPullStreamTimeoutTimer = new Runnable() {
        @Override
        public void run() {
            if (mExoPlayer == null) {
                return;
            }
            long diff = System.currentTimeMillis() - mLastVideoPacketTimestamp;
            if (diff > 1000 * 19) {
                LogUtils.e(TAG, "startPullStreamTimeoutTimer: 20s no video packet");
                if (mConnectListener != null) {
                    mConnectListener.onError("20s no video packet");
                }
            }
            startPullStreamTimeoutTimer();
        }
    };

    private void startPullStreamTimeoutTimer() {
        mHandler.postDelayed(mPullStreamTimeoutTimer, 1000 * 20);
    }

    private void stopPullStreamTimeoutTimer() {
        mHandler.removeCallbacks(mPullStreamTimeoutTimer);
    }


    /**
     * Wraps one Annex B frame for the recorder, converting the FLV millisecond timestamp to
     * microseconds, e.g. ts 40 gives 40000 µs.
     */
    private void writeVideoPacket(byte[] data, int size, long ts, boolean key) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(data, 0, size);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        bufferInfo.flags = key ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
        bufferInfo.presentationTimeUs = ts * 1000;
        bufferInfo.size = size;
        mRecorder.inputVideoPacket(byteBuffer, bufferInfo);
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public void onPacket(int packetType, byte[] data, int off, int size, int ts) {
        if (!mIsPlay) {
            return;
        }
        // Rejects any range that does not lie inside data, e.g. off 10 with size 8 on a 16-byte
        // array, before any byte is read.
        if (data == null || off < 0 || size < 0 || off > data.length || size > data.length - off) {
            return;
        }

        switch (packetType) {
            case 9://视频
                // A video tag needs 1 header byte, 1 packet-type byte and 3 composition-time
                // bytes; after the increments below off points at the last of them, so the payload
                // starts at off + 1 and is size - 5 bytes long.
                if (size < 5) {
                    return;
                }
                mLastVideoPacketTimestamp = System.currentTimeMillis();
                Log.i(TAG, "writeVideoPacket: " + mLastVideoPacketTimestamp);
                int avcHeader = data[off];
                // Upper nibble of the first byte is the frame type, where 1 marks a key frame; the
                // lower nibble is the codec id.
                int frameType = (avcHeader & 0xff) >> 4;
                int codecID = (avcHeader & 0xff) & 0x0f;
                int packetTypeVideo = data[off + 1] & 0xff;
                off++;
                if (codecID == 7) {//h264
                    int pts1 = data[++off] & 0xff;
                    int pts2 = data[++off] & 0xff;
                    int pts3 = data[++off] & 0xff;
                    int pts = pts1 << 16 | pts2 & 0xff << 8 | pts3;
                    if (packetTypeVideo == 0) {
                        // Packet type 0 is the decoder configuration; it is converted to Annex B
                        // and its last four bytes are read as two 16-bit big-endian values,
                        // rotation then height.
                        byte[] sei = new byte[Math.max(1024, size * 2)];
                        int seiLen = AVCUtils.extraAVCC2AnnexB(data, off + 1, size - 5, sei);
                        if (seiLen < 4 || seiLen > sei.length) {
                            return;
                        }
                        int rotation = (sei[seiLen - 4] & 0xff) << 8 | sei[seiLen - 3] & 0xff;
                        int height = (sei[seiLen - 2] & 0xff) << 8 | sei[seiLen - 1] & 0xff;
                        Log.i(TAG, "rotation: " + rotation + " height: " + height);

                        // A second configuration while playing means the stream changed, so
                        // playback is flagged off to drop further tags and the stream is
                        // restarted.
                        if (mSeiHeight != 0) {
                            Log.i(TAG, "分辨率或旋转角度发生变化 重新拉流");
                            mSeiHeight = 0;
                            mIsPlay = false;
                            replay();
                            return;
                        }

                        mSeiHeight = height;

                        if (mRecorder == null) {
                            return;
                        }
                        int headCount = 0;
                        int spsHeaderIndex = 0;
                        // Finds the second 00 00 00 01 start code; bytes before it become the SPS
                        // and the rest the PPS. With a 15-byte first unit and a 4-byte second one,
                        // spsHeaderIndex is 15 and pps is 8 bytes long including its start code.
                        for (int i = 3; i < seiLen; i++) {
                            if (sei[i - 3] == 0 && sei[i - 2] == 0 && sei[i - 1] == 0 && sei[i] == 1) {
                                headCount++;
                                if (headCount == 2) {
                                    spsHeaderIndex = i - 3;
                                    break;
                                }
                            }
                        }
                        // Fewer than two start codes leaves the index at 0, so no track is built.
                        if (spsHeaderIndex == 0) {
                            return;
                        }
                        byte[] sps = new byte[spsHeaderIndex];
                        byte[] pps = new byte[seiLen - spsHeaderIndex];
                        System.arraycopy(sei, 0, sps, 0, spsHeaderIndex);
                        System.arraycopy(sei, spsHeaderIndex, pps, 0, pps.length);
                        SPSParser spsParser = new SPSParser(sps);
                        // Fallback size taken from the height value, e.g. 720 gives 720x1280 and
                        // 320 gives 320x640, any other value 0x0; it is replaced by the SPS
                        // dimensions when parsing succeeds.
                        int videoWidth = height == 720 ? 720 :
                                height == 1080 ? 1080 : height == 480 ? 480
                                        : height == 320 ? 320 : 0;
                        int videoHeight = height == 720 ? 1280 :
                                height == 1080 ? 1920 : height == 480 ? 640
                                        : height == 320 ? 640 : 0;
                        try {
                            SPSParser.VideoDimensions dimensions = spsParser.parse();
                            videoWidth = dimensions.width;
                            videoHeight = dimensions.height;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        MediaFormat videoTrack = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, videoWidth, videoHeight);
                        videoTrack.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
                        videoTrack.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
                        // A running recording is stopped before the new tracks are added; the next
                        // video packet starts recording again.
                        if (mRecorder.hasStarted()) {
                            mRecorder.stopRecord();
                        }
                        mRecorder.addTrack(videoTrack);
                        if (mAudioTrack != null) {
                            mRecorder.addTrack(mAudioTrack);
                        }
                    } else if (packetTypeVideo == 1) {
                        //等待第一个关键帧
                        if (mPullVideoPacketCount == 0) {
                            // Until the first key frame arrives, non-key frames are dropped
                            // without being counted.
                            if (frameType != 1) {
                                return;
                            }
                        }
                        mPullVideoPacketCount++;

                        if (mRecorder == null) {
                            return;
                        }
                        if (size - 5 > mNaluBuffer.length) {
                            mNaluBuffer = new byte[size - 5];
                        }
                        int length = AVCUtils.AVCC2AnnexB(data, off + 1, size - 5, mNaluBuffer);
                        if (length < 0 || length > mNaluBuffer.length) {
                            return;
                        }
                        // Recording starts once it already runs, the parser reports no audio, the
                        // audio format is known, or 11 frames are buffered; otherwise the frame is
                        // buffered to wait for the audio config.
                        if (mRecorder.hasStarted() || !mFlvParser.existAudio() || mAudioTrack != null || mVideoBufferList.size() >= 11) {
                            if (!mRecorder.hasStarted()) {
                                if (mAudioTrack != null) {
                                    mRecorder.addTrack(mAudioTrack);
                                }
                                mRecorder.startRecord();
                            }
                            // Buffered frames are written in arrival order before the current one,
                            // so timestamps stay ascending for the recorder.
                            if (!mVideoBufferList.isEmpty()) {
                                for (AVPacket avPacket : mVideoBufferList) {
                                    writeVideoPacket(avPacket.data, avPacket.data.length, avPacket.ts, avPacket.key);
                                }
                                mVideoBufferList.clear();
                            }
                            writeVideoPacket(mNaluBuffer, length, ts, frameType == 1);
                        } else {
                            // The frame is copied out because mNaluBuffer is overwritten by the
                            // next video tag.
                            byte[] realFrame = new byte[length];
                            System.arraycopy(mNaluBuffer, 0, realFrame, 0, realFrame.length);
                            AVPacket avPacket = new AVPacket();
                            avPacket.ts = ts;
                            avPacket.data = realFrame;
                            avPacket.key = frameType == 1;
                            mVideoBufferList.add(avPacket);
                        }
                    }
                }
                break;
            case 8://音频
                if (mRecorder == null) {
                    return;
                }
                if (size < 2) {
                    return;
                }
                avcHeader = data[off];
                int soundFormat = (avcHeader & 0xff) >> 4;
                // Only sound format 10 is handled; the second byte tells config (0) from raw frame
                // (1), and the remaining size - 2 bytes are the payload.
                if (soundFormat != 10) return;//只处理aac
                off++;
                int pt = data[off] & 0xff;
                off++;
                if (pt == 0)//初始化数据
                {
                    // Only the first config tag is used; the format fields other than csd-0 are
                    // fixed values, not read from the stream.
                    if (mAudioTrack != null) return;
                    mAudioTrack = new MediaFormat();
                    mAudioTrack.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
                    mAudioTrack.setInteger(MediaFormat.KEY_BIT_RATE, 16000);
                    mAudioTrack.setInteger(MediaFormat.KEY_SAMPLE_RATE, 8000);
                    mAudioTrack.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                    mAudioTrack.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
                    mAudioTrack.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1600);
                    byte[] config = new byte[size - 2];
                    System.arraycopy(data, off, config, 0, config.length);
                    mAudioTrack.setByteBuffer("csd-0", ByteBuffer.wrap(config));
                } else if (pt == 1)//非初始化数据 (aac数据)
                {
                    byte[] audio = new byte[size - 2];
                    System.arraycopy(data, off, audio, 0, audio.length);
                    ByteBuffer byteBuffer = ByteBuffer.wrap(audio);
                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    long oldTs = mLastAudioPacketTimestamp;
                    mLastAudioPacketTimestamp = ts;
                    // Keeps audio time from going backwards: old 500 and new 480 give 480 + 20 =
                    // 500.
                    if (oldTs > mLastAudioPacketTimestamp) {
                        mLastAudioPacketTimestamp += oldTs - mLastAudioPacketTimestamp;
                    }
                    bufferInfo.flags = 0;
                    bufferInfo.presentationTimeUs = mLastAudioPacketTimestamp * 1000;
                    bufferInfo.size = audio.length;
                    // Audio frames arriving before recording starts are dropped, not buffered like
                    // video.
                    if (mRecorder.hasStarted()) {
                        mRecorder.inputAudioPacket(byteBuffer, bufferInfo);
                    }
                }
                break;
            case 18://脚本数据
                System.out.println("script data");
                break;
        }
    }


    public void setConnectListener(OnConnectListener connectListener) {
        mConnectListener = connectListener;
    }

    public void setMute(boolean isMuted) {
        mIsMuted = isMuted;
        if (isMuted) {
            mExoPlayer.setVolume(0f);
        } else {
            mExoPlayer.setVolume(1f);
        }
    }

    public void setPullUrl(String pullUrl) {
        mPullUrl = pullUrl;
    }

    public void setRecorder(Recorder recorder) {
        mRecorder = recorder;
    }

    /**
     * Must be called after setPullUrl; it arms the watchdog and builds a new player on each call,
     * so it is paired with stop() as in replay().
     */
    public void start() {
        mIsPlay = true;
        startPullStreamTimeoutTimer();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector defaultTrackSelector = new DefaultTrackSelector(this.getContext(), videoTrackSelectionFactory);

        defaultTrackSelector.setParameters(defaultTrackSelector.buildUponParameters().setMaxVideoSizeSd());

        // Small buffers (200 ms minimum, 500 ms maximum, 200 ms before playback and after
        // rebuffering) keep live latency low.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(200, 500, 200, 200)
                .build();

        mExoPlayer = new ExoPlayer.Builder(this.getContext())
                .setTrackSelector(defaultTrackSelector)
                .setBandwidthMeter(DefaultBandwidthMeter.getSingletonInstance(this.getContext()))
                .setLoadControl(loadControl)
                .build();

        mExoPlayer.setVideoTextureView(this);
        mFlvParser.setHandler(this);
        // The parser is given to the RTMP source so the bytes ExoPlayer loads are also split into
        // tags and sent to onPacket.
        mSourceFactory = new RtmpDataSource.Factory(mFlvParser);
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(mSourceFactory)
                .createMediaSource(MediaItem.fromUri(mPullUrl));
        mExoPlayer.setMediaSource(mediaSource);
        mExoPlayer.setPlayWhenReady(true);
        mExoPlayer.addListener(new Player.Listener() {
            public boolean first = true;

            @Override
            public void onPlaybackStateChanged(int state) {
                // Only the first BUFFERING state reports success; later rebuffering does not call
                // onSuccess again.
                if (state == Player.STATE_BUFFERING && first) {
                    first = false;
                    if (mConnectListener != null) {
                        post(() -> mConnectListener.onSuccess());
                    }
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                error.printStackTrace();
                post(() -> {
                    try {
                        if (mConnectListener != null) {
                            mConnectListener.onError(error.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stop();
                });
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                mVideoWidth = videoSize.width;
                mVideoHeight = videoSize.height;
                if (mConnectListener != null) {
                    post(() -> {
                        // The larger side is always reported first, e.g. 720x1280 is reported as
                        // 1280, 720; the mute setting is also reapplied once the player exists.
                        if (videoSize.width > videoSize.height) {
                            mConnectListener.onVideoSizeChanged(videoSize.width, videoSize.height);
                        } else {
                            mConnectListener.onVideoSizeChanged(videoSize.height, videoSize.width);
                        }
                        if (mExoPlayer != null) {
                            setMute(mIsMuted);
                        }
                    });
                }
            }
        });
        mExoPlayer.prepare();
    }

    public void stop() {
        // Whatever thread calls it, the teardown runs on the main thread, posted when the caller
        // is another thread.
        if (!ThreadUtils.isMainThread()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doStop();
                }
            });
        } else {
            doStop();
        }
    }

    /**
     * Callbacks fired by the player listener and the watchdog; onVideoSizeChanged gets the larger
     * dimension first.
     */
    public interface OnConnectListener {
        void onSuccess();

        void onError(String msg);

        void onVideoSizeChanged(int videoWidth, int videoHeight);
    }
}
