/*
 * Static shortcuts that resolve string, formatted string, dimension, color and drawable resources
 * through the object from MyApplication.getInstance(), so callers need no Context of their own;
 * that instance must exist before any call.
 */
package com.telvedor.utillgclib.util;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.telvedor.utillgclib.util.config.MyApplication;

public class ResUtil {
    public static String getString(@StringRes int resId) {
        return MyApplication.getInstance().getString(resId);
    }

    /**
     * The resource string is the format pattern that formatArgs fill, using String.format's
     * default locale.
     */
    public static String getFormatString(@StringRes int resId, Object... formatArgs) {
        return String.format(MyApplication.getInstance().getString(resId), formatArgs);
    }

    /**
     * Converts the dimension to whole pixels for the current display density.
     */
    public static int getDimen(@DimenRes int resId) {
        return MyApplication.getInstance().getResources().getDimensionPixelSize(resId);
    }

    public static int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(MyApplication.getInstance(), resId);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(MyApplication.getInstance(), id);
    }
}
