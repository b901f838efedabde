/*
 * Runs the push-to-talk home screen. It shows the current group, who is talking, the talk state,
 * the newest recorded file, and a group panel that can be toggled. onCreate keeps a single
 * instance on the ActivityStack, binds the views, and runs init and then loadView. init registers
 * the network callback, record directories, group list, optional delayed auto-login commands, key,
 * Bluetooth and screen receivers, and listeners on the app's PTT manager. The PTT manager then
 * calls back through PTTGroupListener, StopListener and the overridden hooks, which mostly post UI
 * updates and change static flags in AppConstants. onResume makes this the active listener and
 * starts Bluetooth SCO routing; onPause and onDestroy undo that.
 */
package cn.alveto.tytptt.ui.minidevice.ptt;

import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.alveto.tytptt.adapter.SmallMainGroupRVAdapter;
import cn.alveto.tytptt.event.CallPttEvent;
import cn.alveto.tytptt.model.FileInfoDto;
import cn.alveto.tytptt.model.GroupInfoDto;
import cn.alveto.tytptt.model.LocationMemberInfoDto;
import cn.alveto.tytptt.ui.minidevice.SmallLoginActivity;
import cn.alveto.tytptt.ui.minidevice.SmallMainActivity;
import cn.alveto.tytptt.ui.minidevice.group.SmallGroupActivity;
import cn.alveto.tytptt.ui.minidevice.group.SmallGroupMemberActivity;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.NetworkCallback;
import cn.alveto.tytptt.util.NetworkType;
import cn.alveto.tytptt.util.PttLightManager;
import cn.alveto.tytptt.util.base.UserBaseActivity;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MediaUtil;
import cn.alveto.tytptt.util.data.MySP;
import cn.alveto.tytptt.util.listener.AlarmListener;
import cn.alveto.tytptt.util.listener.OnBluetoothListener;
import cn.alveto.tytptt.util.listener.PTTGroupListener;
import cn.alveto.tytptt.util.listener.PushMessageListener;
import cn.alveto.tytptt.util.listener.StopListener;
import cn.alveto.tytptt.util.listener.UserTalkListener;
import cn.alveto.tytptt.util.receiver.BluetoothReceiver;
import cn.alveto.tytptt.util.receiver.PTTReceiver;
import cn.alveto.tytptt.util.receiver.ScreenStatusReceiver;
import cn.alveto.tytptt.util.record.AudioRecordManager;
import cn.alveto.tytptt.util.record.AudioTrackManager;
import cn.alveto.tytptt.util.record.FileUtils;
import cn.alveto.tytptt.util.view.MarqueeTextView;

