/*
 * Application object that sets up logging, crash handling, the database manager and one shared
 * native PTT engine, and offers them through static accessors. initPttNative reads the static
 * packageName, so onCreate assigns that name before it builds the engine. getInstance2 rebuilds
 * the engine when the static reference is null and then returns the stored instance; getPttNative
 * and getPttManager both return that same static engine. After a flagged version update, onCreate
 * clears the flag and starts the splash activity in a new task.
 */
package cn.alveto.tytptt.util.config;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.PowerManager;

import androidx.multidex.MultiDex;

import cn.alveto.tytptt.SplashNullActivity;
import cn.alveto.tytptt.greendao.DBManager;
import cn.alveto.tytptt.util.MyCrashHandler;
import cn.alveto.tytptt.util.data.MySP;

import com.example.kingway.ptt.pttNative;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.config.LibConfig;
import com.telvedor.utillgclib.util.config.MyApplication;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;

public class MyApp extends MyApplication {

    public DBManager dbManager;

    /**
     * MultiDex is installed here, before onCreate, so classes in secondary dex files can load
     * during startup.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Assigned in onCreate; it is static so getInstance2 can return it without a context.
     */
    public static MyApp instance;
    /**
     * One engine shared across the app; each call to initPttNative replaces it.
     */
    public static pttNative pttNativeInstance;

    // Hides MyApplication.getInstance() with the same instance typed as MyApp, so callers reach
    // getPttNative() through it.
    public static MyApp getInstance() {
        return (MyApp) MyApplication.getInstance();
    }

    // 获取Application实例的静态方法
    public static MyApp getInstance2() {
        // Rebuilds the engine lazily but never sets instance, so before onCreate this still
        // returns null.
        if (pttNativeInstance == null) {
            initPttNative();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LibConfig.loadLibConfig(this);
        L.initLogFile();
        MyCrashHandler.getInstance().init(getApplicationContext());
        // instance and packageName are assigned before initPttNative, which reads packageName when
        // it configures the engine.
        instance = this;
        packageName = getPackageName();
        initPttNative();
        dbManager = DBManager.getInstance(this);

        L.i("MyApp", "MyApp  onCreate");
        // The flag is cleared before the splash activity starts, so one flagged update leads to
        // one restart.
        if (MySP.getUpdateVersions(this)) {
            L.i("MyApp", "版本更新，重启");
            MySP.setUpdateVersions(this, false);
            Intent intent1 = new Intent(getInstance2(), SplashNullActivity.class);
            // NEW_TASK is needed because this activity is started from the Application context,
            // not from an Activity.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra("isrestart", false);
            getInstance2().startActivity(intent1);
        }else{
            L.i("MyApp", "版本没有更新");
        }

    }

    /**
     * Each call builds a new engine, sets the package name, registers the callbacks in this order
     * and only then starts the engine's task.
     */
    public static  void initPttNative(){
        pttNativeInstance = new pttNative();
        pttNativeInstance.pttNativeSetPackageName(packageName);
        pttNativeInstance.pttNativeSetAtCallback();
        pttNativeInstance.pttNativeSetPlayCallback();
        pttNativeInstance.pttNativeSetPalyStartCallback();
        pttNativeInstance.pttNativeSetPlayStopCallback();
        pttNativeInstance.pttNativeSetRecordStartCallback();
        pttNativeInstance.pttNativeSetRecordStopCallback();
        pttNativeInstance.pttNativeSetTTSCallback();
        pttNativeInstance.pttNativePocTaskStart();
    }

    public  static  String packageName = "";
    /**
     * Creates the manager on first use if onCreate has not already done so.
     */
    public DBManager getDbManager() {
        if (dbManager == null) {
            dbManager = DBManager.getInstance(this);
        }
        return dbManager;
    }

    public pttNative getPttNative() {
        return pttNativeInstance;
    }

    // The small-device screens name the same engine the PTT manager.
    public pttNative getPttManager() {
        return pttNativeInstance;
    }

    /**
     * The lock type follows the screen-notification setting: a bright-screen lock that wakes the
     * device, or a CPU-only partial lock. With reference counting off, one release frees the lock
     * however many acquires came before; here the acquire is followed directly by a release.
     */
    public void acquireWakeLock() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock lock;
        if (MySharedPreferencesUtil.getScreenNotifications(this)) {
            lock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "cn.alveto.tytptt:WakeLock");
        } else {
            lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "cn.alveto.tytptt:WakeLock");
        }
        lock.setReferenceCounted(false);
        if (!lock.isHeld()) {
            lock.acquire();
            lock.release(); //释放
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        L.i("MyApp", "onConfigurationChanged");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // dbManager is assigned in onCreate, and this clears its cache.
        dbManager.clearCache();
        L.i("MyApp", "onTerminate");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        L.i("MyApp", "onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        L.i("MyApp", "onTrimMemory");
    }
}
