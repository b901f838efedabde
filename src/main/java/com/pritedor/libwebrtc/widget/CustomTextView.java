/*
 * Draws one line of text in a set color and pixel size, centred horizontally. onMeasure records
 * the view's size, onDraw places the text from it, and the setters update the shared Paint and
 * request a redraw.
 */
package com.pritedor.libwebrtc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * desc: 自定义文本控件
 */

public class CustomTextView extends View {
    /**
     * The white and 24-pixel defaults are copied into the Paint by initPaint during construction.
     */
    private int mColor = Color.WHITE;
    private int mTextSize = 24;
    private Paint mPaint;
    private String mText;
    private int mMeasuredWidth, mMeasuredHeight, mCenterX;


    public CustomTextView(Context context) {
        super(context);
        initPaint();
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }


    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);    // 抗锯齿
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(mColor);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mText != null) {
            // With centre alignment, x is the midpoint and y the full height, so the text baseline
            // sits on the bottom edge; a 200x40 view draws at (100, 40).
            canvas.drawText(mText, mCenterX, mMeasuredHeight, mPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mMeasuredWidth = this.getMeasuredWidth();
        mMeasuredHeight = this.getMeasuredHeight();
        mCenterX = mMeasuredWidth / 2;
    }

    public void setColor(int color) {
        this.mColor = color;
        if (mPaint != null) {
            mPaint.setColor(mColor);
            invalidate();
        }
    }

    /**
     * Only redraws; the view is not re-measured, so its size does not follow the text.
     */
    public void setText(String text) {
        this.mText = text;
        if (mPaint != null) {
            invalidate();
        }
    }

    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
        if (mPaint != null) {
            mPaint.setTextSize(textSize);
            invalidate();
        }
    }
}
