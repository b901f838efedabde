/*
 * A camera preview view that also encodes and sends its camera and microphone. start() runs
 * doStart on a background thread. doStart picks a supported capture size, starts the VideoEncoder
 * and chains camera, PreprocessSurface and Paster into the encoder's input surface. It then starts
 * the AudioCapturer and the camera, and creates an RtmpClient when a push URL is set. Encoded
 * video and AAC packets go to the current RtmpClient and the optional Recorder. m_lock serializes
 * start and teardown. mIsOpening, mIsStarting and mEvents block restarts while one is in progress,
 * and stop() ends the view for good through mExit.
 */
package com.pritedor.libwebrtc.widget;

import android.content.Context;
import android.media.MediaCodec;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.pedro.rtmp.rtmp.RtmpClient;
import com.pedro.rtmp.utils.ConnectCheckerRtmp;
import com.pritedor.libwebrtc.VoipEvent;
import com.pritedor.libwebrtc.av.AudioCapturer;
import com.pritedor.libwebrtc.av.MP4Recorder;
import com.pritedor.libwebrtc.av.OnOpenCameraEventHandler;
import com.pritedor.libwebrtc.av.Paster;
import com.pritedor.libwebrtc.av.PreprocessSurface;
import com.pritedor.libwebrtc.av.Recorder;
import com.pritedor.libwebrtc.av.VideoEncoder;
import com.blankj.utilcode.util.ThreadUtils;

import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Implements OnOpenCameraEventHandler so the capturer's open progress is mirrored in mIsOpening,
 * which start, switchCamera and setVideoResolution check.
 */
public class VideoView extends GLPreview implements OnOpenCameraEventHandler {
    /**
     * Unlike the AttributeSet constructor, this one registers neither the VoipEvent handler nor
     * the camera open handler.
     */
    public VideoView(Context context) {
        super(context);
    }

    /**
     * Guards doStart, stop, stopAV, stopByRestartCamera, switchCamera and setVideoResolution.
     * startWithDelay is synchronized on the view itself instead.
     */
    private final Object             m_lock          = new Object();
    /**
     * Requested capture size. doStart overwrites it with the closest camera-supported size, so
     * after a start it holds the chosen size rather than the caller's value.
     */
    private       int                mWidth          = 1280;
    private       int                mHeight         = 720;
    /**
     * Encoder-side size: equal to mWidth x mHeight, or swapped when the camera rotation is 90 or
     * 270. For example, 1280x720 with rotation 90 gives 720x1280.
     */
    private       int                mRotatedWidth, mRotatedHeight;
    private       int                mViewWidth, mViewHeight;
    /**
     * Set once by stop(). Afterwards doStart returns false, so a stopped view cannot be started
     * again.
     */
    private       volatile boolean   mExit           = false;
    private       PreprocessSurface  mPreprocessSurface;
    private       Paster             mPaster;
    private       VideoEncoder       mVideoEncoder;
    private       AudioCapturer      mAudioCapturer;
    private       String             mPushUrl;
    /**
     * Set by onDoOpen and cleared by onDone.
     */
    private       boolean            mIsOpening = false;
    /**
     * The RTMP success and failure callbacks and stop() clear it, which allows switchCamera and
     * setVideoResolution to restart again.
     */
    private final Queue<Integer>     mEvents         = new ConcurrentLinkedQueue<>();
    private       Recorder           mRecorder;
    private       OnConnectListener  mOnConnectListener;
    /**
     * Read by the packet callbacks without m_lock, while push, stopPush and stopByRestartCamera
     * replace it.
     */
    private final AtomicReference<RtmpClient> mRtmpClient = new AtomicReference<>();
    private       int                mFPS            = 25;
    /**
     * True from the moment a background start is queued until doStart returns, including when
     * doStart throws.
     */
    private volatile boolean         mIsStarting     = false;

    /**
     * Takes effect on the next start, where it goes to both the camera and the RTMP client.
     */
    public void setFPS(int FPS) {
        mFPS = FPS;
    }


    public boolean isOpeningCamera(){
        return mIsOpening;
    }

    public void setOnConnectListener(OnConnectListener listener) {
        mOnConnectListener = listener;
    }

    public void setRecorder(Recorder recorder) {
        mRecorder = recorder;
    }


