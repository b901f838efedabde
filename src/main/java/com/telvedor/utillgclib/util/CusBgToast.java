/*
 * Shows short toasts on a rounded, tinted background built in code. Every public method funnels
 * into show, which builds a centered white TextView in the chosen color. The last Toast is kept in
 * a static field so the next one can cancel it. It uses the application context from
 * MyApplication, so that instance must exist before any call.
 */
package com.telvedor.utillgclib.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.telvedor.utillgclib.util.config.MyApplication;

/**
 * 带背景色的提示（普通灰、成功绿、错误红），使用 MyApplication 的上下文；新提示会取消上一条
 */
public class CusBgToast {
    /**
     * Colors are ARGB with alpha 0xDD, which makes each background slightly translucent.
     */
    private static final int COLOR_NORMAL = 0xDD333333;
    private static final int COLOR_SUCCESS = 0xDD2E7D32;
    private static final int COLOR_ERROR = 0xDDC62828;
    /**
     * Shared by all callers; only the most recent toast is kept.
     */
    private static Toast mToast;

    public static void normal(String text) {
        show(text, COLOR_NORMAL);
    }

    public static void success(String text) {
        show(text, COLOR_SUCCESS);
    }

    public static void error(String text) {
        show(text, COLOR_ERROR);
    }

    public static void showToast(String text) {
        show(text, COLOR_NORMAL);
    }

    public static void showToast(int resId) {
        show(MyApplication.getInstance().getString(resId), COLOR_NORMAL);
    }

    private static void show(String text, int color) {
        Context context = MyApplication.getInstance();
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        // Sizes are given in dp and scaled by density: at density 3 the corner radius is 24 px.
        background.setCornerRadius(8 * density);
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackground(background);
        // Horizontal padding is twice the vertical: at density 2, 20 px top and bottom and 40 px
        // left and right.
        int padding = (int) (10 * density);
        view.setPadding(2 * padding, padding, 2 * padding, padding);
        // Cancels the previous toast so a new one replaces it immediately.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = new Toast(context);
        mToast.setView(view);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }
}
