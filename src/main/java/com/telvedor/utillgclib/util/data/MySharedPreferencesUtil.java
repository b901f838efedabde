/*
 * Wraps one SharedPreferences file, named by PROJECTNAME, with a typed getter and setter for each
 * app setting, each tied to a fixed key. Every call reopens the file through getProjectSP, so
 * callers need only a Context. Getters return a default for each key while it is unset. Setters
 * write with commit, which blocks until the write finishes; some return its success flag, while
 * the void ones drop it. cleanSp resets a chosen group of settings and leaves others untouched,
 * such as the server address, custom buttons and MapType.
 */
package com.telvedor.utillgclib.util.data;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreferencesUtil {
    /**
     * LibConfig also stores key_log in this file, so changing the name leaves all earlier values
     * unread.
     */
    public static final String PROJECTNAME = "ws";

    public static SharedPreferences getProjectSP(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. Android caches the instance for each name, so repeated
        // calls reuse one object.
        return context.getSharedPreferences(PROJECTNAME, 0);
    }

    public static void cleanSp(Context context){
        // Passing null to putString removes the key, so both user-name getters go back to
        // returning null.
        setUserName(context, null);
        setNowUserName(context, null);
        // PositionStatus is written false even though its getter defaults to true, so after a
        // reset it reads off, unlike on a fresh install.
        setPositionStatus(context, false);
        // The remaining writes match their getters' defaults. Each is a separate commit, so a
        // failure partway leaves the earlier keys already reset.
        setTempCallStatus(context, true);
        setPttButton(context, true);
        setVoiceCall(context, true);
        setVoicePrompt(context, true);
        setScreenNotifications(context, true);
        setPttFloatButton(context, false);
        setSosFloatButton(context, false);
        setNameOnMap(context,false);

    }
    /**
     * 地图类型
     */
    public static boolean getMapType(Context context) {
        // Defaults to true. LibConfig.serverHost and versionZh read this flag, and true selects
        // ChinaServer.
        return getProjectSP(context).getBoolean("MapType", true);
    }


    /**
     * 保存地图类型
     */
    public static boolean setMapType(Context context, boolean mapType) {
        return getProjectSP(context).edit().putBoolean("MapType", mapType).commit();
    }

    /**
     * 保存存储位置
     */
    public static int getStorageLocation(Context context) {
        // Returns 0 when unset, the same as a stored 0.
        return getProjectSP(context).getInt("StorageLocation", 0);
    }

    /**
     * 保存存储位置
     */
    public static void setStorageLocation(Context context, int StorageLocation) {
        // The commit result is dropped here, so the caller cannot learn whether the write
        // succeeded.
        getProjectSP(context).edit().putInt("StorageLocation", StorageLocation).commit();
    }

    /**
     * 保存是否上传照片
     */
    public static boolean getUploadPhoto(Context context) {
        return getProjectSP(context).getBoolean("UploadPhoto", true);
    }

    /**
     * 保存是否上传照片
     */
    public static void setUploadPhoto(Context context, boolean UploadPhoto) {
        getProjectSP(context).edit().putBoolean("UploadPhoto", UploadPhoto).commit();
    }

    /**
     * 保存是否保持屏幕开启
     */
    public static boolean getKeepScreenBright(Context context) {
        return getProjectSP(context).getBoolean("KeepScreenBright", true);
    }

    /**
     * 保存是否保持屏幕开启
     */
    public static void setKeepScreenBright(Context context, boolean KeepScreenBright) {
        getProjectSP(context).edit().putBoolean("KeepScreenBright", KeepScreenBright).commit();
    }

    /**
     * 保存是否接听来电
     */
    public static boolean getReceiveCall(Context context) {
        // Defaults to false, unlike most switches in this file.
        return getProjectSP(context).getBoolean("ReceiveCall", false);
    }

    /**
     * 保存是否接听来电
     */
    public static void setReceiveCall(Context context, boolean ReceiveCall) {
        getProjectSP(context).edit().putBoolean("ReceiveCall", ReceiveCall).commit();
    }

    /**
     * 保存对讲机账号
     */
    public static String getUserName(Context context) {
        // Returns null when no account has been saved, or after cleanSp.
        return getProjectSP(context).getString("userName", null);
    }

    /**
     * 保存对讲机账号
     */
    public static boolean setUserName(Context context, String userName) {
        return getProjectSP(context).edit().putString("userName", userName).commit();
    }

    /**
     * 保存对讲机上次使用账号
     */
    public static String getNowUserName(Context context) {
        return getProjectSP(context).getString("NowUserName", null);
    }

    /**
     * 保存对讲机上次使用账号
     */
    public static boolean setNowUserName(Context context, String UserIp) {
        // The argument is stored under NowUserName and is kept apart from the UserIp key that
        // setUserIp writes.
        return getProjectSP(context).edit().putString("NowUserName", UserIp).commit();
    }

    /**
     * 保存自定义的Ptt
     */
    public static int getCustomizePttButton(Context context) {
        // Returns -1 while nothing has been stored under CustomizePttButton, so -1 can mark the
        // unset case.
        return getProjectSP(context).getInt("CustomizePttButton", -1);
    }

    /**
     * 保存自定义的Ptt
     */
    public static boolean setCustomizePttButton(Context context, int CustomizePttButton) {
        return getProjectSP(context).edit().putInt("CustomizePttButton", CustomizePttButton).commit();
    }

    /**
     * 保存自定义的SOS
     */
    public static int getCustomizeSosButton(Context context) {
        // As with the PTT entry, -1 means nothing has been stored.
        return getProjectSP(context).getInt("CustomizeSosButton", -1);
    }

    /**
     * 保存自定义的SOS
     */
    public static boolean setCustomizeSosButton(Context context, int CustomizeSosButton) {
        return getProjectSP(context).edit().putInt("CustomizeSosButton", CustomizeSosButton).commit();
    }

    /**
     * 保存SOS悬浮按钮显示状态
     */
    public static boolean getSosFloatButton(Context context) {
        // Defaults to false, and cleanSp writes the same false.
        return getProjectSP(context).getBoolean("SosFloatButton", false);
    }

    /**
     * 保存SOS悬浮按钮显示状态
     */
    public static boolean setSosFloatButton(Context context, boolean SosFloatButto) {
        return getProjectSP(context).edit().putBoolean("SosFloatButton", SosFloatButto).commit();
    }

    /**
     * 保存服务器地址
     */
    public static String getUserIp(Context context) {
        // Falls back to a fixed address while unset. cleanSp leaves this key alone, so the address
        // survives a reset.
        return getProjectSP(context).getString("UserIp", "203.0.113.6");
    }

    /**
     * 保存服务器地址
     */
    public static boolean setUserIp(Context context, String UserIp) {
        return getProjectSP(context).edit().putString("UserIp", UserIp).commit();
    }

    /**
     * 保存位置上报状态
     */
    public static boolean getPositionStatus(Context context) {
        // A true default together with cleanSp writing false means "never set" and "reset" read
        // differently.
        return getProjectSP(context).getBoolean("PositionStatus", true);
    }

    /**
     * 保存位置上报状态
     */
    public static boolean setPositionStatus(Context context, boolean PositionStatus) {
        return getProjectSP(context).edit().putBoolean("PositionStatus", PositionStatus).commit();
    }

    /**
     * 保存临时呼叫的接收状态
     */
    public static boolean getTempCallStatus(Context context) {
        return getProjectSP(context).getBoolean("TempCallStatus", true);
    }

    /**
     * 保存临时呼叫的接收状态
     */
    public static boolean setTempCallStatus(Context context, boolean TempCallStatus) {
        return getProjectSP(context).edit().putBoolean("TempCallStatus", TempCallStatus).commit();
    }

    /**
     * 保存自动接听状态
     */
    public static boolean getAutoAnswer(Context context) {
        // Defaults to false, so auto answer stays off until it is written.
        return getProjectSP(context).getBoolean("AutoAnswer", false);
    }

    /**
     * 保存自动接听状态
     */
    public static void setAutoAnswer(Context context, boolean AutoAnswer) {
        getProjectSP(context).edit().putBoolean("AutoAnswer", AutoAnswer).commit();
    }

    /**
     * 保存PTT按钮状态
     */
    public static boolean getPttButton(Context context) {
        return getProjectSP(context).getBoolean("PttButton", true);
    }

    /**
     * 保存PTT按钮状态
     */
    public static boolean setPttButton(Context context, boolean PttButton) {
        return getProjectSP(context).edit().putBoolean("PttButton", PttButton).commit();
    }

    /**
     * 保存PTT悬浮按钮显示状态
     */
    public static boolean getPttFloatButton(Context context) {
        // Defaults to false, which is the same value cleanSp writes.
        return getProjectSP(context).getBoolean("PttFloatButton", false);
    }

    /**
     * 保存PTT悬浮按钮显示状态
     */
    public static boolean setPttFloatButton(Context context, boolean PttFloatButton) {
        return getProjectSP(context).edit().putBoolean("PttFloatButton", PttFloatButton).commit();
    }

    /**
     * 保存电池电量低报警
     */
    public static boolean getBatteryLow(Context context) {
        return getProjectSP(context).getBoolean("BatteryLow", true);
    }

    /**
     * 保存电池电量低报警
     */
    public static void setBatteryLow(Context context, boolean BatteryLow) {
        getProjectSP(context).edit().putBoolean("BatteryLow", BatteryLow).commit();
    }

    /**
     * 保存DownAlarm报警状态
     */
    public static boolean getDownAlarm(Context context) {
        // Defaults to false, like AutoAnswer and ReceiveCall.
        return getProjectSP(context).getBoolean("DownAlarm", false);
    }

    /**
     * 保存DownAlarm报警状态
     */
    public static void setDownAlarm(Context context, boolean DownAlarm) {
        getProjectSP(context).edit().putBoolean("DownAlarm", DownAlarm).commit();
    }

    /**
     * 获取语音通话的状态
     */
    public static boolean getVoiceCall(Context context) {
        // cleanSp writes true, the same as this default.
        return getProjectSP(context).getBoolean("VoiceCall", true);
    }

    /**
     * 保存语音通话的状态
     */
    public static boolean setVoiceCall(Context context, boolean VoiceCall) {
        return getProjectSP(context).edit().putBoolean("VoiceCall", VoiceCall).commit();
    }

    /**
     * 语音提示的状态
     */
    public static boolean getVoicePrompt(Context context) {
        return getProjectSP(context).getBoolean("VoicePrompt", true);
    }

    /**
     * 语音提示的状态
     */
    public static boolean setVoicePrompt(Context context, boolean VoicePrompt) {
        return getProjectSP(context).edit().putBoolean("VoicePrompt", VoicePrompt).commit();
    }

    /**
     * 屏幕通知的状态
     */
    public static boolean getScreenNotifications(Context context) {
        return getProjectSP(context).getBoolean("ScreenNotifications", true);
    }

    /**
     * 屏幕通知的状态
     */
    public static boolean setScreenNotifications(Context context, boolean ScreenNotifications) {
        return getProjectSP(context).edit().putBoolean("ScreenNotifications", ScreenNotifications).commit();
    }

    /**
     * 名字嵌入地图的状态
     */
    public static boolean getNameOnMap(Context context) {
        // Defaults to false, and cleanSp restores that false.
        return getProjectSP(context).getBoolean("NameOnMap", false);
    }

    /**
     * 名字嵌入地图的状态
     */
    public static boolean setNameOnMap(Context context, boolean NameOnMap) {
        return getProjectSP(context).edit().putBoolean("NameOnMap", NameOnMap).commit();
    }

    /**
     * 开机启动的状态
     */
    public static boolean getBootStart(Context context) {
        // Defaults to true, and cleanSp leaves it alone.
        return getProjectSP(context).getBoolean("BootStart", true);
    }

    /**
     * 开机启动的状态
     */
    public static boolean setBootStart(Context context, boolean BootStart) {
        return getProjectSP(context).edit().putBoolean("BootStart", BootStart).commit();
    }

    /**
     * 省电的状态
     */
    public static boolean getPowerSaving(Context context) {
        // Defaults to true, and cleanSp leaves it alone.
        return getProjectSP(context).getBoolean("PowerSaving", true);
    }

    /**
     * 省电的状态
     */
    public static boolean setPowerSaving(Context context, boolean PowerSaving) {
        return getProjectSP(context).edit().putBoolean("PowerSaving", PowerSaving).commit();
    }

    /**
     * 是否添加水印
     */
    public static boolean getAddWatermark(Context context) {
        return getProjectSP(context).getBoolean("AddWatermark", true);
    }

    /**
     * 是否添加水印
     */
    public static void setAddWatermark(Context context, boolean AddWatermark) {
        getProjectSP(context).edit().putBoolean("AddWatermark", AddWatermark).commit();
    }

    /**
     * 保存水印位置
     */
    public static int getWatermarkLocation(Context context) {
        // Returns 0 when unset, so an unset value reads the same as a stored 0.
        return getProjectSP(context).getInt("WatermarkLocation", 0);
    }

    /**
     * 保存水印位置
     */
    public static void setWatermarkLocation(Context context, int WatermarkLocation) {
        getProjectSP(context).edit().putInt("WatermarkLocation", WatermarkLocation).commit();
    }

    /**
     * 保存Vox
     */
    public static int getVox(Context context) {
        // Returns 0 when unset.
        return getProjectSP(context).getInt("Vox", 0);
    }

    /**
     * 保存Vox
     */
    public static void setVox(Context context, int Vox) {
        getProjectSP(context).edit().putInt("Vox", Vox).commit();
    }

    /**
     * 保存视频分段
     */
    public static int getVideoSegment(Context context) {
        // Returns 0 when unset.
        return getProjectSP(context).getInt("VideoSegment", 0);
    }

    /**
     * 保存视频分段
     */
    public static void setVideoSegment(Context context, int VideoSegment) {
        getProjectSP(context).edit().putInt("VideoSegment", VideoSegment).commit();
    }

    /**
     * 获取退出时间
     */
    public static int getExitTime(Context context) {
        // Returns 0 when unset, and cleanSp does not reset this key.
        return getProjectSP(context).getInt("ExitTime", 0);
    }

    /**
     * 保存退出时间
     */
    public static boolean setExitTime(Context context, int ExitTime) {
        // Unlike the other int setters after StorageLocation, this one returns the commit result.
        return getProjectSP(context).edit().putInt("ExitTime", ExitTime).commit();
    }
}
