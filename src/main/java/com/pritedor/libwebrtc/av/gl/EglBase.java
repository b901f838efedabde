/*
 * Defines the EGL environment shared by the EGL 1.0 and 1.4 implementations. A caller creates one
 * surface (a window or a 1x1 pbuffer), then calls makeCurrent, draws, and swaps buffers, and
 * finally releases. The static lock serializes EGL context creation and teardown across all
 * instances.
 */
package com.pritedor.libwebrtc.av.gl;

import android.view.Surface;

import javax.microedition.khronos.egl.EGL10;

/**
 * EGL 环境(与 org.webrtc.EglBase 同样的接口)，由 EglBaseFactory 创建
 */
public interface EglBase {
    // EGL 的创建与销毁需要串行
    Object lock = new Object();

    int EGL_OPENGL_ES2_BIT = 4;
    int EGL_RECORDABLE_ANDROID = 0x3142;

    /**
     * EGL_NONE ends this key/value attribute list: 8-bit RGB, ES2 renderable, and able to back the
     * pbuffer that createDummyPbufferSurface makes.
     */
    int[] CONFIG_PIXEL_BUFFER = {
            EGL10.EGL_RED_SIZE, 8,
            EGL10.EGL_GREEN_SIZE, 8,
            EGL10.EGL_BLUE_SIZE, 8,
            EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
            EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
            EGL10.EGL_NONE
    };

    // 可用于 MediaCodec 输入 Surface 的配置
    int[] CONFIG_RECORDABLE = {
            EGL10.EGL_RED_SIZE, 8,
            EGL10.EGL_GREEN_SIZE, 8,
            EGL10.EGL_BLUE_SIZE, 8,
            EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
            EGL_RECORDABLE_ANDROID, 1,
            EGL10.EGL_NONE
    };

    interface Context {
    }

    class ConfigBuilder {
    }

    Context getEglBaseContext();

    // 窗口 Surface
    void createSurface(Surface surface);

    // 1x1 的离屏 Surface，只为 makeCurrent
    void createDummyPbufferSurface();

    void makeCurrent();

    void swapBuffers(long presentationTimeNs);

    void release();
}
