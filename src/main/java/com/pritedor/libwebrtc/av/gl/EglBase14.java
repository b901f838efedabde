/*
 * Lets EGL 1.4 callers get the raw android.opengl EGLContext, for example to share it.
 */
package com.pritedor.libwebrtc.av.gl;

import android.opengl.EGLContext;

/**
 * EGL 1.4 (android.opengl.EGL14)
 */
public interface EglBase14 extends EglBase {
    interface Context extends EglBase.Context {
        EGLContext getRawContext();
    }
}
