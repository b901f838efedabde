package com.example.kingway.ptt;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.alveto.tytptt.greendao.DaoUtilsStore;
import cn.alveto.tytptt.greendao.MessageGroupDao;
import cn.alveto.tytptt.model.GroupInfoDto;
import cn.alveto.tytptt.model.GroupMemberInfoDto;
import cn.alveto.tytptt.model.LocationMemberInfoDto;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.MyBluetoothManager;
import cn.alveto.tytptt.util.MyPhonyManager;
import cn.alveto.tytptt.util.PttLightManager;
import cn.alveto.tytptt.util.SDCardUtils;
import cn.alveto.tytptt.util.SwapHex;
import cn.alveto.tytptt.util.VideoLibUtil;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MediaUtil;
import cn.alveto.tytptt.util.data.MySP;
import cn.alveto.tytptt.util.listener.AlarmListener;
import cn.alveto.tytptt.util.listener.CallListener;
import cn.alveto.tytptt.util.listener.CallPhoneListener;
import cn.alveto.tytptt.util.listener.CallStateListener;
import cn.alveto.tytptt.util.listener.CodeListener;
import cn.alveto.tytptt.util.listener.ContactsListener;
import cn.alveto.tytptt.util.listener.ExitRestartListener;
import cn.alveto.tytptt.util.listener.FileUpdateListener;
import cn.alveto.tytptt.util.listener.GroupListener;
import cn.alveto.tytptt.util.listener.KeyGroupListener;
import cn.alveto.tytptt.util.listener.LocationGroupListener;
import cn.alveto.tytptt.util.listener.LoginListener;
import cn.alveto.tytptt.util.listener.LoginRestartListener;
import cn.alveto.tytptt.util.listener.MainListener;
import cn.alveto.tytptt.util.listener.MessageListener;
import cn.alveto.tytptt.util.listener.NfcListener;
import cn.alveto.tytptt.util.listener.PTTGroupListener;
import cn.alveto.tytptt.util.listener.ProgressListener;
import cn.alveto.tytptt.util.listener.PushMessageListener;
import cn.alveto.tytptt.util.listener.ScreenStatusListener;
import cn.alveto.tytptt.util.listener.SetIPListener;
import cn.alveto.tytptt.util.listener.SmallGroupListener;
import cn.alveto.tytptt.util.listener.SmallGroupMemberListener;
import cn.alveto.tytptt.util.listener.SplashListener;
import cn.alveto.tytptt.util.listener.StopListener;
import cn.alveto.tytptt.util.listener.TempCallListener;
import cn.alveto.tytptt.util.listener.UserTalkListener;
import cn.alveto.tytptt.util.record.AudioRecordManager;
import cn.alveto.tytptt.util.record.FileUtils;
import cn.alveto.tytptt.util.record.WavConverter;

