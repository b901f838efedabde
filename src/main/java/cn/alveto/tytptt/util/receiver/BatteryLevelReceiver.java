/*
 * Speaks a low-battery warning through TTSUtil every five minutes while the battery is low and the
 * low-battery preference is on. onReceive and checkBatteryLevel start the warning, and the
 * battery-okay and charger-connected broadcasts stop it. The static batteryExecutor is the one
 * piece of shared state: start replaces any running executor, and stop shuts it down and sets it
 * to null.
 */
package cn.alveto.tytptt.util.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.util.TTSUtil;
import cn.alveto.tytptt.util.config.MyApp;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class BatteryLevelReceiver extends BroadcastReceiver {
    /**
     * Non-null only while a warning schedule is active; startLowBatteryAlarm and
     * stopLowBatteryAlarm both go through it.
     */
    public static  ScheduledExecutorService batteryExecutor;
    @Override
    public void onReceive(Context context, Intent intent) {
        L.i("BatteryLevelReceiver","BatteryLevelReceiver "+intent.getAction());
        //电池电量低的时候执行报警操作
        if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) {
            if (MySharedPreferencesUtil.getBatteryLow(context)){
                startLowBatteryAlarm();
            }
            //当电池电量足够时停止报警
        } else if (intent.getAction().equals(Intent.ACTION_BATTERY_OKAY)) {
            stopLowBatteryAlarm();
        } else if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
            stopLowBatteryAlarm();
        } else if(intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {

        } else if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
        }
    }
    public static void checkBatteryLevel() {
        BatteryManager batteryManager = (BatteryManager) MyApp.getInstance2().getSystemService(Context.BATTERY_SERVICE);
        int batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        boolean isCharging = batteryManager.isCharging();
        L.i("lzk","currentBattery batteryLevel "+batteryLevel+" isCharging "+isCharging+" "+MySharedPreferencesUtil.getBatteryLow(MyApp.getInstance2()));

        // Example: level 12, not charging, preference on starts the warning; level 16, or level 12
        // while charging, does nothing.
        if (batteryLevel <= 15  && !isCharging && MySharedPreferencesUtil.getBatteryLow(MyApp.getInstance2()) ) {
            startLowBatteryAlarm();
        }
    }

    // 启动低电量报警
    public static void startLowBatteryAlarm() {
        // Stopping first keeps a second schedule from running alongside the first when start is
        // called twice.
        if (batteryExecutor != null){
            stopLowBatteryAlarm();
        }
        batteryExecutor = new ScheduledThreadPoolExecutor(1,
                new BasicThreadFactory.Builder().namingPattern("batteryPoolTime").daemon(true).build());

        TimerTask task = new TimerTask() {
            public void run() {
                TTSUtil.getInstance(MyApp.getInstance2()).speak(MyApp.getInstance2().getString(R.string.txt_low_battery));
            }
        };
        // An initial delay of 0 speaks at once; with a fixed delay, the five minutes count from
        // the end of each run.
        batteryExecutor.scheduleWithFixedDelay(task, 0, 5, TimeUnit.MINUTES);// 立即执行，间隔5分钟
    }

    // 停止低电量报警
    public static void stopLowBatteryAlarm() {
        if (batteryExecutor != null) {
            // By the executor's default policy, shutdown cancels the periodic task, so no further
            // warnings are spoken.
            batteryExecutor.shutdown();
            batteryExecutor = null;
        }
    }



}
