/*
 * TextureView sized to the width:height ratio set through setAspectRatio; both shorter
 * constructors chain into the three-argument one with null attributes and style 0.
 */
package com.pritedor.libwebrtc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * desc: 根据ratio自动适应
 */

public class AutoFitTextureView extends TextureView {

    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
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
            // Picks the size that covers the spec: ratio 16:9 with a 1920x900 spec gives
            // 900*16/9=1600, not above 1920, so the view measures 1920x1080.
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
        // Negative sizes throw; a zero side disables ratio fitting and the spec size is used as
        // is.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }
}
