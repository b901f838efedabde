/*
 * Draws camera frames delivered as OES texture ids onto an output Surface, on a dedicated
 * HandlerThread owning an EGL context shared with the caller's root context. start must be called
 * first: it records the surface and size and posts EGL setup to the thread. Because the Handler
 * runs tasks in posting order, setup precedes every later draw, and the release posted by stop
 * runs after draws already queued.
 */
package com.pritedor.libwebrtc.av;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.pritedor.libwebrtc.av.gl.Camera2DDrawer;
import com.pritedor.libwebrtc.av.gl.EglBase;
import com.pritedor.libwebrtc.av.gl.EglBase10;
import com.pritedor.libwebrtc.av.gl.EglBaseFactory;
import com.pritedor.libwebrtc.av.gl.MatrixUtils;

public class Paster implements PreprocessSurface.OnFrameHandler {

    private Surface mBase;

    private EglBase mEglRoot;

    private Handler mRendererHandler;

    private EglBase10 mTextureEglBase;

    private int mHeight;
    private int mWidth;

    private float[] mMatrix;
    private Camera2DDrawer mDrawer;
    public interface OnRendererListener {
        void onFrameRendered();
    }

    private OnRendererListener mOnRendererListener;

    private void createEGL() {
        // 生成EGL环境
        mTextureEglBase = EglBaseFactory.createEglBase10FromContext((EglBase10.Context)
                mEglRoot.getEglBaseContext(), EglBase.CONFIG_RECORDABLE);
        mTextureEglBase.createSurface(mBase);
        // Runs on the renderer thread so the context made current here stays current for every
        // later draw task.
        mTextureEglBase.makeCurrent();

        mDrawer = new Camera2DDrawer();
        mDrawer.createShader();

        mMatrix = MatrixUtils.getOriginalMatrix();
    }

    private void createRenderer() {
        HandlerThread thread = new HandlerThread("video-encoder-draw");
        thread.start();

        mRendererHandler = new Handler(thread.getLooper());
        mRendererHandler.post(new Runnable() {
            @Override
            public void run() {
                createEGL();
            }
        });
    }

    @Override
    public void OnFrame(int oesTextureId, long timestampNS) {
        draw(oesTextureId, timestampNS);
    }

    /**
     * Returns at once; the frame is drawn later on the renderer thread over the full width and
     * height given to start, and swapBuffers hands the frame time to the surface.
     */
    public void draw(final int oesId, final long time) {
        mRendererHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDrawer == null) {
                    return;
                }
                mDrawer.draw(oesId, mMatrix, 0, 0, mWidth, mHeight, true);
                mTextureEglBase.swapBuffers(time);

                if (mOnRendererListener != null)
                    mOnRendererListener.onFrameRendered();
            }
        });
    }

    public void setOnRendererListener(OnRendererListener listener) {
        mOnRendererListener = listener;
    }


    public void start(Surface surface, EglBase eglRoot, int nWidth, int nHeight) {
        mBase = surface;
        mEglRoot = eglRoot;

        mWidth = nWidth;
        mHeight = nHeight;
        createRenderer();
    }

    /**
     * Releases the drawer before the EGL base, on the renderer thread, then quits the HandlerThread.
     */
    public void stop() {
        mRendererHandler.post(new Runnable(){
            @Override
            public void run() {
                if (mDrawer != null) {
                    mDrawer.release();
                    mDrawer = null;
                }

                if (mTextureEglBase != null) {
                    mTextureEglBase.release();
                    mTextureEglBase = null;
                }

                // Quitting the looper ends the thread; runnables posted after this, such as later
                // draws, never run.
                mRendererHandler.getLooper().quit();
            }
        });
    }
}
