/*
 * Main screen of a push-to-talk client. It hosts the tab fragments, turns hardware keys and system
 * broadcasts into text commands for the native PTT engine, shows alarm and SOS dialogs, and starts
 * the automatic login. On create, init wires the listeners and receivers and schedules a login one
 * second later; initPttFragment then shows the home tab, the foreground service is bound, and
 * applyServerConfig derives audio and video settings from the saved server IP. Callbacks from the
 * native engine arrive through MainListener and the other listeners; most UI work in them is
 * posted with runOnUiThread and then passed on to whichever fragments exist. State is shared
 * through static AppConstants fields, such as groupList, phoneNumber, isAlarming and gpsEnabled.
 * Teardown happens in onDestroy, and partly in finish.
 */
package cn.alveto.tytptt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAssignedNumbers;
import android.bluetooth.BluetoothHeadset;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import cn.alveto.tytptt.actions.MainAction;
import cn.alveto.tytptt.model.DataWriteDto;
import cn.alveto.tytptt.model.GroupInfoDto;
import cn.alveto.tytptt.model.GroupMemberInfoDto;
import cn.alveto.tytptt.model.LocationMemberInfoDto;
import cn.alveto.tytptt.model.UserInfo;
import cn.alveto.tytptt.service.PttForegroundService;
import cn.alveto.tytptt.ui.LoginActivity;
import cn.alveto.tytptt.ui.group.GroupFragment;
import cn.alveto.tytptt.ui.group.MemberFragment;
import cn.alveto.tytptt.ui.location.GoogleMapFragment;
import cn.alveto.tytptt.ui.location.LocationFragment;
import cn.alveto.tytptt.ui.location.QuickSingleCallFragment;
import cn.alveto.tytptt.ui.message.MessageFragment;
import cn.alveto.tytptt.ui.ptt.PTTFragment;
import cn.alveto.tytptt.ui.setting.SettingFragment;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.LocationUtil;
import cn.alveto.tytptt.util.MyBluetoothManager;
import cn.alveto.tytptt.util.NetworkCallback;
import cn.alveto.tytptt.util.SDCardUtils;
import cn.alveto.tytptt.util.ShakeListener;
import cn.alveto.tytptt.util.SwapHex;
import cn.alveto.tytptt.util.TTSUtil;
import cn.alveto.tytptt.util.VideoLibUtil;
import cn.alveto.tytptt.util.base.UserBaseActivity;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MediaUtil;
import cn.alveto.tytptt.util.data.MySP;
import cn.alveto.tytptt.util.file.MainFilesUtils;
import cn.alveto.tytptt.util.listener.AlarmListener;
import cn.alveto.tytptt.util.listener.CallStateListener;
import cn.alveto.tytptt.util.listener.CodeReadListener;
import cn.alveto.tytptt.util.listener.KeyGroupListener;
import cn.alveto.tytptt.util.listener.MainListener;
import cn.alveto.tytptt.util.receiver.AppStateReceiver;
import cn.alveto.tytptt.util.receiver.BatteryLevelReceiver;
import cn.alveto.tytptt.util.receiver.BluetoothReceiver;
import cn.alveto.tytptt.util.receiver.HeartBeatReceiver;
import cn.alveto.tytptt.util.receiver.PTTReceiver;
import cn.alveto.tytptt.util.receiver.ScreenStatusReceiver;
import cn.alveto.tytptt.util.receiver.UsbReceiver;
import cn.alveto.tytptt.util.record.AudioRecordManager;
import cn.alveto.tytptt.util.record.FileUtils;
import cn.alveto.tytptt.util.view.PttFloatView;
import cn.alveto.tytptt.util.view.SosFloatView;
import cn.alveto.tytptt.util.view.widget.DialogHelper;

