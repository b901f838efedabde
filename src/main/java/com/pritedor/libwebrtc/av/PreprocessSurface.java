/*
 * Receives camera frames into an external OES texture on a dedicated HandlerThread, where a root
 * EGL context backed by a dummy pbuffer stays current. start builds the thread, the context, the
 * texture, the SurfaceTexture and the Surface that frames are written into. Each new frame is
 * latched with updateTexImage and handed, with its timestamp, to every registered sink on that
 * same thread. Sinks share the texture through getSharedEGLContext. stop clears the sinks and
 * tears down the GL objects on the thread before quitting it.
 */
package com.pritedor.libwebrtc.av;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.Surface;

import com.blankj.utilcode.util.LogUtils;
import com.pritedor.libwebrtc.av.gl.EglBase;
import com.pritedor.libwebrtc.av.gl.EglBase10;
import com.pritedor.libwebrtc.av.gl.EglBaseFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * 摄像头画面的输入 Surface：在自己的线程上持有根 EGL 环境和 OES 纹理，每来一帧就把纹理交给
 * 各个 OnFrameHandler(预览、贴纸/编码)，它们与根 EGL 环境共享纹理
 */
public class PreprocessSurface implements SurfaceTexture.OnFrameAvailableListener {
    // 单帧处理超过该时长视为严重卡顿
    private static final long LAG_TIMEOUT_MS = 2000;

    /**
     * Static, so isRunning reflects whichever instance last started or stopped.
     */
    private static volatile boolean sRunning = false;

    public interface OnFrameHandler {
        void OnFrame(int oesTextureId, long timestampNS);
    }

    public interface OnLagListener {
        void onLag();
    }

    private final List<OnFrameHandler> mFrameSinks = new CopyOnWriteArrayList<>();
    private HandlerThread mThread;
    private Handler mHandler;
    private EglBase10 mRootEglBase;
    private int mOesTextureId = 0;
    private SurfaceTexture mSurfaceTexture;
    private Surface mInputSurface;
    private OnLagListener mLagListener;
    private boolean mLagReported = false;
    private int mRotatedWidth, mRotatedHeight;

    public static boolean isRunning() {
        return sRunning;
    }

    /**
     * Blocks the caller until the runnable has run on the preprocess thread. The latch is counted
     * down in finally, so a runnable that throws still releases the caller. If the caller is
     * interrupted, it returns early with its interrupt flag set.
     */
    private void runAndWait(Runnable runnable) {
        final CountDownLatch latch = new CountDownLatch(1);
        mHandler.post(() -> {
            try {
                runnable.run();
            } finally {
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void start(Context context, int width, int height, int rotatedWidth, int rotatedHeight, int rotation, boolean isFront) {
        mThread = new HandlerThread("preprocess-surface");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        // GL calls must run where the context is current, so all setup happens on the preprocess
        // thread, and start returns only when it is finished.
        runAndWait(() -> {
            mRootEglBase = EglBaseFactory.createEglBase10(EglBase.CONFIG_PIXEL_BUFFER);
            mRootEglBase.createDummyPbufferSurface();
            mRootEglBase.makeCurrent();

            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            mOesTextureId = textures[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOesTextureId);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

            mSurfaceTexture = new SurfaceTexture(mOesTextureId);
            // Frame callbacks are delivered on mHandler, the thread that holds the current
            // context; updateTexImage needs that context.
            mSurfaceTexture.setOnFrameAvailableListener(this, mHandler);
            mInputSurface = new Surface(mSurfaceTexture);
        });
        // Runs after setup so the SurfaceTexture already exists and receives its buffer size.
        reset(width, height, rotatedWidth, rotatedHeight, rotation, isFront);
        sRunning = true;
    }

    /**
     * 摄像头重新打开时更新画面尺寸；画面按摄像头输出原样交给各个 sink，这里不做旋转和镜像
     */
    public void reset(int width, int height, int rotatedWidth, int rotatedHeight, int rotation, boolean isFront) {
        // The rotated size is used only in the lag log message.
        mRotatedWidth = rotatedWidth;
        mRotatedHeight = rotatedHeight;
        if (mSurfaceTexture != null) {
            mSurfaceTexture.setDefaultBufferSize(width, height);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Ignores callbacks from any SurfaceTexture other than the current one.
        if (mSurfaceTexture != surfaceTexture) {
            return;
        }
        long begin = SystemClock.uptimeMillis();
        surfaceTexture.updateTexImage();
        long timestamp = surfaceTexture.getTimestamp();
        for (OnFrameHandler sink : mFrameSinks) {
            sink.OnFrame(mOesTextureId, timestamp);
        }
        // The timing covers updateTexImage plus all sinks. Once set, mLagReported stays set, so
        // onLag fires at most once per instance.
        if (SystemClock.uptimeMillis() - begin > LAG_TIMEOUT_MS && !mLagReported) {
            mLagReported = true;
            LogUtils.w("画面处理卡顿 " + mRotatedWidth + "x" + mRotatedHeight);
            if (mLagListener != null) {
                mLagListener.onLag();
            }
        }
    }

    public void addFrameSink(OnFrameHandler handler) {
        // Duplicates are ignored, so one sink never gets the same frame twice. The copy-on-write
        // list lets other threads add or clear sinks while a frame is being dispatched.
        if (!mFrameSinks.contains(handler)) {
            mFrameSinks.add(handler);
        }
    }

    public void removeAllFrameSink() {
        mFrameSinks.clear();
    }

    public void setOnLagListener(OnLagListener listener) {
        mLagListener = listener;
    }

    public Surface getInputSurface() {
        return mInputSurface;
    }

    public EglBase getRootEglBase() {
        return mRootEglBase;
    }

    public javax.microedition.khronos.egl.EGLContext getSharedEGLContext() {
        return mRootEglBase == null ? null : ((EglBase10.Context) mRootEglBase.getEglBaseContext()).getRawContext();
    }

    public void stop() {
        sRunning = false;
        // Sinks are cleared first so that none is called during teardown.
        mFrameSinks.clear();
        if (mHandler == null) {
            return;
        }
        runAndWait(() -> {
            if (mSurfaceTexture != null) {
                mSurfaceTexture.setOnFrameAvailableListener(null);
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
            if (mInputSurface != null) {
                mInputSurface.release();
                mInputSurface = null;
            }
            if (mOesTextureId != 0) {
                GLES20.glDeleteTextures(1, new int[]{mOesTextureId}, 0);
                mOesTextureId = 0;
            }
            if (mRootEglBase != null) {
                mRootEglBase.release();
            }
        });
        mThread.quitSafely();
        mHandler = null;
    }
}
