/*
 * Reports whether the device's active network is available, as read from ConnectivityManager. The
 * variants differ only in how they tell the user when it is not: no message, a toast, or a
 * Snackbar on a given view, with both messages built from the main_net_error string.
 */
package com.telvedor.utillgclib.util;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;

import com.telvedor.utillgclib.R;
import com.blankj.utilcode.util.SnackbarUtils;

public class CheckNetwork {

    public static boolean checkNetwork(Context context) {
        ConnectivityManager cw = (ConnectivityManager) context
                .getSystemService(context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // unavailable instead of being dereferenced.
        boolean wifiInfo = cw.getActiveNetworkInfo() == null ? false : cw.getActiveNetworkInfo().isAvailable();
        return wifiInfo;
    }

    public static boolean checkNetwork2(Context context) {
        ConnectivityManager cw = (ConnectivityManager) context
                .getSystemService(context.CONNECTIVITY_SERVICE);
        boolean wifiInfo = cw.getActiveNetworkInfo() == null ? false : cw.getActiveNetworkInfo().isAvailable();
        if (!wifiInfo) {
            CustomToast.showToast(context, ResUtil.getString(R.string.main_net_error));
        }
        return wifiInfo;
    }

    /**
     * Shows a white-text Snackbar attached to the given view, and is called by
     * checkNetwork(Context, View).
     */
    public static void showToast(View view, String msg) {
        SnackbarUtils.with(view).setMessage(msg).setMessageColor(Color.WHITE)
                .show();
    }

    public static boolean checkNetwork(Context context, View mView) {
        ConnectivityManager cw = (ConnectivityManager) context
                .getSystemService(context.CONNECTIVITY_SERVICE);
        boolean wifiInfo = cw.getActiveNetworkInfo() == null ? false : cw.getActiveNetworkInfo().isAvailable();
        if (!wifiInfo) {
            showToast(mView, ResUtil.getString(R.string.main_net_error));
        }
        return wifiInfo;
    }


}