    /**
     * Returns false, with no parts left running, if the view was stopped, the camera is still
     * opening, or the video encoder, audio capturer or camera fails to start. The encoder must be
     * started before getEncodeSurface, because the Paster renders into the encoder's input
     * surface.
     */
    private boolean doStart() {

        synchronized (m_lock) {
            if (mExit)
                return false;

            if (enablePush())
                LogUtils.i("启动推流器:" + mPushUrl);
            else
                LogUtils.i("未开启推流");

            // 打开中 不重复打开
            if (mIsOpening) {
                LogUtils.e("启动推流失败 摄像头正在打开中");
                return false;
            }

            // 分辨率在摄像头支持的列表中选择
            String cameraId = mCamera2Capturer.getCameraId();
            if (cameraId != null) {
                // Only when a camera id is already set. For example, a request of 1280x720 may
                // become whatever nearby size the camera lists, and that becomes the new
                // mWidth/mHeight.
                Size size = mCamera2Capturer.computeOptimalSize2(mWidth, mHeight);
                if (size != null) {
                    int w = mWidth;
                    int h = mHeight;
                    mWidth = size.getWidth();
                    mHeight = size.getHeight();
                    LogUtils.i("设置 width:" + w + " height:" + h + " choose width:" + mWidth + " height:" + mHeight);
                }
            }

            // On a first start with no camera id, the size search above was skipped and the
            // requested size is used unchanged.
            if (cameraId == null)
                cameraId = mCamera2Capturer.computeCameraId(getContext());
            boolean isFront = mCamera2Capturer.isFront(getContext(), cameraId);
            int rotation = mCamera2Capturer.getRotation(getContext(), cameraId);
            mRotatedWidth = mWidth;
            mRotatedHeight = mHeight;
            if (rotation % 180 != 0) {
                mRotatedWidth = mHeight;
                mRotatedHeight = mWidth;
            }

            mVideoEncoder = new VideoEncoder();
            mVideoEncoder.setSize(mRotatedWidth, mRotatedHeight);
            Log.i("TAG", "前置摄像头 " + isFront);
            if (!mVideoEncoder.start(true)) {
                LogUtils.file(Log.ERROR, "启动视频编码器失败");
                return false;
            }
            mVideoEncoder.setHandler(mVideoHandler);

            Surface encodeSurface = getEncodeSurface(rotation, isFront);

            // The preprocess surface's EGL context is published before init(). The view then joins
            // the paster as a frame sink, so the preview and the encoder both draw the processed
            // frames.
            SharedEGLContextFactory.sharedContext = mPreprocessSurface.getSharedEGLContext();
            init();
            mPreprocessSurface.addFrameSink(this);
            // The camera writes into the preprocess surface's input, not straight into the
            // encoder.
            mCamera2Capturer.setEncodeSurface(encodeSurface);

            // The audio capturer is kept across camera restarts and is only created when missing;
            // stopAV and a failed audio or camera start clear it.
            if (mAudioCapturer == null) {
                mAudioCapturer = new AudioCapturer();
                mAudioCapturer.setHandler(mAudioHandler);
                if (!mAudioCapturer.start()) {
                    mVideoEncoder.stop();
                    mAudioCapturer.stop();
                    mAudioCapturer = null;
                    return false;
                }
            }

            mCamera2Capturer.setSize(mWidth, mHeight);
            mCamera2Capturer.setFPS(mFPS);
            // On camera failure both encoders are stopped and mAudioCapturer is cleared, so a later
            // start creates it again.
            if (!mCamera2Capturer.start(getContext())) {
                mVideoEncoder.stop();
                mAudioCapturer.stop();
                mAudioCapturer = null;
                return false;
            }

            // The RTMP client is created only after the camera has started, so an earlier failure
            // never leaves a client behind.
            if (enablePush()) {
                push();
            }
            return true;
        }
    }

    /**
     * A null or empty URL means preview and recording only.
     */
    private boolean enablePush() {
        return !TextUtils.isEmpty(mPushUrl);
    }

