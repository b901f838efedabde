/*
 * Base fragment that sends location commands for group members to the native PTT engine, and gives
 * subclasses toast, tip dialog, activity-launch and popup helpers. locateMembers starts a
 * single-thread schedule that walks AppConstants.groupMembers through mIndex and sends one command
 * string per tick through MyApp.getInstance2().getPttNative(). The sweep stops itself at the end
 * of the list, when pttChannel is 4 at the first member, or when isLocationAble is false.
 * startRealTimeLocation repeats the whole sweep every 60 s on a second executor.
 * showRealTimeModePopup switches between those two modes, while showMemberLocatePopup sends one
 * command for one chosen member.
 */
package cn.alveto.tytptt.util.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.alveto.tytptt.model.GroupMemberInfoDto;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.config.MyApp;

import com.telvedor.utillgclib.util.CusBgToast;
import com.telvedor.utillgclib.util.CustomToast;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.config.LibConfig;
import com.telvedor.utillgclib.util.dialog.GTipDialog;
import com.telvedor.utillgclib.util.myactivity.RootFragment;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public abstract class BaseFragment extends RootFragment {

    /**
     * Static, so every BaseFragment instance shares it; it holds the activity of whichever
     * fragment ran onCreate last, and showTipDialog builds its dialog on it.
     */
    public static Context activityContext;

    public Activity activity;

    /**
     * The only tip dialog this fragment references; showTipDialog dismisses it and replaces it on
     * each call.
     */
    public GTipDialog tipDialog = null;

    /**
     * Drives the 60 s repeat of locateMembers; it is null when no real-time loop is running,
     * because stopRealTimeLocation clears it.
     */
    public ScheduledExecutorService realTimeExecutor;
    /**
     * Drives one sweep over the members; stopLocating shuts it down but keeps the reference, and
     * locateMembers replaces it.
     */
    public ScheduledExecutorService locationExecutor;
    /**
     * Position last picked in showRealTimeModePopup, where position 2 is the one that starts the
     * real-time loop.
     */
    public int mSelectMode = 0;
    /**
     * Index into AppConstants.groupMembers of the next member to locate; it is shared between the
     * sweep thread and the fragment's own calls.
     */
    public int mIndex = 0;

    /**
     * Read on every sweep tick; setting it to false stops the sweep at the next tick, before
     * another command is sent.
     */
    public boolean isLocationAble = true;

    public void initView() {

    }

    public void showErrorToast(String text){
        CusBgToast.error(text);
    }

    public void showSuccessToast(String text){
        CusBgToast.success(text);
    }

    public void showToast(Context context, String text) {
        CustomToast.showToast(context, text);
    }

    public void startRealTimeLocation() {

        // A new single daemon thread is made on every call; any previous realTimeExecutor is shut
        // down first so two 60 s loops never run.
        stopRealTimeLocation();
        // Timing: the first sweep starts 1 s after the call, then one starts every 60 s, counted
        // from the end of the previous tick because scheduleWithFixedDelay measures from
        // completion. Each tick only starts a sweep, so ticks are short.
        realTimeExecutor = new ScheduledThreadPoolExecutor(1,
                new BasicThreadFactory.Builder().namingPattern("realTimeLocation").daemon(true).build());

        // 要运行的任务
        TimerTask task = new TimerTask() {
            // locateMembers stops any sweep still running before it starts a new one, so a sweep
            // that runs long is cut off, not overlapped.
            @Override
            public void run() {
                L.i("BaseFragment", "startRealTimeLocation getLocation");
                locateMembers();
            }
        };
        // 以固定的延时时间进行调度
        realTimeExecutor.scheduleWithFixedDelay(task, 1000, 60000, TimeUnit.MILLISECONDS);
    }

    public void isLocating() {

    }

    /**
     * Cancels the sweep with shutdownNow and resets mIndex to 0, so the next sweep starts at the
     * first member. It does nothing when no sweep was ever started. The task calls it too, so a
     * sweep can end itself.
     */
    public void stopLocating() {
        if (null != locationExecutor) {
            mIndex = 0;
            locationExecutor.shutdownNow();
        }
    }

    /**
     * Stops only the 60 s loop; a sweep it has already started keeps going until it ends itself or
     * stopLocating runs.
     */
    public void stopRealTimeLocation() {
        if (null != realTimeExecutor) {
            realTimeExecutor.shutdownNow();
            realTimeExecutor = null;
        }
    }

    /**
     * Runs one sweep: 2 s after the call, and then 200 ms after each tick ends, it sends the
     * command for member mIndex and moves to the next. Example with 3 members: sends at about 2.0,
     * 2.2 and 2.4 s, then the tick near 2.6 s finds mIndex 3 and stops.
     */
    public void locateMembers() {
        stopLocating();
        locationExecutor = new ScheduledThreadPoolExecutor(1,
                new BasicThreadFactory.Builder().namingPattern("location").daemon(true).build());

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // End of the list, and also an empty list, ends the sweep before get() can go out
                // of range.
                if (mIndex >= AppConstants.groupMembers.size()) {
                    stopLocating();
                    return;
                }
                L.i("BaseFragment", "getLocation ：" + AppConstants.groupMembers.get(mIndex).getMemberId() + "  " + AppConstants.groupMembers.get(mIndex).getGmemberName() + " getLocation " + isLocationAble + ", index "
                        + mIndex + ", clickGroupType " + AppConstants.pttChannel);

                // Checked only at the first member. When pttChannel is 4, no command goes out in
                // this sweep; otherwise onLocationStarted runs once per sweep.
                if (mIndex == 0) {
                    if (AppConstants.pttChannel == 4) {
                        stopLocating();
                        return;
                    }
                    onLocationStarted();
                }
                // Checked after the first-member block, so onLocationStarted may already have run
                // in the tick where this stops the sweep.
                if (!isLocationAble) {
                    stopLocating();
                    return;
                }

                //定位命令，固定格式 ： 500000 + 用户ID;
                String mAt5Cmd = "500000" + AppConstants.groupMembers.get(mIndex).getMemberId() + "\r\n";
                // Runs on the executor's daemon thread, not on the main thread.
                MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(mAt5Cmd);

                // Advanced only after a send, so each member gets at most one command per sweep.
                mIndex++;
            }
        };
        // 以固定的延时时间进行调度
        locationExecutor.scheduleWithFixedDelay(task, 2000, 200, TimeUnit.MILLISECONDS);
    }

    /**
     * Empty hook that the sweep calls on its own thread at the first member, before that member's
     * command is sent.
     */
    public void onLocationStarted() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each time a fragment is created, this writes its activity over the shared static
        // context.
        activityContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns LibConfig.versionDate() followed by "V" and the package versionName; if the package
     * manager cannot find this package, it returns the fixed "V1.01".
     */
    public String getAppVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            String version = packageInfo.versionName;
            return LibConfig.versionDate() + "V" + version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "V1.01";
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * mContext only provides the package for the Intent; the launch goes through this fragment's
     * startActivity.
     */
    public void openActivity(Context mContext, Class<?> mClientofflineActivityClass) {
        Intent intent = new Intent(mContext, mClientofflineActivityClass);
        startActivity(intent);
    }

    /**
     * Same as openActivity, plus an int extra under the key "loadtype" for the target activity.
     */
    public void openActivityWithLoadType(Context mContext, Class<?> mClientofflineActivityClass, int loadType) {
        Intent intent = new Intent(mContext, mClientofflineActivityClass);
        intent.putExtra("loadtype", loadType);
        startActivity(intent);
    }

    /**
     * 显示dialog
     *
     * @param tips
     */
    public void showTipDialog(String tips) {
        // Dismisses and drops any earlier dialog first, so only one tip dialog is referenced. The
        // new dialog is built on the static activityContext, not on this fragment's own activity.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        tipDialog = null;
        tipDialog = new GTipDialog.Builder(activityContext)
                .setIconType(1)
                .setTipWord(tips)
                .create();
        tipDialog.show();
    }

    /**
     * 移除dialog
     */

    public void dismissTipDialog() {
        // Any exception from isShowing or dismiss is swallowed, so this method never throws.
        try {
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Shows a list over source. Choosing an entry puts its text in textView and sets
     * AppConstants.vibrateEnabled. If the member at the same index in AppConstants.groupMembers
     * has status "03" or "02", it sends that member one location command.
     */
    public void showMemberLocatePopup(Context context, View source, String[] locateModeList, TextView textView) {
        new XPopup.Builder(context)
                .i(false)
                .h(Boolean.FALSE)
                .g(source)
                .a(100)
                .b(locateModeList, null,
                        new OnSelectListener() {
                            @Override
                            public void a(int position, String text) {
                                L.i("BaseFragment", "mMemberName position");
                                textView.setText(text);

                                //用户点击某成员定位按钮，开启振动
                                AppConstants.vibrateEnabled = true;
                                // position indexes groupMembers directly, so locateModeList must
                                // have the same order and length as that list.
                                GroupMemberInfoDto dto = AppConstants.groupMembers.get(position);

                                // Other statuses still update the text and the vibration flag but
                                // send nothing; getStatus() must not return null here.
                                if (dto.getStatus().equals("03") || dto.getStatus().equals("02")) {
                                    //定位命令，固定格式 ： 500000 + 用户ID;
                                    String mAt5Cmd = "500000" + dto.getMemberId() + "\r\n";
                                    L.e("BaseFragment", "用户点击 请求" + dto.getGmemberName() + "定位 " + mAt5Cmd);
                                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(mAt5Cmd);
                                }
                            }
                        }, 0, 0)
                .N();
    }

    /**
     * The chosen position is stored in mSelectMode. Position 2 starts the 60 s real-time loop; any
     * other entry stops that loop and runs one sweep straight away.
     */
    public void showRealTimeModePopup(Context context, View source, String[] locateModeList, TextView textView) {
        new XPopup.Builder(context)
                .i(false)
                .h(Boolean.FALSE)
                .a(100)
                .g(source)
                .b(locateModeList, null,
                        new OnSelectListener() {
                            @Override
                            public void a(int position, String text) {
                                mSelectMode = position;
                                textView.setText(text);

                                // Example: for position 0 or 1, stopRealTimeLocation runs, then
                                // locateMembers starts one sweep that begins after 2 s and takes
                                // about 200 ms per member.
                                if (position == 2) {
                                    startRealTimeLocation();
                                } else {
                                    stopRealTimeLocation();
                                    locateMembers();
                                }
                            }
                        }, 0, 0)
                .N();
    }

}