import com.telvedor.utillgclib.event.EventBusUtils;
import com.telvedor.utillgclib.util.IsFastClick;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;
import com.telvedor.utillgclib.web.MyThread;
import com.zalsaren.library.TVRecyclerView;
import com.zalsaren.library.layoutmanager.TVLinearLayoutManager;
import com.pritedor.libwebrtc.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmallPttActivity extends UserBaseActivity implements PTTGroupListener, StopListener {

    /**
     * Read by the static getLogTag helper so that anonymous inner classes can log under the
     * activity's tag.
     */
    public String logTag = SmallPttActivity.class.getSimpleName();
    @BindView(R.id.group_name_tv)
    public Button groupNameTv;
    @BindView(R.id.group_members)
    public ImageView groupMembers;
    @BindView(R.id.user_image)
    public ImageView userImage;
    @BindView(R.id.user_tv)
    public MarqueeTextView userTv;
    @BindView(R.id.user_talk_tv)
    public TextView userTalkTv;
    @BindView(R.id.ptt_username_tv)
    public TextView pttUsernameTv;
    @BindView(R.id.mainrecord_time_tv)
    public TextView mainrecordTimeTv;
    @BindView(R.id.main_record_iv)
    public ImageView mainRecordIv;
    @BindView(R.id.ptt_userrecord_ll)
    public LinearLayout pttUserrecordLl;
    @BindView(R.id.group_recycleview)
    public TVRecyclerView groupRecycleview;
    @BindView(R.id.group_show_rl)
    public RelativeLayout groupShowRl;
    /**
     * Created and registered in init and unregistered in finish through unregisterReceivers; stays
     * null if registration never ran.
     */
    public PTTReceiver pttReceiver;
    public BluetoothReceiver bluetoothReceiver;
    /**
     * Set to true by the delayed auto-login task in init; onResume's delayed refresh sends
     * "0D0000" only while this is still false.
     */
    public boolean memberLoading = false;
    public SmallMainGroupRVAdapter groupAdapter;
    /**
     * Replaced with FileUtils.getRecordList() on each loadLastRecord call; its last element is
     * what the record row shows.
     */
    public List<FileInfoDto> recordFiles = new ArrayList<>();
    public ScreenStatusReceiver screenStatusReceiver;
    /**
     * Stops init from registering the three receivers a second time on the same instance.
     */
    public boolean receiversRegistered = false;
    public AudioManager audioManager;
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public NetworkCallback networkCallback;
    public ConnectivityManager connectivityManager;
    /**
     * Loaded lazily in onInitHook; while it is null, onPlaybackStart and onPlaybackStop leave the
     * record icon alone.
     */
    public AnimationDrawable recordAnimation = null;


    /**
     * Runs after the base hook. It puts the talk label back to the stop-call text in white, posted
     * to the label's view so it runs on the UI thread; the user-talk listener set in init calls it
     * after onTalkStop.
     */
    @Override
    public void onCallHook() {
        super.onCallHook();
        userTalkTv.post(new Runnable() {
            @Override
            public void run() {
                userTalkTv.setText(ResUtil.getString(R.string.stop_call));
                userTalkTv.setTextColor(ResUtil.getColor(R.color.white));
            }
        });
    }

    /**
     * Sticky main-thread subscriber with an empty body, so any CallPttEvent delivered after
     * registration is taken and dropped. It also gives the class the subscriber method that the
     * EventBus register call in onResume needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void MessageEvent(CallPttEvent event) {
    }


    /**
     * Shows the talking state (status 1) and the stored own user name once the base session has
     * started.
     */
    @Override
    public void startTalkSession() {
        super.startTalkSession();

        L.e(logTag, "startTalkForMain.....");
        showUserStatus(0x01);
        showUserName(MySharedPreferencesUtil.getNowUserName(BaseActivity.context));
    }

    @Override
    public void showUserName(String name) {
        // A null, blank or whitespace-only name falls back to the stored user name.
        String shownName = name == null || name.trim().length() == 0 ? MySharedPreferencesUtil.getNowUserName(MyApp.getInstance()) : name;
        // Posting to userTv lets PTT-manager threads call this safely; shownName is captured
        // before posting.
        userTv.post(new Runnable() {
            @Override
            public void run() {
                userTv.setText(shownName);
            }
        });
    }

    /**
     * Switches the record icon to the looping animation only if the animation is loaded and not
     * already running, so repeated start callbacks do not restart it.
     */
    @Override
    public void onPlaybackStart() {
        super.onPlaybackStart();

        if (recordAnimation != null) {
            if (!recordAnimation.isRunning()) {
                recordAnimation.setOneShot(false);
                mainRecordIv.setBackground(recordAnimation);
                recordAnimation.start();
            }
        }
    }

    /**
     * Stops the animation and restores the static play icon. It does nothing when onInitHook has
     * not loaded the animation yet.
     */
    @Override
    public void onPlaybackStop() {
        super.onPlaybackStop();

        if (recordAnimation != null) {
            recordAnimation.setOneShot(false);
            recordAnimation.stop();
            mainRecordIv.setBackground(getResources().getDrawable(R.drawable.play_record_icon));
        }
    }

    /**
     * loadLastRecord touches views, so it is run on the UI thread; the manager calls this hook
     * when the record files change.
     */
    @Override
    public void onFileUpdate() {
        super.onFileUpdate();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                L.e(getLogTag(SmallPttActivity.this),
                        "showUserRecordStusts   更新文件 loadUpdateFile  -------------------------- ----------------------------------------------------");
                loadLastRecord();
            }
        });
    }

    /**
     * StopListener callback. It resets the screen to idle, using the text_user string when no user
     * name is stored, and clears the loggedIn and gpsEnabled flags. It then stops recording and
     * sends "0C0000" to the PTT manager, all on the UI thread.
     */
    @Override
    public void notifyStopListener() {
        super.notifyStopListener();
        L.e(logTag, "stopLoginStatusTalk.....");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userTalkTv.setText(ResUtil.getString(R.string.stop_call));
                userTalkTv.setTextColor(ResUtil.getColor(R.color.white));
                userTv.setText(MySharedPreferencesUtil.getNowUserName(BaseActivity.context) == null
                        ? ResUtil.getString(R.string.text_user) : MySharedPreferencesUtil.getNowUserName(BaseActivity.context));
                AppConstants.loggedIn = false;
                AppConstants.gpsEnabled = false;
                AudioRecordManager.getInstance().stopRecord();
                MyApp.getInstance().getPttManager().pttNativeSendAtCmd("0C0000");
            }
        });
    }

    /**
     * Routes the end of talk through showUserStatus(0), which does the label, flag and command
     * reset.
     */
    @Override
    public void stopTalk() {
        super.stopTalk();
        L.e(logTag, "没有说好了...stopTalk");
        showUserStatus(0x00);
    }

    /**
     * init calls this once, after the receivers are registered, so recordAnimation exists before
     * any playback callback can use it.
     */
    @Override
    public void onInitHook() {
        super.onInitHook();
        if (recordAnimation == null) {
            recordAnimation = (AnimationDrawable) getResources()
                    .getDrawable(R.drawable.playing_record_anim);
        }
    }

    /**
     * Only status 0x02 gives a white user name and the stop-call label. Any other value, for
     * example 1, greys the name and shows the login-state label.
     */
    @Override
    public void onLoginStatus(final int status) {
        super.onLoginStatus(status);
        userTv.post(new Runnable() {
            @Override
            public void run() {
                if (status != 0x02) {
                    userTv.setTextColor(ResUtil.getColor(R.color.gray));
                    userTalkTv.setText(ResUtil.getString(R.string.login_state));
                    userTalkTv.setTextColor(ResUtil.getColor(R.color.white));
                } else {
                    userTv.setTextColor(ResUtil.getColor(R.color.white));
                    userTalkTv.setText(ResUtil.getString(R.string.stop_call));
                    userTalkTv.setTextColor(ResUtil.getColor(R.color.white));
                }
            }
        });
    }

    /**
     * Runs on the static BaseActivity.activity, which onResume points at this screen. Nothing
     * changes while AppConstants.loginRequiredFlag is set.
     */
    @Override
    public void onGroupList(List<GroupInfoDto> groups) {

        BaseActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (AppConstants.loginRequiredFlag) {
                    return;
                }
                // Reads groups.get(0), so a non-empty list is expected. A batch whose first group
                // number is 1 replaces the adapter's list; a batch starting at any other number,
                // for example 121, is appended after the groups already shown.
                if(groups.get(0).getGroupNo() == 1){
                    groupAdapter.getGroups().clear();
                    groupAdapter.setData(groups);
                }else {
                    groupAdapter.addData(groups);
                }

            }
        });
    }


    /**
     * Called by the PTT manager with a record status type. How it is handled depends first on
     * AppConstants.lockScreenFlag and then on the type value.
     */
    @Override
    public void showUserRecordStatus(int type) {
        L.e(logTag, "showUserRecordStusts... " + type);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                L.e(SmallPttActivity.getLogTag(SmallPttActivity.this),
                        "showUserRecordStusts AppConstants.isSpeckType " + AppConstants.selectedIndex + " AppConstants.isRwecord " + AppConstants.gpsEnabled + " type " + type);
                L.e(SmallPttActivity.getLogTag(SmallPttActivity.this),
                        "showUserRecordStusts  抢线状态  isGrabLine  " + AppConstants.lockScreenFlag);
                // With lockScreenFlag clear, type 0x00 resets to idle and type 0x01 shows the
                // current talker. Any other type changes nothing.
                if (!AppConstants.lockScreenFlag) {
                    // Idle path: it resets the labels, clears loggedIn, sets the PTT light to
                    // 0x01, plays groupIconIds[7] once at volume 0.05, and shows the stored own
                    // name.
                    if (type == 0x00) {
                        userTalkTv.setText(ResUtil.getString(R.string.stop_call));
                        userTalkTv.setTextColor(ResUtil.getColor(R.color.white));
                        AppConstants.loggedIn = false;
                        PttLightManager.setLight(0x01);
                        MediaUtil.getInstance();
                        MediaUtil.playOnce(AppConstants.groupIconIds[7], false, 0.05F);
                        userTv.setText(MySharedPreferencesUtil.getNowUserName(BaseActivity.context) == null ? ResUtil.getString(R.string.text_user) : MySharedPreferencesUtil.getNowUserName(BaseActivity.context));
                        AudioRecordManager.getInstance().stopRecord();
                        // The extra "0C0000" command and second stopRecord are sent only when
                        // gpsEnabled was set. gpsEnabled is then cleared on both paths.
                        if (!AppConstants.gpsEnabled) {
                            L.e((SmallPttActivity.getLogTag(SmallPttActivity.this)),
                                    "showUserRecordStusts  SmallPttActivity 抢线状态  通知更新录音文件  ");
                        } else {
                            MyApp.getInstance().getPttManager().pttNativeSendAtCmd("0C0000");

                            AudioRecordManager.getInstance().stopRecord();
                        }
                        AppConstants.gpsEnabled = false;

                    } else if (type == 0x01) {
                        stopPlaybackAndReset();
                        userTv.setText(AppConstants.userName);
                        PttLightManager.setLight(0x03);
                        userTalkTv.setText(ResUtil.getString(R.string.talk_state));
                        // An empty talker name or the user's own stored name takes the colour with
                        // that resource id; any other user's name is shown in red. For example,
                        // own name "abc" with userName "abc" uses the first colour.
                        if (TextUtils.isEmpty(AppConstants.userName) || AppConstants.userName.equals(MySharedPreferencesUtil.getNowUserName(BaseActivity.context))) {
                            userTalkTv.setTextColor(ResUtil.getColor(2131099748));
                        } else {
                            userTalkTv.setTextColor(ResUtil.getColor(R.color.red));
                        }
                    }
                } else {
                    // With lockScreenFlag set, the type is ignored. If a talker name exists, the
                    // call timer is cancelled and that name is shown; otherwise the own stored
                    // name is shown.
                    if (AppConstants.userName.length() == 0) {
                        userTv.setText(MySharedPreferencesUtil.getNowUserName(BaseActivity.context));
                    } else {
                        cancelCallTimer();
                        userTv.setText(AppConstants.userName);
                    }
                    stopPlaybackAndReset();
                    userTalkTv.setText(ResUtil.getString(R.string.talk_state));
                    if (TextUtils.isEmpty(AppConstants.userName) || AppConstants.userName.equals(MySharedPreferencesUtil.getNowUserName(BaseActivity.context))) {
                        userTalkTv.setTextColor(ResUtil.getColor(2131099748));
                    } else {
                        userTalkTv.setTextColor(ResUtil.getColor(R.color.red));
                    }

                    AudioRecordManager.getInstance().stopRecord();
                    // The flag is cleared here, so only the next status callback after it was set
                    // takes this branch. The light is set to 0x02.
                    AppConstants.lockScreenFlag = false;
                    PttLightManager.setLight(0x02);
                }
            }
        });

    }

    /**
     * Location client and receivers are released before super.finish, so this also happens when
     * another screen finishes this one. SCO and network teardown are left to onDestroy.
     */
    @Override
    public void finish() {
        releaseLocationClient();
        unregisterReceivers();
        super.finish();
    }

    /**
     * Setup order matters: the static context is set before helpers use it, and groupAdapter is
     * created before loadView attaches its click listener.
     */
    @Override
    public void init() {
        super.init();
        AppConstants.autoReconnectEnabled = true;
        mImmersionBar.titleBar(2131297223).addTag("Smallptt").init();
        // Static context and activity are shared with helpers and with the getBaseActivityN
        // accessors.
        BaseActivity.context = BaseActivity.activity = this;
        loadDialog(ResUtil.getString(2131820748));
        AppConstants.pageSize = 120;

        // Registered with a default NetworkRequest; onDestroy unregisters it with the same
        // callback object.
        networkCallback = new NetworkCallback();
        NetworkRequest request = new NetworkRequest.Builder().build();
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        connectivityManager.registerNetworkCallback(request, networkCallback);
        // Directories are created, and saved record data is loaded into FileUtils, before anything
        // lists or reads records.
        createDir(FileUtils.wavPath);
        createDir(FileUtils.pcmPath);
        createDir(FileUtils.loginFilePath);
        FileUtils.addAllFileInfos(MySP.getRecordData(BaseActivity.context));
        // MP4 listing runs off the UI thread; any exception from it is swallowed.
        MyThread.startNewThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtils.listMp4Files();
                } catch (Exception e) {
                }
            }
        });

        AudioTrackManager.getInstance();
        groupAdapter = new SmallMainGroupRVAdapter(context, new ArrayList<>());
        groupRecycleview.setLayoutManager(new TVLinearLayoutManager(context));
        groupRecycleview.setAdapter(groupAdapter);
        groupRecycleview.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        // Stays false when the "isLogin" extra is absent. When it is true, the automatic login
        // below is skipped even though a login is stored.
        boolean isLogin = false;
        if (getIntent().hasExtra("isLogin")) {
            isLogin = getIntent().getBooleanExtra("isLogin", false);
        }

        if (MySP.isUserLogin(BaseActivity.context) && !isLogin) {
            L.e(logTag, "loadmember  main ");
            // One second after init, memberLoading is set. If no login info is stored, the login
            // screen opens and the loading dialog closes. Otherwise the stored info is sent as a
            // command, followed by "00000000\r\n".
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    memberLoading = true;

                    try {


                        // only whether login info exists is logged, never its content
                        L.i(getLogTag(SmallPttActivity.this),
                                "UserLoginInfo--->" + !TextUtils.isEmpty(MySP.getUserLoginInfo(BaseActivity.context)));

                        if (TextUtils.isEmpty(MySP.getUserLoginInfo(BaseActivity.context))) {

                            SmallLoginActivity.launch(BaseActivity.context);

                            loadDiss();

                        } else {
                            MyApp.getInstance().getPttManager().pttNativeSendAtCmd(MySP.getUserLoginInfo(BaseActivity.context));
                            MyApp.getInstance().getPttManager().pttNativeSendAtCmd("00000000\r\n");
                        }
                    } catch (Exception e) {
                        loadDiss();
                    }
                }
            }, 1000);
        }

        try {

            L.e(logTag, "要注册广播吗 " + receiversRegistered);
            // Registration is marked before it happens, so an exception part-way does not lead to
            // a second attempt on this instance.
            if (!receiversRegistered) {
                receiversRegistered = true;
                IntentFilter intentFilter = new IntentFilter();
                //短按PTT键广播
                intentFilter.addAction("unipro.hotkey.ptt.down");
                //短按松开PTT键广播
                intentFilter.addAction("unipro.hotkey.ptt.up");
                //长按Vox键广播
                intentFilter.addAction("unipro.hotkey.vb.down");
                //长按按Vox键广播long
                intentFilter.addAction("unipro.hotkey.vb.long");
                //长按松开Vox键广播
                intentFilter.addAction("unipro.hotkey.vb.up");
                //长按Help键广播
                intentFilter.addAction("unipro.hotkey.help.long");

                // Package-replaced events share the PTT receiver, and the filter uses the highest
                // priority.
                intentFilter.addAction(Intent.ACTION_MY_PACKAGE_REPLACED);
                intentFilter.setPriority(Integer.MAX_VALUE);
                pttReceiver = new PTTReceiver();
                registerReceiver(pttReceiver, intentFilter);

                bluetoothReceiver = new BluetoothReceiver();
                IntentFilter bluetoothFilter = new IntentFilter();
                bluetoothFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
                bluetoothFilter.addAction(
                        BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT);
                // Vendor-specific headset events are limited to the category built from the
                // platform prefix plus "." and 85.
                bluetoothFilter.addCategory(BluetoothHeadset.VENDOR_SPECIFIC_HEADSET_EVENT_COMPANY_ID_CATEGORY + "." + 85);
                registerReceiver(bluetoothReceiver, bluetoothFilter);

                screenStatusReceiver = new ScreenStatusReceiver();
                IntentFilter screenFilter = new IntentFilter();
                screenFilter.addAction(Intent.ACTION_SCREEN_ON);
                screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
                registerReceiver(screenStatusReceiver, screenFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        onInitHook();

        // When the PTT manager reports the end of talk, this listener sends "0C0000", releases PTT
        // through onPttUp(false), stops playback and resets the talk label.
        MyApp.getInstance().getPttManager().setUserTalkListener(new UserTalkListener() {
            @Override
            public void onTalkStop() {
                MyApp.getInstance().getPttManager().pttNativeSendAtCmd("0C0000");
                onPttUp(false);
                stopPlaybackAndReset();
                onCallHook();
            }
        });

        // Push messages come from a non-UI callback and are shown in a wait dialog on the current
        // static activity, on the UI thread.
        MyApp.getInstance().getPttManager().setPushMessageListener(new PushMessageListener() {
            @Override
            public void onMessage(String message) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showWaitDialog(getBaseActivity5(), message);
                    }
                });
            }
        });
        loadLastRecord();
    }

    /**
     * Must run after init: groupAdapter is only created there, and attaching the listener earlier
     * would hit null.
     */
    @Override
    public void loadView() {
        super.loadView();
        userTv.setMarqueeEnable(true);
        groupAdapter.setUserClickListener(new SmallMainGroupRVAdapter.UserClickListener() {
            @Override
            public void onGroupClick(int pos) {

                // A group click sets the label and closes the panel. It then sends "090000"
                // followed by the group id, for example id "12" gives "09000012", and stores the
                // id in AppConstants.phoneNumber.
                groupNameTv.setText(groupAdapter.getGroups().get(pos).getGroupName());
                toggleGroupPanel();

                String cmd = "090000";

                String groupId = cmd + groupAdapter.getGroups().get(pos).getGroupId();

                AppConstants.phoneNumber = groupAdapter.getGroups().get(pos).getGroupId();
                MyApp.getInstance().getPttManager().pttNativeSendAtCmd(groupId);

            }
        });

    }


    /**
     * Entering a group closes the loading dialog and refreshes the network type. The posted update
     * then shows the stored own name (or the text_user string) and messageGroup as the group
     * label.
     */
    @Override
    public void onEnterGroup(String data, String messageGroup) {
        L.e(logTag, "收到群组消息 " + messageGroup);
        loadDiss();
        NetworkType.refresh();
        groupNameTv.post(new Runnable() {
            @Override
            public void run() {
                userTv.setText(MySharedPreferencesUtil.getNowUserName(BaseActivity.context) == null
                        ? ResUtil.getString(R.string.text_user) : MySharedPreferencesUtil.getNowUserName(BaseActivity.context));
                groupNameTv.setText(messageGroup);
            }
        });
    }

    /**
     * The stack calls run before this instance is added, so any class-wide finish there applies
     * only to instances already on the stack. setContentView and ButterKnife.bind must come before
     * init, because init uses the bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().exitIsNotHaveMain(SmallPttActivity.class);
        ActivityStack.getInstance().finishActivity(SmallPttActivity.class);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_small_ptt);
        ButterKnife.bind(this);
        init();
        loadView();
    }

    /**
     * Each receiver is unregistered only if it was created. Exceptions are printed and swallowed,
     * so finish always goes on to super.finish.
     */
    private void unregisterReceivers() {
        try {
            if (pttReceiver != null) {
                unregisterReceiver(pttReceiver);
            }

            if (bluetoothReceiver != null) {
                unregisterReceiver(bluetoothReceiver);
            }

            if (screenStatusReceiver != null) {
                unregisterReceiver(screenStatusReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pending SCO retry is removed before the SCO receiver is dropped, so no retry fires
     * afterwards. stopSco then returns audio to normal mode. networkCallback comes from init, so
     * onCreate must have completed.
     */
    @Override
    public void onDestroy() {
        AudioRecordManager.getInstance().stopRecord();
        MyApp.getInstance().getPttManager().destory();
        connectivityManager.unregisterNetworkCallback(networkCallback);
        scoHandler.removeCallbacks(scoRetry);
        if (scoReceiver != null) {
            unregisterReceiver(scoReceiver);
            scoReceiver = null;
        }
        stopSco();
        super.onDestroy();
    }


    /**
     * The newest record is taken to be the last element of the list. An empty list returns early
     * and leaves the record row as it was; any other failure is printed.
     */
    public final void loadLastRecord() {
        recordFiles = FileUtils.getRecordList();
        try {
            if (recordFiles.size() == 0) {
                return;
            }
            pttUserrecordLl.setVisibility(View.VISIBLE);
            pttUsernameTv.setText(recordFiles.get(recordFiles.size() - 1).getName());
            mainrecordTimeTv.setText(recordFiles.get(recordFiles.size() - 1).getPlayTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first switch only handles code 4, the platform back key. It closes the group panel if it
     * is open and always consumes the key, so back never leaves this screen. Every other key goes
     * to super first and then through the second switch.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        L.i(logTag, "onKeyDownCode---->" + keyCode);
        switch (keyCode) {
            case 4:
                if (groupShowRl.isShown()) {
                    toggleGroupPanel();
                }
                return true;
            default:
                super.onKeyDown(keyCode, event);
                break;
        }
        switch (keyCode) {

            case KeyEvent.KEYCODE_CALL:
                jumpActivityNotFinish(BaseActivity.context, SmallMainActivity.class);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                //向上的方向键
                L.e(logTag, "你按下 上方向键..");
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                L.e(logTag, "你按下  下方向键..");
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                L.e(logTag, "你按下 左方向键..");
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                L.e(logTag, "你按下 右方向键..");
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                L.e(logTag, "你按下 中间键..");
                break;
            case KeyEvent.KEYCODE_ENTER:
                L.e(logTag, "KEYCODE_ENTER..");
                break;
            // F1 is ignored while the group panel is shown; otherwise it opens the main screen,
            // except when isVVk is true.
            case KeyEvent.KEYCODE_F1:
                L.e(logTag, "你按下 home方向键..");
                if (groupShowRl.isShown()) {
                    return true;
                }
                if (!isVVk()) {
                    jumpActivityNotFinish(BaseActivity.context, SmallMainActivity.class);
                }
                break;
            // Codes 264, 265 and 266 are logged as p1, p2 and p3. 264 toggles the group panel.
            case 264:
                L.e(logTag, "你按下 p1方向键..");
                toggleGroupPanel();
                break;
            case 265:
                L.e(logTag, "你按下 p2方向键..");
                // On devices where both isVVk and isV3 are false, p2 opens the group list and p3
                // the member list; otherwise the two are swapped. The member list opens only when
                // IsFastClick allows it, which debounces repeats.
                if (!isVVk() && !isV3()) {
                    jumpActivityNotFinish(BaseActivity.context, SmallGroupActivity.class);

                } else {
                    if (IsFastClick.isFastClick()) {

                        SmallGroupMemberActivity.launch(BaseActivity.context);
                    }
                }
                // p2 and p3 consume the key. The other cases fall through to super.onKeyDown
                // again.
                return true;
            case 266:
                L.e(logTag, "你按下 p3方向键..");
                if (groupShowRl.isShown()) {
                    return true;
                }
                if (!isVVk() && !isV3()) {
                    if (IsFastClick.isFastClick()) {

                        SmallGroupMemberActivity.launch(BaseActivity.context);
                    }
                } else {
                    jumpActivityNotFinish(BaseActivity.context, SmallGroupActivity.class);
                }

                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Undoes the listener and EventBus registration that onResume sets up, so a paused screen gets
     * no group or sticky events.
     */
    @Override
    public void onPause() {
        super.onPause();

        MyApp.getInstance().getPttManager().setSmallGroupListener(null);

        EventBusUtils.unregister(this);
        L.e(logTag, "首页 onPause.........");
    }

    @Override
    public void onResume() {
        // Static context, stop listener and group listener point at this screen before
        // super.onResume runs, so callbacks after resume reach it.
        BaseActivity.activity = this;
        BaseActivity.context = this;
        MyApp.getInstance().getPttManager().setStopListener(this);
        MyApp.getInstance().getPttManager().setPttGroupListener(this);
        AppConstants.autoReconnectEnabled = true;
        super.onResume();
        L.e(logTag, "首页 onResume.........");
        L.e(logTag, "onResume " + AppConstants.smsContent);

        // The delayed member refresh is armed only while callStatus is 0, and setting it to 1
        // stops repeats on later resumes. After 1.5 s, "0D0000" is sent unless the auto-login task
        // already set memberLoading.
        if (AppConstants.callStatus == 0) {
            AppConstants.callStatus = 1;
            //刷新成员列表
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!memberLoading) {
                        L.e(getLogTag(SmallPttActivity.this), "loadmember main 2");
                        MyApp.getInstance().getPttManager().pttNativeSendAtCmd("0D0000");
                    }
                }
            }, 1500);
        }
        // While the group label still contains "--", it is replaced by AppConstants.smsContent on
        // the next frame, unless that text is empty.
        if (groupNameTv.getText().toString().contains("--")) {
            groupNameTv.post(new Runnable() {
                @Override
                public void run() {
                    if (AppConstants.smsContent.length() == 0) {
                        return;
                    }
                    loadDiss();
                    groupNameTv.setText(AppConstants.smsContent);
                }
            });
        }

        userTv.post(new Runnable() {
            @Override
            public void run() {
                userTv.setText(MySharedPreferencesUtil.getNowUserName(BaseActivity.context) == null
                        ? ResUtil.getString(R.string.text_user) : MySharedPreferencesUtil.getNowUserName(BaseActivity.context));
                // A null currentGroupInfo or group name throws inside the try and is only printed,
                // leaving the label unchanged.
                try {
                    if (AppConstants.currentGroupInfo.getGroupName().length() > 0) {

                        groupNameTv.setText(AppConstants.currentGroupInfo.getGroupName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // When AppConstants.volumeLevel is 1, the current talker is shown on resume.
        if (AppConstants.volumeLevel == 1) {
            showGrabbedUser();
        }
        EventBusUtils.register(this);
        // The alarm listener is installed only when none is set, so later resumes keep the first
        // one. It uses the static current activity for UI work.
        if (MyApp.getInstance().getPttManager().getAlarmListener() == null) {
            MyApp.getInstance().getPttManager().setAlarmListener(new AlarmListener() {
                @Override
                public void onAlarmStop() {
                }

                @Override
                public void onAlarmStart() {
                }

                // Stops playback and waits 500 ms on the UI thread. It then shows a progress
                // dialog with the own name and plays groupIconIds[20]; any exception is swallowed.
                @Override
                public void onSosSent() {
                    try {
                        getBaseActivity1().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    stopPlayback();
                                    Thread.sleep(500);
                                    showProgressDialog(getBaseActivity6(), MySharedPreferencesUtil.getNowUserName(BaseActivity.context));
                                    MediaUtil.getInstance();
                                    MediaUtil.playOnce(AppConstants.groupIconIds[20], true, 0.05F);
                                } catch (Exception e) {
                                }

                            }
                        });
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onMemberSos(final LocationMemberInfoDto dto, final String msg) {
                    getBaseActivity4().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                showProgressDialog(getBaseActivity3(), msg);
                                MediaUtil.getInstance();
                                MediaUtil.playOnce(AppConstants.groupIconIds[20], true, 0.05F);
                            } catch (Exception e) {
                            }

                        }
                    });
                }

                @Override
                public void onMemberAlarm(final LocationMemberInfoDto dto, final String message) {
                }

                @Override
                public void onSosStopped() {
                    getBaseActivity2().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                dismissProgressDialog();
                                MediaUtil.getInstance();
                                MediaUtil.stop();
                            } catch (Exception e) {
                            }

                        }
                    });
                }
            });
        }

        // audioManager is assigned just after this call. startSco is reached only from the
        // asynchronous profile-proxy callback, and it does nothing while audioManager is null.
        checkBluetoothProfile();
        if (audioManager == null) {
            audioManager = (AudioManager) MyApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
        }
        if (bluetoothReceiver != null) {
            bluetoothReceiver.setBluetoothListener(new OnBluetoothListener() {
            });
        }
    }

    /**
     * ButterKnife routes taps on the group name, the member icon and the record row here. The
     * member list is debounced with IsFastClick.
     */
    @OnClick({R.id.group_name_tv, R.id.group_members, R.id.ptt_userrecord_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.group_name_tv:
                jumpActivityNotFinish(BaseActivity.context, SmallGroupActivity.class);
                break;
            case R.id.group_members:
                if (IsFastClick.isFastClick()) {
                    SmallGroupMemberActivity.launch(BaseActivity.context);
                }
                break;
            case R.id.ptt_userrecord_ll:
                jumpActivityNotFinish(BaseActivity.context, SmallRecordFileActivity.class);
                break;
        }
    }

    /**
     * Does the same reset as notifyStopListener except for clearing gpsEnabled: labels, user name,
     * loggedIn, stopRecord and the "0C0000" command, all on the UI thread.
     */
    @Override
    public void stopCall() {
        L.e(logTag, "stopCall.....");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userTalkTv.setText(ResUtil.getString(R.string.stop_call));
                userTalkTv.setTextColor(ResUtil.getColor(R.color.white));
                userTv.setText(
                        MySharedPreferencesUtil.getNowUserName(BaseActivity.context) == null
                                ? ResUtil.getString(R.string.text_user) :
                                MySharedPreferencesUtil.getNowUserName(BaseActivity.context));
                AppConstants.loggedIn = false;
                AudioRecordManager.getInstance().stopRecord();
                MyApp.getInstance().getPttManager().pttNativeSendAtCmd("0C0000");
            }
        });
    }

    /**
     * Manager and adapter are looked up once and cached in fields.
     */
    public final void checkBluetoothProfile() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) MyApp.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (bluetoothAdapter == null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        int a2dp = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
        int headset = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        int health = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);
        // flag holds the first connected profile, -1 when none is connected
        int flag = -1;
        // Profiles are checked in the order A2DP, then HEADSET, then HEALTH. For example, with
        // both A2DP and headset connected, flag becomes A2DP.
        if (a2dp == BluetoothProfile.STATE_CONNECTED) {
            flag = BluetoothProfile.A2DP;
        } else if (headset == BluetoothProfile.STATE_CONNECTED) {
            flag = BluetoothProfile.HEADSET;
        } else if (health == BluetoothProfile.STATE_CONNECTED) {
            flag = BluetoothProfile.HEALTH;
        }
        L.i(logTag, "Bluetooth flag--->" + flag);
        if (flag != -1) {
            // The proxy arrives asynchronously. startSco is called once for each bonded connected
            // device, and repeat calls find scoReceiver set and return before registering another.
            bluetoothAdapter.getProfileProxy(this, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    List<BluetoothDevice> deviceList = proxy.getConnectedDevices();
                    if (deviceList != null && deviceList.size() > 0) {
                        for (BluetoothDevice device : deviceList) {
                            L.i(getLogTag(SmallPttActivity.this),
                                    "device BondState--->" + device.getBondState());
                            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                                startSco();
                            }
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {

                }
            }, flag);
        }
    }

    /**
     * Shows AppConstants.userName with the talk label, using the same own-or-other colour rule as
     * the talk path of showUserRecordStatus.
     */
    public final void showGrabbedUser() {
        userTv.post(new Runnable() {
            @Override
            public void run() {
                userTv.setText(AppConstants.userName);
                userTalkTv.setText(ResUtil.getString(R.string.talk_state));
                if (TextUtils.isEmpty(AppConstants.userName) || AppConstants.userName.equals(MySharedPreferencesUtil.getNowUserName(BaseActivity.context))) {
                    userTalkTv.setTextColor(ResUtil.getColor(2131099748));
                } else {
                    userTalkTv.setTextColor(ResUtil.getColor(R.color.red));
                }

            }
        });
    }


    /**
     * Closing the panel makes the header controls focusable again and focuses the group name.
     * Opening it leaves only the list focusable, so D-pad moves stay inside the panel.
     */
    public final void toggleGroupPanel() {
        if (groupShowRl.isShown()) {
            groupNameTv.setBackgroundResource(R.drawable.layout_item_bg_selected);
            groupShowRl.setVisibility(View.GONE);
            groupRecycleview.setFocusable(false);
            groupMembers.setFocusable(true);
            groupNameTv.setFocusable(true);
            groupNameTv.requestFocus();
            groupNameTv.setFocusableInTouchMode(true);
            pttUserrecordLl.setFocusable(true);
        } else {
            groupNameTv.setBackgroundResource(R.drawable.group_background);
            groupShowRl.setVisibility(View.VISIBLE);
            groupMembers.setFocusable(false);
            groupNameTv.setFocusable(false);
            pttUserrecordLl.setFocusable(false);
            groupRecycleview.setFocusable(true);
        }
    }

    /**
     * Non-null only while waiting for SCO audio to connect; the receiver clears it when it
     * unregisters itself.
     */
    private BroadcastReceiver scoReceiver;
    private final Handler scoHandler = new Handler();
    /**
     * Re-requests SCO through the same audioManager; scoHandler schedules it one second after a
     * non-connected state.
     */
    private final Runnable scoRetry = new Runnable() {
        @Override
        public void run() {
            getAudioManager().startBluetoothSco();
        }
    };

    /**
     * Requests communication mode and SCO on every call, but registers the state receiver only if
     * none is pending.
     */
    public final void startSco() {
        L.i(logTag, "startSco");
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.startBluetoothSco();
            // Only one receiver is registered at a time. It unregisters itself once SCO audio is
            // connected; any other state retries startBluetoothSco after 1 s.
            if (scoReceiver != null) {
                return;
            }
            scoReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A missing extra reads as -1, which is not the connected state and so
                    // schedules a retry.
                    int audioStatue = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                    L.i(getLogTag(SmallPttActivity.this), "SCO ATATE--->" + audioStatue);
                    if (AudioManager.SCO_AUDIO_STATE_CONNECTED == audioStatue) {
                        getAudioManager().setBluetoothScoOn(true);
                        unregisterReceiver(this);
                        scoReceiver = null;
                    } else {
                        // Removing before posting keeps a single pending retry, even when several
                        // state broadcasts arrive within the second.
                        scoHandler.removeCallbacks(scoRetry);
                        scoHandler.postDelayed(scoRetry, 1000);

                    }
                }
            };
            registerReceiver(scoReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
        }
    }

    /**
     * Used by the SCO receiver and the retry runnable. It returns the field at call time, so it is
     * null before onResume assigns it.
     */
    private AudioManager getAudioManager() {
        return audioManager;
    }

    /**
     * Undoes startSco in reverse order: SCO routing off, SCO stopped, then normal audio mode. It
     * does nothing while audioManager is null.
     */
    public final void stopSco() {
        L.i(logTag, "stopSco");
        if (audioManager != null) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /**
     * Static accessor used by inner classes to log with this instance's tag.
     */
    private static String getLogTag(SmallPttActivity smallPttActivity) {

        return smallPttActivity.logTag;
    }

    /**
     * Each getBaseActivityN returns whatever BaseActivity.activity holds when called, which may be
     * a different screen than this one.
     */
    private static Activity getBaseActivity1() {

        return BaseActivity.activity;
    }

    private static Activity getBaseActivity2() {

        return BaseActivity.activity;
    }

    private static Activity getBaseActivity3() {

        return BaseActivity.activity;
    }


    private static Activity getBaseActivity4() {

        return BaseActivity.activity;
    }

    private static Activity getBaseActivity6() {

        return BaseActivity.activity;
    }
    private static Activity getBaseActivity5() {

        return BaseActivity.activity;
    }

    /**
     * Posts to the UI thread. When volumeLevel is 1, labels are left alone and status 0 only stops
     * recording.
     */
    public void showUserStatus(final int status) {
        L.e(logTag, "showUserStusts....." + status);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppConstants.volumeLevel == 1) {
                    if (status == 0) {
                        AudioRecordManager.getInstance().stopRecord();
                    }
                    return;
                }


                // Status 1 shows the talk label with the own-or-other colour rule; every other
                // status shows the stop-call label in white.
                userTalkTv.setText(ResUtil.getString(status == 1 ? R.string.talk_state : R.string.stop_call));
                if (status != 1) {
                    userTalkTv.setTextColor(ResUtil.getColor(R.color.white));
                } else {
                    if (TextUtils.isEmpty(AppConstants.userName) || AppConstants.userName.equals(MySharedPreferencesUtil.getNowUserName(BaseActivity.context))) {
                        userTalkTv.setTextColor(ResUtil.getColor(2131099748));
                    } else {
                        userTalkTv.setTextColor(ResUtil.getColor(R.color.red));
                    }
                }
                L.e(getLogTag(SmallPttActivity.this), "没有说好了...showUserStusts " + status);
                // Only status 0 also clears gpsEnabled and loggedIn, restores the own name, sends
                // "0C0000" and stops recording. For example, status 2 gets the white stop-call
                // label without this reset.
                if (status == 0) {
                    AppConstants.gpsEnabled = false;

                    AppConstants.loggedIn = false;
                    userTv.setText(
                            MySharedPreferencesUtil.getNowUserName(BaseActivity.context) == null
                                    ? ResUtil.getString(R.string.text_user) :
                                    MySharedPreferencesUtil.getNowUserName(BaseActivity.context));

                    MyApp.getInstance().getPttManager().pttNativeSendAtCmd("0C0000");
                    AudioRecordManager.getInstance().stopRecord();
                }
            }
        });
    }

}
