/*
 * Watches the accelerometer and turns a sustained run of readings in one orientation band into an
 * alarm-start command sent through the native PTT layer, then a run of five readings in the other
 * band into an alarm-stop command, telling the alarm listener each time. getInstance must be
 * called before register, since register reads the static context that getInstance stores. Events
 * are thinned to one per 100 ms, and shakeCount, stillCount and isSending carry the state between
 * events; isSending keeps a second start from being sent before a stop.
 */
package cn.alveto.tytptt.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;

import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MySP;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.config.LibConfig;

import java.text.DecimalFormat;

public class ShakeListener implements SensorEventListener {

    public SensorManager sensorManager;
    public Sensor sensor;

    public int shakeCount = 0;      // 连续满足条件的点数
    /**
     * Starts at 0, so the first event is never dropped by the 100 ms throttle.
     */
    public long lastShakeTime;      // 上次处理时间戳（限频）
    public int stillCount = 0;      // 连续正常点数
    public boolean isSending = false;
    public static ShakeListener instance;
    public static Context context;

    /**
     * Only the context passed on the first call is kept; later calls return the same object and
     * ignore their argument.
     */
    public static ShakeListener getInstance(Context _context) {
        if (instance == null) {
            instance = new ShakeListener();
            context = _context;
        }
        return instance;
    }

    /**
     * The manager and sensor are looked up once and cached; if the device has no accelerometer,
     * nothing is registered.
     */
    public void register() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null && sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            L.i("lzk", "isWakeUpSensor " + sensor.isWakeUpSensor());
        }
    }

    /**
     * Relies on register having set sensorManager first.
     */
    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        // 限频：避免过度采样
        if (currentTime - lastShakeTime < 100) {
            return;
        }
        lastShakeTime = currentTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // 定义两种状态条件
        boolean condition1 = (Math.abs(x) > 9.5 && Math.abs(x) < 11.0) || (y < 1.0 && y > -11.0) || (Math.abs(z) > 9.5 && Math.abs(z) < 11.0);
        boolean condition2 = (Math.abs(x) < 7.0 || y > 5.0);
        if (condition1) {
            // 触发条件1（静止/摇晃）
            stillCount = 0; // 重置正常计数
            // Keeps growing while an alarm is active and is reset only by a condition2 reading; a
            // reading meeting neither condition leaves both counters unchanged.
            shakeCount++;

            if (!isSending) {
                int countNeed = 50;
                // When LibConfig.versionUpdate() contains either marker, the threshold is halved
                // to 25 readings.
                if (LibConfig.versionUpdate().contains("TCL") || LibConfig.versionUpdate().contains("TYTECH")) {
                    countNeed = 25;
                }
                if (shakeCount >= countNeed) {
                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(getSend(true));
                    if (MyApp.getInstance2().getPttNative().getAlarmListener() != null) {
                        MyApp.getInstance2().getPttNative().getAlarmListener().onAlarmStart();
                    }
                    // Blocks further start commands until the stop branch clears it.
                    isSending = true;
                }
            }
        } else if (condition2) {
            // 触发条件2（正常状态）
            shakeCount = 0; // 重置触发计数
            stillCount++;

            // 连续5个点满足条件2时执行
            if (isSending && stillCount >= 5) {
                MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(getSend(false));
                if (MyApp.getInstance2().getPttNative().getAlarmListener() != null) {
                    MyApp.getInstance2().getPttNative().getAlarmListener().onAlarmStop();
                }
                L.i("lzk", "onSensorChanged stopPlay");
                isSending = false;
            }
        }
    }

    /**
     * Builds the command as "590000", the hex of the ASCII text "lat,lon," with six decimals each,
     * then "10" for start or "11" for stop, then "00". For example, a stored location "22.5,113.9"
     * becomes "22.500000,113.900000," before hex encoding. The comma replace keeps a dot where the
     * locale uses a comma as decimal separator. A stored value without a comma or with non-numeric
     * parts throws instead of returning.
     */
    public final String getSend(boolean isStart) {
        String userLocation = MySP.getUserLocation(context);
        DecimalFormat df = new DecimalFormat("#.000000");
        if (!TextUtils.isEmpty(userLocation)) {
            String[] split = userLocation.split(",");
            double lat = Double.parseDouble(split[0]);
            double lon = Double.parseDouble(split[1]);
            StringBuilder _userLocation = new StringBuilder(df.format(lat).replace(",", "."));
            _userLocation.append(",").append(df.format(lon).replace(",", ".")).append(",");
            userLocation = _userLocation.toString();
        } else {
            userLocation = "00.000000,00.000000,";
        }
        String alarm = isStart ? "10" : "11";
        L.i("lzk", "getSend userLocation " + userLocation);
        String format = "590000" + SwapHex.stringToHex(userLocation) + alarm + "00";
        L.i("lzk", "getSend cmd " + format);
        return format;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        // not used
    }



}
