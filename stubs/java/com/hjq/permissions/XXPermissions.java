// Stand-in for com.hjq.permissions.XXPermissions (XXPermissions library, not served): asks for
// permissions through the Android API and reports what was granted and denied. Runtime permissions
// go through the system permission request; the overlay, all-files and exact-alarm permissions
// through their settings screens, one after another. A permission newer than the running Android
// counts as granted.
package com.hjq.permissions;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Gathers permission names, then on request checks each, sends runtime ones to the system dialog
 * and special ones to their settings screens one by one, and finally splits the list into granted
 * and denied for the callback.
 */
public final class XXPermissions {
    private static final AtomicInteger REQUESTS = new AtomicInteger();
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... names) {
        for (String name : names) {
            if (!permissions.contains(name)) {
                permissions.add(name);
            }
        }
        return this;
    }

    public static boolean isGranted(Context context, String... names) {
        for (String name : names) {
            if (!granted(context, name)) {
                return false;
            }
        }
        return true;
    }

    /** Shrunk name of isGranted. */
    public static boolean d(Context context, String... names) {
        return isGranted(context, names);
    }

    /**
     * Asks for the permissions not yet granted, then reports to the callback (which may be null).
     * Without an activity to ask from, it reports the current state.
     */
    public void request(OnPermissionCallback callback) {
        List<String> runtime = new ArrayList<>();
        List<String> special = new ArrayList<>();
        for (String name : permissions) {
            if (granted(context, name)) {
                continue;
            }
            // Only overlay, all-files and exact-alarm access go to a settings screen in this stub;
            // other special permissions that XXPermissions opens settings pages for, such as
            // WRITE_SETTINGS or REQUEST_INSTALL_PACKAGES, fall through to the runtime request
            // here, where the system dialog does not grant them.
            if (settingsIntent(name) != null) {
                special.add(name);
            } else if (name.equals("android.permission.MANAGE_EXTERNAL_STORAGE")) {
                // Before Android 11 all-files access is the storage permissions.
                runtime.add("android.permission.READ_EXTERNAL_STORAGE");
                runtime.add("android.permission.WRITE_EXTERNAL_STORAGE");
            } else {
                runtime.add(name);
            }
        }
        if (context instanceof ComponentActivity) {
            next((ComponentActivity) context, runtime, special, callback);
        } else {
            report(callback);
        }
    }

    private void next(ComponentActivity activity, List<String> runtime, List<String> special, OnPermissionCallback callback) {
        String key = "XXPermissions#" + REQUESTS.incrementAndGet();
        if (!runtime.isEmpty()) {
            String[] names = runtime.toArray(new String[0]);
            runtime.clear();
            ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
            ActivityResultLauncher<String[]> request = activity.getActivityResultRegistry().register(key,
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        launcher[0].unregister();
                        next(activity, runtime, special, callback);
                    });
            launcher[0] = request;
            request.launch(names);
        } else if (!special.isEmpty()) {
            Intent intent = settingsIntent(special.remove(0));
            ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
            ActivityResultLauncher<Intent> request = activity.getActivityResultRegistry().register(key,
                    new ActivityResultContracts.StartActivityForResult(), result -> {
                        launcher[0].unregister();
                        next(activity, runtime, special, callback);
                    });
            launcher[0] = request;
            request.launch(intent);
        } else {
            report(callback);
        }
    }

    private void report(OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        List<String> grantedList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();
        for (String name : permissions) {
            (granted(context, name) ? grantedList : deniedList).add(name);
        }
        if (!grantedList.isEmpty()) {
            callback.onGranted(grantedList, deniedList.isEmpty());
        }
        if (!deniedList.isEmpty()) {
            boolean never = false;
            if (context instanceof Activity) {
                for (String name : deniedList) {
                    never |= settingsIntent(name) == null
                            && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, name);
                }
            }
            callback.onDenied(deniedList, never);
        }
    }

    private static boolean granted(Context context, String name) {
        int sdk = Build.VERSION.SDK_INT;
        switch (name) {
            case "android.permission.SYSTEM_ALERT_WINDOW":
                return Settings.canDrawOverlays(context);
            case "android.permission.MANAGE_EXTERNAL_STORAGE":
                return sdk >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager()
                        : granted(context, "android.permission.WRITE_EXTERNAL_STORAGE");
            case Permission.SCHEDULE_EXACT_ALARM:
                return sdk < Build.VERSION_CODES.S
                        || ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms();
            case "android.permission.ACCESS_BACKGROUND_LOCATION":
                if (sdk < Build.VERSION_CODES.Q) return true;
                break;
            case "android.permission.BLUETOOTH_SCAN":
            case "android.permission.BLUETOOTH_CONNECT":
            case "android.permission.BLUETOOTH_ADVERTISE":
                if (sdk < Build.VERSION_CODES.S) return true;
                break;
            case "android.permission.POST_NOTIFICATIONS":
                if (sdk < Build.VERSION_CODES.TIRAMISU) return true;
                break;
            default:
                break;
        }
        return ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
    }

    /** The settings screen that grants a special permission, or null for a runtime permission. */
    private Intent settingsIntent(String name) {
        String action = null;
        if (name.equals("android.permission.SYSTEM_ALERT_WINDOW")) {
            action = Settings.ACTION_MANAGE_OVERLAY_PERMISSION;
        } else if (name.equals("android.permission.MANAGE_EXTERNAL_STORAGE") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            action = Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION;
        } else if (name.equals(Permission.SCHEDULE_EXACT_ALARM) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM;
        }
        return action == null ? null : new Intent(action, Uri.parse("package:" + context.getPackageName()));
    }
}
