/*
 * Runs an Android foreground service that shows a persistent notification and keeps
 * KeepAliveService running for as long as the service lives. onCreate stores the
 * NotificationManager and a notification builder in static fields, which buildNotification and
 * updateNotification also use. updateNotification does nothing until onCreate has set both fields.
 * It reposts under id 1000, the same id startForeground uses, so it replaces the foreground
 * notification instead of adding a second one.
 */
package cn.alveto.tytptt.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import cn.alveto.tytptt.MainActivity;
import cn.alveto.tytptt.R;
import cn.alveto.tytptt.util.config.MyApp;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.config.LibConfig;
import com.pritedor.libwebrtc.KeepAliveService;

public class PttForegroundService extends Service {
    public static final String tag = PttForegroundService.class.getSimpleName();
    public final IBinder binder = new LocalBinder();

    public static NotificationManager notificationManager;
    public static NotificationCompat.Builder notificationBuilder;

    public static String getTag() {
        return tag;
    }

    public class LocalBinder extends Binder {
    }

    /**
     * On Android O and later the channel is registered only if notificationManager is already set.
     * The channel id here must match the one passed to the builder below, or the notification
     * would target a channel that was never created.
     */
    public static NotificationCompat.Builder buildNotification() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel("channel_cn.alveto.tytptt", "chanel_name_tytptt", importance);
            channel.setDescription("Channel description");
            //LED灯
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            //震动
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            channel.enableVibration(true);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApp.getInstance2(), "channel_cn.alveto.tytptt");
        // The small icon is picked by a substring check on LibConfig.versionUpdate(), and the
        // first match wins. For example, a string containing both markers gets the first icon, and
        // a string with neither gets the default icon.
        if (LibConfig.versionUpdate().contains("TYTECH")) {
            builder.setSmallIcon(R.drawable.notification_icon_tytech);
        } else if (LibConfig.versionUpdate().contains("TCL")) {
            builder.setSmallIcon(R.drawable.notification_icon_ng);
        } else {
            builder.setSmallIcon(R.drawable.notification_icon);
        }

        builder.setWhen(System.currentTimeMillis());

        Intent notificationIntent = new Intent(MyApp.getInstance2(), MainActivity.class);
        PendingIntent contentIntent;
        // From Android S on, a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used
        // there. Because the request code is fixed at 1, each rebuild maps to the same
        // PendingIntent.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(MyApp.getInstance2(), 1, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(MyApp.getInstance2(), 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        builder.setContentIntent(contentIntent);
        return builder;
    }

    public static void updateNotification(String title, String message) {
        if (notificationBuilder != null && notificationManager != null) {
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(message);
            // Each call reuses the shared builder, so a title or text set here persists into later
            // builds.
            notificationManager.notify(1000, notificationBuilder.build());
        }
    }

    public PttForegroundService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        L.i(tag, "onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.i(tag, "onCreate");

        // This must run before buildNotification, because channel creation is skipped while the
        // manager is still null.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = buildNotification();

        // The service is promoted to the foreground as soon as it is created, using the same id
        // 1000 that updateNotification reposts under.
        startForeground(1000, notificationBuilder.build());

        KeepAliveService.getInstance().start(MyApp.getInstance2(), true);
        KeepAliveService.getInstance().setOnKeepAliveListener(new KeepAliveService.OnKeepAliveListener() {
            @Override
            public void OnKeepAlive() {
                L.i(getTag(), "OnKeepAlive");
            }
        });
    }

    @Override
    public void onDestroy() {
        L.i(tag, "onDestroy");

        // Passing true also removes the notification, so later updateNotification calls would
        // repost a plain notification that is no longer tied to the service.
        stopForeground(true);
        KeepAliveService.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.i(tag, "onStartCommand");

        // The service passes the intent through unchanged and returns the superclass's default
        // restart mode.
        return super.onStartCommand(intent, flags, startId);
    }
}
