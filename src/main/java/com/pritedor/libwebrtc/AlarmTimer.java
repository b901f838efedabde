/*
 * Runs a task repeatedly by setting a one-shot wake-up alarm that broadcasts a private action,
 * catching that broadcast with a receiver registered at runtime, and setting the next alarm after
 * each run. start stores the context, task and interval (in seconds) that every later call relies
 * on, so it must come before stop. One PendingIntent is built once and cached, so the alarm that
 * is cancelled is the same one that was set.
 */
package com.pritedor.libwebrtc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class AlarmTimer {

    private PendingIntent mPendingIntent;
    private Context mContext;
    private TimeTaskReceiver receiver;
    private int mInterval;
    private Runnable mTask;

    private static final String ACTION = "com.pritedor.libwebrtc.timer";

    // 空闲模式下，会被执行
    public class TimeTaskReceiver extends BroadcastReceiver {

        /**
         * The alarm fires only once, so re-arming it here after the task runs is what keeps the
         * cycle going; without this call the task would run a single time.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 执行指定任务
            if(mTask != null)
                mTask.run();

            // 定时任务下次循环，继续启动定时器
            configureAlarmManager();
        }
    }


    /**
     * The receiver is registered before the first alarm is set, so the first broadcast has a
     * listener to reach.
     */
    public void start(Context context, Runnable task, int interval) {

        mContext = context;
        mInterval = interval;
        mTask = task;

        // 注册广播
        receiver = new TimeTaskReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        context.registerReceiver(receiver, filter);

        configureAlarmManager();
    }

    /**
     * 停止定时任务
     */
    public void stop() {
        // The receiver is removed before the pending alarm is cancelled; both use the context
        // stored by start.
        mContext.unregisterReceiver(receiver);
        cancelAlarmManager();
    }

    /**
     * 配置闹钟
     */
    private void configureAlarmManager() {
        long startTime = System.currentTimeMillis();
        // The interval is in seconds and is measured from wall-clock now; for example, an interval
        // of 40 sets the trigger 40000 ms ahead.
        long trigger = startTime + mInterval * 1000;

        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender = getPendingIntent();

        // The call is chosen by platform level: setExactAndAllowWhileIdle can still fire in idle
        // mode, setExact keeps exact timing, and older levels fall back to set; RTC_WAKEUP wakes
        // the device at a wall-clock time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   //6.0
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger, sender);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {   //4.4
            am.setExact(AlarmManager.RTC_WAKEUP, trigger, sender);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, trigger, sender);
        }
    }

    /**
     * 取消定时任务
     */
    private void cancelAlarmManager() {
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender = getPendingIntent();

        // Cancel finds the alarm by matching this cached PendingIntent.
        am.cancel(sender);
    }

    private PendingIntent getPendingIntent(){
        // The intent carries only the action, with request code 0; after the first call the same
        // object is returned.
        if (mPendingIntent == null) {
            Intent intent = new Intent();
            intent.setAction(ACTION);

            int PendFlag;
            // From Android 12 a mutability flag is required, so FLAG_IMMUTABLE is used there.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {  //12.0
                PendFlag = PendingIntent.FLAG_IMMUTABLE;
            }else{
                PendFlag = PendingIntent.FLAG_UPDATE_CURRENT;
            }

            mPendingIntent =
                    PendingIntent.getBroadcast(mContext, 0, intent, PendFlag);
        }
        return mPendingIntent;
    }
}
