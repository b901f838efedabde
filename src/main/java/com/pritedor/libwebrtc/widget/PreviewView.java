/*
 * Shows a Camera2 preview in a texture-backed view and starts and stops a Camera2Capturer from the
 * surface lifecycle callbacks. When the texture becomes available, a Surface is wrapped around it,
 * the buffer is sized to the stored preview size and capture starts. When the texture is
 * destroyed, capture stops and that Surface is released. start() depends on this order because it
 * hands the current mSurface, which is null before the texture is available, to the capturer.
 */
package com.pritedor.libwebrtc.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.pritedor.libwebrtc.av.Camera2Capturer;
import com.pritedor.libwebrtc.utils.DeviceUtils;

/**
 * 视频预览视图，支持SurfaceView和TextureView。
 * 继承自AutoFitTextureView以提供自适应宽高比。
 */
public class PreviewView extends AutoFitTextureView {
    // PL07设备特定的预览比例
    public static final int PL07_RATIO_WIDTH = 600;
    public static final int PL07_RATIO_HEIGHT = 800;

    // Surface相关
    public Surface mSurface; // 应用于视频输出的Surface对象
    private SurfaceTexture mSurfaceTexture; // SurfaceTexture对象，用于视频输出流的渲染

    // 核心采集器
    public final Camera2Capturer mCamera2Capturer; // 用于视频采集的核心类，负责管理Camera2采集逻辑

    /**
     * These defaults (1280x720) become the buffer size if setPreviewSize is not called before the
     * texture appears.
     */
    private int mPreviewWidth = 1280; // 预览视图宽度
    private int mPreviewHeight = 720; // 预览视图高度

    public PreviewView(Context context) {
        super(context);
        mCamera2Capturer = new Camera2Capturer();
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCamera2Capturer = new Camera2Capturer();
        // Both constructors install the texture listener so mSurface is set once the texture is
        // available.
        setSurfaceTextureListener(mSurfaceTextureListener);
    }

    /**
     * 获取当前预览对应的Surface对象
     *
     * @return 当前渲染Surface对象
     */
    public Surface getSurface() {
        // When the view is a SurfaceView, the holder's surface is returned; otherwise it is the
        // texture-backed surface, which is null before availability or after destruction.
        Surface surface = null;
        if ((Object) this instanceof SurfaceView)
            surface = ((SurfaceView) (Object) this).getHolder().getSurface();
        else
            surface = mSurface;

        return surface;
    }

    public int getCameraCount() {
        if (mCamera2Capturer == null) return 0;
        return mCamera2Capturer.getCameraCount();
    }

    /**
     * Before the texture exists, the size is only stored and is applied in
     * onSurfaceTextureAvailable; afterwards the live texture is resized at once. Capture is not
     * restarted either way.
     */
    public void setPreviewSize(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
        if (mSurfaceTexture != null)
            mSurfaceTexture.setDefaultBufferSize(mPreviewWidth, mPreviewHeight);
    }

    public void snapshot(Camera2Capturer.OnSnapHandler handler) {
        if (mCamera2Capturer != null)
            mCamera2Capturer.takePicture(handler);
    }

    /**
     * The result is whatever the capturer's start reports; the surface passed may be null if
     * called before the texture is available.
     */
    public boolean start() {
        mCamera2Capturer.setPreviewSurface(mSurface);
        return mCamera2Capturer.start(getContext());
    }

    public void stop() {
        mCamera2Capturer.stop();
    }

    public boolean switchCamera() {
        // With one camera (count 1) this returns false without asking the capturer to switch.
        if(mCamera2Capturer == null || mCamera2Capturer.getCameraCount() < 2) {
            return false;
        }
        return mCamera2Capturer.switchCamera();
    }

    // SurfaceHolder回调，用于管理SurfaceView的生命周期
    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
            LogUtils.i("surfaceCreated");
            // Capture is started before the aspect ratio is adjusted below.
            start();
            if (DeviceUtils.isPL07()) {
                setAspectRatio(PL07_RATIO_WIDTH, PL07_RATIO_HEIGHT); // PL07设备特定比例
            } else {
                try {
                    // The view's current pixel size goes to the capturer, and the returned size's
                    // ratio is applied to the view; a camera access failure escapes the callback
                    // as an unchecked exception.
                    Size size = mCamera2Capturer.computeOptimalSize(getWidth(), getHeight());
                    setAspectRatio(size.getWidth(), size.getHeight()); // 动态设置预览比例
                } catch (CameraAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            LogUtils.i("surfaceChanged format:" + i + "width:" + i1 + "height:" + i2);
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
            LogUtils.i("surfaceDestroyed");
            stop();
        }
    };

    // SurfaceTexture监听器
    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
            LogUtils.i("onSurfaceTextureAvailable width:" + width + "height:" + height);
            mSurface = new Surface(surfaceTexture);
            mSurfaceTexture = surfaceTexture;
            // The buffer takes the preview size, not the view size: a 1080x1920 view still gets a
            // 1280x720 buffer by default.
            surfaceTexture.setDefaultBufferSize(mPreviewWidth, mPreviewHeight);
            start();
        }

        @Override
        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
            LogUtils.i("onSurfaceTextureSizeChanged width:" + width + "height:" + height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
            LogUtils.i("onSurfaceTextureDestroyed");
            // Capture stops before the Surface is released, so the capturer is stopped before its
            // output target goes away.
            stop();
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            mSurfaceTexture = null;
            // Returning true lets the view release the SurfaceTexture after capture has been
            // stopped.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
        }
    };
}
