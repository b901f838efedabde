/*
 * Narrows the context handle so EGL 1.0 callers can get the raw javax.microedition EGLContext.
 */
package com.pritedor.libwebrtc.av.gl;

import javax.microedition.khronos.egl.EGLContext;

/**
 * EGL 1.0 (javax.microedition.khronos.egl)
 */
public interface EglBase10 extends EglBase {
    interface Context extends EglBase.Context {
        EGLContext getRawContext();
    }
}
