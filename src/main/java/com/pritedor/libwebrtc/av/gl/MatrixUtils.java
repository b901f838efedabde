package com.pritedor.libwebrtc.av.gl;

import android.opengl.Matrix;

/**
 * Builds 4x4 column-major identity matrices for texture transforms. Each call returns a new
 * 16-float array the caller may change.
 */
public final class MatrixUtils {
    /**
     * 单位矩阵：纹理按原样绘制
     */
    public static float[] getOriginalMatrix() {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        return matrix;
    }
}
