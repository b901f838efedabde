/*
 * Serves library switches and server settings from a build.properties asset, plus a few values
 * kept in the project SharedPreferences. loadLibConfig must run before any other method, because
 * each one uses buildProperties or mContext, and both are null until then. If opening or reading
 * the asset throws, the exception is only printed, and any missing key falls back to the default
 * written in its getter. saveLog lets a stored preference override the asset value, and serverHost
 * picks a host from the VERSION_UPDATE text and the map-type preference.
 */
package com.telvedor.utillgclib.util.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;

import java.util.Properties;

/**
 * 用于LibUtil框架开关配置
 */
public class LibConfig {
    /** 存储是否输出log的key值 */
    public static final String KEY_CONFIG_SAVELOGFILE = "key_log";
    private static Properties buildProperties = null;
    private static Context mContext = null;

    public static void loadLibConfig(Context context) {
        mContext = context;
        buildProperties = new Properties();
        try {
            buildProperties.load(mContext.getAssets().open("build.properties"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final boolean printLog() {
        // Boolean.parseBoolean gives true only for "true", in any letter case, so values such as
        // "yes" or "1" read as false.
        return Boolean.parseBoolean(buildProperties.getProperty("PRINT_LOG",  "false"));
    }

    public static final boolean saveLog() {
        SharedPreferences sharedPreferences = MySharedPreferencesUtil.getProjectSP(mContext);
        // contains is checked first because getBoolean cannot tell a stored false from a missing
        // key, so the asset's SAVE_LOG applies only while key_log has never been written.
        if (sharedPreferences.contains(LibConfig.KEY_CONFIG_SAVELOGFILE)) {
            return sharedPreferences.getBoolean(LibConfig.KEY_CONFIG_SAVELOGFILE, false);
        }else {
            return Boolean.parseBoolean(buildProperties.getProperty("SAVE_LOG",  "false"));
        }
    }

    public static final boolean setSaveLog(boolean bool){
        SharedPreferences.Editor editor = MySharedPreferencesUtil.getProjectSP(mContext).edit();
        editor.putBoolean(LibConfig.KEY_CONFIG_SAVELOGFILE, bool);
        // commit writes synchronously and returns whether it succeeded, and the choice survives
        // restarts, taking priority over SAVE_LOG from then on.
        return editor.commit();
    }

    public static final boolean versionZh() {
        return MySharedPreferencesUtil.getMapType(mContext) ;
    }

    public static final String versionUpdate() {
        return buildProperties.getProperty("VERSION_UPDATE",  "TYT_TP88");
    }

    public static final String versionDate() {
        return buildProperties.getProperty("VERSION_DATE",  "190101");
    }

    public static final String serverHost() {
        // TYTECH is tested before TCL, so text containing both gets TYTECHServer. The default
        // "TYT_TP88" contains neither, so it falls through to the MapType preference: true picks
        // ChinaServer and false picks SingaporeServer.
        if (LibConfig.versionUpdate().contains("TYTECH")) {
            return buildProperties.getProperty("TYTECHServer","203.0.113.1");
        }  else if (LibConfig.versionUpdate().contains("TCL")) {
            return buildProperties.getProperty("TCLServer","203.0.113.2");
        }else{
            if (MySharedPreferencesUtil.getMapType(mContext)) {
                return buildProperties.getProperty("ChinaServer","203.0.113.3");
            }else{
                return buildProperties.getProperty("SingaporeServer","203.0.113.4");
            }
        }
    }

    //视频服务器端口
    public static String videoPort(){
        return buildProperties.getProperty("VideoPort",  "443");
    }
    public static void setVideoPort(String Port){
        // Changes only the in-memory Properties, so the value is lost when loadLibConfig reloads
        // the asset.
        buildProperties.setProperty("VideoPort", Port);
    }
    //视频服务器地址
    public static String videoServer(){
        return buildProperties.getProperty("VideoServer",  "203.0.113.5");
    }
    //视频上传端口
    public static String videoUploadPort(){
        return buildProperties.getProperty("VideoUploadPort",  "8081");
    }
    //版本信息地址
    public static String apkVersionUrl(){
        return buildProperties.getProperty("ApkVersionUrl",  "http://127.0.0.1/update/version.txt");
    }
    //升级文件下载地址前缀
    public static String firmwareUrl(){
        return buildProperties.getProperty("FirmwareUrl",  "http://127.0.0.1/update/");
    }
    //文件上传服务器地址
    public static String uploadHost(){
        return buildProperties.getProperty("UploadHost",  "127.0.0.1");
    }
    //视频日志
    public static boolean videoLog(){
        return Boolean.parseBoolean(buildProperties.getProperty("VIDEO_LOG",  "false")) ;
    }

}
