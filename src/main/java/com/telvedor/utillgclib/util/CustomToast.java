/*
 * Keeps one shared Toast in a static field, so each call cancels the message still on screen
 * before showing the new one.
 */
package com.telvedor.utillgclib.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时提示：新提示会取消仍在显示的上一条
 */
public class CustomToast {
    private static Toast mToast;

    public static void showToast(Context context, String text) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
