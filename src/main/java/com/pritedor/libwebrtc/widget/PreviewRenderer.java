/*
 * Draws an OES texture over the whole GL surface with Camera2DDrawer, using the matrix from
 * MatrixUtils.getOriginalMatrix. Nothing is drawn until setOesTexture supplies a non-negative
 * texture id.
 */
package com.pritedor.libwebrtc.widget;

import android.opengl.GLSurfaceView;

import com.pritedor.libwebrtc.av.gl.Camera2DDrawer;
import com.pritedor.libwebrtc.av.gl.MatrixUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PreviewRenderer implements GLSurfaceView.Renderer {

    private final Camera2DDrawer mDrawer;
    private int mOesTexture = -1;
    private final float[] mMatrix;
    private int mWidth;
    private int mHeight;

    public PreviewRenderer() {
        mDrawer = new Camera2DDrawer();
        mMatrix = MatrixUtils.getOriginalMatrix();
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        // The shader is created here rather than in onSurfaceCreated, so each surface size change
        // creates it again and stores the new viewport size.
        mDrawer.createShader();
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        if (mOesTexture < 0) {
            return;
        }
        mDrawer.draw(mOesTexture, mMatrix, 0, 0, mWidth, mHeight,
                true);
    }

    public void setOesTexture(int oesTexture) {
        mOesTexture = oesTexture;
    }
}