    /**
     * Keeps one PreprocessSurface across camera restarts and only resets it to the new sizes. A
     * new Paster is made each time, because stopByRestartCamera stops and drops the previous one.
     */
    private Surface getEncodeSurface(int rotation, boolean isFront) {
        // 预处理
        if (mPreprocessSurface != null) {
            mPreprocessSurface.reset(mWidth, mHeight, mRotatedWidth, mRotatedHeight, rotation, isFront);
        } else {
            mPreprocessSurface = new PreprocessSurface();
            mPreprocessSurface.start(getContext(), mWidth, mHeight, mRotatedWidth, mRotatedHeight, rotation, isFront);
            // The lag listener is attached only when the surface is first created; onFatal then
            // stops the whole view.
            mPreprocessSurface.setOnLagListener(this::onFatal);
        }

        // 贴纸
        mPaster = new Paster();
        mPaster.start(mVideoEncoder.getInputSurface(), mPreprocessSurface.getRootEglBase(), mRotatedWidth, mRotatedHeight);
        mPreprocessSurface.addFrameSink(mPaster);

        mPaster.setOnRendererListener(mVideoEncoder);
        return mPreprocessSurface.getInputSurface();
    }

    /**
     * The listener call is posted to the UI thread, but stop() runs on the calling thread.
     */
    private void onFatal() {
        LogUtils.e("卡顿严重, 保证主线程不卡死, 退出视频上传");
        if (mOnConnectListener != null)
            post(() -> mOnConnectListener.onFailure());
        VideoView.this.stop();
    }

    /**
     * Bye and busy end the view for good. Camera switch and resolution change are posted to the UI
     * thread and go through the same guards as direct calls.
     */
    private final VoipEvent.OnEventHandler mEventHandler = new VoipEvent.OnEventHandler() {
        @Override
        public void onBye() {
            if (mOnConnectListener != null)
                post(() -> mOnConnectListener.onBye());
            VideoView.this.stop();
        }

        @Override
        public void onBusy() {
            if (mOnConnectListener != null)
                post(() -> mOnConnectListener.onBusy());
            VideoView.this.stop();
        }

        @Override
        public void onSwitchCamera() {
            post(() -> switchCamera());
        }

        @Override
        public void onVideoSizeChange(int width, int height) {
            post(() -> setVideoResolution(width, height));
        }
    };

    /**
     * Builds a client with the current encoder size, mFPS and mPushUrl, then publishes it through
     * mRtmpClient so that later packets reach it.
     */
    private void push() {
        // 初始化推流器
        RtmpClient client = new RtmpClient(mRTMPListener);
        client.v(false);
        client.t(8000, true);
        client.y(mVideoEncoder.width(), mVideoEncoder.height());
        client.u(mFPS);
        client.w(false);
        client.d(mPushUrl);
        mRtmpClient.set(client);
    }

    private final ConnectCheckerRtmp mRTMPListener = new ConnectCheckerRtmp() {
        @Override
        public void onConnectionStartedRtmp(@NonNull String rtmpUrl) {
            LogUtils.i("onConnectionStartedRtmp");
        }

        @Override
        public void onConnectionSuccessRtmp() {
            LogUtils.i("onConnectionSuccessRtmp");
            // Connection success clears the start marker, letting camera switches and resolution
            // changes through again.
            mEvents.clear();
            if (mOnConnectListener != null)
                post(() -> mOnConnectListener.onSuccess());
        }

        @Override
        public void onConnectionFailedRtmp(@NonNull String reason) {
            LogUtils.e("onConnectionFailedRtmp");
            mEvents.clear();
            if (mOnConnectListener != null)
                post(() -> mOnConnectListener.onFailure());
            // Only the push stops; the camera, encoders and recorder keep running.
            VideoView.this.stopPush();
        }

        @Override
        public void onDisconnectRtmp() {
            LogUtils.e("onDisconnectRtmp");
        }

        @Override
        public void onAuthErrorRtmp() {
            LogUtils.e("onAuthErrorRtmp");
        }

        @Override
        public void onAuthSuccessRtmp() {
            LogUtils.i("onAuthSuccessRtmp");
        }

        @Override
        public void onNewBitrateRtmp(long bitrate) {
        }
    };

