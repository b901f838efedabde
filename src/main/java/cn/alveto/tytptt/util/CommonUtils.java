package cn.alveto.tytptt.util;

/**
 * Device checks shared by the dialogs and the quick-call screens.
 */
public class CommonUtils {

    /**
     * True on the small keypad device (deviceMode 128), where dialogs and lists are driven by the
     * D-pad keys and the selected row is highlighted.
     */
    public static boolean isFeatureEnabled() {
        // Any other value, including the default 0, counts as the regular device.
        return AppConstants.deviceMode == 128;
    }
}
