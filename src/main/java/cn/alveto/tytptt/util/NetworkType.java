/*
 * refresh reads the active network's transports and stores one label in the static field type. The
 * field keeps its last value until refresh runs again, starting from "NONE".
 */
package cn.alveto.tytptt.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.config.MyApplication;

/**
 * The kind of network the device is on now ("WIFI", "MOBILE", "ETHERNET" or "NONE").
 */
public class NetworkType {
    public static String type = "NONE";

    public static void refresh() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkCapabilities returns null when there is no active network, which maps to
        // "NONE".
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) {
            type = "NONE";
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            type = "WIFI";
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            type = "MOBILE";
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            type = "ETHERNET";
        } else {
            type = "NONE";
        }
        L.i("NetworkType", "network " + type);
    }
}
