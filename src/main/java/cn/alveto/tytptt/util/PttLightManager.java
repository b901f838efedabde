package cn.alveto.tytptt.util;

import com.telvedor.utillgclib.util.L;

import java.io.File;
import java.io.FileWriter;

/**
 * Drives the device's status LED through the kernel LED class (/sys/class/leds/red and green);
 * on a device without those files nothing is written. Modes: 0 off, 1 online idle (green),
 * 2 talking (red), 3 receiving (red and green), 4 offline (red). The last mode set is kept in
 * AppConstants.unreadCount, which UsbReceiver sets again after the charger LED was shown.
 */
public class PttLightManager {
    private static final String LED_DIR = "/sys/class/leds/";

    public static void setLight(int mode) {
        AppConstants.unreadCount = mode;
        setLedMode(mode);
    }

    public static void setLightMode(int mode) {
        setLight(mode);
    }

    /** Shows a mode without remembering it. */
    public static void setLedMode(int mode) {
        // Mode 3 lights both LEDs; 0 or any unknown value turns both off.
        boolean red = mode == 2 || mode == 3 || mode == 4;
        boolean green = mode == 1 || mode == 3;
        write("red", red);
        write("green", green);
    }

    private static void write(String led, boolean on) {
        File file = new File(LED_DIR + led + "/brightness");
        // A missing LED file is skipped, so other devices see no change.
        if (!file.exists()) {
            return;
        }
        // A failed write is only logged, and the other LED is still written.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(on ? "255" : "0");
        } catch (Exception e) {
            L.e("PttLightManager", "write " + led + " " + e);
        }
    }
}
