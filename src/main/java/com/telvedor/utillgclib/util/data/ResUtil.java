/*
 * Resolves strings, dimensions, colors and drawables through the MyApplication singleton, so
 * callers need no Context. Each method needs MyApplication.onCreate to have run, since getInstance
 * returns null before that.
 */
package com.telvedor.utillgclib.util.data;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.telvedor.utillgclib.util.config.MyApplication;

/*
 * 全局领域下的资源获取工具
 */
public class ResUtil {


    public static String getString(@StringRes int id) {
        return MyApplication.getInstance().getString(id);
    }

    public static int getDimen(@DimenRes int id) {
        // getDimensionPixelSize rounds to whole pixels, and a nonzero size gives at least 1 pixel.
        return MyApplication.getInstance().getResources().getDimensionPixelSize(id);
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(MyApplication.getInstance(),id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(MyApplication.getInstance(),id);
    }

    public static String getFormatString(@StringRes int id, Object... args) {
        // Gives the same result as FormatUtils.format(id, args), with the pattern taken from the
        // resource.
        return String.format(MyApplication.getInstance().getString(id), args);
    }
}