    /**
     * Only this constructor hooks up VoipEvent handling and camera open notifications.
     */
    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        VoipEvent.getInstance().registerHandler(mEventHandler);
        mCamera2Capturer.setOnOpenCameraEventHandler(this);
    }

    // 在后台线程中启动 正在启动时不重复启动
    private synchronized boolean startWithDelay() {
        if (mIsStarting) {
            LogUtils.w("启动推流失败 正在启动中");
            return false;
        }
        mIsStarting = true;

        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                try {
                    if (doStart() && enablePush()) {
                        // A marker is queued after a successful start with push; while mEvents is
                        // not empty, switchCamera and setVideoResolution refuse to restart.
                        mEvents.add(0);
                    }
                } finally {
                    // Cleared in finally, so an exception in doStart does not block every later
                    // start.
                    mIsStarting = false;
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
        return true;
    }

    /**
     * Full teardown: the restart teardown, followed by releasing the audio capturer and the
     * preprocess surface, which camera restarts keep.
     */
    private void stopAV() {
        LogUtils.i("释放音视频组件");
        synchronized (m_lock) {
            stopByRestartCamera();

            if (mAudioCapturer != null) {
                mAudioCapturer.stop();
                mAudioCapturer = null;
            }

            if (mPreprocessSurface != null) {
                mPreprocessSurface.stop();
                mPreprocessSurface = null;
            }
        }
    }

    /**
     * Stops the camera, video encoder, RTMP client, recording and paster, and detaches all frame
     * sinks. The audio capturer and preprocess surface stay, so doStart can reuse them.
     */
    private void stopByRestartCamera() {
        synchronized (m_lock) {
            if (mCamera2Capturer != null)
                mCamera2Capturer.stop();

            if (mVideoEncoder != null) {
                mVideoEncoder.stop();
                mVideoEncoder = null;
            }

            // 推流器释放
            if (mRtmpClient.get() != null) {
                mRtmpClient.get().h();
                // The slot is cleared only if it still holds the client just stopped.
                mRtmpClient.compareAndSet(mRtmpClient.get(), null);
            }

            // 录制
            if (mRecorder != null) {
                mRecorder.stopRecord();
            }

            if (mPreprocessSurface != null) {
                mPreprocessSurface.removeAllFrameSink();
            }

            if (mPaster != null) {
                mPaster.stop();
                mPaster = null;
            }
        }
    }

    /**
     * Unlike stopByRestartCamera, runs without m_lock.
     */
    private void stopPush() {
        if (mRtmpClient.get() != null) {
            mRtmpClient.get().h();
            mRtmpClient.compareAndSet(mRtmpClient.get(), null);
        }
    }

    private final VideoEncoder.OnEncodeHandler mVideoHandler = new VideoEncoder.OnEncodeHandler() {

        // One buffer reused for every call; only its last four bytes are rewritten each time.
        private final byte[] sei = {0x00, 0x00, 0x00, 0x01, 0x06, 0x00, 0x00, 0x00, 0x00};

        @Override
        public void onExtraData(ByteBuffer sps, ByteBuffer pps) {
            // sei追加在pps之后, 末尾两字节携带视频高度
            sei[sei.length - 4] = (byte) 0;
            sei[sei.length - 3] = (byte) 0;
            // For mHeight 720 (0x02D0), the last two bytes become 0x02 and 0xD0.
            sei[sei.length - 2] = (byte) ((mHeight >> 8) & 0xFF);
            sei[sei.length - 1] = (byte) (mHeight & 0xFF);


            // Copies every remaining PPS byte and advances the pps buffer to its end. The SEI
            // bytes follow directly after it.
            int seiOffset = pps.remaining();
            int seiLength = sei.length;
            byte[] extraData = new byte[seiOffset + seiLength];
            pps.get(extraData, 0, seiOffset);
            System.arraycopy(sei, 0, extraData, seiOffset, seiLength);


            ByteBuffer byteBuffer = ByteBuffer.wrap(extraData);

            RtmpClient client = mRtmpClient.get();
            if (client != null) {
                client.x(sps, byteBuffer, null);
            }

            if (mRecorder == null)
                return;

            // Rotation 0, because frames reach the encoder already rotated to mRotatedWidth x
            // mRotatedHeight.
            if (mRecorder instanceof MP4Recorder) {
                ((MP4Recorder) mRecorder).setRotation(0);
            }

            // Video track first, then audio, then recording starts; this happens each time the
            // encoder reports SPS/PPS.
            mRecorder.addTrack(mVideoEncoder.getMediaFormat());
            mRecorder.addTrack(mAudioCapturer.getMediaFormat());
            mRecorder.startRecord();
        }

        @Override
        public void onVideoPacket(ByteBuffer buffer, MediaCodec.BufferInfo info) {
            RtmpClient client = mRtmpClient.get();
            if (client != null) {
                client.s(buffer, info);
            }

            if (mRecorder != null)
                mRecorder.inputVideoPacket(buffer, info);
        }
    };

    private final AudioCapturer.OnEncodeHandler mAudioHandler = new AudioCapturer.OnEncodeHandler() {
        @Override
        public void onAACPacket(ByteBuffer buffer, MediaCodec.BufferInfo info) {
            RtmpClient client = mRtmpClient.get();
            if (client != null) {
                client.r(buffer, info);
            }

            if (mRecorder != null)
                mRecorder.inputAudioPacket(buffer, info);
        }
    };

    @Override
    public boolean switchCamera() {
        synchronized (m_lock) {
            // Refuses while the camera is opening, a pushed start has not reached an RTMP result,
            // or a background start is pending.
            if (mIsOpening || !mEvents.isEmpty() || mIsStarting) {
                LogUtils.w("切换摄像头失败 正在打开摄像头中");
                return false;
            }

            // At least two cameras are needed. The restart keeps the audio capturer and pushes
            // again to the same URL.
            if (mCamera2Capturer != null && mCamera2Capturer.getCameraCount() >= 2) {
                String nextCameraId = mCamera2Capturer.getNextCameraId();
                if (nextCameraId == null) {
                    LogUtils.e("切换摄像头失败 未能找到多余的摄像头");
                    return false;
                }

                LogUtils.i("switchCamera", "nextCameraId: " + nextCameraId);

                stopByRestartCamera();
                mCamera2Capturer.setCameraId(nextCameraId);
                return startWithDelay();
            } else {
                LogUtils.e("切换摄像头失败");
                return false;
            }
        }
    }

    @Override
    public void onDoOpen() {
        mIsOpening = true;
    }

    /**
     * A failed open calls onFailure directly on the calling thread, not posted like the other
     * listener calls.
     */
    @Override
    public void onDone(boolean success) {
        LogUtils.i("打开摄像头:" + (success ? "成功" : "失败"));
        mIsOpening = false;
        if (!success && mOnConnectListener != null) {
            mOnConnectListener.onFailure();
        }
    }

    public boolean start() {
        return startWithDelay();
    }

    public void setPushUrl(String pushUrl) {
        mPushUrl = pushUrl;
    }

    @Override
    public void stop() {
        LogUtils.i("stop the video view. exit:" + mExit);
        synchronized (m_lock) {
            if (mExit) {
                return;
            }
            mExit = true;

            VoipEvent.getInstance().unregisterHandler(mEventHandler);

            // 停止音视频组件
            stopAV();

            mEvents.clear();
        }

    }

    public void setVideoResolution(int width, int height) {
        // Sizes below 100 in either dimension are ignored silently.
        if (width < 100 || height < 100)
            return;

        synchronized (m_lock) {
            if (mWidth == width && mHeight == height) {
                return;
            }

            // The new size is rejected, not stored, while a restart would clash with an open or
            // pending push start.
            if (mIsOpening || !mEvents.isEmpty()) {
                LogUtils.w("设置分辨率失败 正在打开摄像头中");
                return;
            }
            mWidth = width;
            mHeight = height;

            if (mCamera2Capturer != null) {
                // With no running encoder, the new size is only stored and used by the next start.
                if (mVideoEncoder != null) {

                    Log.i("setVideoResolution", "width: " + width + " height: " + height);
                    // 摄像头 id 不变
                    String cameraId = mCamera2Capturer.getCameraId();
                    // 重启摄像头
                    stopByRestartCamera();
                    mCamera2Capturer.setCameraId(cameraId);
                    startWithDelay();
                }
            }
        }
    }

    /**
     * Most callbacks are posted to the UI thread; onFailure from onDone and from a lag-triggered
     * stop are the exceptions noted at their calls.
     */
    public interface OnConnectListener {
        void onSuccess();

        void onBusy();

        void onBye();

        void onFailure();
    }
}
