/*
 * Draws an external OES camera texture as a quad that fills the viewport, using GLES 2.0.
 * createShader compiles and links the program while a context is current. draw then sets the
 * viewport, optionally clears to opaque black, maps texture coordinates through the given 4x4
 * matrix and draws a four-vertex triangle strip. If the program failed to build, draw does
 * nothing.
 */
package com.pritedor.libwebrtc.av.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 把摄像头的 OES 纹理画满指定的视口；必须在持有 EGL 上下文的线程调用
 */
public class Camera2DDrawer {
    private static final String TAG = "Camera2DDrawer";

    private static final String VERTEX_SHADER = ""
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
            + "}\n";

    /**
     * Sampling a GL_TEXTURE_EXTERNAL_OES texture needs the external-image extension and
     * samplerExternalOES; a plain sampler2D cannot read it.
     */
    private static final String FRAGMENT_SHADER = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    /**
     * The corners in strip order are bottom-left, bottom-right, top-left and top-right in clip
     * space. Each pairs with the texture corner at the same index in TEXTURE_COORDS.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final FloatBuffer mVertexBuffer = createBuffer(VERTICES);
    private final FloatBuffer mTextureBuffer = createBuffer(TEXTURE_COORDS);
    private int mProgram = 0;
    private int mPositionLocation;
    private int mTextureCoordLocation;
    private int mTexMatrixLocation;

    private static FloatBuffer createBuffer(float[] data) {
        // GL reads vertex arrays from native memory, so the buffer is direct, 4 bytes per float,
        // in native byte order. The position is reset to 0 so GL starts at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }

    /**
     * Returns 0 if the shader cannot be created or fails to compile; on a compile failure it logs
     * the info log and deletes the shader.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "Compile shader failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * 编译并链接着色器，重复调用时先释放旧的程序
     */
    public void createShader() {
        release();
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        // A program is created only when both shaders compiled.
        int program = vertexShader == 0 || fragmentShader == 0 ? 0 : GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            int[] status = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
            if (status[0] != GLES20.GL_TRUE) {
                Log.e(TAG, "Link program failed: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        // Once attached and linked, the program keeps the shaders alive, so they can be deleted
        // here. On failure this also frees them.
        if (vertexShader != 0) GLES20.glDeleteShader(vertexShader);
        if (fragmentShader != 0) GLES20.glDeleteShader(fragmentShader);
        // On failure mProgram stays 0 from the release above, so draw does nothing.
        if (program == 0) {
            return;
        }
        mProgram = program;
        mPositionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        mTextureCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord");
        mTexMatrixLocation = GLES20.glGetUniformLocation(program, "uTexMatrix");
    }

    /**
     * @param oesTextureId 摄像头纹理
     * @param texMatrix    纹理坐标变换矩阵(4x4)
     * @param clear        绘制前先清屏
     */
    public void draw(int oesTextureId, float[] texMatrix, int x, int y, int width, int height, boolean clear) {
        if (mProgram == 0) {
            return;
        }
        // The quad fills whatever rectangle is given, so a viewport with a different aspect ratio
        // stretches the image.
        GLES20.glViewport(x, y, width, height);
        if (clear) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
        // The vertex shader multiplies texture coordinates by this matrix, so the caller controls
        // orientation and cropping through it.
        GLES20.glUniformMatrix4fv(mTexMatrixLocation, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(mPositionLocation);
        GLES20.glVertexAttribPointer(mPositionLocation, 2, GLES20.GL_FLOAT, false, 0, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(mTextureCoordLocation);
        GLES20.glVertexAttribPointer(mTextureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, mTextureBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Unbinds the attributes, the texture and the program, so later GL code on the same
        // context starts from a neutral state.
        GLES20.glDisableVertexAttribArray(mPositionLocation);
        GLES20.glDisableVertexAttribArray(mTextureCoordLocation);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Needs the same current context as createShader. It can be called repeatedly, because
     * mProgram is reset to 0.
     */
    public void release() {
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }
}
