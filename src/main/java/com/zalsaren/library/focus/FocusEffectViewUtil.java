package com.zalsaren.library.focus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.ViewGroup;

/**
 * Puts a focus highlight over an activity's window.
 */
public class FocusEffectViewUtil {

    /**
     * Adds a focus overlay on top of the activity's window and returns it; f() removes it again.
     */
    public static AbsFocusEffectView a(Activity activity) {
        // The overlay is added last to the decor view, so it is drawn above the content.
        // MATCH_PARENT makes it cover the whole window.
        AbsFocusEffectView view = new BorderFocusEffectView(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Draws a rounded border around the focused view.
     */
    static class BorderFocusEffectView extends AbsFocusEffectView {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF border = new RectF();
        private final float radius;

        BorderFocusEffectView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            // Corner radius 4dp and stroke 2dp in pixels, e.g. 12px and 6px at density 3.0.
            radius = 4 * density;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(Color.rgb(0x00, 0xA0, 0xE9));
        }

        @Override
        protected void drawFocus(Canvas canvas, Rect rect) {
            // A stroke is centred on its path, so insetting by half the stroke width keeps the
            // border inside the focused bounds. E.g. a 6px stroke is inset by 3px.
            float inset = paint.getStrokeWidth() / 2;
            border.set(rect.left + inset, rect.top + inset, rect.right - inset, rect.bottom - inset);
            canvas.drawRoundRect(border, radius, radius, paint);
        }
    }
}
