// Stand-in for com.hjq.permissions.OnPermissionCallback (XXPermissions library, not served).
package com.hjq.permissions;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnPermissionCallback {
    /** The permissions granted; all is true when every requested permission is granted. */
    void onGranted(@NonNull List<String> permissions, boolean all);

    /** The permissions denied; never is true when the system will not ask for them again. */
    default void onDenied(@NonNull List<String> permissions, boolean never) {
    }
}
