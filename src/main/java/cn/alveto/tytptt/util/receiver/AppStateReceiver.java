/*
 * Reacts to package broadcasts, and only a replace of this app's own package does anything. In
 * that case it sets the update flag in MySP and starts the InstrumentationRoboot instrumentation;
 * added and removed packages are only logged.
 */
package cn.alveto.tytptt.util.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.alveto.tytptt.util.InstrumentationRoboot;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MySP;

import com.telvedor.utillgclib.util.L;

public class AppStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String dataString = intent.getDataString();
        L.i("AppStateReceiver","dataString--->"+dataString);
        //安装、更新、或移除后获得apk包名
        String apkPackageName = "";
        // The data string has the form package:<name>, so "package:cn.example" splits into
        // ["package", "cn.example"] and split[1] is the name; without a colon the name stays empty
        // and matches no package.
        if (!TextUtils.isEmpty(dataString) && dataString.contains(":")) {
            String[] split = dataString.split(":");
            if (split.length > 1) {
                apkPackageName = split[1];
            }
        }
        L.i("AppStateReceiver","action:"+action+"    dataString:"+dataString);
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {//包添加

        } else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {//包替换
            L.i("AppStateReceiver","应用被更新");
            // Updates of other apps are logged but ignored.
            if(context.getPackageName().equals(apkPackageName)){
                L.i("AppStateReceiver","startInstrumentation");
                MySP.setUpdateVersions(MyApp.getInstance2(),true);
                context.startInstrumentation(new ComponentName(MyApp.getInstance2(), InstrumentationRoboot.class), null, null);

            }
        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {//包被移除

        }
    }
}
