/*
 * Runs a small-screen push-to-talk call screen: callbacks from the native PTT layer (talk start
 * and stop, play status, login status, file updates, audio data) update the talker name and status
 * labels, the record animation and shared flags in AppConstants. onCreate binds the views and then
 * runs initTitlebar, init, initView and loadView in that order. That order registers this activity
 * as the call listener and sets the static activity and context before init reads AppConstants and
 * the cached call list. Captured audio is passed to the native layer as it arrives. On destroy the
 * call is appended to the cached call list and the shared group fields are cleared.
 */
package cn.alveto.tytptt.ui.minidevice.call;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.alveto.tytptt.model.FileInfoDto;
import cn.alveto.tytptt.model.GroupMemberInfoDto;
import cn.alveto.tytptt.model.TempCallDto;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.PttLightManager;
import cn.alveto.tytptt.util.base.UserBaseActivity;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MediaUtil;
import cn.alveto.tytptt.util.data.MySP;
import cn.alveto.tytptt.util.listener.CallListener;
import cn.alveto.tytptt.util.record.AudioRecordManager;
import cn.alveto.tytptt.util.record.AudioTrackManager;
import cn.alveto.tytptt.util.record.FileUtils;
import cn.alveto.tytptt.util.view.MarqueeTextView;

import com.telvedor.utillgclib.util.IsFastClick;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;
import com.pritedor.libwebrtc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmallCallActivity extends UserBaseActivity implements CallListener {

    //缓存 列表
    public List<TempCallDto> arrayList;
    /**
     * Record for this call: init fills member name, type and call time, and saveCallRecord adds
     * the duration and member id before appending it to arrayList.
     */
    public TempCallDto temp=new TempCallDto();
    /**
     * Filled by onMemberList; saveCallRecord matches names against it, so only members received
     * before destroy can be turned into ids.
     */
    public List<GroupMemberInfoDto> members = new ArrayList<>();
    /**
     * Set when the activity object is constructed; init formats it as the call time and
     * saveCallRecord measures the duration from it.
     */
    public long startTime = System.currentTimeMillis();
    /**
     * Static entry used from the anonymous Runnable in onFileUpdate.
     */
    public static void refreshLastRecordInfoFrom(SmallCallActivity activity) {
        activity.updateLastRecordInfo();
    }
    /**
     * Each of these static getters returns the static context field, which init points at this
     * activity.
     */
    public static Context getRecordContext() {
        return context;
    }
    public static Context getTalkContext() {
        return context;
    }
    public static Context getDisplayContext() {
        return context;
    }
    public static Context getUserContext() {
        return context;
    }
    public static Context getNameContext() {
        return context;
    }

    @Override
    public void startTalkSession() {
        super.startTalkSession();

        String displayText = MySharedPreferencesUtil.getNowUserName(BaseActivity.context);
        onSpeaker(displayText);

        showCallStatus(1);
    }

    @Override
    public void onPlaybackStop() {
        super.onPlaybackStop();

        if (recordAnimation != null) {
            recordAnimation.setOneShot(false);
            recordAnimation.stop();
            mainRecordIv.setBackground(getResources().getDrawable(R.drawable.selector_music_record));
        }
    }

    @Override
    public void notifyStopListener() {
        super.notifyStopListener();
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userTalkTv.setText(ResUtil.getString(R.string.string_finish_talk));
                userTalkTv.setTextColor(ResUtil.getColor(R.color.white));
                // Falls back to the network-error string when no current user name is stored.
                userTv.setText(MySharedPreferencesUtil.getNowUserName(context) == null ? ResUtil.getString(R.string.string_net_error) : MySharedPreferencesUtil.getNowUserName(getTalkContext()));
                AppConstants.loggedIn = false;
                AppConstants.gpsEnabled = false;
                AudioRecordManager.getInstance().stopRecord();
                MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("0C" + "0000");
            }
        });
    }

    @Override
    public void endTalkSession() {
        super.endTalkSession();
        showCallStatus(0);
    }

    @Override
    public void onCallEnd() {
        super.onCallEnd();
        finish();
    }

    public AnimationDrawable recordAnimation = null;

    @Override
    public void onInitHook() {
        super.onInitHook();

        if (recordAnimation == null) {
            recordAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.small_record);
        }
    }

    /**
     * Posted to userTv so it runs on the UI thread. The talker is coloured text_call_list when
     * AppConstants.userName is set and differs from the stored user name, and text_color when it
     * is empty or equal. onResume uses it when volumeLevel is 1, because showCallStatus does
     * nothing in that case.
     */
    public final void updateTalkerDisplay() {
        userTv.post(() -> {
            userTv.setText(AppConstants.userName);
            userTalkTv.setText(ResUtil.getString(R.string.string_is_talking));
            if (!TextUtils.isEmpty(AppConstants.userName)) {
                if (!AppConstants.userName.equals(MySharedPreferencesUtil.getNowUserName(context))) {
                    userTalkTv.setTextColor(ResUtil.getColor(R.color.text_call_list));
                } else {
                    userTalkTv.setTextColor(ResUtil.getColor(R.color.text_color));
                }
            } else {
                userTalkTv.setTextColor(ResUtil.getColor(R.color.text_color));
            }
        });
    }

    /**
     * Stores this call in the cached list. When callMode is 1, groupId is read as ';'-separated
     * member names, and each name found in members adds its member id. The ids are joined with no
     * separator. Otherwise groupName is used. If the result is empty, nothing is saved.
     */
    public final void saveCallRecord() {
        StringBuilder memberid = new StringBuilder();
        if (AppConstants.callMode == 1) {
            String[] array = AppConstants.groupId.split(";");
            for (String s : array) {
                for (GroupMemberInfoDto dto : members) {
                    if (s.equals(dto.getGmemberName())) {
                        memberid.append(dto.getMemberId());
                    }
                }
            }
        } else if (AppConstants.groupName != null) {
            memberid.append(AppConstants.groupName);
        }
        // Example: callMode 1, groupId "a;b", and only "b" in members with id "7" gives memberid
        // "7". The duration is the time from startTime to now.
        if (!TextUtils.isEmpty(memberid)) {
            temp.setLastTime(FileUtils.formatDuration(System.currentTimeMillis() - startTime));
            temp.setMemberId(memberid.toString());
            arrayList.add(temp);
            MySP.setTempCallList(context, arrayList);
        }
    }

    @OnClick({R.id.record_btn, R.id.call_out_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.record_btn:
                if (IsFastClick.isFastClick()) {
                    if (AppConstants.backgroundFlag) {
                        return;
                    }
                    togglePlayRecord();
                }
                break;
            case R.id.call_out_btn:
                if (IsFastClick.isFastClick()) {
                    AppConstants.selectedIndex = -1;
                    String end_cmd = "090000" + AppConstants.phoneNumber;
                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(end_cmd);
                    finish();
                }
                break;
        }
    }

    /**
     * Status 1 shows talking, and 0 shows finished and resets state. Any other value shows the
     * finished text in white and changes no flags. Nothing happens at all while volumeLevel is 1.
     */
    public void showCallStatus(final int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppConstants.volumeLevel == 1) {
                    return;
                }
                userTalkTv.setText(status == 1 ? ResUtil.getString(R.string.string_is_talking) : ResUtil.getString(R.string.string_finish_talk));
                if (status == 1) {
                    if (!TextUtils.isEmpty(AppConstants.userName)) {
                        if (!AppConstants.userName.equals(MySharedPreferencesUtil.getNowUserName(context))) {
                            userTalkTv.setTextColor(ResUtil.getColor(R.color.text_call_list));
                        } else {
                            userTalkTv.setTextColor(ResUtil.getColor(R.color.text_color));
                        }
                    } else {
                        userTalkTv.setTextColor(ResUtil.getColor(R.color.text_color));
                    }
                } else {
                    userTalkTv.setTextColor(ResUtil.getColor(R.color.white));
                }
                L.e("xx", "没有说好了...showUserStusts " + status);
                // Only status 0 clears gpsEnabled and loggedIn, restores the own name, stops
                // recording and sends the "0C" command.
                if (status == 0) {
                    AppConstants.gpsEnabled = false;
                    AppConstants.loggedIn = false;
                    userTv.setText(MySharedPreferencesUtil.getNowUserName(context) == null ? ResUtil.getString(R.string.string_net_error) : MySharedPreferencesUtil.getNowUserName(getDisplayContext()));
                    AudioRecordManager.getInstance().stopRecord();
                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("0C" + "0000");
                }
            }
        });
    }

    /**
     * Shows the name and play time of the last entry of FileUtils.getRecordList(). An empty list
     * leaves the labels as they were, and any exception is caught so the labels keep their
     * previous values.
     */
    public final void updateLastRecordInfo() {
        try {
            recordFiles = FileUtils.getRecordList();
            if (recordFiles.size() == 0) {
                return;
            }
            pttUsernameTv.setText(recordFiles.get(recordFiles.size() - 1).getName());
            mainrecordTimeTv.setText(recordFiles.get(recordFiles.size() - 1).getPlayTime());
        } catch (Exception e) {
        }
    }

    /**
     * Replaced on each call to updateLastRecordInfo.
     */
    public List<FileInfoDto> recordFiles = new ArrayList<>();

    /**
     * These fields are set by SmallCallActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, and cleared to null by its unbind.
     */
    @BindView(R.id.user_tv)
    public MarqueeTextView userTv;
    @BindView(R.id.user_talk_tv)
    public TextView userTalkTv;
    @BindView(R.id.main_record_iv)
    public ImageView mainRecordIv;
    @BindView(R.id.mainrecord_time_tv)
    public TextView mainrecordTimeTv;
    @BindView(R.id.ptt_username_tv)
    public TextView pttUsernameTv;
    @BindView(R.id.call_out_btn)
    public Button callOutBtn;

    @Override
    public void onMemberList(List<GroupMemberInfoDto> list) {
        members.add(list.get(0));
    }
    @Override
    public void onLoginStatus(int status) {
        super.onLoginStatus(status);
        userTv.post(() -> {
            if (status != 2) {
                userTv.setTextColor(ResUtil.getColor(R.color.text_connect_error));
                userTalkTv.setText(ResUtil.getString(R.string.string_logout));
                userTalkTv.setTextColor(ResUtil.getColor(R.color.white));

                finish();

            } else {
                userTv.setTextColor(ResUtil.getColor(R.color.white));
                userTalkTv.setText(ResUtil.getString(R.string.string_finish_talk));
                userTalkTv.setTextColor(ResUtil.getColor(R.color.white));

            }
        });
    }
    @Override
    public void onPlayStatus(int status) {
        this.userTalkTv.post(new Runnable() {
            public void run() {
                if (AppConstants.lockScreenFlag) {
                    // An empty talker name falls back to the stored current user name.
                    if (AppConstants.userName.length() == 0) {
                        SmallCallActivity.this.userTv.setText(MySharedPreferencesUtil.getNowUserName(SmallCallActivity.getUserContext()));
                    } else {
                        SmallCallActivity.this.userTv.setText(AppConstants.userName);
                    }
                    //停止当前对讲播放
                    SmallCallActivity.this.stopPlaybackAndReset();
                    SmallCallActivity.this.userTalkTv.setText(ResUtil.getString(R.string.string_is_talking));
                    if (!TextUtils.isEmpty(AppConstants.userName)) {
                        if (!AppConstants.userName.equals(MySharedPreferencesUtil.getNowUserName(context))) {
                            SmallCallActivity.this.userTalkTv.setTextColor(ResUtil.getColor(R.color.text_call_list));
                        } else {
                            SmallCallActivity.this.userTalkTv.setTextColor(ResUtil.getColor(R.color.text_color));
                        }
                    } else {
                        SmallCallActivity.this.userTalkTv.setTextColor(ResUtil.getColor(R.color.text_color));
                    }
                    AudioRecordManager.getInstance().stopRecord();
                    AppConstants.lockScreenFlag = false;
                    return;
                }
                if (status == 0) {
                    SmallCallActivity.this.userTalkTv.setText(ResUtil.getString(R.string.string_finish_talk));
                    SmallCallActivity.this.userTalkTv.setTextColor(ResUtil.getColor(R.color.white));
                    AppConstants.loggedIn = false;
                    PttLightManager.setLightMode(1);
                    MediaUtil.getInstance();
                    // Plays the sound at groupIconIds index 7 once, at 0.05 volume.
                    MediaUtil.playOnce(AppConstants.groupIconIds[7], false, 0.05f);
                    SmallCallActivity.this.userTv.setText(MySharedPreferencesUtil.getNowUserName(SmallCallActivity.getNameContext()) == null ? ResUtil.getString(R.string.string_net_error) : MySharedPreferencesUtil.getNowUserName(context));
                    // Recording is stopped only if gpsEnabled was false, and the flag is cleared
                    // in both cases.
                    if (!AppConstants.gpsEnabled) {
                        AudioRecordManager.getInstance().stopRecord();
                    }
                    AppConstants.gpsEnabled = false;
                    return;
                } else if (status == 1) {
                    //停止当前对讲播放
                    SmallCallActivity.this.stopPlaybackAndReset();

                    SmallCallActivity.this.userTv.setText(AppConstants.userName);
                    PttLightManager.setLightMode(3);
                    SmallCallActivity.this.userTalkTv.setText(ResUtil.getString(R.string.string_is_talking));
                    // The text is coloured text_color when the talker is empty or is the stored
                    // own user, and text_call_list otherwise.
                    if (TextUtils.isEmpty(AppConstants.userName) || AppConstants.userName.equals(MySharedPreferencesUtil.getNowUserName(SmallCallActivity.getRecordContext()))) {
                        SmallCallActivity.this.userTalkTv.setTextColor(ResUtil.getColor(R.color.text_color));
                        return;
                    } else {
                        SmallCallActivity.this.userTalkTv.setTextColor(ResUtil.getColor(R.color.text_call_list));
                        return;
                    }
                } else {
                    return;
                }
            }
        });

    }
    @Override
    public void onFileUpdate() {
        super.onFileUpdate();
        this.runOnUiThread(new Runnable() {
            public void run() {
                SmallCallActivity.refreshLastRecordInfoFrom(SmallCallActivity.this);
            }
        });
    }

    @Override
    public void onSpeaker(String displayName) {
        final String fakeDisplayName;
        if(displayName==null||displayName.trim().length()==0){
            fakeDisplayName= MySharedPreferencesUtil.getNowUserName(MyApp.getInstance2());
        }else{
            fakeDisplayName=displayName;
        }
        userTv.post(new Runnable() {
            public void run() {
                userTv.setText(fakeDisplayName);
            }
        });

    }
    @BindView(R.id.group_name_tv)
    public TextView groupNameTv;

    @BindView(R.id.top_view)
    public View topView;

    @Override
    public void init() {
        super.init();
        AppConstants.autoReconnectEnabled = true;
        callOutBtn.requestFocus();
        callOutBtn.setFocusable(true);
        //沉浸式状态栏
        mImmersionBar.titleBar(R.id.top_view).init();
        //为静态context赋值
        BaseActivity.activity = this;
        BaseActivity.context = this;

        // callMode 1 marks a temporary call another member started. It selects channel 1 and asks
        // for the members of the current group.
        if (AppConstants.callMode == 1) {
            AppConstants.pttChannel = 1;
            String start_cmd = "0E" + "0000" + AppConstants.phoneNumber;
            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(start_cmd);
        }

        //定义变量初始化
        arrayList = MySP.getTempCallList(MyApp.getInstance2());
        if (arrayList.size() >= 50) { // 缓存超过上限时截断
            for (int i = 49; i < arrayList.size(); i++) {
                arrayList.remove(i);
            }
        }
        // temp keeps the raw ';'-separated groupId as its member name; onDestroy clears groupId
        // only after saveCallRecord has used it.
        temp.setMemberName(AppConstants.groupId);
        temp.setType(AppConstants.callMode);
        temp.setCallTime(MyApp.getInstance2().getPttNative().formatUTC(startTime));

        groupNameTv.setText(ResUtil.getString(R.string.string_come_private));

        AudioTrackManager.getInstance();
        updateLastRecordInfo();
    }

    @Override
    public void initTitlebar() {
        super.initTitlebar();
        MyApp.getInstance2().getPttNative().setCallListener(this);
        new Handler().postDelayed(() -> {
            MediaUtil.getInstance();
            MediaUtil.release();
            MediaUtil.getInstance();
            MediaUtil.playOnce(AppConstants.groupIconIds[2], false, 0.05f);
        }, 2000);

    }

    @Override
    public void initView() {
        super.initView();

        userTv.setMarqueeEnable(true);
        userTv.setText(MySharedPreferencesUtil.getNowUserName(context) == null ? ResUtil.getString(R.string.string_net_error) : MySharedPreferencesUtil.getNowUserName(context));

        onInitHook();
    }

    /**
     * Counts forwarded audio buffers; the count is used only in the log line.
     */
    public int sendCount = 0;
    @Override
    public void onAudioData(byte[] arr) {
        sendCount++;
        L.e("SmallCallActivity",sendCount+" call字节长度-->" + arr.length + "  发送数据-->" + Arrays.toString(arr));
        MyApp.getInstance2().getPttNative().pttNativeSendRecordCmd(arr);
    }

    @Override
    public void loadView() {
        super.loadView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_small_call);
        ButterKnife.bind(this);

        initTitlebar();

        init();
        initView();
        loadView();
    }
    @Override
    public void onDestroy() {
        // saveCallRecord must run first because it reads groupId, groupName and temp, and the
        // lines below clear the group fields.
        saveCallRecord();

        stopPlaybackAndReset();
        AppConstants.groupId = "";
        AppConstants.groupName = "";
        AppConstants.selectedIndex=-1;
        cancelCallTimer();
        AudioRecordManager.getInstance().stopRecord();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        L.e("xx","按键  "+keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                L.e("你按下 上方向键..");
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                L.e("你按下  下方向键..");
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                L.e("你按下 左方向键..");
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                L.e("你按下 右方向键..");
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                L.e("你按下 中间键..");
                break;
            case KeyEvent.KEYCODE_BACK:
                L.e("xx","最小化");
                if (IsFastClick.isFastClick()) {
                    String end_cmd = "09" + "0000" + AppConstants.phoneNumber;
                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(end_cmd);
                }
                return true;

        }
        if(keyCode==KeyEvent.KEYCODE_SOFT_LEFT)
        {
            L.e("xx","按键  抬起");
        }
               return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onPlaybackStart() {
        super.onPlaybackStart();

        if (recordAnimation != null && !recordAnimation.isRunning()) {
            recordAnimation.setOneShot(false);
            mainRecordIv.setBackground(recordAnimation);
            recordAnimation.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (AppConstants.volumeLevel == 1) {
            updateTalkerDisplay();
        }
    }
}
