package com.pritedor.libwebrtc.av.gl;

import androidx.annotation.Nullable;

/**
 * 对 EglBase.createXXXEglBase 系列的封装
 */
public final class EglBaseFactory {

    // Reads EglBase.lock so that EglBase is initialized together with this class.
    static {
        // Touching the field forces EglBase's static initialisation to run before any factory
        // method.
        Object lock = EglBase.lock;
    }

    /**
     * Create a new context with the specified config attributes, sharing data with `sharedContext`.
     * `sharedContext` can be null.
     */
    public static EglBase createEglBase(@Nullable EglBase.Context sharedContext, int[] configAttributes) {
        // A null context always yields a fresh EGL 1.4 base with no parent; any other Context
        // subtype is rejected rather than guessed.
        if (sharedContext == null) {
            return EglBaseFactory.createEglBase14(configAttributes);
        } else if (sharedContext instanceof EglBase14.Context) {
            return EglBaseFactory.createEglBase14FromContext((EglBase14.Context) sharedContext, configAttributes);
        } else if (sharedContext instanceof EglBase10.Context) {
            return EglBaseFactory.createEglBase10FromContext((EglBase10.Context) sharedContext, configAttributes);
        }
        throw new IllegalArgumentException("Unrecognized Context");
    }

    /**
     * Helper function for creating a new `EglBase.ConfigBuilder`.
     */
    public static EglBase.ConfigBuilder createConfigBuilder() {
        return new EglBase.ConfigBuilder();
    }

    /**
     * Create EGL 1.0 context with the specified config attributes and parent context
     */
    public static EglBase10 createEglBase10FromContext(EglBase10.Context context, int[] configAttributes) {
        // A null parent context is passed as null, creating an unshared context.
        return new EglBase10Impl(context == null ? null : context.getRawContext(), configAttributes);
    }

    /**
     * Create EGL 1.0 context with the specified config attributes
     */
    public static EglBase10 createEglBase10(int[] configAttributes) {
        return new EglBase10Impl(null, configAttributes);
    }

    /**
     * Create EGL 1.4 context with the specified config attributes and parent context
     */
    public static EglBase14 createEglBase14FromContext(EglBase14.Context context, int[] configAttributes) {
        return new EglBase14Impl(context == null ? null : context.getRawContext(), configAttributes);
    }

    /**
     * Create EGL 1.4 context with the specified config attributes
     */
    public static EglBase14 createEglBase14(int[] configAttributes) {
        return new EglBase14Impl(null, configAttributes);
    }

    /**
     * Returns the GLES client version requested by the EGL_RENDERABLE_TYPE attribute,
     * or 1 if it is absent or unrecognized.
     */
    public static int getRenderableGlVersion(int[] configAttributes) {
        // Stops one short of the end so configAttributes[i + 1] stays in range; an empty or
        // one-element array returns 1.
        for (int i = 0; i < configAttributes.length - 1; ++i) {
            // Only the first EGL_RENDERABLE_TYPE key counts; its value decides the result even if
            // later pairs repeat the key.
            if (configAttributes[i] == 12352 /* EGL_RENDERABLE_TYPE */) {
                // Matches the whole value, so a combined mask such as 0x0044 falls through to 1
                // rather than 2 or 3.
                switch (configAttributes[i + 1]) {
                    case 0x0004:
                        //EGL_OPENGL_ES2_BIT
                        return 2;
                    case 0x0040:
                        //EGL_OPENGL_ES3_BIT
                        return 3;
                }
                // 默认
                return 1;
            }
        }
        // 默认
        return 1;
    }

}
