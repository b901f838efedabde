/*
 * Sends each message to logcat and, when a log file is set, appends it to that file as one
 * timestamped line. Each level method calls printLog for logcat and write for the file separately,
 * so the file still gets lines when logcat output is off. initLogFile must run before anything
 * reaches the file. Until then logFile stays null and write returns at once. It also stays null if
 * saving is off or the directory cannot be made.
 */
package com.telvedor.utillgclib.util;

import android.util.Log;

import com.telvedor.utillgclib.util.config.LibConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具: prints to logcat when LibConfig.printLog(), and appends to a log file once initLogFile has
 * run while LibConfig.saveLog() is on.
 */
public class L {
    /**
     * Default tag for e(msg), printException and initLogFile's own error.
     */
    private static final String TAG = "PTT";
    private static File logFile = null;

    public static void initLogFile() {
        try {
            if (!LibConfig.saveLog()) {
                return;
            }
            File dir = new File(com.blankj.utilcode.util.Utils.getApp().getExternalFilesDir(null), "log");
            if (dir.exists() || dir.mkdirs()) {
                // The day is fixed when initLogFile runs, so a process that keeps running into the
                // next day still writes to the first day's file.
                String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
                logFile = new File(dir, "log_" + day + ".txt");
            }
        } catch (Exception e) {
            Log.e(TAG, "initLogFile " + e);
        }
    }

    public static void v(String tag, String msg) {
        if (printLog()) Log.v(tag, msg);
        write("V", tag, msg);
    }

    public static void d(String tag, String msg) {
        if (printLog()) Log.d(tag, msg);
        write("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        if (printLog()) Log.i(tag, msg);
        write("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        if (printLog()) Log.w(tag, msg);
        write("W", tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (printLog()) Log.e(tag, msg);
        write("E", tag, msg);
    }

    /**
     * The whole stack trace goes out as one error-level message under TAG, and so to the file as
     * well.
     */
    public static void printException(Exception ex) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        e(TAG, sw.toString());
    }

    /**
     * Any exception from the config read falls back to true, so messages still reach logcat.
     */
    private static boolean printLog() {
        try {
            return LibConfig.printLog();
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Synchronized so lines from different threads do not interleave. The file is opened in append
     * mode and closed on every call. Any write failure is dropped without a trace.
     */
    private static synchronized void write(String level, String tag, String msg) {
        if (logFile == null) {
            return;
        }
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (Exception ignored) {
        }
    }
}
