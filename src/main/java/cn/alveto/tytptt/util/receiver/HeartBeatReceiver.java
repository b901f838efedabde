/*
 * Runs a self-rescheduling heartbeat on AlarmManager. start registers one shared receiver for a
 * private alarm action, schedules the first alarm 6 seconds out and sends two AT command strings
 * to the native PTT layer. Each alarm delivery reaches onReceive, which cancels and re-arms the
 * same PendingIntent, every 40 seconds in long mode or every 6 seconds otherwise, and sends
 * commands and keep-alives as it goes. All state is static, so start and stop act on one
 * process-wide heartbeat, and stop must run before start can rebuild it because start does nothing
 * while instance is set.
 */
package cn.alveto.tytptt.util.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.config.MyApp;

import com.telvedor.utillgclib.util.L;
import com.pritedor.libwebrtc.KeepAliveService;

public class HeartBeatReceiver extends BroadcastReceiver {
    public static String tag="HeartBeatReceiver";
    /**
     * Non-null exactly while the heartbeat is registered; start uses it as its already-running
     * guard and stop clears it.
     */
    public static HeartBeatReceiver instance;
    public static AlarmManager alarmManager;
    public static PendingIntent pendingIntent;
    /**
     * Set by start; only when this is true and AppConstants.splashShown is false do beats use the
     * 40 s interval.
     */
    public static boolean useLongInterval=true;
    /**
     * Counts short-interval beats; start, stop and reaching 6 all reset it to 0.
     */
    public static int beatCount;
    /**
     * The off argument becomes useLongInterval; a second call while running only logs and keeps
     * the current mode.
     */
    public static void start(boolean off) {
        if (instance == null) {
            L.i(tag,"开启心跳");
            beatCount=0;
            useLongInterval=off;
            instance = new HeartBeatReceiver();
            alarmManager = (AlarmManager) MyApp.getInstance().getSystemService(Context.ALARM_SERVICE);
            // From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_MUTABLE is
            // used; older versions use FLAG_CANCEL_CURRENT, which drops any earlier PendingIntent
            // for this action before creating the new one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(MyApp.getInstance(), 0,
                        new Intent("cn.alveto.tytptt.HeartBeatReceiver.TYTPTT_ACTION_ALARM"), PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(MyApp.getInstance(), 0,
                        new Intent("cn.alveto.tytptt.HeartBeatReceiver.TYTPTT_ACTION_ALARM"), PendingIntent.FLAG_CANCEL_CURRENT);
            }
            // From Android 6 (M) setExactAndAllowWhileIdle lets the alarm fire during Doze; older
            // versions use a 100 ms window. Times are elapsed-realtime based, so wall-clock
            // changes do not shift them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 6000, pendingIntent);
            } else {
                alarmManager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 6000, 100, pendingIntent);
            }
            // Registered for the same action the PendingIntent broadcasts, so each alarm lands in
            // instance.onReceive.
            IntentFilter filter = new IntentFilter("cn.alveto.tytptt.HeartBeatReceiver.TYTPTT_ACTION_ALARM");
            MyApp.getInstance().registerReceiver(instance, filter);
            MyApp.getInstance().getPttNative().pttNativeSendAtCmd("570000\r\n");
            MyApp.getInstance().getPttNative().pttNativeSendAtCmd("580000\r\n");
        } else {
            L.i(tag,"心跳已开启");
        }
    }

    /**
     * Each piece is released only if non-null, and any exception from unregisterReceiver is logged
     * rather than thrown, so calling this when nothing runs is harmless.
     */
    public static void stop() {
        try {
            L.i(tag,"停止心跳");
            beatCount=0;
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
                pendingIntent = null;
            }
            if (instance != null) {
                MyApp.getInstance().unregisterReceiver(instance);
                instance = null;
            }
        } catch (Exception e) {
            L.e(tag,"Heart stop E " + e.toString());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        L.i(tag,"发送心跳");
        // Each alarm fires once, so it is cancelled and set again here to keep the chain going.
        if (alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            if (useLongInterval&&!AppConstants.splashShown) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 40000, pendingIntent);
                } else {
                    alarmManager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 40000, 100, pendingIntent);
                }
                MyApp.getInstance().getPttNative().pttNativeSendAtCmd("570000\r\n");
                MyApp.getInstance().getPttNative().pttNativeSendAtCmd("580000\r\n");
                KeepAliveService.getInstance().sendKeepAlive();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 6000, pendingIntent);
                } else {
                    alarmManager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 6000, 100, pendingIntent);
                }
                // Example: with beats every 6 s, beatCount goes 1 to 6 and on the sixth beat,
                // about 36 s in, returns to 0; the 580000 command goes out on every short beat.
                beatCount++;
                MyApp.getInstance().getPttNative().pttNativeSendAtCmd("580000\r\n");
                // every sixth short beat also sends the full keep-alive
                if (beatCount == 6) {
                    beatCount = 0;
                    MyApp.getInstance().getPttNative().pttNativeSendAtCmd("570000\r\n");
                    KeepAliveService.getInstance().sendKeepAlive();
                }
            }
        } else {
            // If either static was cleared while a broadcast still arrived, the heartbeat is torn
            // down and rebuilt with the current mode.
            stop();
            start(useLongInterval);
        }
    }
}