import com.telvedor.utillgclib.util.CheckNetwork;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.config.LibConfig;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;
import com.telvedor.utillgclib.util.view.CustomViewPager;
import com.telvedor.utillgclib.web.MyThread;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.pritedor.libwebrtc.KeepAliveService;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends UserBaseActivity implements MainListener {
    /**
     * Tag passed to every L logging call in this class.
     */
    public String logTag = "MainActivity";
    /**
     * Static, so it is shared by every instance in the process: init registers the receivers only
     * while it is false, and unregisterReceivers clears it, so registration and unregistration
     * each happen at most once per cycle.
     */
    public static boolean receiversRegistered;
    @BindView(R.id.lin_home)
    public LinearLayout linHome;
    @BindView(R.id.lin_group)
    public LinearLayout linGroup;
    @BindView(R.id.lin_menber)
    public LinearLayout linMenber;
    @BindView(R.id.lin_message)
    public LinearLayout linMessage;
    @BindView(R.id.lin_location)
    public LinearLayout linLocation;
    @BindView(R.id.lin_setting)
    public LinearLayout linSetting;
    @BindView(R.id.activity_first_main_device)
    public FrameLayout activityFirstMainDevice;
    @BindView(R.id.myPager)
    public CustomViewPager myPager;
    @BindView(R.id.hsv_content)
    public LinearLayout hsvContent;
    @BindView(R.id.topView)
    public View topView;
    @BindView(R.id.tab_bar)
    public LinearLayout tabBar;
    /**
     * Static index of the current tab. It is set by onTouch and onTabChangeRequested, and finish
     * resets it to 0.
     */
    public static int selectedTab;
    /**
     * Fragments in the order they were first created, with the PTT fragment first. switchFragment
     * shows the target and hides every other fragment in this list, so each fragment must be added
     * here before it is first switched to.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;
    public PTTFragment pttFragment;
    public LocationFragment locationFragment;
    public MemberFragment memberFragment;
    public MessageFragment messageFragment;
    public GroupFragment groupFragment;
    public SettingFragment settingFragment;
    public GoogleMapFragment googleMapFragment;
    public QuickSingleCallFragment quickSingleCallFragment;
    // 用于控制服务端是否与客户端建立了连接
    public boolean serviceBound = false;

    /**
     * Hex-encoded password field and the full ICCID login command built in the delayed login
     * runnable. handleIccidLogin stores command in the saved user entry.
     */
    public String commandPayload, command;
    /**
     * Filled asynchronously by the file reader started in init. It stays null if that read fails
     * or has not finished when the delayed login runs.
     */
    public DataWriteDto loginData;
    /**
     * Last 12 characters of AppConstants.lastGroupName, set only on the ICCID login path.
     * handleIccidLogin needs it to be set whenever loginData selects ICCID login.
     */
    public String userAccount;
    /**
     * Holds the hex-encoded "ip=...;" command field, not a plain address.
     */
    public String serverIp;
    // 整合所有Receiver
    public PTTReceiver pttReceiver;
    public BluetoothReceiver bluetoothReceiver;
    public ScreenStatusReceiver screenStatusReceiver;
    public BatteryLevelReceiver batteryLevelReceiver;
    public UsbReceiver usbReceiver;
    public AppStateReceiver appStateReceiver;
    public NetworkCallback networkCallback;
    public ConnectivityManager connectivityManager;
    public TTSUtil ttsUtil;
    public ShakeListener shakeListener;
    public AudioManager audioManager;
    public ImageView locationTabIcon;
    /**
     * onTalkStateChanged returns early while this is false.
     */
    public boolean activityVisible = false;
    /**
     * Name of the member whose SOS is active, or empty. It is set by onSosSent and onMemberSos and
     * cleared by onSosStopped.
     */
    public String alarmSenderName = "";
    // 视频服务器地址是否已发送
    public boolean videoServerIpSent = false;
    // 服务的连接
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };
    /**
     * The most recent alarm or SOS dialog. onAlarmStop and onSosStopped dismiss it if it is still
     * showing.
     */
    public AlertDialog alarmDialog;

    /**
     * Stores the saved server IP in AppConstants, then picks loudspeakerLevel and videoServerIp by
     * exact string match against a fixed set of hosts. It runs at the end of onCreate and again
     * after an ICCID login saves a new IP. The saved IP must be non-null, because equals is called
     * on it.
     */
    public final void applyServerConfig() {
        String savedIp = MySharedPreferencesUtil.getUserIp(context);
        AppConstants.setServerIp(savedIp);

        // Each known host gets its own loudspeakerLevel (120, 180 or 50) and a fixed video host.
        // Several of the known servers share a video host, and one host uses itself for video.
        if (savedIp.equals("203.0.113.1") || savedIp.equals("203.0.113.7")) {
            AppConstants.loudspeakerLevel = 120;
            AppConstants.videoServerIp = "203.0.113.2";
        } else if (savedIp.equals("203.0.113.8")) {
            AppConstants.loudspeakerLevel = 180;
            AppConstants.videoServerIp = "203.0.113.2";
        } else if (savedIp.equals("203.0.113.3")) {
            AppConstants.loudspeakerLevel = 50;
            AppConstants.videoServerIp = "203.0.113.4";
        } else if (savedIp.equals("203.0.113.5")) {
            AppConstants.loudspeakerLevel = 50;
            AppConstants.videoServerIp = "203.0.113.6";
        } else if (savedIp.equals("203.0.113.9")) {
            AppConstants.loudspeakerLevel = 120;
            AppConstants.videoServerIp = "203.0.113.9";
        } else {
            AppConstants.loudspeakerLevel = 50;
            AppConstants.videoServerIp = savedIp;
            LibConfig.setVideoPort("18443");
        }
    }

    /**
     * Clears every tab highlight, then shows the fragment for index and highlights its tab. A
     * fragment is created on its first selection and added with isAdd true, so it enters the
     * container only once; later selections only show and hide. Index 0 relies on pttFragment from
     * initPttFragment. An index outside 0–5 leaves all tabs unselected and the fragments
     * unchanged. Exceptions, such as a null fragmentManager, are logged and ignored.
     */
    public final void selectTab(int index) {
        try {
            linHome.setSelected(false);
            linGroup.setSelected(false);
            linMenber.setSelected(false);
            linMessage.setSelected(false);
            linLocation.setSelected(false);
            linSetting.setSelected(false);

            switch (index) {
                case 0:
                    switchFragment(pttFragment, false);
                    linHome.setSelected(true);
                    break;
                case 1:
                    // The new fragment joins fragments before switchFragment runs, so its loop
                    // shows it and hides the others.
                    if (groupFragment == null) {
                        groupFragment = new GroupFragment();
                        fragments.add(groupFragment);
                        switchFragment(groupFragment, true);
                    } else {
                        switchFragment(groupFragment, false);
                    }
                    linGroup.setSelected(true);
                    break;
                case 2:
                    if (messageFragment == null) {
                        messageFragment = new MessageFragment();
                        fragments.add(messageFragment);
                        switchFragment(messageFragment, true);
                    } else {
                        switchFragment(messageFragment, false);
                    }
                    linMessage.setSelected(true);
                    break;
                case 3:
                    // Tab 3 holds different content per build: a variant marker in versionUpdate
                    // selects the quick single call list, a Chinese build selects the location
                    // map, and any other build selects the Google map. The icon set in onResume
                    // follows the same marker.
                    if (LibConfig.versionUpdate().contains("FusionPro")) {
                        if (quickSingleCallFragment == null) {
                            quickSingleCallFragment = new QuickSingleCallFragment();
                            fragments.add(quickSingleCallFragment);
                            switchFragment(quickSingleCallFragment, true);
                        } else {
                            switchFragment(quickSingleCallFragment, false);
                        }
                    } else if (LibConfig.versionZh()) {
                        if (locationFragment == null) {
                            locationFragment = new LocationFragment();
                            fragments.add(locationFragment);
                            switchFragment(locationFragment, true);
                        } else {
                            switchFragment(locationFragment, false);
                        }
                    } else {
                        if (googleMapFragment == null) {
                            googleMapFragment = new GoogleMapFragment();
                            fragments.add(googleMapFragment);
                            switchFragment(googleMapFragment, true);
                        } else {
                            switchFragment(googleMapFragment, false);
                        }
                    }
                    linLocation.setSelected(true);
                    break;
                case 4:
                    if (settingFragment == null) {
                        settingFragment = new SettingFragment();
                        fragments.add(settingFragment);
                        switchFragment(settingFragment, true);
                    } else {
                        switchFragment(settingFragment, false);
                    }
                    linSetting.setSelected(true);
                    break;
                case 5:
                    if (memberFragment == null) {
                        memberFragment = new MemberFragment();
                        fragments.add(memberFragment);
                        switchFragment(memberFragment, true);
                    } else {
                        switchFragment(memberFragment, false);
                    }
                    linMenber.setSelected(true);
                    break;
                default:
                    break;
            }

        } catch (Exception ex) {
            L.i(logTag, "setSelectedLin Exception " + ex.getMessage());
        }
    }

    /**
     * Maps the touched tab view to an index and delegates to selectTab. An unknown id keeps the
     * previous selectedTab and selects it again. Returning false leaves the touch unconsumed, so
     * normal view handling still sees it.
     */
    @OnTouch({R.id.lin_home, R.id.lin_group, R.id.lin_message, R.id.lin_location, R.id.lin_setting, R.id.lin_mem})
    public boolean onTouch(View v) {

        switch (v.getId()) {
            case R.id.lin_home:
                selectedTab = 0;
                break;
            case R.id.lin_group:
                selectedTab = 1;
                break;
            case R.id.lin_message:
                selectedTab = 2;
                break;
            case R.id.lin_location:
                selectedTab = 3;
                break;
            case R.id.lin_setting:
                selectedTab = 4;
                break;
            case R.id.lin_mem:
                selectedTab = 5;
                break;
            default:
                break;
        }
        selectTab(selectedTab);

        return false;
    }

    /**
     * Builds one transaction per switch: it adds the fragment to the container only when isAdd is
     * true, then shows the target and hides every other fragment in the list. fragmentManager must
     * already be set by initPttFragment. If called after the state is saved, commit throws
     * IllegalStateException, which selectTab catches.
     */
    public final void switchFragment(Fragment fragment, boolean isAdd) {
        fragmentTransaction = fragmentManager.beginTransaction();
        if (isAdd) {
            fragmentTransaction.add(R.id.device_fragment_container, fragment);
        }
        for (Fragment f : fragments) {
            if (fragment.equals(f)) {
                fragmentTransaction.show(f);
            } else {
                fragmentTransaction.hide(f);
            }
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return with request code 1000, the float views are recreated only if overlay
        // permission is now granted. Below API 23 this check is skipped and nothing is recreated
        // here.
        if (requestCode == 1000) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    refreshFloatViews();
                }
            }
        }
    }

    /**
     * Sets the fragmentManager that switchFragment and selectTab need, and makes the PTT fragment
     * the first, visible entry. It must run after ButterKnife binding, because it highlights
     * linHome.
     */
    public final void initPttFragment() {
        fragmentManager = getSupportFragmentManager();
        pttFragment = new PTTFragment();
        fragments.add(pttFragment);
        switchFragment(pttFragment, true);
        linHome.setSelected(true);

    }

    /**
     * Releases resources roughly in reverse of init. The VOX recorder is shut only if VOX is
     * enabled. The native listener is detached before the engine is destroyed, so late callbacks
     * do not reach this instance. The network callback that init registered is removed. Receivers
     * are unregistered unless finish has already done it.
     */
    @Override
    public void onDestroy() {
        L.i(logTag, "----->onDestroy------");
        MyApp.getInstance2().getDbManager().close();
        VideoLibUtil.stopVoip();
        BatteryLevelReceiver.stopLowBatteryAlarm();
        if (MySharedPreferencesUtil.getVox(context) > 0) {
            // A rate of 0 releases the recorder and passes 0 to setVox.
            startVoxRecord(0);
        }

        if (shakeListener != null) {
            shakeListener.unregister();
        }

        unbindPttService();

        // Detaches this activity from native callbacks before the engine is torn down.
        MyApp.getInstance2().getPttNative().setMainListener(null);
        MyApp.getInstance2().getPttNative().destory();

        // 反注册网络监听
        connectivityManager.unregisterNetworkCallback(networkCallback);

        LocationUtil.stopLocation();

        MyBluetoothManager.getInstance().release();
        releaseLocationClient();
        unregisterReceivers();
        HeartBeatReceiver.stop();
        LocationUtil.release();
        PttFloatView.removeFloatView();
        SosFloatView.removeFloatView();
        ttsUtil.release();
        super.onDestroy();
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not already running. serviceBound becomes true
     * only when onServiceConnected fires.
     */
    public final void bindPttService() {
        // 连接服务端
        Intent intent = new Intent(this, PttForegroundService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds only after the connection callback has fired, because unbindService throws
     * IllegalArgumentException for a connection that is not bound.
     */
    public final void unbindPttService() {
        // 服务的解绑
        if (serviceBound) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before init and initPttFragment, which use the bound tab
        // views.
        super.onCreate(savedInstanceState);
        L.i(logTag, logTag + "----------------->onCreate---------------");
        ActivityStack.getInstance().exitIsNotHaveMain(MainActivity.class);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_first_main);
        ButterKnife.bind(this);
        this.initTitlebar();
        this.init();
        this.initPttFragment();

        // 先建立链接
        bindPttService();

        // Speech recognition availability is only logged.
        boolean ava = SpeechRecognizer.isRecognitionAvailable(context);
        L.i(logTag, "SpeechRecognizer " + ava);
        applyServerConfig();
        SDCardUtils.checkSDCard(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i(logTag, logTag + "----------------->onPause---------------");
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(logTag, logTag + "----------------->onResume---------------");
        // The video control is visible only while a video chat member is stored.
        if (MySP.getVideoChatMember(context) == null) {
            if (pttFragment != null) {
                pttFragment.setVideoVisible(false);
            }
        } else {
            if (pttFragment != null) {
                pttFragment.setVideoVisible(true);
            }
        }

        // Assumes the first child of the location tab is an ImageView; any other view type would
        // throw ClassCastException here.
        locationTabIcon = (ImageView) linLocation.getChildAt(0);
        if (LibConfig.versionUpdate().contains("FusionPro")) {
            locationTabIcon.setBackgroundResource(R.drawable.seletor_message);
        } else {
            locationTabIcon.setBackgroundResource(R.drawable.seletor_location);
        }

        // Installed on every resume, so the native key callbacks always reach the current
        // instance. Quick call keys 1–4 look up quick call members 0–3, and a key with no matching
        // member does nothing.
        MyApp.getInstance2().getPttNative().setKeyGroupListener(new KeyGroupListener() {
            @Override
            public void onQuickCallKey1() {
                GroupMemberInfoDto g = findGroupMember(0);
                if (g != null) {
                    startSingleCall(g);
                }
            }

            @Override
            public void onQuickCallKey2() {
                GroupMemberInfoDto g = findGroupMember(1);
                if (g != null) {
                    startSingleCall(g);
                }
            }

            // Group, message and home keys first call ActivityStack with MainActivity, then switch
            // the tab. The home key also opens the call record.
            @Override
            public void onGroupKey() {
                ActivityStack.getInstance().exitIsNotHaveMain(MainActivity.class);
                onTabChangeRequested(1);
            }

            @Override
            public void onMessageKey() {
                ActivityStack.getInstance().exitIsNotHaveMain(MainActivity.class);
                onTabChangeRequested(2);
            }

            @Override
            public void onQuickCallKey4() {
                GroupMemberInfoDto g = findGroupMember(3);
                if (g != null) {
                    startSingleCall(g);
                }
            }

            @Override
            public void onHomeKey() {
                ActivityStack.getInstance().exitIsNotHaveMain(MainActivity.class);
                onTabChangeRequested(0);
                if (pttFragment != null) {
                    pttFragment.openCallRecord();
                }
            }

            @Override
            public void onQuickCallKey3() {
                GroupMemberInfoDto g = findGroupMember(2);
                if (g != null) {
                    startSingleCall(g);
                }
            }

            @Override
            public void onPlayPrevious() {
                // Runs only when gpsEnabled is false and recordings exist, and steps backwards
                // with wrap-around. With 5 files and selectedIndex at its initial 20, the index
                // becomes 19, which is at least 4, so file 4 plays. The next presses play 3, 2, 1
                // and 0, and then -1 wraps back to 4.
                if (!AppConstants.gpsEnabled && FileUtils.fileList.size() != 0) {
                    // 循环回放上一条录音
                    if (--selectedIndex < 0 || selectedIndex >= FileUtils.fileList.size() - 1) {
                        selectedIndex = FileUtils.fileList.size() - 1;
                    }
                    MediaUtil.stop();
                    MediaUtil.playFile(selectedIndex);
                }
            }

        });

    }

    @Override
    public void onStop() {
        super.onStop();
        L.i(logTag, logTag + "----------------->onStop---------------");
    }

    /**
     * Playback cursor for onPlayPrevious. Its initial 20 is above most list sizes, so the first
     * press usually lands on the last file.
     */
    public int selectedIndex = 20;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        L.e(logTag, "onKeyDown  " + keyCode);
        longPressed = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        }


        if (keyCode == MySharedPreferencesUtil.getCustomizePttButton(context)) {
            onPttDown();
            return true;
        } else if (keyCode == MySharedPreferencesUtil.getCustomizeSosButton(context)) {
            if (isSosing) {
                MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("540000");
            }
            isSosing = false;
            return true;
        }

        return super.onKeyDown(keyCode, msg);
    }

    public boolean longPressed = false;

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        L.e(logTag, "onKeyLongPress  " + keyCode);
        longPressed = true;
        if (keyCode == MySharedPreferencesUtil.getCustomizeSosButton(context)) sos();
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        L.e(logTag, "onKeyUp--->  " + keyCode + "  " + longPressed);
        if (keyCode == MySharedPreferencesUtil.getCustomizePttButton(context)) onPttUp(true);
        if (!longPressed) {
            if (keyCode == 131) {//P1
                sendDialCommand(MySP.getP1Group(context));
            } else if (keyCode == 132) {//p2
                sendDialCommand(MySP.getP2Group(context));
            }
        }
        return super.onKeyUp(keyCode, msg);
    }

    /**
     * Returns without sending if there is no network or the number is empty. Otherwise it saves
     * the number in AppConstants.phoneNumber, which onGroupChanged later reuses, and sends the
     * dial prefix followed by the number. For example, "1001" is sent as "090000" + "1001", with
     * no line terminator.
     */
    public final void sendDialCommand(String phoneNumber) {
        if (!CheckNetwork.checkNetwork2(context)) {
            return;
        } else {
            String dialAt = "";
            if (TextUtils.isEmpty(phoneNumber)) {
                return;
            }
            dialAt = "090000" + phoneNumber;
            AppConstants.phoneNumber = phoneNumber;
            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(dialAt);
        }

    }

    /**
     * 刷新 Pttbutton floatingbutton
     */
    public final void refreshFloatViews() {
        // Each float view is created only when its preference is on; a view whose preference is
        // off is not removed here.
        if (MySharedPreferencesUtil.getPttFloatButton(this)) {
            PttFloatView.createFloatView();
        }

        if (MySharedPreferencesUtil.getSosFloatButton(this)) {
            SosFloatView.createFloatView();
        }
    }

    @Override
    public void initTitlebar() {
        super.initTitlebar();
        // Registers topView as the immersive title bar under the tag "main".
        mImmersionBar.titleBar(R.id.topView).addTag("main").init();
    }

    /**
     * Sets up everything except the fragments. It creates the storage folders, loads the quick
     * call list, sets the low battery flag, starts TTS and the optional shake listener, and reads
     * the login data file on a worker thread. It then schedules the login for one second later,
     * registers the network callback, the float views, Bluetooth and the broadcast receivers, and
     * installs the alarm, main and call state listeners.
     */
    @Override
    public void init() {
        super.init();
        context = this;
        activity = this;
        // The MainAction instance is constructed but no reference is kept here.
        new MainAction(this);

        // The folders are created before anything writes recordings, login files or updates into
        // them.
        createDir(FileUtils.pcmPath);
        createDir(FileUtils.wavPath);
        createDir(FileUtils.loginFilePath);
        createDir(FileUtils.updateFilePath);
        // findGroupMember iterates this list, so it must be loaded before any quick call key
        // arrives.
        AppConstants.quickCallList = MySP.getQuickCallList(context);
        checkBatteryLevel();

        ttsUtil = TTSUtil.getInstance(MainActivity.this);

        if (MySharedPreferencesUtil.getDownAlarm(MainActivity.this)) {
            shakeListener = ShakeListener.getInstance(MainActivity.this);
            shakeListener.register();
        }

        // 读取登录数据文件
        MyThread.startNewThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The result lands in loginData from the reader's callback. Exceptions are
                    // ignored, which leaves loginData null, and the delayed login then takes one
                    // of the other branches.
                    MainFilesUtils.readDataFileAsync(new CodeReadListener() {

                                                         @Override
                                                         public void onRead(DataWriteDto data) {
                                                             loginData = data;
                                                         }
                                                     }
                    );
                } catch (Exception ex) {

                }
            }
        });

        // The one-second delay gives the background file read time to fill loginData before the
        // login branch is chosen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // VOX recording starts only when VOX is enabled and no Bluetooth headset is
                // connected.
                int VOX = MySharedPreferencesUtil.getVox(context);
                if (VOX > 0) {
                    if (!BluetoothReceiver.headsetConnected) {
                        L.i(logTag, "startRecord init");
                        startVoxRecord(MySharedPreferencesUtil.getVox(context));
                    }
                }

                BatteryLevelReceiver.checkBatteryLevel();

                boolean isLogin = false;
                if (getIntent().hasExtra("isLogin")) {
                    isLogin = getIntent().getBooleanExtra("isLogin", false);
                }
                if (loginData != null && loginData.getIsIccidLogin()) {
                    // ICCID login needs lastGroupName to be at least 12 characters long. Otherwise
                    // it shows a toast and returns, and no login command is sent.
                    if (TextUtils.isEmpty(AppConstants.lastGroupName) || AppConstants.lastGroupName.length() < 12) {

                        showNormalToast(ResUtil.getString(R.string.tip_id_need));
                        return;
                    }
                    commandPayload = SwapHex.stringToHex("pwd=111111;");
                    // Takes the last 12 characters: a 15-character lastGroupName gives
                    // substring(3, 15).
                    userAccount = AppConstants.lastGroupName.substring(AppConstants.lastGroupName.length() - 12, AppConstants.lastGroupName.length());
                    String userIp = loginData.getIccidIp();
                    L.i(logTag, "account " + userAccount + " " + userIp);
                    String accountNumber = SwapHex.stringToHex("id=" + userAccount + ";");

                    serverIp = SwapHex.stringToHex("ip=" + userIp + ";");
                    String locStr = SwapHex.stringToHex("gps=" + (loginData.isLocation() ? 1 : 0) + ";");
                    String invStr = SwapHex.stringToHex("inv=" + (loginData.isTempCall() ? 1 : 0) + ";");
                    String lgPa = "010000";
                    // The login prefix is followed by the hex-encoded ip, id, password, gps and
                    // inv fields and then a line terminator. The result is kept in command for
                    // handleIccidLogin.
                    command = lgPa + serverIp + accountNumber + commandPayload + locStr + invStr + "\r\n";
                    L.e(logTag, "Iccid sendTxt " + command);
                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(command);
                    // A second command is sent straight after the login command.
                    String p = "00000000" + "\r\n";
                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(p);
                } else if (!MySP.isUserLogin(context) || isLogin) {

                } else {

                    L.e(logTag, "main ");
                    String nativeUser = MySP.getUserLoginInfo(context);
                    // With no stored login command, the login screen opens and the loading
                    // indicator is dismissed.
                    if (TextUtils.isEmpty(nativeUser)) {
                        LoginActivity.start(context);
                        loadDiss();
                    } else {
                        L.e(logTag, logTag + "------------>login--------------");
                        // Replays the stored login command unchanged, followed by the same
                        // trailing command as the ICCID path.
                        MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(MySP.getUserLoginInfo(context));
                        MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("00000000" + "\r\n");
                    }
                }

            }
        }, 1000);

        networkCallback = new NetworkCallback();
        // An empty NetworkRequest matches any network. onDestroy unregisters this callback.
        NetworkRequest networkRequest = new NetworkRequest.Builder().build();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // 注册网络监听
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
        refreshFloatViews();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && XXPermissions.d(context, Permission.Group.a)) {
            MyBluetoothManager.getInstance().init();
        } else {
            MyBluetoothManager.getInstance().init();
        }

        try {
            // A second instance created while the flag is set skips registration, and its receiver
            // fields stay null.
            if (!receiversRegistered) {
                receiversRegistered = true;

                IntentFilter filter1;
                IntentFilter filter2;
                IntentFilter filter3;
                IntentFilter filter4;
                IntentFilter filter5;

                // 动作 按键广播
                filter1 = new IntentFilter();
                if (LibConfig.versionUpdate().contains("FusionPro")) {
                    filter1.addAction("unipro.hotkey.side1.down");
                    filter1.addAction("unipro.hotkey.side1.up");
                }
                filter1.addAction("unipro.hotkey.ptt.down");
                filter1.addAction("unipro.hotkey.ptt.up");

                filter1.addAction("unipro.hotkey.vox.down");
                filter1.addAction("unipro.hotkey.vox.up");

                filter1.addAction("unipro.hotkey.p1.down");
                filter1.addAction("unipro.hotkey.p1.long");
                filter1.addAction("unipro.hotkey.p1.up");

                filter1.addAction("unipro.hotkey.p2.down");
                filter1.addAction("unipro.hotkey.p2.long");
                filter1.addAction("unipro.hotkey.p2.up");

                filter1.addAction("unipro.hotkey.side2.down");
                filter1.addAction("unipro.hotkey.side2.long");
                filter1.addAction("unipro.hotkey.side2.up");

                filter1.addAction("unipro.hotkey.side3.down");
                filter1.addAction("unipro.hotkey.side3.long");
                filter1.addAction("unipro.hotkey.side3.up");

                filter1.addAction("unipro.hotkey.sos.down");
                filter1.addAction("unipro.hotkey.sos.long");
                filter1.addAction("unipro.hotkey.sos.up");

                // Maximum priority lets this receiver see ordered key broadcasts before
                // lower-priority receivers.
                filter1.setPriority(Integer.MAX_VALUE);

                pttReceiver = new PTTReceiver();
                registerReceiver(pttReceiver, filter1);

                // 蓝牙广播
                bluetoothReceiver = new BluetoothReceiver();
                filter2 = new IntentFilter();
                filter2.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
                filter2.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                filter2.addAction(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT);
                // The category limits vendor-specific headset events to the assigned company ID of
                // the headset vendor.
                filter2.addCategory(BluetoothHeadset.VENDOR_SPECIFIC_HEADSET_EVENT_COMPANY_ID_CATEGORY
                        + "." + BluetoothAssignedNumbers.PLANTRONICS);
                filter2.setPriority(Integer.MAX_VALUE);
                registerReceiver(bluetoothReceiver, filter2);

                // 屏幕亮灭
                screenStatusReceiver = new ScreenStatusReceiver();
                filter3 = new IntentFilter();
                filter3.addAction(Intent.ACTION_SCREEN_ON);
                filter3.addAction(Intent.ACTION_SCREEN_OFF);
                registerReceiver(screenStatusReceiver, filter3);

                // 电池电量广播
                batteryLevelReceiver = new BatteryLevelReceiver();
                filter4 = new IntentFilter();
                filter4.addAction(Intent.ACTION_BATTERY_LOW);
                filter4.addAction(Intent.ACTION_BATTERY_OKAY);
                filter4.addAction(Intent.ACTION_POWER_CONNECTED);
                filter4.addAction(Intent.ACTION_POWER_DISCONNECTED);
                registerReceiver(batteryLevelReceiver, filter4);

                // usb监听
                usbReceiver = new UsbReceiver();
                filter5 = new IntentFilter();
                filter5.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
                filter5.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
                filter5.addAction("android.hardware.usb.action.USB_STATE");
                registerReceiver(usbReceiver, filter5);

                appStateReceiver = new AppStateReceiver();
                IntentFilter packageInstallFilter = new IntentFilter();
                packageInstallFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                packageInstallFilter.addAction(Intent.ACTION_PACKAGE_REPLACED); // 应用覆盖安装时
                packageInstallFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                // Package broadcasts carry a package: data URI, so the filter needs this scheme to
                // match them.
                packageInstallFilter.addDataScheme("package"); // 用于过滤包相关的 intent
                registerReceiver(appStateReceiver, packageInstallFilter);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Every handler posts its work with runOnUiThread, because each one touches dialogs,
        // sounds or fragments. VOX is paused with setVox(0) while an alarm sounds, and restored
        // from preferences when the alarm ends, but only if AppConstants.isAlarming is still set
        // at that point.
        MyApp.getInstance2().getPttNative().setAlarmListener(new AlarmListener() {

            @Override
            public void onAlarmStop() {

                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                MediaUtil.stop();
                                MediaUtil.release();
                                if (alarmDialog != null && alarmDialog.isShowing()) {
                                    alarmDialog.dismiss();
                                }
                                if (MySharedPreferencesUtil.getVox(context) > 0) {
                                    if (AppConstants.isAlarming) {
                                        L.i(logTag, "setVox stopDownSuccess");
                                        setVox(MySharedPreferencesUtil.getVox(context));
                                    }
                                }
                                AppConstants.isAlarming = true;
                            }
                        }
                );
            }

            @Override
            public void onAlarmStart() {

                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (MySharedPreferencesUtil.getVox(context) > 0) {
                                    L.i(logTag, "setVox sendDownSuccess");
                                    setVox(0);
                                }
                                AppConstants.isAlarming = true;
                                if (audioManager == null) {
                                    audioManager = (AudioManager) MyApp.getInstance2().getSystemService(Context.AUDIO_SERVICE);
                                }
                                L.i("alarm", "sendDownSuccess isWiredHeadsetOn "
                                        + audioManager.isWiredHeadsetOn());
                                if (audioManager.isWiredHeadsetOn()) {
                                    MediaUtil.stop();
                                    MediaUtil.playLooping(LibConfig.versionUpdate().contains("TCL") || LibConfig.versionUpdate().contains("TYTECH") ? AppConstants.sounds[20] : AppConstants.sounds[21], 0.3f);
                                } else {
                                    MediaUtil.stop();
                                    MediaUtil.playLooping(LibConfig.versionUpdate().contains("TCL") || LibConfig.versionUpdate().contains("TYTECH") ? AppConstants.sounds[20] : AppConstants.sounds[21], 1.0f);
                                }
                                String msg = getString(R.string.tip_downAlarmSuccess, MySharedPreferencesUtil.getNowUserName(context));
                                alarmDialog = DialogHelper.showAlarmDialog(activity, getString(R.string.b_dialog_alarm_from), msg, new DialogHelper.ConfirmDialogCallback<Integer>() {

                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onOK(Dialog dialog, Integer viewId) {
                                        MediaUtil.stop();
                                        MediaUtil.release();
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        if (MySharedPreferencesUtil.getVox(context) > 0) {
                                            if (AppConstants.isAlarming) {
                                                L.i(logTag, "setVox sendDownSuccess onOK");
                                                setVox(MySharedPreferencesUtil.getVox(context));
                                            }
                                        }
                                        AppConstants.isAlarming = false;
                                    }
                                });

                            }
                        });

            }

            @Override
            public void onSosSent() {

                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AppConstants.isAlarming = true;
                                    String msg = getString(R.string.tip_alarmSuccess, MySharedPreferencesUtil.getNowUserName(context));
                                    alarmDialog = DialogHelper.showAlarmDialog(activity, getString(R.string.b_dialog_alarm_from_label), msg, new DialogHelper.ConfirmDialogCallback<Integer>() {

                                        @Override
                                        public void onCancel() {
                                        }

                                        @Override
                                        public void onOK(Dialog dialog, Integer viewId) {
                                            MediaUtil.stop();
                                            MediaUtil.release();
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            if (MySharedPreferencesUtil.getVox(context) > 0) {
                                                if (AppConstants.isAlarming) {
                                                    L.i(logTag, "setVox sendAlarmSuccess onOK");
                                                    setVox(MySharedPreferencesUtil.getVox(context));
                                                }
                                            }
                                            AppConstants.isAlarming = false;
                                        }
                                    });
                                    if (MySharedPreferencesUtil.getVox(context) > 0) {
                                        L.i(logTag, "setVox sendAlarmSuccess");
                                        setVox(0);
                                    }
                                    MediaUtil.stop();
                                    MediaUtil.playLooping(AppConstants.sounds[20], 1.0f);

                                    if (locationFragment != null) {
                                        locationFragment.updateNamedMarker(true, MySharedPreferencesUtil.getNowUserName(context));
                                    }
                                    if (googleMapFragment != null) {
                                        googleMapFragment.setSpeakingMember(true, MySharedPreferencesUtil.getNowUserName(context));
                                    }
                                    alarmSenderName = MySharedPreferencesUtil.getNowUserName(context);
                                } catch (Exception e) {
                                }

                            }
                        });

            }

            @Override
            public void onMemberSos(LocationMemberInfoDto existing, String data) {

                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AppConstants.isAlarming = true;
                                    String msg = getString(R.string.tip_group_other_alarm, data);
                                    alarmDialog = DialogHelper.showAlarmDialog(activity, getString(R.string.b_dialog_alarm_from_label), msg, new DialogHelper.ConfirmDialogCallback<Integer>() {

                                        @Override
                                        public void onCancel() {
                                        }

                                        @Override
                                        public void onOK(Dialog dialog, Integer viewId) {
                                            MediaUtil.stop();
                                            MediaUtil.release();
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            if (MySharedPreferencesUtil.getVox(context) > 0) {
                                                if (AppConstants.isAlarming) {
                                                    L.i(logTag, "setVox EnotifyAlarm onOK");
                                                    setVox(MySharedPreferencesUtil.getVox(context));
                                                }
                                            }
                                            AppConstants.isAlarming = false;
                                        }
                                    });
                                    if (MySharedPreferencesUtil.getVox(context) > 0) {
                                        L.i(logTag, "setVox EnotifyAlarm");
                                        setVox(0);
                                    }
                                    MediaUtil.stop();
                                    MediaUtil.playLooping(AppConstants.sounds[20], 1.0f);

                                    if (locationFragment != null) {
                                        locationFragment.updateNamedMarker(true, data);
                                    }
                                    if (googleMapFragment != null) {
                                        googleMapFragment.setSpeakingMember(true, data);
                                    }
                                    alarmSenderName = data;
                                } catch (Exception e) {
                                }

                            }
                        });

            }

            @Override
            public void onMemberAlarm(LocationMemberInfoDto existing, String data) {

                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (MySharedPreferencesUtil.getVox(context) > 0) {
                                    L.i(logTag, "setVox EnotifyDownAlarm");
                                    setVox(0);
                                }
                                AppConstants.isAlarming = true;
                                if (audioManager == null) {
                                    audioManager = (AudioManager) MyApp.getInstance2().getSystemService(Context.AUDIO_SERVICE);
                                }
                                L.i("alarm", "EnotifyDownAlarm isWiredHeadsetOn "
                                        + audioManager.isWiredHeadsetOn());
                                if (audioManager.isWiredHeadsetOn()) {
                                    MediaUtil.stop();
                                    MediaUtil.playLooping(LibConfig.versionUpdate().contains("TCL") || LibConfig.versionUpdate().contains("TYTECH") ? AppConstants.sounds[20] : AppConstants.sounds[21], 0.3f);
                                } else {
                                    MediaUtil.stop();
                                    MediaUtil.playLooping(LibConfig.versionUpdate().contains("TCL") || LibConfig.versionUpdate().contains("TYTECH") ? AppConstants.sounds[20] : AppConstants.sounds[21], 1.0f);
                                }
                                String msg = getString(2131820984, data);
                                alarmDialog = DialogHelper.showAlarmDialog(activity, getString(R.string.b_dialog_alarm_from), msg, new DialogHelper.ConfirmDialogCallback<Integer>() {

                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onOK(Dialog dialog, Integer viewId) {
                                        MediaUtil.stop();
                                        MediaUtil.release();
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        if (MySharedPreferencesUtil.getVox(context) > 0) {
                                            if (AppConstants.isAlarming) {
                                                L.i(logTag, "setVox EnotifyDownAlarm onOK");
                                                setVox(MySharedPreferencesUtil.getVox(context));
                                            }
                                        }
                                        AppConstants.isAlarming = false;
                                    }
                                });
                            }
                        });

            }

            @Override
            public void onSosStopped() {

                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (alarmDialog != null && alarmDialog.isShowing()) {
                                        alarmDialog.dismiss();
                                    }
                                    MediaUtil.stop();
                                    MediaUtil.release();
                                    if (MySharedPreferencesUtil.getVox(context) > 0) {
                                        if (AppConstants.isAlarming) {
                                            L.i(logTag, "setVox stopAlarmSuccess");
                                            setVox(MySharedPreferencesUtil.getVox(context));
                                        }
                                    }
                                    AppConstants.isAlarming = false;
                                    if (locationFragment != null) {
                                        locationFragment.updateNamedMarker(false, null);
                                    }
                                    if (googleMapFragment != null) {
                                        googleMapFragment.setSpeakingMember(false, null);
                                    }
                                    alarmSenderName = "";
                                } catch (Exception e) {
                                }
                            }
                        });
            }
        });
        // Routes MainListener callbacks from the native engine to this activity until onDestroy
        // clears them.
        MyApp.getInstance2().getPttNative().setMainListener(this);
        MyApp.getInstance2().getPttNative().setCallStateListener(new CallStateListener() {

            // When VOX is enabled, the recorder is released and VOX recording restarts 200 ms
            // later through a Handler on the current thread.
            @Override
            public void onCallEnded() {
                L.i(logTag, "onIdel getVox " + MySharedPreferencesUtil.getVox(context));
                if (MySharedPreferencesUtil.getVox(context) > 0) {
                    AudioRecordManager.getInstance().release();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startVoxRecord(MySharedPreferencesUtil.getVox(context));
                        }
                    }, 200);
                }
            }

            @Override
            public void onCallStarted() {
                L.i(logTag, "onCalling getVox " + MySharedPreferencesUtil.getVox(context) + ", "
                        + AppConstants.gpsEnabled);
                if (MySharedPreferencesUtil.getVox(context) > 0) {
                    AudioRecordManager.getInstance().stopRecorder();
                }
                if (!AppConstants.gpsEnabled) {
                    return;
                } else {
                    onPttUp(false);
                    endTalkSession();
                    return;
                }

            }
        });
    }

    /**
     * A rate of 0 releases the recorder; any other rate starts it. The rate is then passed to
     * setVox either way.
     */
    public void startVoxRecord(int rate) {
        if (rate == 0) {
            AudioRecordManager.getInstance().release();
        } else {
            AudioRecordManager.getInstance().startRecorder();
        }
        L.i(logTag, "setVox startRecord " + rate);
        setVox(rate);
    }

    /**
     * Linear search of AppConstants.quickCallList that returns the first entry whose memberNo
     * matches, or null if none does. The list must not be null.
     */
    public GroupMemberInfoDto findGroupMember(int memberNo) {
        for (GroupMemberInfoDto dto : AppConstants.quickCallList) {
            if (dto.getMemberNo() == memberNo) {
                return dto;
            }
        }
        return null;
    }

    @Override
    public void onLoginStatus(int status) {
        super.onLoginStatus(status);
        if (pttFragment != null) {
            pttFragment.showConnectState(status);
            return;
        }
    }

    @Override
    public void onLoginError(String message) {
        // Posts the error toast to the UI thread.
        runOnUiThread(() -> showToastMessage(message));
    }

    private void showToastMessage(String message) {
        showToast(context, message);
    }

    @Override
    public void onLoggedIn(String id) {
        runOnUiThread(() -> handleIccidLogin(id));
    }

    /**
     * name is the display name reported on login. For an ICCID login it saves the account, its IP
     * and the display name, then applies the server config again. Every login then reloads the
     * recording list into FileUtils and refreshes the PTT fragment. userAccount must already have
     * been set by the ICCID branch of the delayed login.
     */
    private void handleIccidLogin(String name) {
        if (loginData != null && loginData.getIsIccidLogin()) {
            // A different or missing saved user name resets MySP first, so the previous user's
            // settings are not carried over.
            if (TextUtils.isEmpty(MySharedPreferencesUtil.getUserName(this))
                    || !userAccount.equals(MySharedPreferencesUtil.getUserName(this))) {
                MySP.reset(this);
            }
            MySharedPreferencesUtil.setUserName(MyApp.getInstance2(), userAccount);
            MySP.setUserLogin(MyApp.getInstance2(), true);
            List<UserInfo> userList = MySP.getUserInfoList(MyApp.getInstance2());
            boolean found = false;
            // The stored list is kept if any entry matches this account, the fixed password and
            // the ICCID IP. Otherwise it is replaced by a single new entry that holds the login
            // command.
            for (UserInfo info : userList) {
                if (info.getUserName().equals(userAccount) && info.getUserPwd().equals("111111")
                        && info.getUserIp().equals(loginData.getIccidIp())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                userList.clear();
                userList.add(new UserInfo(userAccount, "111111", loginData.getIccidIp(), command, name));
                MySP.setUserInfoList(MyApp.getInstance2(), userList);
            }
            MySharedPreferencesUtil.setUserIp(context, loginData.getIccidIp());
            MySharedPreferencesUtil.setNowUserName(MyApp.getInstance2(), name);
            // Runs again because the saved IP may have changed above.
            applyServerConfig();
        }
        FileUtils.addAllFileInfos(MySP.getRecordData(context));
        if (pttFragment != null) {
            pttFragment.onFileUpdate();
        }
    }

    @Override
    public void onResultFailed() {
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Shows the tip_stop_alarm string as a toast.
                        showToast(context, getString(R.string.tip_stop_alarm));
                    }
                });
    }

    /**
     * Shows or hides the camera control and the video settings in whichever of the two fragments
     * exist.
     */
    private void updateVideoState(boolean isVideo) {
        if (pttFragment != null) {
            pttFragment.setCameraVisible(isVideo);
        }
        if (settingFragment != null) {
            settingFragment.setVideoSettingVisible(isVideo);
        }
    }

    public void setPttFragmentVisible(boolean state) {
        if (pttFragment != null) {
            pttFragment.setPttLayoutVisible(state);
        }
    }

    /**
     * Guarded by the static flag, so calling it from finish and then from onDestroy unregisters
     * only once. If one unregistration throws, the remaining receivers are skipped and the flag is
     * already false.
     */
    private void unregisterReceivers() {
        try {
            if (receiversRegistered) {
                receiversRegistered = false;

                if (pttReceiver != null) {
                    unregisterReceiver(pttReceiver);
                }
                if (bluetoothReceiver != null) {
                    unregisterReceiver(bluetoothReceiver);
                }
                if (screenStatusReceiver != null) {
                    unregisterReceiver(screenStatusReceiver);
                }
                if (batteryLevelReceiver != null) {
                    unregisterReceiver(batteryLevelReceiver);
                }
                if (usbReceiver != null) {
                    unregisterReceiver(usbReceiver);
                }
                if (appStateReceiver != null) {
                    unregisterReceiver(appStateReceiver);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets AppConstants.lowBattery when capacity is 15% or less; a capacity of 16 leaves the flag
     * as it was. The flag is never cleared here.
     */
    public final void checkBatteryLevel() {
        // ======================== 电量相关开始=========================
        BatteryManager batteryManager = (BatteryManager) this.getSystemService(Context.BATTERY_SERVICE);
        int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        L.i(logTag, "当前电量百分比--->" + battery);
        if (battery <= 15) {
            AppConstants.lowBattery = true;
        }

        // ========================电量相关结束 =========================
    }

    /**
     * Public entry for tab changes requested from keys or fragments. It stores the index in the
     * static selectedTab and shows that tab.
     */
    public void onTabChangeRequested(int position) {
        selectedTab = position;
        L.e(logTag, "isCallBackToMain changeSelect-->" + selectedTab);
        selectTab(selectedTab);
    }

    @Override
    public void onEnterGroup(String groupId, String groupName, boolean announce) {
        runOnUiThread(() -> onGroupChanged(groupId, groupName, announce));
    }

    /**
     * On the first change only, it sends the video host address: the default host unless
     * AppConstants.serverIp matches one of two known servers. It then starts VoIP or stops the
     * keep-alive service according to hasVideo, sends the group command, passes the group to the
     * fragments that exist and optionally announces it with TTS.
     */
    private void onGroupChanged(String groupId, String groupName, boolean announce) {
        // 首次切换时发送视频服务器地址
        if (!videoServerIpSent) {
            boolean equals = AppConstants.serverIp.equals("203.0.113.1");
            String videoIp = "203.0.113.2";
            if (!equals) {
                if (AppConstants.serverIp.equals("203.0.113.3")) {
                    videoIp = "203.0.113.4";
                } else if (AppConstants.serverIp.equals("203.0.113.5")) {
                    videoIp = "203.0.113.6";
                }
            }
            // The IP text is hex-encoded between the command prefix and a trailing "00" plus a
            // line terminator.
            String videoCmd = "790000" + SwapHex.stringToHex(videoIp) + "00\r\n";
            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(videoCmd);
            videoServerIpSent = true;
        }
        if (AppConstants.hasVideo) {
            VideoLibUtil.initVoip();
        } else {
            KeepAliveService.getInstance().stop();
        }
        // Reuses the number stored by the last sendDialCommand; it is null if no dial has happened
        // yet.
        String groupCmd = "0E0000" + AppConstants.phoneNumber;
        MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(groupCmd);
        if (groupFragment != null) {
            groupFragment.setGroupName(groupId, groupName);
        }
        if (memberFragment != null) {
            memberFragment.setGroupName(groupId, groupName);
        }
        if (locationFragment != null) {
            locationFragment.onGroupMessage(groupId, groupName);
        }
        if (googleMapFragment != null) {
            googleMapFragment.onGroupNotice(groupId, groupName);
        }
        if (announce) {
            // The spoken text is a string resource followed by the group name.
            String speech = getString(2131820953) + groupName;
            ttsUtil.speak(speech);
        }
    }

    @Override
    public void onShakeSettingChanged(boolean shaker) {
        if (shaker) {
            if (shakeListener == null) {
                shakeListener = ShakeListener.getInstance(context);
            }
            shakeListener.register();
        } else {
            if (shakeListener != null) {
                shakeListener.unregister();
            }
        }
        if (settingFragment != null) {
            settingFragment.refreshDownAlarmIcon();
        }
    }

    @Override
    public void onVideoEnabled(boolean isVideo) {
        L.i(logTag, "getVideoFunction " + isVideo);
        // Passes the flag to updateVideoState on the UI thread.
        runOnUiThread(() -> updateVideoState(isVideo));
    }

    /**
     * Redraws member markers on whichever map fragment exists.
     */
    public void refreshLocationViews() {
        if (locationFragment != null) {
            locationFragment.resetMarkerIcons();
        }

        if (googleMapFragment != null) {
            googleMapFragment.refreshMemberViews();
        }
    }

    @Override
    public void onGroupList(List<GroupInfoDto> groups) {
        if (pttFragment != null) {
            pttFragment.onGroupList(AppConstants.groupList);
        }
        if (groupFragment != null) {
            groupFragment.updateGroupList(AppConstants.groupList);
        }
        if (memberFragment != null) {
            memberFragment.updateGroupList(AppConstants.groupList);
        }
        if (locationFragment != null) {
            locationFragment.onGroupsReceived(AppConstants.groupList);
        }
        if (googleMapFragment != null) {
            googleMapFragment.onGroupInfoLoaded(AppConstants.groupList);
        }
    }

    @Override
    public void onFileUpdate() {
        // After the base logic, the PTT fragment reloads its recording list.
        super.onFileUpdate(); // 保留父类逻辑

        if (pttFragment != null) {
            pttFragment.onFileUpdate();
        }
    }

    @Override
    public void onRecordStart() {
        // After the base logic, the PTT fragment stops its record progress display.
        super.onRecordStart();
        if (pttFragment != null) {
            pttFragment.stopRecordProgress();
        }
    }

    @Override
    public void onCallTick(int secondsElapsed) {
        // Forwards the elapsed seconds to the PTT fragment's progress display.
        super.onCallTick(secondsElapsed);
        if (pttFragment != null) {
            pttFragment.updateRecordProgress(secondsElapsed);
        }
    }

    @Override
    public void onTalkStateChanged(boolean isSpeaking) {
        // Map marker updates happen only while activityVisible is true, and are posted to the UI
        // thread.
        super.onTalkStateChanged(isSpeaking);

        if (!activityVisible) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (locationFragment != null) {
                    locationFragment.updateSpeakMarker(isSpeaking);
                }
                if (googleMapFragment != null) {
                    googleMapFragment.setCenterSpeak(isSpeaking);
                }
            }
        });
    }

    @Override
    public void startSingleCall(GroupMemberInfoDto member) {
        super.startSingleCall(member);
    }

    @Override
    public void startTalkSession() {
        // After the base class starts the session, the PTT fragment resets its talk display.
        super.startTalkSession();
        if (pttFragment != null) {
            pttFragment.resetTalkState();
        }
    }

    @Override
    public void stopTalk() {
        // After the base stop, the PTT button is reset. A missing fragment is only logged.
        super.stopTalk();
        if (pttFragment != null) {
            pttFragment.resetPttButton();
        } else {
            L.i(logTag, "stopTalk  pttFragment is null");
        }
    }

    @Override
    public void stopPlaybackAndReset() {
        // After the base reset, the PTT fragment stops recording and playback.
        super.stopPlaybackAndReset();
        if (pttFragment != null) {
            pttFragment.stopRecordAndPlay();
        }
    }

    @Override
    public void notifyStopListener() {
        // After the base notification, the PTT fragment ends its talking state.
        super.notifyStopListener();
        if (pttFragment != null) {
            pttFragment.stopTalking();
        }
    }

    @Override
    public void startUploadService(int length, String path) {

        super.startUploadService(length, path);
    }

    @Override
    public void setVox(int times) {
        super.setVox(times);
    }

    @Override
    public void startForegroundNotice(String str, String port) {
        super.startForegroundNotice(str, port);
    }

    @Override
    public void finish() {
        // Stops location and unregisters the receivers before finishing. selectedTab is reset
        // afterwards because it is static and would otherwise carry over to the next instance.
        stopLocation();
        unregisterReceivers();
        super.finish();
        selectedTab = 0;
    }

}
