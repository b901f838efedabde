package cn.alveto.tytptt.util;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.model.GroupInfoDto;
import cn.alveto.tytptt.model.GroupMemberInfoDto;

import com.telvedor.utillgclib.util.config.LibConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-wide state shared by the screens, receivers and the PTT engine wrapper. Server
 * addresses come from build.properties through LibConfig, so LibConfig.loadLibConfig must have run
 * (MyApp.onCreate) before this class is first used.
 */
public class AppConstants {

    // 服务器地址
    public static String serverIp = "";
    public static String videoServerIp = "";
    /**
     * Read once when the class loads; a later change in LibConfig is not seen here.
     */
    public static String apkVersionUrl = LibConfig.apkVersionUrl();
    public static String firmwareUrl = LibConfig.firmwareUrl();

    // 登录用户
    /** The logged-in user's id: 8 hex characters as the engine reports it. */
    public static String userToken = "";
    /** The member talking now, by the name the engine's 83 frame gives (pttNative). */
    public static String userName = "";
    public static String userPassword = "";
    public static String phoneNumber = "";
    public static String currentIndex = "";
    /** The SIM card's ICCID, trimmed (SplashLargheActivity). */
    public static String lastGroupName = "";

    // 登录状态
    public static boolean loggedIn = false;
    public static boolean loginFlag = false;
    public static boolean loginRequiredFlag = false;
    public static boolean isLoginSuccess = false;
    public static boolean isFirstLogin = true;
    public static boolean isOnLoginPage = false;
    public static boolean isOutLineStatus = false;
    public static boolean initializedFlag = false;
    public static boolean dataSyncedFlag = false;
    public static int loginStep = 0;
    public static boolean exitFlag = false;
    public static boolean isExit = false;

    // 群组
    public static String groupId = "";
    public static String groupName = "";
    /**
     * Never null: it starts as an empty GroupInfoDto, and resetState puts a new one in its place.
     */
    public static GroupInfoDto currentGroupInfo = new GroupInfoDto();
    /**
     * These lists are cleared in place, never replaced, so code holding a reference sees them
     * emptied by resetState.
     */
    public static List<GroupInfoDto> groupList = new ArrayList<>();
    public static List<GroupMemberInfoDto> groupMembers = new ArrayList<>();
    public static List<GroupMemberInfoDto> quickCallList = new ArrayList<>();
    public static String smsContent = "";
    /** Which screen receives member-list frames: 0 group+location+contacts, 1 call, 2 group, 3 location, 4 contacts. */
    public static int currentPage = 0;
    public static int pttChannel = 0;

    // 讲话与呼叫
    public static boolean isPlaying = false;
    public static boolean isReceiving = false;
    public static boolean isRwecord = false;
    public static boolean isSingleCall = false;
    public static boolean callingFlag = false;
    public static int isSpeckType = 0;
    public static int speakState = 0;
    public static int callMode = 0;
    public static int callStatus = 0;
    /**
     * -1 is the value at start and after resetState.
     */
    public static int selectedIndex = -1;
    public static int volumeLevel = 0;
    public static String talkId = "";
    public static String singleCallId = "";
    public static String singleCallName = "";
    public static String lastCallerId = "";
    public static String lastLocation = "";
    public static boolean hasVideo = false;
    public static boolean isAlarming = false;
    public static boolean isTXAudio = false;
    public static boolean keyDownFlag = false;
    public static boolean autoReconnectEnabled = false;
    public static boolean reconnectingFlag = false;
    /** Talk time limit in seconds, counted down by UserBaseActivity. */
    public static int pageSize = 60;

    // 设备与设置
    /** Screen width in pixels, or 128 for the small device. */
    public static int deviceMode = 0;
    public static int deviceTypeId = 0;
    public static int loudspeakerLevel = 50;
    public static boolean gpsEnabled = false;
    public static boolean locationUploadEnabled = false;
    /**
     * 30000 ms is the GPS update time in LocationUtil, about one fix every 30 s.
     */
    public static long locationInterval = 30000L;
    public static long locationHttpTimeout = 30000L;
    public static boolean vibrateEnabled = false;
    public static boolean speakerEnabled = false;
    public static boolean micMuted = false;
    public static boolean silentModeFlag = false;
    public static boolean lockScreenFlag = false;
    public static boolean backgroundFlag = false;
    public static boolean splashShown = false;
    public static boolean networkReadyFlag = false;
    public static boolean netwrokFlag = false;
    public static boolean lowBattery = false;
    public static boolean usbConnected = false;
    public static int unreadCount = 0;

    // 提示音资源 (raw resource ids played by MediaUtil): prompt tones, alarm sounds, notice tones
    public static int[] groupIconIds = tones(21, R.raw.prompt_tone);
    public static int[] sounds = tones(22, R.raw.alarm_tone);
    public static int[] soundIds = tones(8, R.raw.notice_tone);

    /**
     * Returns count copies of resId, e.g. tones(8, x) gives eight x.
     */
    private static int[] tones(int count, int resId) {
        int[] ids = new int[count];
        java.util.Arrays.fill(ids, resId);
        return ids;
    }

    public static void setServerIp(String ip) {
        serverIp = ip;
    }

    /**
     * Forgets the logged-in user's session (user, group, lists, talk state) before a logout or
     * restart; settings and the exit flags the callers set just before are kept.
     */
    public static void resetState() {
        userToken = "";
        userName = "";
        phoneNumber = "";
        loggedIn = false;
        loginFlag = false;
        isLoginSuccess = false;
        loginStep = 0;
        groupId = "";
        groupName = "";
        // A new object rather than null keeps currentGroupInfo non-null.
        currentGroupInfo = new GroupInfoDto();
        // Cleared in place, so existing references see empty lists.
        groupList.clear();
        groupMembers.clear();
        quickCallList.clear();
        smsContent = "";
        isPlaying = false;
        isReceiving = false;
        isSingleCall = false;
        callingFlag = false;
        talkId = "";
        singleCallId = "";
        singleCallName = "";
        selectedIndex = -1;
    }
}
