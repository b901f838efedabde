/*
 * Implements the EGL environment on the EGL10 API. The constructor takes the default display and
 * the first config that matches the given attributes, then creates a context that can share with
 * another one. A non-null mContext is the only success flag, so any failed step turns every later
 * call into a no-op. The instance holds at most one surface: makeCurrent binds it, swapBuffers
 * presents it, and release unbinds and destroys surface and context under the shared lock.
 */
package com.pritedor.libwebrtc.av.gl;

import android.util.Log;
import android.view.Surface;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * EGL 1.0 的实现；初始化失败(或没有 EGL 原生库)时只记录日志，之后的调用不做任何事
 */
public class EglBase10Impl implements EglBase10 {
    private static final String TAG = "EglBase10Impl";
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    private EGL10 mEgl;
    private EGLDisplay mDisplay;
    private EGLConfig mConfig;
    // 为 null 表示没有可用的上下文
    private EGLContext mContext;
    private EGLSurface mSurface;

    /**
     * A LinkageError means the native EGL library is missing. Failures inside init only log and
     * return, which also leaves mContext null.
     */
    public EglBase10Impl(EGLContext sharedContext, int[] configAttributes) {
        try {
            init(sharedContext, configAttributes);
        } catch (LinkageError e) {
            // 没有 EGL 的原生库(例如在 JVM 上运行)
            Log.e(TAG, "EGL10 is not available: " + e);
            mContext = null;
        }
    }

    private void init(EGLContext sharedContext, int[] configAttributes) {
        mEgl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // eglInitialize writes major and minor versions into the 2-element array. A null display,
        // EGL_NO_DISPLAY or a false result stops here and leaves mDisplay unset.
        if (display == null || display == EGL10.EGL_NO_DISPLAY || !mEgl.eglInitialize(display, new int[2])) {
            Log.e(TAG, "Unable to initialize EGL10: 0x" + Integer.toHexString(mEgl.eglGetError()));
            return;
        }
        mDisplay = display;
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Only one config is requested. numConfigs[0] of 0 means nothing matched, even when the
        // call itself returns true.
        if (!mEgl.eglChooseConfig(mDisplay, configAttributes, configs, 1, numConfigs) || numConfigs[0] <= 0) {
            Log.e(TAG, "Unable to find any matching EGL config");
            return;
        }
        mConfig = configs[0];
        // EglBaseFactory derives the client version from the same attribute list that chose the
        // config, so the context version and the config agree.
        int[] attributes = {EGL_CONTEXT_CLIENT_VERSION, EglBaseFactory.getRenderableGlVersion(configAttributes), EGL10.EGL_NONE};
        EGLContext context;
        synchronized (EglBase.lock) {
            // A null sharedContext becomes EGL_NO_CONTEXT, which creates an unshared context.
            context = mEgl.eglCreateContext(mDisplay, mConfig, sharedContext == null ? EGL10.EGL_NO_CONTEXT : sharedContext, attributes);
        }
        if (context == null || context == EGL10.EGL_NO_CONTEXT) {
            Log.e(TAG, "Failed to create EGL context: 0x" + Integer.toHexString(mEgl.eglGetError()));
            return;
        }
        mContext = context;
    }

    private boolean hasContext() {
        return mContext != null;
    }

    @Override
    public Context getEglBaseContext() {
        // The handle is captured at call time, so a Context taken before release still returns the
        // destroyed context, and one taken after a failed init returns null.
        final EGLContext context = mContext;
        return (EglBase10.Context) () -> context;
    }

    @Override
    public void createSurface(Surface surface) {
        // One surface per instance: a second call, or a call without a context, is ignored without
        // logging.
        if (!hasContext() || mSurface != null) {
            return;
        }
        EGLSurface eglSurface = mEgl.eglCreateWindowSurface(mDisplay, mConfig, surface, new int[]{EGL10.EGL_NONE});
        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            Log.e(TAG, "Failed to create window surface: 0x" + Integer.toHexString(mEgl.eglGetError()));
            return;
        }
        mSurface = eglSurface;
    }

    @Override
    public void createDummyPbufferSurface() {
        if (!hasContext() || mSurface != null) {
            return;
        }
        // The 1x1 pbuffer gives makeCurrent a drawable when there is no window. It needs a config
        // with the pbuffer bit, such as CONFIG_PIXEL_BUFFER.
        EGLSurface eglSurface = mEgl.eglCreatePbufferSurface(mDisplay, mConfig, new int[]{EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE});
        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            Log.e(TAG, "Failed to create pixel buffer surface: 0x" + Integer.toHexString(mEgl.eglGetError()));
            return;
        }
        mSurface = eglSurface;
    }

    @Override
    public void makeCurrent() {
        if (!hasContext()) {
            return;
        }
        synchronized (EglBase.lock) {
            // With no surface, the context is bound with EGL_NO_SURFACE for both draw and read. A
            // failure is logged, not thrown.
            EGLSurface surface = mSurface == null ? EGL10.EGL_NO_SURFACE : mSurface;
            if (!mEgl.eglMakeCurrent(mDisplay, surface, surface, mContext)) {
                Log.e(TAG, "eglMakeCurrent failed: 0x" + Integer.toHexString(mEgl.eglGetError()));
            }
        }
    }

    /**
     * EGL 1.0 不能设置显示时间，presentationTimeNs 不使用
     */
    @Override
    public void swapBuffers(long presentationTimeNs) {
        // Only the surface is checked. release sets mSurface to null, so swapping afterwards does
        // nothing.
        if (mSurface == null) {
            return;
        }
        synchronized (EglBase.lock) {
            mEgl.eglSwapBuffers(mDisplay, mSurface);
        }
    }

    @Override
    public void release() {
        if (!hasContext()) {
            return;
        }
        synchronized (EglBase.lock) {
            // Unbinds first so neither surface nor context is current when destroyed. Afterwards
            // hasContext is false, so the instance cannot be reused.
            mEgl.eglMakeCurrent(mDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (mSurface != null) {
                mEgl.eglDestroySurface(mDisplay, mSurface);
                mSurface = null;
            }
            mEgl.eglDestroyContext(mDisplay, mContext);
            mContext = null;
        }
    }
}
