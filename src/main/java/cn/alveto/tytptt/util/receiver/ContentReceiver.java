/*
 * On boot completed or locked boot completed, and only when the boot-start preference is on, opens
 * SplashNullActivity in a new task.
 */
package cn.alveto.tytptt.util.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.alveto.tytptt.SplashNullActivity;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;

public class ContentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        L.e("ContentReceiver","getAction  "+intent.getAction());
        if (MySharedPreferencesUtil.getBootStart(context) && (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)||intent.getAction().equals(Intent.ACTION_LOCKED_BOOT_COMPLETED))){
            L.e("TAG", "onReceive: 开机启动");
            Intent rebootIntent = new Intent(context, SplashNullActivity.class);
            // Starting an activity from a receiver context requires FLAG_ACTIVITY_NEW_TASK.
            rebootIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(rebootIntent);

        }
    }
}
