/*
 * LocationUtil keeps one manager and one listener in static fields, so at most one GPS request is
 * active. isStarted reads the listener, which is non-null only while updates are requested.
 * stopLocation removes updates but keeps the manager, while release also drops the manager.
 */
package cn.alveto.tytptt.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.telvedor.utillgclib.util.L;

/**
 * GPS positions from the Android LocationManager, for the small device (deviceMode 128), which
 * reports its position without the map SDK. Fixes arrive every AppConstants.locationInterval ms.
 */
public class LocationUtil {

    public interface LocationCallBack {
        void onLocationSuccess(Location location);

        void onLocationFailed(String errorMessage);
    }

    private static LocationManager locationManager;
    private static LocationListener locationListener;

    public static boolean isStarted() {
        return locationListener != null;
    }

    @SuppressLint("MissingPermission")
    public static void startLocation(Context context, final LocationCallBack callBack) {
        // Clears any earlier request first, so a second start never leaves two listeners
        // registered.
        stopLocation();
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // When GPS is off, the failure is reported and the listener stays null, so isStarted
        // returns false.
        if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            callBack.onLocationFailed("GPS provider disabled");
            return;
        }
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callBack.onLocationSuccess(location);
            }
        };
        try {
            // A minimum distance of 0 means updates are paced by time alone. The main looper
            // delivers onLocationChanged on the main thread.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, AppConstants.locationInterval, 0,
                    locationListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Reset, so isStarted does not report a request that never registered.
            locationListener = null;
            L.e("LocationUtil", "startLocation " + e);
            callBack.onLocationFailed(e.getMessage());
        }
    }

    public static void stopLocation() {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        // Cleared even when there was no manager, so isStarted always reads false afterwards.
        locationListener = null;
    }

    public static void release() {
        stopLocation();
        locationManager = null;
    }
}
