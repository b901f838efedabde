/*
 * SurfaceView whose measured size is stretched to the width:height ratio given through
 * setAspectRatio, so a camera preview keeps its proportions.
 */
package com.pritedor.libwebrtc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * desc: 根据ratio自动适应
 */
public class AutoFitSurfaceView extends SurfaceView {

    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitSurfaceView(@NonNull Context context) {
        super(context);
    }

    public AutoFitSurfaceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitSurfaceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if ((0 == mRatioWidth || 0 == mRatioHeight)) {
            setMeasuredDimension(width, height);
        } else {
            // The larger fit is chosen, covering the offered space: with ratio 4:3 and a 1080x1920
            // spec, 1920*4/3=2560 exceeds 1080, so the view measures 2560x1920. Integer division
            // truncates any fraction.
            if (width < height * mRatioWidth / mRatioHeight) {
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
            } else {
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
            }
        }
    }

    /**
     * 设置自适应大小
     *
     * @param width  预览尺寸宽
     * @param height 预览尺寸高
     */
    public void setAspectRatio(int width, int height) {
        // A zero for either side switches back to the plain spec size; requestLayout applies the
        // new ratio on the next measure pass.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }

}
