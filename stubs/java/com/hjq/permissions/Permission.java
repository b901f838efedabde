// Stand-in for com.hjq.permissions.Permission (XXPermissions library, not served): the permission
// names the app uses. Group.a is the shrunk name of Group.BLUETOOTH.
package com.hjq.permissions;

public final class Permission {
    public static final String SCHEDULE_EXACT_ALARM = "android.permission.SCHEDULE_EXACT_ALARM";

    public static final class Group {
        /** BLUETOOTH: the Android 12 Bluetooth permissions. */
        public static final String[] a = {
                "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_CONNECT",
                "android.permission.BLUETOOTH_ADVERTISE"};
    }
}
