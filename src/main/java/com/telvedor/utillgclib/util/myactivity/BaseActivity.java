/*
 * Serves as the shared base for screens. onCreate and onResume publish this instance to the static
 * context and activity fields. Each instance holds screen metrics, the immersion-bar object,
 * permission state and at most one loading dialog, which onDestroy dismisses. Permission checks go
 * from checkPermissions to findDeniedPermissions, then either straight to onPermissionGranted or
 * to a system request answered in onRequestPermissionsResult. The remaining methods hand off to
 * CustomToast, CusBgToast, GTipDialog and PackageManager, or switch visibility on a
 * caller-supplied placeholder.
 */
package com.telvedor.utillgclib.util.myactivity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.telvedor.utillgclib.util.CusBgToast;
import com.telvedor.utillgclib.util.CustomToast;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.config.LibConfig;
import com.telvedor.utillgclib.util.data.DisplayUtil;
import com.telvedor.utillgclib.util.dialog.GTipDialog;
import com.telvedor.utillgclib.util.view.Wave;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity 基类。onCreate 记下当前界面（静态 context/activity，onResume 时再指向前台界面）、屏幕
 * 宽高与密度，并建好 mImmersionBar；子类在 super.onCreate 之后自己 setContentView、绑定视图，再按需
 * 调用 initTitlebar、init、initView、loadView（基类中均为空，子类覆盖时先调 super）。
 * 权限：子类在 onResume 里 isNeedCheck 时调 checkPermissions(needPermissions)，全部授予后回调
 * onPermissionGranted；被拒绝则 isNeedCheck 置 false，不再反复申请。
 */
