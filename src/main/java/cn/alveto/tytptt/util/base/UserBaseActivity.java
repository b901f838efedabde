/*
 * An activity base class that links push-to-talk keys and touch input, talk sessions, call
 * callbacks, location reporting, SOS and playback of recorded clips to string commands sent
 * through the native object from MyApp.getInstance2(). onCreate and onResume register listeners on
 * that object, and most callbacks post their work back to the UI thread. A press runs onPttDown
 * into startTalkSession, and a release runs onPttUp into endTalkSession and stopTalk. A one-second
 * call timer can end the talk on its own. State is shared through static AppConstants flags, and
 * subclasses react through empty hooks such as onTalkStateChanged, onCallTick, onPlaybackStart and
 * onLoginStatus.
 */
package cn.alveto.tytptt.util.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.SplashNullActivity;
import cn.alveto.tytptt.model.DataWriteDto;
import cn.alveto.tytptt.model.GroupMemberInfoDto;
import cn.alveto.tytptt.service.PttForegroundService;
import cn.alveto.tytptt.ui.call.CallActivity;
import cn.alveto.tytptt.ui.minidevice.call.SmallCallActivity;
import cn.alveto.tytptt.ui.video.UploadFloatingService;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.GCJ2WGS;
import cn.alveto.tytptt.util.LocationUtil;
import cn.alveto.tytptt.util.MyBluetoothManager;
import cn.alveto.tytptt.util.MyPhonyManager;
import cn.alveto.tytptt.util.PttLightManager;
import cn.alveto.tytptt.util.SwapHex;
import cn.alveto.tytptt.util.VideoLibUtil;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MediaUtil;
import cn.alveto.tytptt.util.data.MySP;
import cn.alveto.tytptt.util.file.MainFilesUtils;
import cn.alveto.tytptt.util.listener.CallPhoneListener;
import cn.alveto.tytptt.util.listener.CodeReadListener;
import cn.alveto.tytptt.util.listener.ExitRestartListener;
import cn.alveto.tytptt.util.listener.FileUpdateListener;
import cn.alveto.tytptt.util.listener.LoginRestartListener;
import cn.alveto.tytptt.util.receiver.WriteReceiver;
import cn.alveto.tytptt.util.record.AudioRecordManager;
import cn.alveto.tytptt.util.record.FileUtils;
import cn.alveto.tytptt.util.record.RecordStreamListener;
import cn.alveto.tytptt.util.timer.TimerUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.kingway.ptt.pttNative;
import com.telvedor.utillgclib.util.CusBgToast;
import com.telvedor.utillgclib.util.IsFastClick;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.config.LibConfig;
import com.telvedor.utillgclib.util.data.DisplayUtil;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.pritedor.libwebrtc.VoipEvent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class UserBaseActivity extends BaseActivity implements RecordStreamListener {
    /**
     * Tag passed to every L call in this class; it can be overwritten per instance.
     */
    public String logTag = "UserBaseActivity";

    /**
     * Created lazily by initLocation and destroyed by releaseLocationClient, which also nulls
     * locationOption so the pair is rebuilt together.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;

    /**
     * Each show call builds a new Dialog and overwrites this reference, so dismissProgressDialog
     * only reaches the most recent one.
     */
    public Dialog progressDialog;
    public Dialog waitDialog;
    /**
     * Single-thread executor that drives the call countdown; it is null whenever no timer runs,
     * and cancelCallTimer restores that state.
     */
    public ScheduledExecutorService scheduledExecutor;

    /**
     * Guards stopCallback so repeated exit callbacks end a temporary call only once; the call
     * start and success callbacks set it back to false.
     */
    public boolean isTempCalling = false;

    /**
     * Static, so it is shared by every activity of this type; while true, onPttUp ignores
     * releases.
     */
    public static boolean isKeyBlocked;
    /**
     * Static flag set when the countdown reaches zero and cleared when a call fails.
     */
    public static boolean isTempCallFinished;
    /**
     * Seconds left in the current talk, loaded from AppConstants.pageSize by startCallTimer and
     * decremented once per tick.
     */
    public int callCountdown;

    /**
     * Set by a long press of the side key so the following keyVbUp does not also toggle playback.
     */
    public boolean VKisLongExist = false;
    /**
     * Tracks whether an SOS is active; sos() flips it and picks the start or cancel command from
     * it.
     */
    public boolean isSosing = false;
    /**
     * True once the current talk has been stopped; startTalkSession clears it, and stopTalk and
     * the timer set it, so a talk is not stopped twice.
     */
    public boolean isTalkStopped = false;
    /**
     * Counts audio frames forwarded by onAudioData; nothing here resets it.
     */
    public int packetCount = 0;

    public WriteReceiver writeReceiver;
    /**
     * Time of the last long PTT release; onPttDown ignores presses within 500 ms of it.
     */
    public long time = 0L;

    /**
     * AMap callback that reports each successful fix to the native layer, but only while
     * AppConstants.smsContent is non-empty and the device is not in mode 128.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation == null) {
                return;
            }
            if (AppConstants.deviceMode == 128) {
                return;
            }
            if (amapLocation.getErrorCode() == 0) {
                if (AppConstants.smsContent.length() > 0) {
                    CoordinateConverter coordinateConverter = new CoordinateConverter(context);
                    String result;
                    // AMap reports GCJ-02 coordinates where its data covers the point, so those
                    // are converted to WGS-84; other points are sent as received.
                    boolean inChina = coordinateConverter.isAMapDataAvailable(amapLocation.getLatitude(),amapLocation.getLongitude());
                    if (inChina){
                        HashMap<String, Double> map  = GCJ2WGS.gcjToWgsMap(amapLocation.getLatitude(), amapLocation.getLongitude());
                        // An empty map from the converter aborts the report, and lastLocation
                        // keeps its previous value.
                        if(map.isEmpty()){
                            return;
                        }
                        result = map.get("lat") + "," + map.get("lon");
                    }else{
                        result = amapLocation.getLatitude() + "," + amapLocation.getLongitude();
                    }
                    //地址
                    String address = amapLocation.getAddress().trim();
                    L.e(logTag, "定位成功 发送定位 " + result + " , " + address +",");
                    //获取当前定位结果来源，如网络定位结果，详见定位类型表
                    L.i(logTag, "定位类型：" + amapLocation.getLocationType() + ", 精度：" + amapLocation.getAccuracy() + ", 星数：" + amapLocation.getLocationQualityReport().getGPSSatellites());
                    // A GPS fix (type 1) coarser than 10 metres is dropped before anything is
                    // stored or sent; a fix of any other type passes whatever its accuracy.
                    if (amapLocation.getLocationType() == 1) { //GPS
                        if (amapLocation.getAccuracy() > 10) {
                            return;
                        }
                    }
                    // With no address in the fix, an asynchronous reverse geocode fills
                    // lastCallerId later; otherwise the address is stored at once.
                    if (TextUtils.isEmpty(address) || address.length() == 0) {
                        reverseGeocodeAddress(new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()));
                    } else {
                        AppConstants.lastCallerId = amapLocation.getAddress();
                    }
                    // Example: a point 31.2,121.5 is stored as "31.2,121.5", then sent as the
                    // 110000 prefix, the SwapHex form of that text and a trailing 00.
                    AppConstants.lastLocation = result;
                    String strOrder = "110000" + SwapHex.stringToHex(result) + "00";
                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(strOrder);
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                L.i(logTag, "定位失败 错误码：" + amapLocation.getErrorCode() + ", 错误信息：" + amapLocation.getErrorInfo());
                L.i(logTag, "错误描述：" + amapLocation.getLocationDetail());
            }
        }
    };
    // 定位回调
    public LocationUtil.LocationCallBack locationCallBack = new LocationUtil.LocationCallBack() {
        @Override
        public void onLocationSuccess(Location location) {
            L.e(logTag, "定位 经度: " + location.getLongitude() + " 纬度: " + location.getLatitude() + "\n");
            try {
                // Work moves to the UI thread before the shared AppConstants fields are touched;
                // any exception from posting is only printed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AppConstants.smsContent.length() > 0) {
                            AppConstants.lastLocation = location.getLatitude() + "," + location.getLongitude();
                            String strOrder = "110000" + SwapHex.stringToHex(AppConstants.lastLocation) + "00";
                            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(strOrder);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLocationFailed(String errorMessage) {
            L.e(logTag, "定位失败: " + errorMessage);
        }
    };

    /**
     * Inflates the login wait layout into an untitled Dialog owned by the given activity; a null
     * or empty text keeps the layout's default message.
     */
    public void showWaitDialog(Activity activity, String str) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_wait_login, null);
        waitDialog = new Dialog(activity, R.style.MyCorDialog);
        waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        waitDialog.setContentView(view);
        waitDialog.setOwnerActivity(activity);
        TextView textView = (TextView) view.findViewById(R.id.tv_dia_lg_info);
        if (!TextUtils.isEmpty(str)) {
            textView.setText(str);
        }
        waitDialog.show();
    }


    /**
     * Starts a one-to-one call. The checks run in order: not during a phone call, temporary calls
     * allowed in preferences, not calling oneself, and the member's status must be 03 or 02,
     * otherwise an offline toast is shown.
     */
    public void startSingleCall(GroupMemberInfoDto userModel) {
        if (MyPhonyManager.isInCall()) {
            return;
        }
        if (!MySharedPreferencesUtil.getTempCallStatus(context)) {
            showSuccessToast(ResUtil.getString(R.string.not_allow_temp_call));
            return;
        }
        if (MySharedPreferencesUtil.getNowUserName(context).equals(userModel.getGmemberName())) {
            showSuccessToast(ResUtil.getString(R.string.cannot_oneClickCall));
            return;
        }
        if (userModel.getStatus().equals("03") || userModel.getStatus().equals("02")) {
            // Command is the 55000001 prefix followed by the member id; groupName gains the member
            // id on every call, while groupId is replaced.
            String mStr = "55000001" + userModel.getMemberId();
            AppConstants.groupId = userModel.getGmemberName() + ";";
            AppConstants.groupName = AppConstants.groupName + userModel.getMemberId();
            L.i(logTag, "singleCall 发起单呼");
            MediaUtil.getInstance().playOnce(AppConstants.groupIconIds[0], true, 0.2f);
            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(mStr);
        } else {
            showSuccessToast(ResUtil.getString(R.string.alredy_offline_msg_leave));
        }
    }


    /**
     * 普通设备获取位置定时任务
     */
    public void startLocation() {
        // AppConstants.dataSyncedFlag works as a started guard: it becomes true only after the
        // client really starts, and releaseLocationClient clears it, so repeated calls do not
        // restart location.
        try {
            if (AppConstants.dataSyncedFlag) {
                return;
            }
            initLocation();
            //启动定位
            L.e(logTag, "UserBaseActivity 定位 开启。。。。1。");
            // setLocationOption is applied again before starting because locationOption may have
            // been rebuilt by initLocation.
            if (null != locationClient && !locationClient.isStarted()) {
                L.e(logTag, "UserBaseActivity 定位 startLocation");
                locationClient.setLocationOption(locationOption);
                locationClient.startLocation();
                AppConstants.dataSyncedFlag = true;
            }
        } catch (Exception e) {
            L.e(logTag, "startLocation Exception--->" + e.getMessage());
        }
    }


    /**
     * Begins a talk. AppConstants.gpsEnabled serves as the talking flag here: the body runs only
     * while it is false, and stopTalk clears it again, so a second call during a talk does
     * nothing.
     */
    public void startTalkSession() {
        AppConstants.lockScreenFlag = true;
        AppConstants.micMuted = true;
        isTalkStopped = false;

        if(!AppConstants.gpsEnabled){
            startForegroundNotice(MySharedPreferencesUtil.getNowUserName(context), ResUtil.getString(R.string.app_sharing));
            AppConstants.gpsEnabled = true;
            onRecordStart();
            startCallTimer();
            // The false/true pair around the currentIndex update lets the hook first clear the old
            // speaker and then mark the current user.
            onTalkStateChanged(false);
            AppConstants.currentIndex = AppConstants.userToken;
            onTalkStateChanged(true);
            PttLightManager.setLight(2);
            MyApp.getInstance2().acquireWakeLock();
            if (AppConstants.silentModeFlag) {
                MyBluetoothManager.getInstance().startBluetoothTalk();
            } else {
                MyBluetoothManager.getInstance().stopBluetoothTalk();
            }

            // After a reconnect, a saved vox level above zero is rebroadcast once and
            // reconnectingFlag is cleared, so later talks skip this step.
            if (AppConstants.reconnectingFlag) {
                if (MySharedPreferencesUtil.getVox(context) > 0) {
                    AppConstants.reconnectingFlag = false;
                    L.i(logTag, "setVox startTalkForMain");
                    setVox(MySharedPreferencesUtil.getVox(context));
                }
            }
            // 0B0000 opens the talk on the native side before the cue plays and recording begins;
            // stopTalk sends the matching 0C0000.
            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("0B0000");
            if (MySharedPreferencesUtil.getVoicePrompt(this)) {
                MediaUtil.getInstance().playOnce(AppConstants.groupIconIds[9], false, 0.05f);
            } else {
                MediaUtil.getInstance().stop();
            }
            // Recording starts last; captured frames arrive in onAudioData and go straight to
            // the native layer.
            AudioRecordManager.getInstance().startRecord(this);
        }
    }

    /**
     * Stops the shared TimerUtil task; finish and onPause on mode-128 devices rely on this.
     */
    public void stopTimeTask() {
        TimerUtil.getInstance().stop();
    }


    /**
     * 普通设备停止定位
     */
    public void stopLocation() {
        // Stops AMap updates only when the client is running, then destroys it so the next
        // startLocation builds a fresh client; exceptions are swallowed.
        try {
            L.e(logTag, "UserBaseActivity 定位 关闭。。2。。。");
            if (null != locationClient && locationClient.isStarted()) {
                L.e(logTag, "UserBaseActivity 定位 stopLocation");
                locationClient.stopLocation();
                releaseLocationClient();
            }
        } catch (Exception e) {
            L.e(logTag, "UserBaseActivity 定位 异常--->" + e.getMessage());
        }
    }

    /**
     * Calls stopCall only when the native object holds a stop listener; called whenever the login
     * status is anything but 2.
     */
    public void notifyStopListener() {
        if (MyApp.getInstance2().getPttNative().getStopListener() != null) {
            MyApp.getInstance2().getPttNative().getStopListener().stopCall();
        }
    }

    /**
     * 回放录音相关
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Index into FileUtils.fileList of the clip now playing, or -1; togglePlayRecord compares it
     * to decide between start and stop.
     */
    public int playingIndex = -1;

    /**
     * Plays one clip. The previous player is released first, so only one static MediaPlayer exists
     * across all instances. prepare() is synchronous. A bad index or unreadable file is caught and
     * printed, leaving no player.
     */
    public void playRecord(int index) {
        try {
            stopPlayback();

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(FileUtils.fileList.get(index).getPath());

            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.prepare();
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
            onPlaybackStart();

            // The completion listener is attached after start; on completion it clears
            // playingIndex, plays cue 15 and fires onPlaybackStop.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playingIndex = -1;
                    MediaUtil.getInstance().playOnce(AppConstants.groupIconIds[15], false, 0.05f);
                    onPlaybackStop();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPlayback() {
        // The hook fires even when nothing is playing, so subclasses must accept repeated stop
        // notifications.
        onPlaybackStop();
        // A player that is not playing is not stopped, but any player is released.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Also clears playingIndex, so the next togglePlayRecord starts playback instead of treating
     * the clip as active.
     */
    public void stopPlaybackAndReset() {
        stopPlayback();
        playingIndex = -1;
    }

    /**
     * Ends a talk: notification text, light state and end cue, then the talking and logged-in
     * flags are cleared, recording and Bluetooth talk stop, and 0C0000 goes to the native layer
     * last.
     */
    public void stopTalk() {
        L.e(logTag, "停止讲话执行2 " + ActivityStack.getInstance().getTopActivityName());
        startForegroundNotice(MySharedPreferencesUtil.getNowUserName(context), ResUtil.getString(R.string.app_squared));
        PttLightManager.setLight(1);
        if (MySharedPreferencesUtil.getVoicePrompt(this)) {
            MediaUtil.getInstance().playOnce(AppConstants.groupIconIds[7], true, 0.05f);
        } else {
            MediaUtil.getInstance().stop();
        }
        onTalkStateChanged(false);
        isTalkStopped = true;
        L.e(logTag, "showUserRecordStusts  抢线状态  停止讲话执行4 ");
        AppConstants.gpsEnabled = false;
        AppConstants.loggedIn = false;
        AudioRecordManager.getInstance().stopRecord();
        MyBluetoothManager.getInstance().stopBluetoothTalk();
        MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("0C0000");
    }

    /**
     * shutdownNow interrupts the countdown thread and drops pending ticks; nulling the field lets
     * startCallTimer and later cancels tell that no timer exists.
     */
    public void cancelCallTimer() {
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
    }

    /**
     * Exceptions such as unregistering a receiver that was never registered are printed and
     * ignored.
     */
    public final void unregisterWriteReceiver() {
        try {
            if (writeReceiver != null) {
                unregisterReceiver(writeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing dataSyncedFlag here is what allows startLocation to run again after a stop.
     */
    public void releaseLocationClient() {
        if (null != locationClient) {
            AppConstants.dataSyncedFlag = false;
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Starts UploadFloatingService only when no capture is live and VoipEvent reports an online
     * session; mode 2 also needs a non-empty target id. The server IP travels in the voice extra.
     */
    public void startUploadService(int mode, String to) {
        if (VideoLibUtil.isLive2()) {
            L.i(logTag, "initData 正在采集 ");
            return;
        }
        if (!VoipEvent.getInstance().hasOnline()) {
            L.i(logTag, "initData 请先登录 ");
            return;
        }
        if (2 == mode) {
            if (TextUtils.isEmpty(to)) {
                L.i(logTag, "initData toId不能为空 ");
                return;
            }
        }
        Intent serviceIntent = new Intent(this, UploadFloatingService.class);
        serviceIntent.putExtra("type", mode);
        serviceIntent.putExtra("to", to);
        serviceIntent.putExtra("voice", AppConstants.serverIp);
        startService(serviceIntent);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Ends a temporary call on the UI thread: light back to state 1, flags reset, selectedIndex
     * set to -1, exit cue played and any CallActivity popped from the stack.
     */
    public void stopCallback() {
        if (!isTempCalling) {
            isTempCalling = true;
            PttLightManager.setLight(1);
            AppConstants.loggedIn = false;
            AppConstants.selectedIndex = -1;
            MediaUtil.getInstance().playOnce(AppConstants.groupIconIds[3], true, 0.2f);
            ActivityStack.getInstance().popActivityByClass(CallActivity.class);
            onCallEnd();
        }
    }

    /**
     * With the GPS provider on, asks for location permissions and starts AMap on full grant;
     * otherwise stops AMap location.
     */
    public void refreshLocation() {
        if (isGpsEnabled()) {
            requestLocationPermission(true);
        } else {
            stopLocation();
        }
    }

    /**
     * Empty hook for subclasses.
     */
    public void onInitHook() {

    }

    /**
     * Builds continuous, high-accuracy AMap options with address lookup and caching; devices in
     * mode 128 poll once an hour (3600000 ms), the others at AppConstants.locationInterval.
     */
    public AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setHttpTimeOut(AppConstants.locationHttpTimeout);
        option.setInterval(AppConstants.deviceMode == 128 ? 3600000L : AppConstants.locationInterval);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setOnceLocationLatest(false);
        // setLocationProtocol is static, so the HTTP choice applies to every AMap client in the
        // process, not only this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);
        option.setWifiScan(true);
        option.setLocationCacheEnable(true);
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return option;
    }

    /**
     * 逆地理编码
     */
    public final void reverseGeocodeAddress(LatLonPoint latLonPoint) {
        try {
            GeocodeSearch geocodeSearch = new GeocodeSearch(context);
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int code) {
                    // A failed lookup delivers no result; the last address then stays.
                    if (regeocodeResult == null) {
                        return;
                    }
                    String myAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    //解析result获取地址描述信息
                    L.i(logTag, "Code " + code + "， myAddress " + myAddress);
                    AppConstants.lastCallerId = myAddress;
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                }
            });

            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200.0f, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(regeocodeQuery);

        } catch (Exception e) {
            L.e(logTag, e.getMessage());
        }
    }

    /**
     * Builds a 7-digit device number. Below Android 10 the IMEI is read; from Android 10 on, imei
     * stays empty and a random number is used.
     */
    public String getDeviceNumber() {
        String imei = "";
        // From Android 10 on, ordinary apps cannot read the IMEI through getDeviceId.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            TelephonyManager phoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            imei = phoneManager.getDeviceId();
        }
        L.e(logTag, "imei " + imei);
        String deviceId;
        if (!TextUtils.isEmpty(imei)) {
            if (imei.length() >= 7) {
                // Example: an IMEI of 123456789012345 gives its last seven digits, 9012345; any
                // IMEI containing seven zeros in a row, or shorter than seven digits, is replaced
                // by a random number.
                if (imei.contains("0000000")) {
                    // Math.random() in [0,1) gives a value in [1,000,000, 10,000,000), always
                    // seven digits; for example 0.5 gives 5,500,000.
                    int one = (int) ((Math.random() * 9 + 1) * 1000000);
                    deviceId = one + "";
                } else if (imei.length() == 7) {
                    deviceId = imei;
                } else {
                    deviceId = imei.substring(imei.length() - 7, imei.length());
                }
            } else {
                int one = (int) ((Math.random() * 9 + 1) * 1000000);
                //随机生成7位数字
                deviceId = one + "";
            }
        } else {
            int one = (int) ((Math.random() * 9 + 1) * 1000000);
            //随机生成7位数字
            deviceId = one + "";
        }
        return deviceId;
    }

    /**
     * Creates the AMap client only once while the field is null. The privacy show and agree calls
     * run before the constructor, and failures are caught, leaving locationClient null.
     */
    public void initLocation() {
        try {
            if (locationClient == null) {
                AMapLocationClient.updatePrivacyShow(context, true, true);
                AMapLocationClient.updatePrivacyAgree(context, true);
                locationClient = new AMapLocationClient(getApplicationContext());
                locationOption = createLocationOption();
                locationClient.setLocationOption(locationOption);
                //设置定位监听
                locationClient.setLocationListener(locationListener);
            }
        } catch (Exception e) {
            L.e(logTag, "initLocation " + e.getMessage());
        }
    }

    /**
     * Sets AppConstants.deviceMode: 128 when isVVk, isV3 or a 160-pixel-wide screen holds,
     * otherwise the screen width in pixels; for example 480 wide gives 480, and 160 wide gives
     * 128.
     */
    public final void detectScreenMode() {
        int screenH = DisplayUtil.getScreenHeight(this);
        int screenW = DisplayUtil.getScreenWidth(this);

        float density = DisplayUtil.getDisplayDensity(this);
        float densityDPI = DisplayUtil.getDisplayDensityDPI(this);

        L.i(logTag, "屏幕 宽： " + screenW + " 高： " + screenH
                + " density: " + density + " densityDPI: " + densityDPI);
        boolean isNativeModel = isVVk() || isV3() || screenW == 160;
        AppConstants.deviceMode = isNativeModel ? 128 : screenW;
    }

    /**
     * Runs a one-second countdown from AppConstants.pageSize on a daemon thread, so the thread
     * never keeps the process alive. Any earlier timer is cancelled first. The first tick runs at
     * once.
     */
    public final void startCallTimer() {
        cancelCallTimer();
        ThreadFactory factory = new BasicThreadFactory.Builder().namingPattern("calltime60").daemon(true).build();
        scheduledExecutor = new ScheduledThreadPoolExecutor(1, factory);
        callCountdown = AppConstants.pageSize;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                L.i(logTag, "TimerTask time1 " + callCountdown + "  AppConstants.isCall " + AppConstants.loggedIn + " isStop " + isTalkStopped);
                // A selected index of 0 forces the countdown to zero, so the talk is ended on the
                // next tick instead of waiting for the full count.
                if (AppConstants.selectedIndex == 0) {
                    callCountdown = 0;
                }

                // Example with pageSize 60: ticks at 0 s through about 59 s report 59 down to 0,
                // and the tick near 60 s finds zero, cancels the timer and stops a talk still in
                // progress.
                if (callCountdown == 0) {
                    isTempCallFinished = true;
                    cancelCallTimer();
                    // When the user is no longer talking, the timer just ends without calling
                    // stopTalk or onCallTick.
                    if (!AppConstants.loggedIn) {
                        return;
                    }
                    if (!isTalkStopped) {
                        // Setting isTalkStopped before stopTalk keeps onPttUp from running
                        // endTalkSession for the same talk. stopTalk runs here on the timer
                        // thread, not the UI thread.
                        isTalkStopped = true;
                        stopTalk();
                        onCallTick(0);
                    } else {
                        return;
                    }
                } else {
                    onCallTick(--callCountdown);
                }
                System.out.println("t1 is running " + callCountdown);
            }
        };
        scheduledExecutor.scheduleWithFixedDelay(task, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Hook receiving the seconds left after each tick; zero is reported only when the timer itself
     * ends the talk.
     */
    public void onCallTick(int second) {

    }

    /**
     * Listens for the writing-success, fall, APN and side-key broadcasts; onResume calls this and
     * onPause undoes it, so each visible period uses a fresh receiver.
     */
    public final void registerWriteReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("cn.alveto.tytptt.account_local_writing_success");
            intentFilter.addAction("unipro.fall.set");
            intentFilter.addAction("unipro.apn.set");
            intentFilter.addAction("com.freeme.intent.action.ACTION_SET_APN_RESULT");
            intentFilter.addAction("unipro.hotkey.vb.up");
            writeReceiver = new WriteReceiver();
            registerReceiver(writeReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats beyond the first are consumed and dropped; the first repeat goes to onKeyLongPress;
     * only the initial press reaches normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getRepeatCount() > 1) {
            return true;
        }
        if (event.getRepeatCount() > 0) {
            return onKeyLongPress(event.getKeyCode(), event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Hook called by startTalkSession before the timer starts and before recording begins.
     */
    public void onRecordStart() {
    }

    /**
     * Ends a talk after cancelling the timer. With selectedIndex 0 it stops at once. In the
     * foreground it always stops; in the background it stops only while logged in.
     */
    public void endTalkSession() {
        cancelCallTimer();
        if (AppConstants.selectedIndex == 0) {//台调发言
            stopTalk();
        } else {
            L.e(logTag, "AppConstants.isCall 进入 " + AppConstants.loggedIn + "  AppConstants.isRwecord  " + AppConstants.gpsEnabled);
            AppConstants.volumeLevel = 0;
            if (!AppConstants.backgroundFlag) {//用户在前台
                L.e(logTag, "已经  讲话 结束.....AppConstants.isCall " + AppConstants.loggedIn + " isStop " + isTalkStopped);
                stopTalk();
            } else {//后台
                if (AppConstants.loggedIn) {
                    stopTalk();
                }
            }
        }
    }

    /**
     * Touch entry point for PTT; ignored during a phone call, when selectedIndex is 0, or when no
     * phone number is set.
     */
    public void loadTouchPTTDown() {
        if (MyPhonyManager.isInCall()) {
            return;
        }
        if (AppConstants.selectedIndex == 0) {
            return;
        }
        if (AppConstants.phoneNumber.length() == 0) {
            return;
        }
        L.i(logTag, " loadTouchPTTDown");
        onPttDown();
    }

    /**
     * Starts a talk on press. A press within 500 ms of a long release is dropped, which covers the
     * 400 ms delay in onPttUp. An already active talk, or a background activity, never starts a
     * new one.
     */
    public void onPttDown() {
        if (System.currentTimeMillis() - time < 500) {

        } else {
            if (!MySP.isUserLogin(context) || TextUtils.isEmpty(MySharedPreferencesUtil.getNowUserName(context))) {
                showNormalToast(ResUtil.getString(R.string.str_tip_not_login));
                return;
            }
            // In the background the press only shows a toast, and any talk still running is
            // stopped.
            if (AppConstants.backgroundFlag) {
                showNormalToast(ResUtil.getString(R.string.str_tip_not_login));
                if (AppConstants.loggedIn) {
                    stopTalk();
                }
            } else {//用户在前。。。。。。。。。。
                if (AppConstants.selectedIndex == 0) {//台调发言
                    return;
                }
                L.e(logTag, "AppConstants.isCall 进入 " + AppConstants.loggedIn + "  AppConstants.isRwecord  " + AppConstants.gpsEnabled);
                AppConstants.volumeLevel = 0;
                if (AppConstants.loggedIn) {
                    return;
                }
                L.e(logTag, "\"按下 ./.....正在讲话.....");
                cancelCallTimer();
                // loggedIn marks the talk as active for later presses; clearing gpsEnabled lets
                // the guard in startTalkSession pass.
                AppConstants.loggedIn = true;
                AppConstants.gpsEnabled = false;
                AppConstants.lockScreenFlag = true;

                startTalkSession();
            }
        }
    }

    /**
     * Hook called with false and then true when a talk starts, and with false when it stops.
     */
    public void onTalkStateChanged(boolean on) {
    }

    /**
     * Handles the release. Nothing happens while keys are blocked or when the talk has already
     * stopped; otherwise the light turns off and the talk ends.
     */
    public void onPttUp(boolean isLong) {
        if (AppConstants.selectedIndex == 0) {//台调发言
            return;
        }
        AppConstants.lockScreenFlag = false;
        L.e(logTag, "按上  .松起事件/....." + isKeyBlocked + ",  " + isTalkStopped + ", " + !MySP.isUserLogin(context));
        if (isKeyBlocked) {

        } else {
            if (isTalkStopped) {

            } else {
                PttLightManager.setLight(0);
                // After a long press, the end waits 400 ms and time is stamped, so a new press
                // within 500 ms of the release is ignored by onPttDown.
                if (isLong) {
                    time = System.currentTimeMillis();
                    new Handler().postDelayed(() -> endTalkSession(), 400);
                } else {
                    endTalkSession();
                }
            }
        }
    }

    @Override
    public void finish() {
        // The TimerUtil task is stopped before the activity finishes.
        stopTimeTask();
        super.finish();
    }

    /**
     * Checks only the GPS provider; network location being on does not count.
     */
    public boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    /**
     * Hooks fired around clip playback; onPlaybackStop also fires on every stopPlayback call.
     */
    public void onPlaybackStop() {

    }

    public void onPlaybackStart() {

    }

    /**
     * Hook receiving each raw login status code after the stop listener has been notified.
     */
    public void onLoginStatus(int status) {

    }

    /**
     * Hook fired when the native layer reports a file update; its thread is whatever thread the
     * native callback uses.
     */
    public void onFileUpdate() {

    }

    /**
     * Resets the network and speaker flags after the base init.
     */
    @Override
    public void init() {
        super.init();
        AppConstants.netwrokFlag = false;
        AppConstants.speakerEnabled = false;
    }

    /**
     * Asks for coarse, fine and background location together; startLocation runs only when all are
     * granted and refresh is true. Denial has no handler here.
     */
    public void requestLocationPermission(final boolean refresh) {
        XXPermissions.with(this)
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .permission("android.permission.ACCESS_BACKGROUND_LOCATION")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        if (!all) {
                            return;
                        }
                        if (refresh) {
                            startLocation();
                        }
                    }
                });
    }

    /**
     * Hooks for requestStoragePermission actions 1, 2 and 3; 2 runs login() and 3 runs writeCode()
     * by default.
     */
    public void onAction1Granted() {
    }

    public void onAction2Granted() {
        login();
    }

    public void onAction3Granted() {
        writeCode();
    }

    /**
     * Requests all-files access and, on full grant, dispatches the action code to its hook; other
     * codes and any denial do nothing.
     */
    public void requestStoragePermission(final int action) {
        XXPermissions.with(this)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        L.i(logTag, "onGranted " + all);
                        if (!all) {
                            return;
                        }

                        if (action == 1) {
                            onAction1Granted();
                        } else if (action == 2) {
                            onAction2Granted();
                        } else if (action == 3) {
                            onAction3Granted();
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {

                    }
                });
    }

    /**
     * Registers call callbacks on the native object. Each posts its body to the UI thread because
     * the shared flags, toasts and activity starts below must run there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance2().getPttNative().setCallPhoneListener(new CallPhoneListener() {
            @Override
            public void onCallFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed call clears the dialog and the talking flag and resets
                        // isTempCallFinished.
                        loadDiss();
                        showSuccessToast(ResUtil.getString(R.string.service_busy_wait));
                        PttLightManager.setLight(1);
                        AppConstants.loggedIn = false;
                        isTempCallFinished = false;
                    }
                });
                L.e(logTag, "呼叫失败");
            }

            @Override
            public void onTempCallStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // During a phone call the incoming temporary call is answered with 090000
                        // plus the stored phone number instead of opening a call screen.
                        if (MyPhonyManager.isInCall()) {
                            String strOrder = "090000" + AppConstants.phoneNumber;
                            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(strOrder);
                        } else {
                            L.e(logTag, "进入 临时呼叫");
                            // Ends any local talk with 0C0000 before switching screens; mode-128
                            // devices open SmallCallActivity with callMode 1, others open
                            // CallActivity.
                            isTempCalling = false;
                            MediaUtil.getInstance().playOnce(AppConstants.groupIconIds[1], true, 0.1f);
                            if (MyApp.getInstance2().getPttNative().getUserTalkListener() != null) {
                                MyApp.getInstance2().getPttNative().getUserTalkListener().onTalkStop();
                            }
                            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("0C0000");

                            if (AppConstants.deviceMode == 128) {
                                AppConstants.callMode = 1;
                                jumpActivityNotFinish(context, SmallCallActivity.class);
                            } else {
                                jumpActivityNotFinish(context, CallActivity.class);
                            }
                        }
                    }
                });
            }

            @Override
            public void onTempCallExit() {
                L.e(logTag, "退出临时呼叫");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopCallback();
                    }
                });
            }

            @Override
            public void onCallSuccess() {
                L.e(logTag, "呼叫成功");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSuccessToast(ResUtil.getString(R.string.call_success));
                        isTempCalling = false;
                        // A successful outgoing call opens the same screens, but callMode 0 tells
                        // SmallCallActivity which side started the call.
                        if (AppConstants.deviceMode == 128) {
                            AppConstants.callMode = 0;
                            jumpActivityNotFinish(context, SmallCallActivity.class);
                        } else {
                            jumpActivityNotFinish(context, CallActivity.class);
                        }
                    }
                });
            }
        });
    }

    /**
     * networkReadyFlag is cleared on every resume; onKeyDown sets it only when it launches the
     * settings app.
     */
    @Override
    public void onResume() {
        AppConstants.networkReadyFlag = false;
        IsFastClick.lastClickTime = 0L;
        super.onResume();
        // The IMEI file is written only below Android 10 and only with all-files access granted.
        if (XXPermissions.isGranted(context, "android.permission.MANAGE_EXTERNAL_STORAGE") && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            MainFilesUtils.writeImeiFile(context);
        }
        // Runs before any deviceMode check below, so the data-file callback and later key handlers
        // see the mode for the current screen.
        detectScreenMode();//缩放、分辨检测
        registerWriteReceiver();//注册写入广播

        // File, restart and exit listeners are set only while the user is logged in; the login and
        // key listeners below are set in every case.
        if (MySP.isUserLogin(context)) {
            MainFilesUtils.readDataFileAsync(new CodeReadListener() {
                @Override
                public void onRead(DataWriteDto dto) {
                    // Mode-128 devices follow the location setting in the data file: on, they
                    // broadcast a GPS-enable request when the provider is off and start both
                    // LocationUtil and AMap; off, they broadcast gps_mode 0 and stop both.
                    if (AppConstants.deviceMode == 128) {
                        L.e("UserBaseActivity", "开启定位dto.isLocation()........" + dto.isLocation());
                        LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
                        Intent mIntent = new Intent("unipro.gps.set");
                        if (dto.isLocation()) {
                            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {//本地设备GPS未打开
                                mIntent.putExtra("gps_mode", 1);
                                mIntent.putExtra("gps_type", 0);
                                sendBroadcast(mIntent);
                            }
                            if (!LocationUtil.isStarted()) {
                                LocationUtil.startLocation(UserBaseActivity.this, locationCallBack);
                            }
                            startLocation();
                        } else {
                            mIntent.putExtra("gps_mode", 0);
                            sendBroadcast(mIntent);
                            LocationUtil.stopLocation();
                            stopLocation();
                        }
                    } else {
                        refreshLocation();
                    }
                }
            });
            //重启
            MyApp.getInstance2().getPttNative().setExitRestartListener(new ExitRestartListener() {
                @Override
                public void onRestart() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On restart, a dialog is shown and the data file is read again; with
                            // data, the agent password goes out in SwapHex form and two more
                            // commands follow, and without data only 04000000 is sent.
                            AppConstants.isExit = true;
                            loadDialog(ResUtil.getString(R.string.change_user_restart));
                            MainFilesUtils.readDataFileAsync(new CodeReadListener() {
                                @Override
                                public void onRead(DataWriteDto dto) {
                                    if (dto != null) {
                                        L.i(logTag, "经销商密码-->***");
                                        String pwd = "age=" + dto.getAgentPWD() + ";";
                                        String strOrder = "470000" + SwapHex.stringToHex(pwd) + "\r\n";
                                        L.i(logTag, "上传经销商密码-->***");

                                        MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(strOrder);
                                        MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("00000000\r\n");
                                        MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("04000000\n");
                                    } else {
                                        MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("04000000\n");
                                    }
                                }
                            });
                        }
                    });
                }

                @Override
                public void onExit() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On exit, the user state and login flag are cleared, every activity
                            // is closed and the process restarts through SplashNullActivity.
                            AppConstants.exitFlag = true;
                            loadDiss();
                            CusBgToast.showToast(ResUtil.getString(R.string.com_re));
                            AppConstants.resetState();
                            MySP.setUserLogin(context, false);
                            ActivityStack.getInstance().exitAll();
                            restartApp();
                        }
                    });
                }
            });

            MyApp.getInstance2().getPttNative().setFileUpdateListener(new FileUpdateListener() {
                @Override
                public void onFileUpdate() {
                    L.e(logTag, "setFileUpdateListener loadUpdate");
                    UserBaseActivity.this.onFileUpdate();
                }
            });
        }


        MyApp.getInstance2().getPttNative().setLoginRestartListener(new LoginRestartListener() {
            @Override
            public void onLoginStatus(int statusCode) {
                L.e(logTag, "登录状态码 " + statusCode + "  isCall " + AppConstants.loggedIn + " isRwecord " + AppConstants.gpsEnabled + "  isTalkType " + AppConstants.volumeLevel);
                // Any status other than 2 first stops an active call through notifyStopListener;
                // the hook is called for every status.
                if (statusCode != 2) {
                    notifyStopListener();
                }
                UserBaseActivity.this.onLoginStatus(statusCode);
            }
        });

        MyApp.getInstance2().getPttNative().setKeyPttListener(new pttNative.KeyPttListener() {
            @Override
            public void keyDown() {
                L.e(logTag, "MyApp.getAppInstance().getpNative().setKeyPttListener keyDown");
                // A PTT key press first stops clip playback so recording and playback never
                // overlap, then follows the same path as a touch press.
                stopPlaybackAndReset();
                onPttDown();
            }

            @Override
            public void keyUp(boolean isLong) {
                L.e(logTag, "MyApp.getAppInstance().getpNative().setKeyPttListener keyUp " + isLong);
                onPttUp(isLong);
            }

            @Override
            public void keyHelpDown() {
                L.i(logTag, "MyApp.getAppInstance().getpNative().setKeyPttListener keyHelpDown  " + isSosing);
                MyApp.getInstance2().acquireWakeLock();
                // A help-key press while an SOS is active sends the cancel command 540000;
                // isSosing is then false whether or not an SOS was active.
                if (isSosing) {
                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("540000");
                }
                isSosing = false;
            }

            @Override
            public void keyHelpLong() {
                L.i(logTag, "MyApp.getAppInstance().getpNative().setKeyPttListener keyHelpLong");
                sos();
            }

            @Override
            public void keyVbUp() {
                L.e(logTag, "MyApp.getAppInstance().getpNative().setKeyPttListener keyVbUp  isTalking-->" + AppConstants.gpsEnabled);
                // The side-key release acts only on mode-128 devices, and not after a long press
                // that already started an SOS or while talking.
                if (AppConstants.deviceMode != 128) {
                    return;
                }
                if (VKisLongExist) {

                } else {
                    if (AppConstants.gpsEnabled) {

                    } else {
                        togglePlayRecord();
                    }
                }
            }

            @Override
            public void keyLong() {

            }

            @Override
            public void keyVbDown() {
                L.e(logTag, "MyApp.getAppInstance().getpNative().setKeyPttListener keyVbDown");
                // Each side-key press clears VKisLongExist, so only a long press within the same
                // press suppresses the following release action.
                VKisLongExist = false;
                togglePlayRecord();
            }

            @Override
            public void keyVbLong() {
                L.e(logTag, "MyApp.getAppInstance().getpNative().setKeyPttListener keyVbLong");
                // On VVk devices a long press of the side key does not start an SOS.
                if (isVVk()) return;
                VKisLongExist = true;
                sos();
            }
        });
    }

    /**
     * Closes all activities, starts the splash screen as a new task and kills the process, so
     * nothing after startActivity in this process survives.
     */
    public void exitAndRestart() {
        ActivityStack.getInstance().exitAll();
        Intent intent = new Intent(MyApp.getInstance2(), SplashNullActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isrestart", false);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());


    }

    /**
     * Sends 04000000 and resets state, then restarts through the launcher intent with CLEAR_TOP;
     * unlike restartApp the process is not killed.
     */
    public void relaunchApp() {
        //重新启动本应用
        String strOrder = "04000000\n";
        MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(strOrder);
        //清除已保存的用户状态
        AppConstants.resetState();
        ActivityStack.getInstance().exitAll();
        Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("isrestart", false);
        startActivity(i);
    }

    public void restartApp() {
        Intent intent = new Intent(MyApp.getInstance2(), SplashNullActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isrestart", false);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    //结束当前所有活动并退出
    public void logout() {
        AppConstants.exitFlag = true;
        AppConstants.resetState();
        MySP.setUserLogin(context, false);
        String strOrder = "04000000\n";
        MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(strOrder);
        exitAndRestart();
    }


    /**
     * Gives the view focus and the selection background; setFocusUnSelect removes the background
     * but leaves focus alone.
     */
    public void setFocusSelect(View view) {
        view.requestFocus();
        view.setFocusable(true);
        view.setBackground(ResUtil.getDrawable(R.drawable.my_select_bg_back));
    }

    public void setFocusUnSelect(View view) {
        view.setBackground(null);
    }

    /**
     * Tags the view with the focus marker and two false flags under the view_focus ids.
     */
    public void setInitFocus(View view) {
        view.setTag(R.id.view_focus, "focus_poster");
        view.setTag(R.id.view_selected, false);
        view.setTag(R.id.view_focus_custom, false);
    }

    /**
     * Toggles SOS: an active SOS is cancelled with 540000; otherwise the last saved location is
     * sent as the 530000 prefix, the SwapHex form and 00.
     */
    public void sos() {
        if (isSosing) {
            isSosing = false;
            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("540000");
        } else {
            isSosing = true;

            String lastLocation = MySP.getUserLocation(context);//获取上一次位置信息
            String locationStr;
            // Six decimals are kept, and the comma-to-dot replace fixes locales that format
            // decimals with a comma; for example 31.2 and 121.5 become "31.200000,121.500000".
            DecimalFormat decimalFormat = new DecimalFormat("#.000000");
            if (!TextUtils.isEmpty(lastLocation)) {
                String[] loc = lastLocation.split(",");
                // The saved value must hold latitude and longitude separated by a comma; a
                // malformed value throws NumberFormatException or ArrayIndexOutOfBoundsException,
                // which is not caught here.
                double lat = Double.parseDouble(loc[0]);
                double lon = Double.parseDouble(loc[1]);
                String dv1 = decimalFormat.format(lat).replace(",", ".");
                String dv2 = decimalFormat.format(lon).replace(",", ".");
                locationStr = dv1 + "," + dv2;
            } else {
                // With no saved location a zero pair with a trailing comma is sent, so the SOS
                // still goes out.
                String dv1 = "00.000000";
                String dv2 = "00.000000";
                locationStr = dv1 + "," + dv2 + ",";
            }
            String strOrder = "530000" + SwapHex.stringToHex(locationStr) + "00";
            L.i(logTag, "发送SOS--->" + strOrder);
            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(strOrder);
        }
    }

    public void setVersionLogo(ImageView imageView) {
        // The version string is checked against three markers in order and the first match picks
        // the logo; anything else gets the default logo.
        if (LibConfig.versionUpdate().contains("TYTECH")) {
            imageView.setBackgroundResource(R.drawable.main_logo);
        } else if (LibConfig.versionUpdate().contains("TCL")) {
            imageView.setBackgroundResource(R.drawable.main_logo_tcl);
        } else if (LibConfig.versionUpdate().contains("FusionPro")) {
            imageView.setBackgroundResource(R.drawable.main_logo_fusion);
        } else {
            imageView.setBackgroundResource(R.drawable.main_logo_unipro);
        }
    }

    /**
     * Changes the foreground service notification text through a static call; talks switch it
     * between the sharing and idle strings.
     */
    public void startForegroundNotice(String title, String content) {
        PttForegroundService.updateNotification(title, content);
    }

    /**
     * Broadcasts the vox level in the open extra; the recording state is only read for the L call.
     */
    public void setVox(int vox_status) {
        L.i(logTag, "ABC setVox " + vox_status + " State " + AudioRecordManager.getInstance().getRecordingState());
        Intent voxSetIntent = new Intent("unipro.vox.set");
        voxSetIntent.putExtra("open", vox_status);
        sendBroadcast(voxSetIntent);
    }

    /**
     * Same construction as showWaitDialog with the general wait layout; the dialog is kept in
     * progressDialog for dismissProgressDialog.
     */
    public void showProgressDialog(Activity activity, String str) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_wait, null);

        progressDialog = new Dialog(activity, R.style.MyCorDialog);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        progressDialog.setContentView(view);
        progressDialog.setOwnerActivity(activity);
        TextView textView = (TextView) view.findViewById(R.id.tv_dia_info);
        if (!TextUtils.isEmpty(str)) {
            textView.setText(str);
        }
        progressDialog.show();
    }

    /**
     * Recorder callback; each captured frame is counted and passed straight to the native layer.
     */
    @Override
    public void onAudioData(byte[] bytes) {
        packetCount++;
        MyApp.getInstance2().getPttNative().pttNativeSendRecordCmd(bytes);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key 260 on mode-128 devices opens an external settings app's main activity, sets
        // networkReadyFlag and consumes the event.
        if (keyCode == 260 && AppConstants.deviceMode == 128) {
            AppConstants.networkReadyFlag = true;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName("cc.unipro.usettings", "cc.unipro.usettings.MainActivity"));
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return true;
        }

        if (!MySP.isUserLogin(context)) {
            return super.onKeyDown(keyCode, event);
        } else {
            // A logged-in mode-128 device records that a key went down; the event still goes to
            // the base handler either way.
            if (AppConstants.deviceMode == 128) {
                AppConstants.keyDownFlag = true;
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Empty hook for subclasses.
     */
    public void onCallHook() {
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Always targets the newest clip, the last in FileUtils.fileList; for example with three clips
     * index 2 starts unless it is already playing, in which case it stops.
     */
    public void togglePlayRecord() {
        L.e(logTag, "size " + FileUtils.fileList.size());
        if (FileUtils.fileList.size() == 0) {
            return;
        }
        int index = FileUtils.fileList.size() - 1;
        if (playingIndex != index) {
            playingIndex = index;
            MediaUtil.getInstance().playOnce(AppConstants.groupIconIds[14], false, 0.05f);
            playRecord(index);
        } else {
            stopPlaybackAndReset();
        }
    }

    /**
     * Unregisters the receiver that the matching onResume registered; mode-128 devices also stop
     * the TimerUtil task here.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterWriteReceiver();//反注册写入广播
        if (AppConstants.deviceMode == 128) {
            stopTimeTask();
        }
    }
}
