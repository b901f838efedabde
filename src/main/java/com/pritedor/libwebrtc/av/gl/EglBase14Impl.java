/*
 * Implements the same lifecycle as the EGL10 version, but on the static android.opengl EGL14 API,
 * whose calls take explicit array offsets. A null mContext after construction marks failure and
 * turns the other calls into no-ops. Unlike the EGL10 version, swapBuffers stamps each frame with
 * a presentation time before presenting it, and the surface's consumer, such as a MediaCodec input
 * surface, receives it as the frame timestamp.
 */
package com.pritedor.libwebrtc.av.gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.util.Log;
import android.view.Surface;

/**
 * EGL 1.4 的实现；初始化失败(或没有 EGL 原生库)时只记录日志，之后的调用不做任何事
 */
public class EglBase14Impl implements EglBase14 {
    private static final String TAG = "EglBase14Impl";

    private EGLDisplay mDisplay;
    private EGLConfig mConfig;
    // 为 null 表示没有可用的上下文
    private EGLContext mContext;
    private EGLSurface mSurface;

    /**
     * A LinkageError means the native EGL library is missing. Failures inside init only log and
     * return, leaving mContext null.
     */
    public EglBase14Impl(EGLContext sharedContext, int[] configAttributes) {
        try {
            init(sharedContext, configAttributes);
        } catch (LinkageError e) {
            // 没有 EGL 的原生库(例如在 JVM 上运行)
            Log.e(TAG, "EGL14 is not available: " + e);
            mContext = null;
        }
    }

    private void init(EGLContext sharedContext, int[] configAttributes) {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // Major and minor versions land in version[0] and version[1] through offsets 0 and 1. A
        // null display, EGL_NO_DISPLAY or a false result aborts init.
        if (display == null || display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            Log.e(TAG, "Unable to initialize EGL14: 0x" + Integer.toHexString(EGL14.eglGetError()));
            return;
        }
        mDisplay = display;
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Reads the attributes from offset 0 and asks for one config at configs[0]. A count of 0
        // is a failure even if the call returns true.
        if (!EGL14.eglChooseConfig(mDisplay, configAttributes, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] <= 0) {
            Log.e(TAG, "Unable to find any matching EGL config");
            return;
        }
        mConfig = configs[0];
        // The client version comes from EglBaseFactory, using the same attribute list that chose
        // the config.
        int[] attributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, EglBaseFactory.getRenderableGlVersion(configAttributes), EGL14.EGL_NONE};
        EGLContext context;
        synchronized (EglBase.lock) {
            // A null sharedContext becomes EGL_NO_CONTEXT, meaning no sharing. The shared lock
            // orders this creation against other instances.
            context = EGL14.eglCreateContext(mDisplay, mConfig, sharedContext == null ? EGL14.EGL_NO_CONTEXT : sharedContext, attributes, 0);
        }
        if (context == null || context == EGL14.EGL_NO_CONTEXT) {
            Log.e(TAG, "Failed to create EGL context: 0x" + Integer.toHexString(EGL14.eglGetError()));
            return;
        }
        mContext = context;
    }

    private boolean hasContext() {
        return mContext != null;
    }

    @Override
    public Context getEglBaseContext() {
        // Captured at call time: after release or a failed init, the returned Context yields the
        // old handle or null.
        final EGLContext context = mContext;
        return (EglBase14.Context) () -> context;
    }

    @Override
    public void createSurface(Surface surface) {
        // Only one surface per instance, and none without a context. Both cases return silently.
        if (!hasContext() || mSurface != null) {
            return;
        }
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(mDisplay, mConfig, surface, new int[]{EGL14.EGL_NONE}, 0);
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            Log.e(TAG, "Failed to create window surface: 0x" + Integer.toHexString(EGL14.eglGetError()));
            return;
        }
        mSurface = eglSurface;
    }

    @Override
    public void createDummyPbufferSurface() {
        if (!hasContext() || mSurface != null) {
            return;
        }
        // The 1x1 pbuffer exists only so makeCurrent has a drawable. It needs a pbuffer-capable
        // config.
        EGLSurface eglSurface = EGL14.eglCreatePbufferSurface(mDisplay, mConfig, new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            Log.e(TAG, "Failed to create pixel buffer surface: 0x" + Integer.toHexString(EGL14.eglGetError()));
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
            // With no surface, the context is made current with EGL_NO_SURFACE. A failure is only
            // logged.
            EGLSurface surface = mSurface == null ? EGL14.EGL_NO_SURFACE : mSurface;
            if (!EGL14.eglMakeCurrent(mDisplay, surface, surface, mContext)) {
                Log.e(TAG, "eglMakeCurrent failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
            }
        }
    }

    @Override
    public void swapBuffers(long presentationTimeNs) {
        if (mSurface == null) {
            return;
        }
        synchronized (EglBase.lock) {
            // The timestamp applies to the frame submitted by the next swap, so it has to be set
            // before eglSwapBuffers.
            EGLExt.eglPresentationTimeANDROID(mDisplay, mSurface, presentationTimeNs);
            EGL14.eglSwapBuffers(mDisplay, mSurface);
        }
    }

    @Override
    public void release() {
        if (!hasContext()) {
            return;
        }
        synchronized (EglBase.lock) {
            // Unbinds before destroying. After this, hasContext is false and every other call does
            // nothing.
            EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (mSurface != null) {
                EGL14.eglDestroySurface(mDisplay, mSurface);
                mSurface = null;
            }
            EGL14.eglDestroyContext(mDisplay, mContext);
            mContext = null;
        }
    }
}
