package cn.alveto.tytptt.util.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.alveto.tytptt.util.config.MyApp;

/**
 * Round labelled button floating over all apps at the right edge of the screen, for PttFloatView
 * and SosFloatView. It needs the overlay permission; without it nothing is shown.
 */
final class FloatButton {
    private final String label;
    private final int colorRes;
    private View view;

    FloatButton(String label, int colorRes) {
        this.label = label;
        this.colorRes = colorRes;
    }

    /**
     * Shows the button, once, with the given touch handling.
     */
    void show(View.OnTouchListener touchListener) {
        Context context = MyApp.getInstance2();
        // Without the overlay permission nothing is shown. A second call while shown is ignored,
        // and the first touch listener stays.
        if (view != null || !Settings.canDrawOverlays(context)) {
            return;
        }
        // 56 dp in pixels, for example 112 px at density 2.
        int size = Math.round(56 * context.getResources().getDisplayMetrics().density);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(ContextCompat.getColor(context, colorRes));
        TextView button = new TextView(context);
        button.setText(label);
        button.setTextColor(0xFFFFFFFF);
        button.setGravity(Gravity.CENTER);
        button.setBackground(background);
        button.setOnTouchListener(touchListener);

        // TYPE_APPLICATION_OVERLAY is required from Android 8.0, and TYPE_PHONE is used before it.
        // FLAG_NOT_FOCUSABLE leaves key input with the window underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager(context).addView(button, params);
        view = button;
    }

    void remove() {
        // Without a shown button this does nothing, so it can be called repeatedly.
        if (view != null) {
            windowManager(view.getContext()).removeView(view);
            view = null;
        }
    }

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
