/*
 * Stores app settings and cached lists in the project SharedPreferences obtained from the
 * inherited MySharedPreferencesUtil. Simple values are read and written directly. Lists and single
 * group members are kept as Gson JSON strings and parsed back with TypeToken so that generic
 * element types survive. Writing null for a list removes its key, and the matching getter then
 * returns a new empty list; video members are stored as an empty string instead, which reads back
 * as null. reset clears the preferences and then rewrites login, location, language and list
 * defaults.
 */
package cn.alveto.tytptt.util.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.alveto.tytptt.model.FileInfoDto;
import cn.alveto.tytptt.model.GroupMemberInfoDto;
import cn.alveto.tytptt.model.TempCallDto;
import cn.alveto.tytptt.model.UserInfo;

import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MySP extends MySharedPreferencesUtil {
    /**
     * Builds a default Gson on each call. Every JSON setter uses it, so each getter must parse
     * with the same element type that was written.
     */
    public static String toJson2(Object object) {
        return new GsonBuilder().create().toJson(object);
    }

    /**
     * Order matters: cleanSp runs first and the listed keys are written afterwards, so these
     * values hold after a reset, e.g. UserLanguage becomes "zh" and boot start and power saving
     * become true.
     */
    public static void reset(Context context) {
        MySharedPreferencesUtil.cleanSp(context);
        setUserLogin(context, false);
        setUserLoginInfo(context, null);
        MySharedPreferencesUtil.setBootStart(context, true);
        MySharedPreferencesUtil.setPowerSaving(context, true);
        setUserLocation(context, null);
        setUserLocationTime(context, null);
        setUserLanguage(context, "zh");
        setRecordData(context, null);
        setQuickCallList(context, null);
        setVideoChatMember(context, null);
        setVideoUploadMember(context, null);
    }

    //获取存进SP中的P1Group值
    public static String getP1Group(Context context) {
        // Returns an empty string, not null, when P1Group was never stored.
        return MySharedPreferencesUtil.getProjectSP(context).getString("P1Group", "");
    }

    //获取存进SP中的P2Group值
    public static String getP2Group(Context context) {
        return MySharedPreferencesUtil.getProjectSP(context).getString("P2Group", "");
    }

    //获取用户的快速呼叫列表
    public static List<GroupMemberInfoDto> getQuickCallList(Context context) {
        SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
        List<GroupMemberInfoDto> list = new ArrayList<>();
        // A missing key returns the fresh empty list above; otherwise the JSON is parsed, and a
        // malformed string makes Gson throw rather than return an empty list.
        String userInfoList = sp.getString("QuickCall", null);
        if (userInfoList == null) {
            return list;
        }
        // The anonymous TypeToken subclass keeps the element type List<GroupMemberInfoDto>, which
        // Gson needs to build GroupMemberInfoDto objects rather than generic maps.
        return new Gson().fromJson(userInfoList, new TypeToken<List<GroupMemberInfoDto>>() {
        }.getType());
    }

    //获取记录数据
    public static List<FileInfoDto> getRecordData(Context context) {
        SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
        List<FileInfoDto> list = new ArrayList<>();
        String userInfoList = sp.getString("record_data", null);
        if (userInfoList == null) {
            return list;
        }
        // Same pattern as getQuickCallList, with FileInfoDto elements under the record_data key.
        return new Gson().fromJson(userInfoList, new TypeToken<List<FileInfoDto>>() {
        }.getType());
    }

    //获取临时组呼叫列表
    public static List<TempCallDto> getTempCallList(Context context) {
        SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
        List<TempCallDto> list = new ArrayList<>();
        String userInfoList = sp.getString("temp_call", null);
        if (userInfoList == null) {
            return list;
        }
        // Same pattern, with TempCallDto elements under the temp_call key.
        return new Gson().fromJson(userInfoList, new TypeToken<List<TempCallDto>>() {
        }.getType());
    }

    //检查是否更新过版本信息
    public static boolean getUpdateVersions(Context context) {
        // Defaults to false when the flag was never written.
        return MySharedPreferencesUtil.getProjectSP(context).getBoolean("UpdateVersions", false);
    }

    //获取保存的用户信息列表
    public static List<UserInfo> getUserInfoList(Context context) {
        SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
        List<UserInfo> list = new ArrayList<>();
        String userInfoList = sp.getString("user_info", null);
        if (userInfoList == null) {
            return list;
        }
        // Same pattern, with UserInfo elements under the user_info key.
        return new Gson().fromJson(userInfoList, new TypeToken<List<UserInfo>>() {
        }.getType());
    }

    //获取上次的位置信息
    public static String getUserLocation(Context context) {
        // Returns null, unlike P1Group, when no location is stored; reset writes null, which
        // removes the key.
        return MySharedPreferencesUtil.getProjectSP(context).getString("UserLocation", null);
    }

    //获取上次的位置时间
    public static String getUserLocationTime(Context context) {
        return MySharedPreferencesUtil.getProjectSP(context).getString("UserLocationTime", null);
    }

    //获取用户是否登录
    public static boolean isUserLogin(Context context) {
        // Stays false until setUserLogin(context, true) succeeds; reset writes false.
        return MySharedPreferencesUtil.getProjectSP(context).getBoolean("UserLogin", false);
    }

    //获取用户登录信息
    public static String getUserLoginInfo(Context context) {
        return MySharedPreferencesUtil.getProjectSP(context).getString("UserLoginInfo", null);
    }

    //获取组内视频监控用户信息
    public static GroupMemberInfoDto getVideoChatMember(Context context){
        SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
        String info = sp.getString("VideoChatMember","");
        // A missing key (default "") and the "" written for a null member both come back as null
        // here.
        if (TextUtils.isEmpty(info)){
            return null;
        }
        Gson gson = new Gson();
        // Parses a single object, not a list, so a plain class literal is enough and no TypeToken
        // is needed.
        GroupMemberInfoDto member = gson.fromJson(info,GroupMemberInfoDto.class);
        return member;
    }

    //获取组内视频上传用户信息
    public static GroupMemberInfoDto getVideoUploadMember (Context context){
        SharedPreferences sp = MySharedPreferencesUtil.getProjectSP(context);
        String info = sp.getString("VideoUploadMember","");
        if (TextUtils.isEmpty(info)){
            return null;
        }
        Gson gson = new Gson();
        GroupMemberInfoDto member = gson.fromJson(info,GroupMemberInfoDto.class);
        return member;
    }

    //保存用户的信息
    public static void setUserInfoList(Context context, List<UserInfo> userInfoList) {
        // Passing null to putString removes the key, so getUserInfoList then returns an empty
        // list; commit writes synchronously on the calling thread.
        SharedPreferences.Editor editor = MySharedPreferencesUtil.getProjectSP(context).edit();
        if (userInfoList == null) {
            editor.putString("user_info", null);
        } else {
            String json = toJson2(userInfoList);
            editor.putString("user_info", json);
        }
        editor.commit();
    }

    /**
     * Same null-removes-key rule, for the QuickCall key; reset calls this with null.
     */
    public static void setQuickCallList(Context context, List<GroupMemberInfoDto> list) {
        SharedPreferences.Editor editor = MySharedPreferencesUtil.getProjectSP(context).edit();
        if (list == null) {
            editor.putString("QuickCall", null);
        } else {
            String json = toJson2(list);
            editor.putString("QuickCall", json);
        }
        editor.commit();
    }

    /**
     * Same rule for record_data; reset calls this with null.
     */
    public static void setRecordData(Context context, List<FileInfoDto> list) {
        SharedPreferences.Editor editor = MySharedPreferencesUtil.getProjectSP(context).edit();
        if (list == null) {
            editor.putString("record_data", null);
        } else {
            String json = toJson2(list);
            editor.putString("record_data", json);
        }
        editor.commit();
    }

    /**
     * Same rule for temp_call.
     */
    public static void setTempCallList(Context context, List<TempCallDto> list) {
        SharedPreferences.Editor editor = MySharedPreferencesUtil.getProjectSP(context).edit();
        if (list == null) {
            editor.putString("temp_call", null);
        } else {
            String json = toJson2(list);
            editor.putString("temp_call", json);
        }
        editor.commit();
    }

    //设置版本更新标志位值
    public static boolean setUpdateVersions(Context context, boolean enable) {
        // commit returns whether the write reached storage, and that result is passed back to the
        // caller.
        return MySharedPreferencesUtil.getProjectSP(context).edit().putBoolean("UpdateVersions", enable).commit();
    }

    public static boolean setUserLanguage(Context context, String language) {
        // reset passes "zh" here.
        return MySharedPreferencesUtil.getProjectSP(context).edit().putString("UserLanguage", language).commit();
    }

    //设置用户的位置信息
    public static boolean setUserLocation(Context context, String userLocation) {
        return MySharedPreferencesUtil.getProjectSP(context).edit().putString("UserLocation", userLocation).commit();
    }

    //设置用户的位置时间
    public static boolean setUserLocationTime(Context context, String userLocationTime) {
        return MySharedPreferencesUtil.getProjectSP(context).edit().putString("UserLocationTime", userLocationTime).commit();
    }

    //设置用户是否登录成功
    public static boolean setUserLogin(Context context, boolean logined) {
        return MySharedPreferencesUtil.getProjectSP(context).edit().putBoolean("UserLogin", logined).commit();
    }

    //设置用户登录的信息
    public static boolean setUserLoginInfo(Context context, String userInfo) {
        return MySharedPreferencesUtil.getProjectSP(context).edit().putString("UserLoginInfo", userInfo).commit();
    }

    // 设置组内视频监控用户信息
    public static void setVideoChatMember(Context context,GroupMemberInfoDto member){
        // A null member is stored as "" rather than removed, and getVideoChatMember reads that
        // back as null.
        SharedPreferences.Editor editor = MySharedPreferencesUtil.getProjectSP(context).edit();
        if (member == null) {
            editor.putString("VideoChatMember", "");
        } else {
            String item = toJson2(member);
            editor.putString("VideoChatMember", item);
            editor.apply();
        }
        // This commit runs in both branches, so the value is written synchronously whether or not
        // apply was also called.
        editor.commit();
    }

    //设置组内视频上传用户信息
    public static void setVideoUploadMember (Context context,GroupMemberInfoDto member){
        // Mirrors setVideoChatMember under the VideoUploadMember key, including the "" stored for
        // a null member.
        SharedPreferences.Editor editor = MySharedPreferencesUtil.getProjectSP(context).edit();
        if (member == null) {
            editor.putString("VideoUploadMember", "");
        } else {
            String item = toJson2(member);
            editor.putString("VideoUploadMember", item);
            editor.apply();
        }
        editor.commit();
    }
}
