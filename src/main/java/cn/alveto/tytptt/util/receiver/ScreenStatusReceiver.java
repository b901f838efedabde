/*
 * Reacts to screen on and off broadcasts. Screen on stops the countdown, sets
 * AppConstants.splashShown so HeartBeatReceiver uses its 6-second interval, restarts the heartbeat
 * so that interval applies at once, refreshes the keep-alive when hasVideo is set, and notifies
 * the screen status listener. Screen off clears splashShown, so the heartbeat can switch back to
 * its 40-second interval when long mode is on, and starts a ten-second countdown on a single
 * daemon thread. When the countdown ends while a phone number is set and no call is active,
 * exitIsNotHaveMain(MainActivity.class) runs.
 */
package cn.alveto.tytptt.util.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.alveto.tytptt.MainActivity;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.config.MyApp;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.pritedor.libwebrtc.KeepAliveService;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class ScreenStatusReceiver extends BroadcastReceiver {
    public ScheduledExecutorService scheduler;
    public int tickCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            L.d("ScreenStatusReceiver", "亮屏");
            stopTimer();
            AppConstants.splashShown=true;
            // Stop comes first because start ignores calls while a heartbeat is registered.
            HeartBeatReceiver.stop();
            HeartBeatReceiver.start(HeartBeatReceiver.useLongInterval);
            if(AppConstants.hasVideo){
                KeepAliveService.getInstance().activeRefresh();
            }
            if (MyApp.getInstance().getPttNative().getScreenStatusListener() != null) {
                MyApp.getInstance().getPttNative().getScreenStatusListener().onScreenOn();
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            L.d("ScreenStatusReceiver", "息屏");
            startTimer();
            AppConstants.splashShown=false;
            if (MyApp.getInstance().getPttNative().getScreenStatusListener() != null) {
                MyApp.getInstance().getPttNative().getScreenStatusListener().onScreenOff();
            }
        }
    }

    public final void startTimer() {
        // Stopping first keeps at most one scheduler alive, and tickCount restarts from 0 on every
        // screen off.
        stopTimer();
        tickCount = 0;
        scheduler = new ScheduledThreadPoolExecutor(1,
                new BasicThreadFactory.Builder().namingPattern("calltime10")
                        .daemon(true).build());
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Example: the first run comes 1 s after screen off and then one every second, so
                // the tenth run, about 10 s in, reaches 10 and shuts the scheduler down from
                // inside its own task.
                tickCount++;
                if (tickCount >= 10) {
                    stopTimer();
                    if (AppConstants.phoneNumber.length() > 0&&!AppConstants.callingFlag) {
                        ActivityStack.getInstance().exitIsNotHaveMain(MainActivity.class);
                    }
                }
            }
        };
        scheduler.scheduleWithFixedDelay(task, 1, 1,
                TimeUnit.SECONDS);
    }

    public final void stopTimer() {
        // shutdownNow interrupts the running task, and nulling the field makes repeated calls
        // no-ops.
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }
}