public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    /**
     * onRequestPermissionsResult ignores results whose request code differs from this one.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    /** 当前界面，供静态工具和对话框使用 */
    public static Context context;
    /**
     * These hold whichever screen was created or resumed last. Nothing in this class resets them.
     */
    public static Activity activity;

    public ImmersionBar mImmersionBar;
    /** 屏幕宽高（像素）与密度 */
    public int w;
    public int h;
    public float density;
    public float densityDPI;

    /**
     * This class only ever sets it to false, on a denial. It never sets it back to true.
     */
    public boolean isNeedCheck = true;
    /**
     * This is only the default. checkPermissions accepts any array.
     */
    public String[] needPermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private GTipDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        // Read once here and not refreshed later in this class.
        w = DisplayUtil.getScreenWidth(this);
        h = DisplayUtil.getScreenHeight(this);
        density = DisplayUtil.getDisplayDensity(this);
        densityDPI = DisplayUtil.getDisplayDensityDPI(this);
        // Stored for subclasses to configure.
        mImmersionBar = ImmersionBar.with(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        context = this;
        activity = this;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window closes while the activity still
        // exists.
        loadDiss();
        super.onDestroy();
    }

    public void initTitlebar() {
    }

    public void init() {
    }

    public void initView() {
    }

    public void loadView() {
    }

    /** 登录、写码、通话结束的子类钩子 */
    public void login() {
    }

    public void writeCode() {
    }

    public void onCallEnd() {
    }

    /** checkPermissions 申请的权限已全部授予 */
    public void onPermissionGranted() {
    }

    /** Requests the permissions not yet granted; with none missing, onPermissionGranted runs at once. */
    public void checkPermissions(String[] permissions) {
        // Only the missing permissions are requested. For example, if RECORD_AUDIO is already
        // granted, the other five are asked for.
        List<String> denied = findDeniedPermissions(permissions);
        if (denied.isEmpty()) {
            onPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    public List<String> findDeniedPermissions(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which Android returns for a cancelled request, changes nothing
        // here. Neither the callback runs nor isNeedCheck changes.
        if (requestCode != PERMISSION_REQUEST_CODE || grantResults.length == 0) {
            return;
        }
        // A single denial ends the check. onPermissionGranted is not called even if the other
        // permissions were granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                L.e(TAG, "permission denied");
                isNeedCheck = false;
                return;
            }
        }
        onPermissionGranted();
    }

    /** 小屏机型 VVK、V3 */
    public boolean isVVk() {
        // Compares against Build.MODEL ignoring case.
        return "VVK".equalsIgnoreCase(Build.MODEL);
    }

    public boolean isV3() {
        return "V3".equalsIgnoreCase(Build.MODEL);
    }

    public void createDir(String path) {
        File dir = new File(path);
        // mkdirs also creates missing parent directories. A failure is only logged.
        if (!dir.exists() && !dir.mkdirs()) {
            L.e(TAG, "createDir failed " + path);
        }
    }

    /**
     * Starts from the passed context, not this, and leaves the current screen open.
     */
    public void jumpActivityNotFinish(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /** The value goes in the "IP" extra. */
    public void jumpActivityNotFinish1(Context context, Class<?> cls, String value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("IP", value);
        context.startActivity(intent);
    }

    /** 版本号 versionCode，取不到时为 0 */
    public int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Gives 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    /** 编译日期 + "V" + versionName，如 190101V1.0 */
    public String getVersionName(Context context) {
        // If versionName is missing, the result ends with a bare "V".
        return LibConfig.versionDate() + "V" + getVersionName2(context);
    }

    /** versionName，取不到时为 "" */
    public String getVersionName2(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks only for the basic package fields. A NameNotFoundException yields null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void showToast(Context context, String text) {
        CustomToast.showToast(context, text);
    }

    public void showNormalToast(String text) {
        CusBgToast.normal(text);
    }

    public void showInfoToast(String text) {
        CusBgToast.normal(text);
    }

    public void showSuccessToast(String text) {
        CusBgToast.success(text);
    }

    public void showErrorToast(String text) {
        CusBgToast.error(text);
    }

    /** 显示加载框，已有的先关闭 */
    public void loadDialog(String text) {
        // Closing the previous dialog first means at most one loading dialog is referenced.
        loadDiss();
        loadingDialog = new GTipDialog.Builder(this)
                .setIconType(GTipDialog.ICON_TYPE_LOADING)
                .setTipWord(text)
                .create();
        loadingDialog.show();
    }

    public void loadDiss() {
        // The field is cleared whether or not the dialog was showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /** 加载中：占位区显示动画 */
    public void visLoadingView(LinearLayout placeholder, Wave wave, ImageView image, TextView tip) {
        // The wave is shown while the image and tip are hidden.
        placeholder.setVisibility(View.VISIBLE);
        wave.setVisibility(View.VISIBLE);
        image.setVisibility(View.GONE);
        tip.setVisibility(View.GONE);
    }

    /** 无数据：占位区显示图片和提示 */
    public void visLoadNullView(LinearLayout placeholder, Wave wave, ImageView image, TextView tip) {
        placeholder.setVisibility(View.VISIBLE);
        wave.setVisibility(View.GONE);
        image.setVisibility(View.VISIBLE);
        tip.setVisibility(View.VISIBLE);
    }

    /** 有数据：隐藏占位区 */
    public void visLoadDataView(LinearLayout placeholder, Wave wave, ImageView image, TextView tip) {
        // The image and tip keep whatever visibility they had.
        wave.setVisibility(View.GONE);
        placeholder.setVisibility(View.GONE);
    }

    /** 同上，列表容器 content 在有数据时才显示 */
    public void visLoadingView(View content, LinearLayout placeholder, Wave wave, ImageView image, TextView tip) {
        // The list container is hidden while loading, then the placeholder is shown.
        content.setVisibility(View.GONE);
        visLoadingView(placeholder, wave, image, tip);
    }

    public void visLoadNullView(View content, LinearLayout placeholder, Wave wave, ImageView image, TextView tip) {
        content.setVisibility(View.GONE);
        visLoadNullView(placeholder, wave, image, tip);
    }

    public void visLoadDataView(View content, LinearLayout placeholder, Wave wave, ImageView image, TextView tip) {
        // The list container is shown, then the placeholder is hidden.
        content.setVisibility(View.VISIBLE);
        visLoadDataView(placeholder, wave, image, tip);
    }
}
