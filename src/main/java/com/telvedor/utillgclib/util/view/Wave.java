/*
 * Draws one sine curve across the view's width and shifts its phase on each draw. While the view
 * is shown, each draw schedules the next one 30 ms later, so the wave animates by redrawing
 * itself.
 */
package com.telvedor.utillgclib.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载动画：一条移动的正弦波，只在显示时重绘
 */
public class Wave extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mPhase = 0f;

    public Wave(Context context) {
        this(context, null);
    }

    public Wave(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF3F8EFC);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 3dp, converted to pixels.
        mPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is zero. The method then returns without scheduling another
        // frame, so the animation resumes only after a later invalidate.
        if (width == 0 || height == 0) {
            return;
        }
        float middle = height / 2f;
        float amplitude = height / 3f;
        mPath.reset();
        for (int x = 0; x <= width; x += 4) {
            // The 4π/width factor fits two full periods across the width, sampled every 4 px. For
            // example, with height 90 the middle is 45 and the amplitude 30, so y stays between 15
            // and 75.
            float y = middle + amplitude * (float) Math.sin(4 * Math.PI * x / width + mPhase);
            if (x == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        canvas.drawPath(mPath, mPaint);
        mPhase += 0.2f;
        if (isShown()) {
            postInvalidateDelayed(30);
        }
    }
}
