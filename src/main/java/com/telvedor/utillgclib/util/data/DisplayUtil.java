/*
 * Fills a fresh DisplayMetrics from the activity's default display on every call and returns one
 * field of it. The values therefore reflect the display at the time of the call.
 */
package com.telvedor.utillgclib.util.data;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.telvedor.utillgclib.util.L;

/**
 * 屏幕尺寸与密度（像素）
 */
public class DisplayUtil {
    public static int getScreenWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    public static float getDisplayDensity(Activity activity) {
        return getMetrics(activity).density;
    }

    /**
     * densityDpi is an int that is widened to float here.
     */
    public static float getDisplayDensityDPI(Activity activity) {
        return getMetrics(activity).densityDpi;
    }

    /**
     * Goes through L.i, so the line also reaches the log file when one is set.
     */
    public static void printDPI(Activity activity) {
        DisplayMetrics dm = getMetrics(activity);
        L.i("DisplayUtil", "width " + dm.widthPixels + " height " + dm.heightPixels + " density " + dm.density
                + " densityDpi " + dm.densityDpi + " xdpi " + dm.xdpi + " ydpi " + dm.ydpi);
    }

    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