import com.amap.api.maps.model.LatLng;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.telvedor.utillgclib.web.MyThread;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class pttNative {
    static {
        System.loadLibrary("ptt");
    }

    private static String TAG = "pttNative";

    public ScreenStatusListener screenStatusListener;
    public CallStateListener callStateListener;
    public PushMessageListener pushMessageListener;
    public GroupListener groupListener;//群组信息
    public UserTalkListener userTalkListener;//对讲用户信息
    public MessageListener messageListener;//消息接口
    public CallListener callListener;
    public KeyPttListener keyPttListener;//按键
    public StopListener stopListener;
    public CodeListener codeListener;
    public LocationGroupListener locationGroupListener;
    public LoginListener loginListener;
    public SplashListener splashListener;
    public SetIPListener ipListener;
    public PTTGroupListener pttGroupListener;
    public MainListener mainListener;
    public CallPhoneListener callPhoneListener;
    public KeyGroupListener keyGroupListener;
    public FileUpdateListener fileUpdateListener;
    public LoginRestartListener loginRestartListener;
    public SmallGroupListener smallGroupListener;
    public TempCallListener tempCallListener;
    public ContactsListener contactsListener;
    public ProgressListener progressListener;
    public SmallGroupMemberListener smallGroupMemberListener;
    public ExitRestartListener exitRestartListener;
    public NfcListener nfcListener;
    public AlarmListener alarmListener;//报警监听

    /**
     * 第一次登陆
     */
    public boolean isFirstLogin = true;

    private boolean isStartRecord = false;

    private OutputStream os;

    private String talkId = "", talkName = "";

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 82:

                    PttLightManager.setLight(4);

                    break;
            }

        }
    };

    public pttNative() {
        initAudioTrack();
    }

    /**
     * 设置Key值监听
     *
     * @param listener
     */
    public void setKeyPttListener(KeyPttListener listener) {
        this.keyPttListener = listener;
    }

    public KeyPttListener getKeyPttListener() {
        return keyPttListener;
    }

    public interface KeyPttListener {
        void keyDown();

        void keyUp(boolean isLong);

        void keyLong();

        void keyVbDown();

        void keyVbLong();

        void keyVbUp();

        void keyHelpDown();

        void keyHelpLong();
    }


    public void setContactsListener(ContactsListener contactsListener) {
        this.contactsListener = contactsListener;
    }


    private AudioTrack mAudioTrack;

    /**
     * 检查 命令字
     *
     * @param lisHex2
     */
    private void checkHex(List<String> lisHex2) {
        try {
            List<GroupInfoDto> data;
            List<GroupMemberInfoDto> listUser;
            if (lisHex2.size() == 0) {
                return;
            }
            String key1 = lisHex2.get(0);
            L.e(TAG, "lisHex2-->" + lisHex2.toString());
            String groupName;
            String users;
            String name;
            List<String> strings = new ArrayList<>();
            switch (key1) {
                case "0d":
                    if (lisHex2.get(1).equals("01")) {
                        if (mainListener != null) {
                            mainListener.onResultFailed();
                        }
                    } else {
                        if (smallGroupListener != null) {
                            smallGroupListener.onResultSuccess();
                        }
                    }
                    break;
                case "0e":
                    if (lisHex2.get(1).equals("01")) {
                        switch (AppConstants.currentPage) {
                            case 0:
                                if (groupListener != null) {
                                    groupListener.onRequestFailed();
                                }
                                if (smallGroupMemberListener != null) {
                                    smallGroupMemberListener.onRequestFailed();
                                }
                                break;
                            case 1:
                                if (groupListener != null) {
                                    groupListener.onRequestFailed();
                                }
                                break;
                            case 2:
                                if (locationGroupListener != null) {
                                    locationGroupListener.onGroupMemberError();
                                }
                                break;
                        }
                    } else {
                        if (smallGroupMemberListener != null) {
                            smallGroupMemberListener.onSuccess();
                        }
                        if (locationGroupListener != null && AppConstants.currentPage != 4) {
                            locationGroupListener.onGroupMemberComplete();
                        }
                    }
                    break;
                case "11"://上报
                    L.e(TAG, "ENotifyUploadLocation 上报 " + Integer.parseInt(lisHex2.get(1)));
                    if (lisHex2.get(1).equals("00")) {
                        MySP.setUserLocationTime(MyApp.getInstance(), formatUTC(System.currentTimeMillis()));
                        MySP.setUserLocation(MyApp.getInstance(), AppConstants.lastLocation);
                    }
                    break;

                case "a2":
                    L.e(TAG, "ERequestVideo  有视频功能");
                    AppConstants.hasVideo = true;
                    if (mainListener != null)
                        mainListener.onVideoEnabled(true);
                    break;
                case "83"://讲话用户信息通知指令

                    L.e(TAG, "ENotifySpker 讲话用户信息通知的指令");

                    if (MyPhonyManager.isCalling()) {
                        return;
                    }

                    if (AppConstants.phoneNumber.length() == 0) {
                        return;
                    }

                    MyApp.getInstance().getPttNative().pttNativeSendAtCmd("580000\r\n");

                    if (lisHex2.get(1).equals("00")) {
                        AppConstants.isSpeckType = 0;
                    } else {
                        AppConstants.isSpeckType = 1;
                    }
                    String user = lisHex2.get(2) + lisHex2.get(3) + lisHex2.get(4) + lisHex2.get(5);

                    AppConstants.talkId = user;

                    L.e(TAG, "  讲话用户AppConstants.isSpeckType  " + AppConstants.isSpeckType);
                    StringBuilder name2 = new StringBuilder();
                    List<String> stringsSpker = new ArrayList<>();
                    try {
                        int size3 = lisHex2.size() - 6;
                        int size2 = size3 / 2 - 1;
                        for (int i = 7, j = 0; j < size2; j++, i++) {
                            if (j == 0) {
                                stringsSpker.add("\\u" + lisHex2.get(i) + lisHex2.get(i - 1));
                            } else {
                                stringsSpker.add("\\u" + lisHex2.get(i + 1) + lisHex2.get(i));
                                i++;
                            }
                        }

                        L.e(TAG, "  讲话用户stringsSpker.toString()  " + stringsSpker.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        for (int i = 0; i < stringsSpker.size(); i++) {
                            name2.append(SwapHex.decodeUnicodeChar(stringsSpker.get(i)));

                        }

                        name = name2.toString();

                        AppConstants.userName = name;

                        L.e(TAG, "  讲话用户信息通知的指令  " + AppConstants.userName + " getNowUserName " + MySharedPreferencesUtil.getNowUserName(MyApp.getInstance()));

                        if (AppConstants.userName.equals(MySharedPreferencesUtil.getNowUserName(MyApp.getInstance()))) {
                            AppConstants.speakState = 0;
                            return;
                        }
                        L.e(TAG, "  讲话用户信息通知的指令  " + name + " AppConstants.isRwecord " + AppConstants.isRwecord);
                        if (pttGroupListener != null)
                            pttGroupListener.showUserName(name);
                        if (callListener != null)
                            callListener.onSpeaker(name);
                    }

                    break;

                case "8b"://通知音频播放的状态
                    //0x00为没有播放音频，0x01为有播放音频

                    L.e(TAG, "ENotifyPlayStatus 通知音频播放的状态" + Integer.parseInt(lisHex2.get(2)));
                    MediaUtil.release();
                    MediaUtil.stop();
                    //对讲
                    if (MyPhonyManager.isCalling()) {
                        return;
                    }

                    L.e(TAG, "   讲话用户  语音  " + AppConstants.userName + " getNowUserName " + MySharedPreferencesUtil.getNowUserName(MyApp.getInstance()));
                    if (AppConstants.phoneNumber.length() == 0) {
                        return;
                    }
                    if (AppConstants.userName.equals(MySharedPreferencesUtil.getNowUserName(MyApp.getInstance()))) {
                        AppConstants.speakState = 0;
                        return;
                    }

                        if (Integer.parseInt(lisHex2.get(2)) == 0x01) {
                            //播放

                                AppConstants.isPlaying = true;

                                AppConstants.speakState = 1;

                                AppConstants.gpsEnabled = false;

                                MyBluetoothManager.getInstance().onPlayStart();

                            L.e(TAG, "----talkVoice-------开始讲话 创建文件  isStartRecord  " + isStartRecord);

                            if (isStartRecord) {
                                closeTalkVoice(talkId, talkName);
                                //通知界面刷新
                                if (MyApp.getInstance().getPttNative().getFileUpdateListener() != null) {
                                    MyApp.getInstance().getPttNative().getFileUpdateListener().onFileUpdate();
                                }
                            }


                                //开启 灯的显示 播放类型
                                PttLightManager.setLight(3);

                                //播放 语音
                                MyApp.getInstance().acquireWakeLock();
                                startPlayTalk();

                                talkId = AppConstants.talkId;
                                talkName = AppConstants.userName;

                        } else if (Integer.parseInt(lisHex2.get(2)) == 0x00) {

                            AppConstants.speakState = 0;
                            //停止讲话

                                AppConstants.isPlaying = false;

                            L.e(TAG, "关闭 讲话 ....");

                            L.e(TAG, "----talkVoice----- " + ActivityStack.getInstance().getTopActivityName());

                                //关闭灯亮的状态
                                PttLightManager.setLight(1);

                                closeTalkVoice(talkId, talkName);
                            talkId = "";
                            talkName = "";
                        } else {
                            return;
                        }


                    L.e(TAG, "----talkVoice------------------ " + AppConstants.isRwecord + " AppConstants.userName " + AppConstants.userName);

                    if (AppConstants.isLoginSuccess) {
                        if (AppConstants.isFirstLogin) {
                            //第一次登录
                            AppConstants.isFirstLogin = false;
                            //开灯
                            PttLightManager.setLight(2);
                        } else {
                            //第2、3等等登录

                            if (Integer.parseInt(lisHex2.get(2)) == 0) {
                                AppConstants.isReceiving = false;
                                //灭灯
                                PttLightManager.setLight(1);

                                if (MySharedPreferencesUtil.getVoicePrompt(MyApp.getInstance())) {
                                    MediaUtil.release();
                                    MediaUtil.playOnce(AppConstants.soundIds[7], false, 0.05F);

                                }else {
                                    MediaUtil.release();
                                    MediaUtil.stop();
                                }

                                AudioRecordManager.getInstance().stopRecord();
                                if (AppConstants.isRwecord) {
                                    MyApp.getInstance().getPttNative().pttNativeSendAtCmd("0C0000");
                                    //停止录音
                                    AudioRecordManager.getInstance().stopRecord();
                                }
                                AppConstants.isRwecord = false;
                            }
                        }
                    }
                    L.i(TAG, "PlayStatus--->" + Integer.parseInt(lisHex2.get(2)));
                    if (pttGroupListener != null && !AppConstants.isSingleCall) {
                        L.i(TAG, "pttGroupListener");
                        pttGroupListener.showUserRecordStatus(Integer.parseInt(lisHex2.get(2)));
                    }
                    if (callListener != null) {
                        L.i(TAG, "callListener");
                        callListener.onPlayStatus(Integer.parseInt(lisHex2.get(2)));
                    }
                    break;
                    case "82"://登陆状态通知的指令
                        L.e(TAG, "ENotifyStatus " + lisHex2.get(1));

                        switch (lisHex2.get(1)) {

                            case "00":
                                AppConstants.loginStep = 0;
                                if (AppConstants.isExit) {

                                    if (MyApp.getInstance().getPttNative().getExitRestartListener() != null) {
                                        MyApp.getInstance().getPttNative().getExitRestartListener().onExit();
                                    }
                                    return;
                                }
                                AppConstants.loginFlag = true;
                                if (loginRestartListener != null) {
                                    loginRestartListener.onLoginStatus(0);
                                }
                                currentTime = System.currentTimeMillis();
                                handler.sendEmptyMessageDelayed(82, 24 * 1000);
                                L.e(TAG, "ENotifyStatus  登陆状态通知的指令 0");
                                break;
                            case "01"://登录成功
                                AppConstants.loginFlag = true;
                                if (loginRestartListener != null) {
                                    loginRestartListener.onLoginStatus(1);
                                }

                                L.e(TAG, "ENotifyStatus  登陆状态通知的指令 1");

                                if (isFirstLogin) {
                                    L.e(TAG, "ENotifyStatus 第一次 登陆状态通知的指令");
                                    isFirstLogin = false;
                                }
                                AppConstants.isSpeckType = 1;
                                handler.removeMessages(82);
                                break;
                            case "02":

                                AppConstants.loginFlag = false;
                                AppConstants.isSpeckType = 1;

                                AppConstants.userToken = lisHex2.get(2) + lisHex2.get(3) + lisHex2.get(4) + lisHex2.get(5);

                                if (loginRestartListener != null) {
                                    loginRestartListener.onLoginStatus(2);
                                }

                                L.e(TAG, "ENotifyStatus  登陆状态通知的指令 2");

                                break;
                            case "03":
                                L.e(TAG, "ENotifyStatus  登陆状态通知的指令 3");
                                AppConstants.loginFlag = true;
                                if (loginRestartListener != null) {
                                    loginRestartListener.onLoginStatus(3);
                                }
                                break;
                        }

                    break;
                case "84"://提示信息通知的指令
                    L.e(TAG, "ENotifyInfo 提示信息通知的指令" + lisHex2.size());

                    StringBuilder info = new StringBuilder();
                    try {
                        for (int i = 3, j = 0; j < (lisHex2.size() - 2) / 2 - 1; j++, i++) {
                            if (j == 0) {
                                strings.add("\\u" + lisHex2.get(i) + lisHex2.get(i - 1));
                            } else {
                                strings.add("\\u" + lisHex2.get(i + 1) + lisHex2.get(i));
                                i++;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        for (int i = 0; i < strings.size(); i++) {
                            info.append(SwapHex.decodeUnicodeChar(strings.get(i)));

                        }

                        String message = info.toString();
                        L.e(TAG, "  临时讲话 信息通知的指令  " + message);

                        if(message.contains("临时呼叫")) {
                            if(message.contains("退出")) {
                                L.e(TAG, "进入 退出临时呼叫");
                                if(callPhoneListener != null) {
                                    callPhoneListener.onTempCallExit();
                                }
                            }else{
                                if(message.length() > 4) {
                                    AppConstants.singleCallName = message.substring(4) + ";";
                                    AppConstants.singleCallId = "";
                                }
                                L.e(TAG, "进入 临时呼叫  单呼名字-->" + AppConstants.singleCallName);
                                if(callPhoneListener != null) {
                                    callPhoneListener.onTempCallStart();
                                }
                            }
                        }else if(message.contains("退出")){
                            L.e(TAG, "进入 退出临时呼叫");
                            if(callPhoneListener != null) {
                                callPhoneListener.onTempCallExit();
                            }
                        }else if(message.contains("失败")) {
                            L.e(TAG, "进入 呼叫失败");
                            if (callPhoneListener != null) {
                                L.e(TAG, "进入 呼叫失败 callPhoneListener");
                                callPhoneListener.onCallFailed();
                            }
                            if(groupListener != null){
                                L.e(TAG, "进入 呼叫失败 groupListener");
                                groupListener.onCallFailed();
                            }

                            if(locationGroupListener != null){
                                L.e(TAG, "进入 呼叫失败 locationGroupListener");
                                locationGroupListener.onCallFailed();
                            }

                            if(smallGroupMemberListener != null){
                                L.e(TAG, "进入 呼叫失败 smallGroupMemberListener");
                                smallGroupMemberListener.onCallFailed();
                            }

                            if(tempCallListener != null){
                                tempCallListener.onCallFailed();
                            }
                            if(contactsListener != null){
                                contactsListener.onCallFailed();
                            }
                        }else if(message.contains("成功")) {
                            L.e(TAG, "进入 呼叫成功   单呼名字-->" + AppConstants.singleCallName);
                            if(callPhoneListener != null){
                                callPhoneListener.onCallSuccess();
                            }

                            if(groupListener != null){
                                groupListener.onCallSuccess();
                            }
                            if(locationGroupListener != null){
                                locationGroupListener.onCallSuccess();
                            }
                            if(smallGroupMemberListener != null){
                                smallGroupMemberListener.onCallSuccess();
                            }

                            if(tempCallListener != null){
                                tempCallListener.onCallSuccess();
                            }
                            if(contactsListener != null){
                                contactsListener.onCallSuccess();
                            }

                        }else {
                            L.e(TAG, "服务器推送信息-->" + message);

                            if (pushMessageListener != null) {
                                pushMessageListener.onMessage(message);
                            }
                        }
                    }
                    break;
                case "89"://权限通知的指令

                    L.e(TAG, "ENotifyPrivilege 权限通知的指令");
                    break;
                case "8a"://接收到信息通知的指令
                    L.e(TAG, "ENotifyMessage 接收到信息通知的指令");
                    break;
                case "88"://监听群组通知的指令
                    L.e(TAG, "ENotifyMonitorGroup 监听群组通知的指令");
                    break;
                case "87"://用户名字通知的指令
                    L.e(TAG, "ENotifyUpdateName 用户名字通知的指令");
                    break;
                case "86"://用户进入群组信息的指令
                    L.e(TAG, "ENotifyUpdateGroup 用户进入群组信息的指令"+AppConstants.loginStep);
                    int time = 0;
                    if (AppConstants.loginStep == 0) {
                        time = 2000;
                    }


                    AppConstants.loginFlag = false;

                    if (loginRestartListener != null) {
                        PttLightManager.setLight(1);
                        loginRestartListener.onLoginStatus(2);
                    }
                    MySP.setUserLogin(MyApp.getInstance(), true);


                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String groupId = lisHex2.get(2);
                            AppConstants.phoneNumber =groupId+ lisHex2.get(3) + lisHex2.get(4) + lisHex2.get(5);
                            List<String> strings = new ArrayList<>();
                            boolean play = false;

                            String groupName;
                            try {
                                int size3 = lisHex2.size() - 6;
                                int size2 = size3 / 2 - 1;
                                for (int i = 7, j = 0; j < size2; j++, i++) {
                                    if (j == 0) {
                                        strings.add("\\u" + lisHex2.get(i) + lisHex2.get(i - 1));
                                    } else {
                                        strings.add("\\u" + lisHex2.get(i + 1) + lisHex2.get(i));
                                        i++;
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {

                                StringBuilder groupNameBuilder = new StringBuilder();

                                for (int i = 0; i < strings.size(); i++) {
                                    groupNameBuilder.append(SwapHex.decodeUnicodeChar(strings.get(i)));
                                }

                                groupName = groupNameBuilder.toString();

                                AppConstants.smsContent = groupName;

                                if (System.currentTimeMillis() - currentTime > 24 * 1000) {
                                    //大于24秒创建群组也响声音
                                    play = true;
                                }

                                L.e(TAG, "  用户进入群组信息的指令  群组名称  " + groupName + ", play " + play);

                                if (mainListener != null) {
                                    mainListener.onEnterGroup(AppConstants.phoneNumber, groupName, play);
                                }

                                if (pttGroupListener != null) {
                                    pttGroupListener.onEnterGroup(AppConstants.phoneNumber, groupName);
                                }
                            }
                        }
                    }, time);

                    if (AppConstants.loginStep == 0) {

                        AppConstants.loginStep = 1;
                        if (loginListener != null) {
                            loginListener.onLoginComplete();
                        }
                        if (splashListener != null) {
                            splashListener.loginJump();
                        }
                    }

                    break;

                case "85"://通知更新用户群组信息的指令
                    L.e(TAG, "ENotifyUpdateData 通知更新用户群组信息的指令");

                    break;
                case "80"://群组信息的指令

                    data = new ArrayList<>();
                    users = lisHex2.get(6) + lisHex2.get(7) + lisHex2.get(8) + lisHex2.get(9);
                    L.e(TAG, "main 返回群组信息的指令" + users);

                    int groupState = Integer.valueOf(lisHex2.get(4) + lisHex2.get(5), 16);
                    int muteState = Integer.valueOf(lisHex2.get(10) + lisHex2.get(11), 16);

                    StringBuilder groupName2 = new StringBuilder();
                    try {
                        int size3 = lisHex2.size() - 12;
                        int size2 = size3 / 2 - 1;
                        for (int i = 13, j = 0; j < size2; j++, i++) {
                            if (j == 0) {
                                groupName2.append("\\u").append(lisHex2.get(i));
                                groupName2.append(lisHex2.get(i - 1));
                            } else {
                                groupName2.append("\\u").append(lisHex2.get(i + 1));
                                groupName2.append(lisHex2.get(i));
                                i++;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {

                        groupName = SwapHex.decodeUnicode(groupName2.toString());

                        L.e(TAG, "  组名称  " + groupName);

                        GroupInfoDto groupInfo = new GroupInfoDto(users, groupName, groupState, muteState);

                        if (groupInfo.getGroupNo() == 1) {
                            //第一次添加先清主页的群组集合
                            AppConstants.groupList.clear();
                        }

                        AppConstants.groupList.add(groupInfo);

                        data.add(groupInfo);

                        if (AppConstants.deviceMode == 128) {
                            if (pttGroupListener != null) {
                                pttGroupListener.onGroupList(data);
                            }
                        }

                        if (mainListener != null) {
                            mainListener.onGroupList(data);
                        }

                        if (smallGroupListener != null) {
                            smallGroupListener.onGroupList(data);
                        }
                    }

                    break;

                case "81"://用户信息通知的指令

                    listUser = new ArrayList<>();

                    List<GroupMemberInfoDto> dataTwo = new ArrayList<>();

                    String userId = lisHex2.get(1);

                    boolean mTalk = false;

                    if (lisHex2.get(10).equals("01")) {
                        mTalk = true;
                    } else {
                        mTalk = false;
                    }
                    users = lisHex2.get(6) + lisHex2.get(7) + lisHex2.get(8) + lisHex2.get(9);
                    L.e(TAG, "main 返回群组 用户信息的指令 hex " + users + ",  " + SwapHex.hexToDecimal(users) + ",  haveVideo " + mTalk);
                    int i1 = Integer.valueOf(lisHex2.get(4) + lisHex2.get(5), 16);
                    StringBuilder userName2 = new StringBuilder();
                    try {
                        int size3 = lisHex2.size() - 11;
                        int size2 = size3 / 2 - 1;
                        L.e(TAG, "用户 长度 size " + size2);
                        for (int i = 12, j = 0; j < size2; j++, i++) {
                            if (j == 0) {
                                userName2.append("\\u").append(lisHex2.get(i));
                                userName2.append(lisHex2.get(i - 1));
                            } else {
                                userName2.append("\\u").append(lisHex2.get(i + 1));
                                userName2.append(lisHex2.get(i));
                                i++;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {

                        name = SwapHex.decodeUnicode(userName2.toString());

                        L.e(TAG, "  组用户名称  " + name + ",  " + AppConstants.currentPage);

                        GroupMemberInfoDto googInfo = new GroupMemberInfoDto(users, name, userId, i1, mTalk);

                        listUser.add(googInfo);

                        if (smallGroupMemberListener != null) {
                            smallGroupMemberListener.onMemberList(listUser);
                        }

                        if (AppConstants.currentPage != 4) {
                            if (i1 == 1) {
                                AppConstants.groupMembers.clear();
                            }

                            AppConstants.groupMembers.add(googInfo);
                        }

                        switch (AppConstants.currentPage) {
                            case 0:
                                if (groupListener != null) {
                                    groupListener.onMemberList(listUser);
                                }

                                if (locationGroupListener != null) {
                                    locationGroupListener.onMemberList(listUser);
                                }

                                if (contactsListener != null) {
                                    contactsListener.onMemberList(listUser);
                                }

                                break;

                            case 1:
                                if (callListener != null) {
                                    L.e(TAG, "  发送对讲 群组用户  " + name);
                                    callListener.onMemberList(listUser);
                                }
                                break;
                            case 2:

                                if (groupListener != null) {
                                    groupListener.onMemberList(listUser);
                                }

                                break;
                            case 3:
                                if (locationGroupListener != null) {
                                    locationGroupListener.onMemberList(listUser);
                                }

                                break;
                            case 4:
                                if (contactsListener != null) {
                                    contactsListener.onMemberList(listUser);
                                }

                                break;
                        }


                    }

                    break;
                case "8d"://返回GPS定位
                    //经度
                    //   纬度
                    //   时间
                    if (lisHex2.get(1).equals("00")) {
                        String uid = lisHex2.get(2) + lisHex2.get(3) + lisHex2.get(4) + lisHex2.get(5);

                        String pt = lisHex2.get(5);

                        StringBuilder locationBuilder = new StringBuilder();
                        for (int i = 0; i < lisHex2.size() - 1; i++) {
                            if (i > 5) {
                                // 你的坐标长度
                                locationBuilder.append(lisHex2.get(i).toString());
                            }
                        }
                        String reVal = SwapHex.hexToText(locationBuilder.toString());
                        String callName = reVal.substring(0, reVal.lastIndexOf(":"));
                        if (locationGroupListener != null) {
                            try {
                                String[] strLJW = callName.split(",");
                                double lat = Double.parseDouble(strLJW[1]);
                                double lng = Double.parseDouble(strLJW[0]);
                                String gpsTime = strLJW[2];
                                L.e(TAG, "获取定位成功  latitude " + lat + "  longitude " + lng + "  time " + gpsTime);
                                LocationMemberInfoDto dtoGPS = new LocationMemberInfoDto(uid, new LatLng(lat, lng), gpsTime);
                                locationGroupListener.onMemberLocation(dtoGPS);
                            } catch (Exception e) {
                                L.i(TAG, "获取定位Exception-->" + e.getMessage());
                            }


                        }
                    } else {
                        if (locationGroupListener != null) {
                            locationGroupListener.onLocationFailed();
                        }
                    }
                    break;
                case "8e"://收到群成员SOS
                    L.i(TAG, "收到群成员sos警告信号");
                    if (lisHex2.get(1).equals("00")) {
                        getEnotify(lisHex2, "\\u");
                    }
                    break;
                case "8f":
                    L.i(TAG, "收到群成员停止sos警告信号");
                    if (alarmListener != null) {
                        alarmListener.onSosStopped();
                    }
                    break;
                case "53":
                    L.i(TAG, "发送sos警告信号——>" + lisHex2.get(1));
                    if (lisHex2.get(1).equals("00")) {
                        if (alarmListener != null) {
                            alarmListener.onSosSent();
                        }
                    }
                    break;
                case "54":
                    L.i(TAG, "停止sos警告信号--->" + lisHex2.get(1));
                    if (lisHex2.get(1).equals("00")) {
                        if (alarmListener != null) {
                            alarmListener.onSosStopped();
                        }
                    }
                    break;
                case "a1":
                    if (lisHex2.get(1).equals("10")) {
                        getEnotify(lisHex2, "\\u");
                    } else if (lisHex2.get(1).equals("11")) {
                        if (alarmListener != null) {
                            alarmListener.onAlarmStop();
                        }
                    }
                    break;
                case "78":
                    String nfcState = lisHex2.get(1);
                    L.i(TAG, "收到NFC上报反馈 " + nfcState);
                    if (nfcState.equals("10")) {
                        if (nfcListener != null) {
                            nfcListener.onSendSucceeded();
                        }
                    } else if (nfcState.equals("01") || nfcState.equals("02") || nfcState.equals("11")) {
                        if (nfcListener != null) {
                            nfcListener.onSendFailed();
                        }
                    }
                    break;
                case "55":
                    if (!lisHex2.get(1).equals("00")) {

                        L.e(TAG, "进入 呼叫失败");
                        if (callPhoneListener != null) {
                            callPhoneListener.onCallFailed();
                        }
                        if (groupListener != null) {
                            groupListener.onCallFailed();
                        }
                        if (locationGroupListener != null) {
                            locationGroupListener.onCallFailed();
                        }

                        if (smallGroupMemberListener != null) {
                            smallGroupMemberListener.onCallFailed();
                        }
                    }
                    break;
                case "45":
                    if (lisHex2.get(1).equals("00")) {

                        if (codeListener != null) {
                            codeListener.onCodeSuccess();
                        }
                    } else {
                        if (codeListener != null) {
                            codeListener.onCodeTimeout();
                        }
                    }
                    break;
                case "52":
                    if (lisHex2.get(1).equals("00")) {
                        if (codeListener != null) {
                            codeListener.onCodeStart();
                        }
                    } else {
                        if (codeListener != null) {
                            codeListener.onCodeFailed();
                        }
                    }

                    break;

                case "48":

                    StringBuilder strAPN = new StringBuilder();
                    for (int i = 4; i < lisHex2.size() - 2; i++) {
                        strAPN.append(lisHex2.get(i));
                    }

                    L.e(TAG, "ENotifyCodeAPNStatus strAPN " + strAPN.toString());

                    String cmdTxtAPN = SwapHex.hexToText(strAPN.toString());

                    L.e(TAG, "ENotifyCodeAPNStatus cmdTxt " + cmdTxtAPN);

                    if (codeListener != null) {
                        codeListener.showCodeTxtTwo(cmdTxtAPN);
                    }
                    break;

                case "02"://信息

                    StringBuilder builder = new StringBuilder();

                    for (int i = 4; i < lisHex2.size() - 2; i++) {
                        builder.append(lisHex2.get(i));
                    }

                    L.e(TAG, "ENotifyCodeINFOStatus str " + builder.toString());

                    String cmdTxt = SwapHex.hexToText(builder.toString());

                    L.e(TAG, "ENotifyCodeINFOStatus cmdTxt " + cmdTxt);

                    if (codeListener != null) {
                        codeListener.showCodeTxtOne(cmdTxt);
                    }

                    break;
                case "47":
                    if (exitRestartListener != null) {
                        exitRestartListener.onExit();
                    }
                    break;
                case "09":
                    currentTime = 0;
                    break;
                default:
                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭讲话语音
     */
    private void closeTalkVoice(String talkId, String talkName) {

        L.e(TAG, "----talkVoice-------closeTalkVoice  ---关闭------");
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        changePcmToWav(talkId, talkName);

        isStartRecord = false;

    }

    private static SimpleDateFormat sdf = null;

    public static String formatUTC(long timeStampUTC) {
        if (sdf == null) {
            try {
                sdf = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
            } catch (Throwable e) {
                // 创建失败时返回 "NULL"
            }
        } else {
            sdf.applyPattern("MM-dd HH:mm:ss");
        }
        return sdf == null ? "NULL" : sdf.format(timeStampUTC);
    }

    /**
     * SOS
     *
     * @param lisHe
     * @param str
     */
    private void getEnotify(List<String> lisHe, String str) {

        List<String> strName = new ArrayList<>();
        LocationMemberInfoDto dto = new LocationMemberInfoDto();
        String address = "";
        int normal1 = 0;

        String name = "";

        try {

            for (int i = 4; i < lisHe.size(); i++) {
                address += lisHe.get(i).toString();
            }

            address = SwapHex.hexToText(address);
            L.i(TAG, "address-->" + address);
            String[] strAddr = address.split(",");

            double lat = Double.parseDouble(strAddr[0]);
            //纬度
            double lng = Double.parseDouble(strAddr[1]);
            //经度
            dto.setLatLng(new LatLng(lat, lng));
            L.i(TAG, "  longitude-->" + lng + "  latitude-->" + lat);
            normal1 = lisHe.size() - (7 + strAddr[0].length() + strAddr[1].length() + 1);//除去地址占用的长度，以及姓名前面两个长度
            normal1 = normal1 / 2;
            int lena = (4 + strAddr[0].length() + strAddr[1].length()) + 3;
            int lenb = (4 + strAddr[0].length() + strAddr[1].length()) + 4;
            for (int i = 0, j = 0; j < normal1; j++, i++) {
                if (j == 0) {
                    strName.add(str + lisHe.get(i + lenb) + lisHe.get(i + lena));
                } else {
                    strName.add(str + lisHe.get(i + lenb + 1) + lisHe.get(i + lenb));
                    lenb++;
                }
            }

        } catch (Exception e) {
            // 解析失败时使用已解析出的部分名字
        } finally {

            for (int i = 0; i < strName.size(); i++) {
                L.i(TAG, "strName.get(i)-->" + strName.get(i));
                if (strName.get(i).equals("\\u0000")) {
                    break;
                }
                name += SwapHex.decodeUnicodeChar(strName.get(i));
            }
            dto.setMemberName(name);
            String curTime = formatUTC(System.currentTimeMillis());
            dto.setTime(curTime);
            L.i(TAG, "strlist-->" + name);

            switch (lisHe.get(0)) {
                case "8e": //接收SOS信号

                    if (alarmListener != null) {
                        alarmListener.onMemberSos(dto, name);
                    }
                    break;
                case "a1": //SOS警报通知
                    if (alarmListener != null) {
                        alarmListener.onMemberAlarm(dto, name);
                    }
                    break;

            }
        }
    }

    /**
     * 设置文件的命名
     *
     * @param fName
     */
    public void setFileName(String fName) {
        fileName = fName;
    }

    public static String path = "";

    public static String fileName = "";

    public static String getFileName() {
        fileName = "pttrecord_" + fileNamePart(AppConstants.userName) + "_0_" + fileNamePart(MySharedPreferencesUtil.getNowUserName(MyApp.getInstance())) + "_" + System.currentTimeMillis();
        return fileName;
    }

    private static String fileNamePart(String part) {
        return String.valueOf(part).replace('/', '_').replace('\\', '_');
    }

    /**
     * 开始接收讲话时创建录音文件
     */
    private void startPlayTalk() {
        String rootPath = SDCardUtils.getRootPath();
        String pcmDir = FileUtils.pcmDir;
        createDir(rootPath + pcmDir);
        fileName = getFileName();
        L.e(TAG, "----talkVoice----pttNative startPlayTalk 开始讲话 创建文件   path  " + fileName);
        File file = new File(SDCardUtils.getRootPath() + pcmDir + fileName + ".pcm");
        path = file.getAbsolutePath();
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        isStartRecord = true;
    }

    /**
     * 初始化语音播放器
     */
    public void initAudioTrack() {

        int bufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .build();

        AudioFormat audioFormat = new AudioFormat.Builder()
                .setSampleRate(8000)
                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .build();

        mAudioTrack = new AudioTrack(attributes, audioFormat, bufferSize * 4, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);

        // 设置播放器音量
        mAudioTrack.setVolume(1.0f);


    }

    public int count = 0;

    public long currentTime = 0;


    public void OEM_Play_cb(byte[] rawData) {

        if (MyPhonyManager.isCalling()) {
            return;
        }

        if(VideoLibUtil.isLive2()&&!MySharedPreferencesUtil.getReceiveCall(MyApp.getInstance())){
            return;
        }

        count++;

            try {

                if (mAudioTrack == null) {
                    initAudioTrack();
                }

                if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                    mAudioTrack.play();
                }

                mAudioTrack.write(rawData, 0, rawData.length);

                if (MySharedPreferencesUtil.getVoiceCall(MyApp.getInstance()) && os != null) {
                    os.write(rawData, 0, rawData.length);
                }


            } catch (IOException e) {
                e.printStackTrace();
            }

    }

    public void destory() {
        try {
            if (mAudioTrack != null) {
                if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {// 初始化成功
                    mAudioTrack.stop();// 停止播放
                }

                if (mAudioTrack != null) {

                    mAudioTrack.release();// 释放audioTrack资源
                    mAudioTrack = null;
                }
            }

            if (os != null) {
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public void OEM_Play_Start_cb() {


        L.e("Play Start!!!!\r\n", "OEM_Play_Start_cb ");
    }

    public void OEM_Play_TTS_cb(String dwn) {

        try {

            L.e(TAG, "OEM_Play_TTS_cb---> " + dwn);

            String[] aDwn = dwn.split("\"");
            String data = aDwn[1];

            List<String> hexStr = new ArrayList<>();

            String str = "";

            L.e(TAG, "data-->" + data);

            try {
                for (int i = 0; i < data.length(); i++) {
                    if (i == 0) {
                        str = "\\u" + data.charAt(i);
                    } else if (i % 4 == 0) {
                        hexStr.add(str);
                        str = "\\u" + data.charAt(i);
                    } else if (i == data.length() - 1) {
                        str += data.charAt(i);
                        hexStr.add(str);
                    } else {
                        str += data.charAt(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                String tempTxt = "";

                for (int i = 0; i < hexStr.size(); i++) {
                    tempTxt += SwapHex.decodeUnicodeChar(hexStr.get(i));
                }

                if (tempTxt.contains("已登录")) {//播放登录通知
                    String name = tempTxt.substring(3, tempTxt.length());
                    if (MyApp.getInstance().getSharedPreferences("language", 0).getInt("language", 0) != 0) {
                        tempTxt = tempTxt.replace("已登录", "");
                        tempTxt += MyApp.getInstance().getString(2131820730);
                    }
                    MySharedPreferencesUtil.setNowUserName(MyApp.getInstance(), name);
                    if (loginListener != null) {
                        loginListener.onLoggedIn(name);
                    }
                    if (mainListener != null) {
                        mainListener.onLoggedIn(name);
                    }
                } else if (tempTxt.contains("账号已更新")) {
                    tempTxt = MyApp.getInstance().getString(2131820573);
                    MySP.setUserLoginInfo(MyApp.getInstance(), null);
                    if (loginListener != null) {
                        loginListener.onAccountUpdated(tempTxt);
                    }
                } else if (tempTxt.contains("账号或密码错误")) {
                    tempTxt =MyApp.getInstance().getString(2131820574);
                    if (loginListener != null) {
                        loginListener.onLoginError(tempTxt);
                    }

                    if (mainListener != null) {
                        mainListener.onLoginError(tempTxt);
                    }

                } else if (tempTxt.contains("请配置账号")) {

                    if (exitRestartListener != null) {
                        exitRestartListener.onExit();
                    }
                }

                L.e(TAG, "tempTxt 语音--> " + tempTxt);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void OEM_Play_Stop_cb() {


        L.e("Play Stop!!!!\r\n", "OEM_Play_Stop_cb ");
    }

    public void OEM_Record_Start_cb() {


        L.e("Record Start!!!!\r\n", "OEM_Record_Start_cb ");
    }

    public void OEM_Record_Stop_cb() {


        L.e("Record Stop!!!!\r\n", "OEM_Record_Stop_cb ");
    }

    public void OEM_AT_cb(String dwn) {

        try {

            L.e(TAG, "callback:--------------------start--------------------");
            L.e(TAG, "Poc2 AT Callback:" + "-->" + dwn);

            char[] arr = dwn.toCharArray();

            List<String> channelCode = new ArrayList<>();

            int index, length;

            if (arr.length > 5) {
                if (arr[0] == '+' && arr[1] == 'P' && arr[2] == 'O' && arr[3] == 'C' && arr[4] == ':') {
                    index = 0;
                    length = arr.length - 5;
                    if (length >= 2) {
                        while (index < length - 1) {
                            int common = Ascii2Char(arr[index + 5], arr[index + 6]);
                            String a = Integer.toHexString(common);
                            if (a.length() == 1) {
                                a = "0" + a;
                            }
                            channelCode.add(a);
                            index += 2;
                        }
                    }
                }
            }

            checkHex(channelCode);
            L.e(TAG, "callback:--------------------end--------------------");

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    public void changePcmToWav(String id, String name) {
        L.e(TAG, "----talkVoice------closeTalkVoice  ---changePcmToWav------" + path + ", " + MySharedPreferencesUtil.getVoiceCall(MyApp.getInstance()));
        if (path != null && MySharedPreferencesUtil.getVoiceCall(MyApp.getInstance())) {

            L.i(TAG, "main " + VideoLibUtil.isLive2() + ", getReceiveCall " + !MySharedPreferencesUtil.getReceiveCall(MyApp.getInstance()));
            if(VideoLibUtil.isLive2()&&!MySharedPreferencesUtil.getReceiveCall(MyApp.getInstance())){
                return;
            }

            String path2 = path.replace(".pcm", ".wav");
            try {
                L.e(TAG, "----talkVoice--------closeTalkVoice  ---转换文件---------" + path);
                String filePath = SDCardUtils.getRootPath() + FileUtils.wavDir;
                createDir(filePath);
                String outFileName = FileUtils.getFileName(path2);
                final String fName = SDCardUtils.getRootPath() + FileUtils.wavDir + FileUtils.getFileName(path2);
                WavConverter.getInstance().convertPcmToWav(path, fName);

                MyThread.startNewThread(new Runnable() {
                    @Override
                    public void run() {

                        final String wavPath = SDCardUtils.getRootPath() + FileUtils.wavDir + outFileName;

                        FileUtils.addFileInfo(wavPath, outFileName);

                        int msgType = AppConstants.isSingleCall ? 1 : 0;
                        long chatId;
                        if (msgType != 0)
                            chatId = DaoUtilsStore.getInstance().queryFirstGroupMsgId(MessageGroupDao.Properties.UserId.eq(AppConstants.userToken), MessageGroupDao.Properties.MsgType.eq(msgType));
                        else
                            chatId = DaoUtilsStore.getInstance().queryFirstGroupMsgId(MessageGroupDao.Properties.GroupId.eq(AppConstants.phoneNumber), MessageGroupDao.Properties.UserId.eq(AppConstants.userToken), MessageGroupDao.Properties.MsgType.eq(msgType));
                        if (chatId == 0) {
                            chatId = DaoUtilsStore.getInstance().createGroupByGroupId(AppConstants.phoneNumber, AppConstants.smsContent, msgType);
                        }
                        L.i(TAG, "chatId= " + chatId + ", filePath= " + wavPath);
                        DaoUtilsStore.getInstance().saveChatMsg(chatId, id, name, wavPath, 1);
                        FileUtils.trimFileList();

                        if (MyApp.getInstance().getPttNative().getMessageListener() != null) {
                            MyApp.getInstance().getPttNative().getMessageListener().onNewMessage(chatId);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                path = null;
            }
        }
    }

    public void createDir(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public AlarmListener getAlarmListener() {
        return alarmListener;
    }

    public void setAlarmListener(AlarmListener alarmListener) {
        this.alarmListener = alarmListener;
    }

    public void setScreenStatusListener(ScreenStatusListener screenStatusListener) {
        this.screenStatusListener = screenStatusListener;
    }

    public ScreenStatusListener getScreenStatusListener() {
        return screenStatusListener;
    }

    public void setCallStateListener(CallStateListener callStateListener) {
        this.callStateListener = callStateListener;
    }

    public CallStateListener getCallStateListener() {
        return callStateListener;
    }

    public PTTGroupListener getPttGroupListener() {
        return pttGroupListener;
    }

    public void setPttGroupListener(PTTGroupListener pttGroupListener) {
        this.pttGroupListener = pttGroupListener;
    }

    public SplashListener getSplashListener() {
        return splashListener;
    }

    public void setSplashListener(SplashListener splashListener) {
        this.splashListener = splashListener;
    }

    public void setNfcListener(NfcListener nfcListener) {
        this.nfcListener = nfcListener;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public FileUpdateListener getFileUpdateListener() {
        return fileUpdateListener;
    }

    public void setFileUpdateListener(FileUpdateListener fileUpdateListener) {
        this.fileUpdateListener = fileUpdateListener;
    }

    public void setIpListener(SetIPListener ipListener) {
        this.ipListener = ipListener;
    }

    public SetIPListener getIpListener() {
        return ipListener;
    }

    /**
     * 设置对讲信息的接口
     *
     * @param groupListener
     */
    public void setGroupListener(GroupListener groupListener) {
        this.groupListener = groupListener;
    }

    public GroupListener getGroupListener() {
        return groupListener;
    }

    /**
     * 获取成员的监听
     *
     * @param userTalkListener
     */
    public void setUserTalkListener(UserTalkListener userTalkListener) {
        this.userTalkListener = userTalkListener;
    }

    public UserTalkListener getUserTalkListener() {
        return userTalkListener;
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public MessageListener getMessageListener() {
        return messageListener;
    }


    public void setCallListener(CallListener callListener) {
        this.callListener = callListener;
    }

    public CallListener getCallListener() {
        return callListener;
    }


    public void setStopListener(StopListener stopListener) {
        this.stopListener = stopListener;
    }

    public StopListener getStopListener() {
        return stopListener;
    }

    public void setCodeListener(CodeListener codeListener) {
        this.codeListener = codeListener;
    }

    public CodeListener getCodeListener() {
        return codeListener;
    }


    public void setLocationGroupListener(LocationGroupListener locationGroupListener) {
        this.locationGroupListener = locationGroupListener;
    }

    public LocationGroupListener getLocationGroupListener() {
        return locationGroupListener;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }


    public void setCallPhoneListener(CallPhoneListener callPhoneListener) {
        this.callPhoneListener = callPhoneListener;
    }

    public CallPhoneListener getCallPhoneListener() {
        return callPhoneListener;
    }

    public void setMainListener(MainListener mainListener) {
        this.mainListener = mainListener;
    }

    public MainListener getMainListener() {
        return mainListener;
    }

    public void setKeyGroupListener(KeyGroupListener listener) {
        this.keyGroupListener = listener;
    }

    public KeyGroupListener getKeyGroupListener() {
        return keyGroupListener;
    }

    /**
     * 全局退出
     *
     * @param exitRestartListener
     */
    public void setExitRestartListener(ExitRestartListener exitRestartListener) {
        this.exitRestartListener = exitRestartListener;
    }

    public ExitRestartListener getExitRestartListener() {
        return exitRestartListener;
    }

    /**
     * 全局登陆
     *
     * @param loginRestartListener
     */
    public void setLoginRestartListener(LoginRestartListener loginRestartListener) {
        this.loginRestartListener = loginRestartListener;
    }

    public LoginRestartListener getLoginRestartListener() {
        return loginRestartListener;
    }

    public void setSmallGroupListener(SmallGroupListener smallGroupListener) {
        this.smallGroupListener = smallGroupListener;
    }

    public SmallGroupListener getSmallGroupListener() {
        return smallGroupListener;
    }

    public void setTempCallListener(TempCallListener listener) {
        this.tempCallListener = listener;
    }

    public void setSmallGroupMemberListener(SmallGroupMemberListener listener) {
        this.smallGroupMemberListener = listener;
    }

    public SmallGroupMemberListener getSmallGroupMemberListener() {
        return smallGroupMemberListener;
    }

    /**
     * 推送的返回带中文字符串
     *
     * @param pushMessageListener
     */
    public void setPushMessageListener(PushMessageListener pushMessageListener) {
        this.pushMessageListener = pushMessageListener;
    }

    public PushMessageListener getPushMessageListener() {
        return pushMessageListener;
    }


    /**
     * 静态方法
     *
     * @param hexStr --char
     * @return
     */
    public static char Char2ASCII(char hexStr) {
        char a;
        if (hexStr <= 9) {
            a = (char) (hexStr + '0');
        } else {
            a = (char) (hexStr + 55);
        }
        return a;
    }

    /**
     * 静态方法
     *
     * @param Ascii2  --char
     * @param Ascii1
     * @return
     */
    public static char Ascii2Char(char Ascii2, char Ascii1) {
        char a, b;

        if (Ascii2 <= '9') {
            a = (char) (Ascii2 - '0');
        } else if (Ascii2 <= 'F') {
            a = (char) (Ascii2 - 55);
        } else {
            a = (char) (Ascii2 - 87);
        }

        if (Ascii1 <= '9') {
            b = (char) (Ascii1 - '0');
        } else if (Ascii1 <= 'F') {
            b = (char) (Ascii1 - 55);
        } else {
            b = (char) (Ascii1 - 87);
        }

        return (char) (((a << 4) + b));
    }


    //**************************    native    **************************

    /**
     * 告诉底层业务逻辑那个应用程序的包名
     */
    private native int OEM_Set_Package_Name(String name);


    /**
     * 获取AT指令返回的数据
     * 告诉底层业务逻辑AT数据回调的函数
     */

    private native int OEM_Set_AT_CallBack(String stringFromJNI);


    /**
     * 码流的回调
     * 告诉底层业务逻辑音频录制启动的回调函数
     */
    private native int OEM_Set_Record_Start_Callback(String stringFromJNI);


    /**
     * 码流的回调
     * 告诉底层业务逻辑音频录制停止的回调函数
     */
    private native int OEM_Set_Record_Stop_Callback(String stringFromJNI);


    /**
     * 码流的回调
     * 告诉底层业务逻辑音频播放启动的回调函数
     */
    private native int OEM_Set_Play_Start_Callback(String stringFromJNI);


    /**
     * 码流的回调
     * 告诉底层业务逻辑音频播放停止的回调函数
     */
    private native int OEM_Set_Play_Stop_Callback(String stringFromJNI);


    /**
     * 音频数据给到客户端
     * 告诉底层业务逻辑接收音频数据的回调函数
     */
    private native int OEM_Set_Play_CallBack(String stringFromJNI);


    /**
     * 提示音播放回调函数
     * 告诉底层业务逻辑Notify播放的回调函数
     */
    private native int OEM_Set_TTS_Callback(String stringFromJNI);


    /**
     * jni与底层进行交互，进入业务逻辑
     */
    public void pttNativePocTaskStart() {
        OEM_Poc_Task_Start();
    }

    public int pttNativeSetPackageName(String name) {
        return OEM_Set_Package_Name(name);
    }

    public int pttNativeSetAtCallback() {
        return OEM_Set_AT_CallBack("OEM_AT_cb");
    }

    public int pttNativeSetPlayCallback() {
        return OEM_Set_Play_CallBack("OEM_Play_cb");
    }

    public int pttNativeSetPalyStartCallback() {
        return OEM_Set_Play_Start_Callback("OEM_Play_Start_cb");
    }

    public int pttNativeSetPlayStopCallback() {
        return OEM_Set_Play_Stop_Callback("OEM_Play_Stop_cb");

    }


    public int pttNativeSetRecordStartCallback() {
        return OEM_Set_Record_Start_Callback("OEM_Record_Start_cb");
    }

    public int pttNativeSetRecordStopCallback() {
        return OEM_Set_Record_Stop_Callback("OEM_Record_Stop_cb");

    }

    public int pttNativeSetTTSCallback() {
        return OEM_Set_TTS_Callback("OEM_Play_TTS_cb");
    }

    /**
     * 调用此函数开始发送AT命令
     *
     * @param at
     */
    public void pttNativeSendAtCmd(String at) {
        L.e(TAG, "send AT---->" + at);

        OEM_AT_Send(at);
    }

    /**
     * 调用此函数可以将录制在手机上的音频数据发送给对端
     */
    public void pttNativeSendRecordCmd(byte[] as) {
        OEM_Push_Record_Data(as);
    }


    //启动poc业务
    private native void OEM_Poc_Task_Start();

    private native void OEM_AT_Send(String will);

    private native void OEM_Push_Record_Data(byte[] pcmData);


}
