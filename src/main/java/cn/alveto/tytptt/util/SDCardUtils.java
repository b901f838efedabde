package cn.alveto.tytptt.util;

import android.content.Context;
import android.os.Environment;

import com.telvedor.utillgclib.util.config.MyApplication;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;

import java.io.File;

/**
 * Where recordings are stored: the device's shared storage, or a removable SD card when one is
 * mounted and chosen in the settings (storage location 1).
 */
public class SDCardUtils {
    public static boolean sdCardMounted = false;
    /** Root of the removable SD card's app folder, "" when there is none. */
    public static String sdCardPath = "";

    /** Looks for a mounted removable card. */
    public static void checkSDCard(Context context) {
        // Reset first, so a card removed since the last check is no longer reported.
        sdCardMounted = false;
        sdCardPath = "";
        File[] dirs = context.getExternalFilesDirs(null);
        // getExternalFilesDirs can hold null entries for volumes that are not available, hence the
        // null check.
        for (File dir : dirs) {
            if (dir != null && Environment.isExternalStorageRemovable(dir)
                    && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                sdCardMounted = true;
                sdCardPath = dir.getAbsolutePath();
                // The first removable, mounted volume wins.
                break;
            }
        }
    }

    /** The shared storage root; FileUtils' directories are relative to it. */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The root chosen for recordings. */
    public static String getSDCardPath() {
        // Falls back to shared storage when no card is mounted, even with location 1 chosen.
        if (sdCardMounted && MySharedPreferencesUtil.getStorageLocation(MyApplication.getInstance()) == 1) {
            return sdCardPath;
        }
        return getRootPath();
    }
}
