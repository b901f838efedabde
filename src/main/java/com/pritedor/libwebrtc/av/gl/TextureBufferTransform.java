/*
 * Offers a static entry point that takes a texture buffer, an android.graphics.Matrix transform
 * and a target width and height.
 */
package com.pritedor.libwebrtc.av.gl;

import android.graphics.Matrix;

import org.webrtc.VideoFrame;

public final class TextureBufferTransform {

    public static VideoFrame.TextureBuffer cropAndScale(VideoFrame.TextureBuffer buffer, Matrix transform
            , int scaleWidth, int scaleHeight) {
        throw new UnsupportedOperationException("Not implemented");
    }
}
