/*
 * GLSurfaceView that shows camera frames: as a PreprocessSurface frame handler, OnFrame passes
 * each texture id to PreviewRenderer and requests one render, since init sets render-on-demand.
 * init must run before frames are drawn, and start, stop, snapshot and switchCamera pass through
 * to the owned Camera2Capturer.
 */
package com.pritedor.libwebrtc.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.pritedor.libwebrtc.av.Camera2Capturer;
import com.pritedor.libwebrtc.av.PreprocessSurface;
import com.blankj.utilcode.util.ThreadUtils;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * desc: 预览
 */
public class GLPreview extends GLSurfaceView implements PreprocessSurface.OnFrameHandler {
    /**
     * Creates OpenGL ES 2 contexts that share objects with the static sharedContext, so textures
     * made in that context can be drawn here; destroyContext never destroys the shared one.
     */
    public static class SharedEGLContextFactory implements EGLContextFactory {

        /**
         * Static, so the one-argument constructor sets it for every factory, including those later
         * built with the no-argument constructor, as init does.
         */
        public static EGLContext sharedContext;

        public SharedEGLContextFactory(EGLContext context) {
            sharedContext = context;
        }

        public static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        public SharedEGLContextFactory() {
        }

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            // Asks EGL for a client version 2 context; the list ends with EGL_NONE.
            int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            return egl.eglCreateContext(display, eglConfig, sharedContext, attrib_list);
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            if (context != sharedContext) {
                egl.eglDestroyContext(display, context);
            }
        }
    }

    private final PreviewRenderer mRenderer = new PreviewRenderer();
    public final Camera2Capturer mCamera2Capturer = new Camera2Capturer();
    private boolean mIsInitialized = false;

    public GLPreview(Context context) {
        super(context);
    }

    public GLPreview(Context context, AttributeSet attrs) {
        // Only the XML-inflated view starts hidden; init makes it visible.
        super(context, attrs);
        setVisibility(GONE);
    }

    @Override
    public void OnFrame(int textureId, long timestamp) {
        // Frames arriving before init are dropped, since no renderer is attached yet.
        if (!mIsInitialized) return;
        mRenderer.setOesTexture(textureId);
        requestRender();
    }

    public int getCameraCount() {
        if (mCamera2Capturer == null) return 0;
        return mCamera2Capturer.getCameraCount();
    }

    /**
     * Runs once. The context factory and client version are set before setRenderer, as
     * GLSurfaceView requires; visibility is posted to the UI thread so init can be called from any
     * thread.
     */
    public synchronized void init() {
        if (mIsInitialized) {
            return;
        }
        this.setEGLContextFactory(new SharedEGLContextFactory());
        this.setEGLContextClientVersion(2);
        super.setRenderer(mRenderer);
        this.setRenderMode(RENDERMODE_WHEN_DIRTY);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GLPreview.this.setVisibility(VISIBLE);
            }
        });
        mIsInitialized = true;
    }

    public void setPreviewSize(int width, int height) {
    }

    public void snapshot(Camera2Capturer.OnSnapHandler handler) {
        if (mCamera2Capturer != null) {
            mCamera2Capturer.takePicture(handler);
        }
    }

    public boolean start(Context context) {
        return mCamera2Capturer.start(context);
    }

    public void stop() {
        mCamera2Capturer.stop();
    }

    public boolean switchCamera() {
        if (mCamera2Capturer == null) return false;
        // Switching needs at least two cameras; otherwise false is returned without touching the
        // capturer.
        if (mCamera2Capturer.getCameraCount() < 2) {
            return false;
        }
        return mCamera2Capturer.switchCamera();
    }
}
