/*
 * Static facade over the VoipEvent singleton. initVoip logs the device codecs, then configures
 * VoipEvent with server address, port, user token and name, peer-to-peer full-duplex mode,
 * auto-answer and a call timeout, and installs the connection listener. Outgoing dials and
 * incoming calls both pass through launchVoipCall into startVoipService, which starts
 * FloatingVoipService with the call details unless a call is live or the client is offline.
 * Uploads open PlayerActivity, a hangup releases the wake lock and restarts VOX recording, and raw
 * audio packets are passed to a callback while AppConstants.backgroundFlag is set.
 */
package cn.alveto.tytptt.util;

import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.alveto.tytptt.ui.video.FloatingVoipService;
import cn.alveto.tytptt.ui.video.PlayerActivity;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.record.AudioRecordManager;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.config.LibConfig;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.pritedor.libwebrtc.AudioMode;
import com.pritedor.libwebrtc.VoipEvent;
import com.pritedor.libwebrtc.WebRTCMode;

import java.util.Locale;

public class VideoLibUtil {
    public static String TAG = "VideoLibUtil";
    /**
     * releaseWakeLock does nothing while this is null.
     */
    public static PowerManager.WakeLock wakeLock;

    public static String getTag() {
        return TAG;
    }

    public interface VideoCallBackListener {
        void onAudioData(byte[] audioData);
    }

    /**
     * Shared by incoming calls (callOut false) and outgoing dials; no recording path or duration
     * is passed.
     */
    public static void startCallScreen(String from, String to, String sdp, int midirptArea, String alias, boolean callOut) {
        launchVoipCall(from, to, sdp, midirptArea, alias, callOut);
    }

    /**
     * The local id is the caller, and the hex target is turned into decimal, so "1A" becomes "26";
     * invalid hex is passed on as "".
     */
    public static void dialOut(String to, String sdp, int midirptArea, String alias) {
        launchVoipCall(getLocalId(), SwapHex.hexToDecimal(to), sdp, midirptArea, alias, true);
    }

    public static void startVoipService(String from, String to, String sdp, int midirptArea, String recordPath, int recordingDuration, String alias, boolean callOut) {
        // A live call is checked before the online state, so with both conditions present the user
        // sees the first toast.
        if (VoipEvent.getInstance().isLive()) {
            Toast.makeText(MyApp.getInstance2(), "正在采集", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!VoipEvent.getInstance().hasOnline()) {
            Toast.makeText(MyApp.getInstance2(), "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d(TAG, String.format(Locale.CHINA, "跳转到通话页 from:%s to:%s sdp:%s", from, to, sdp));
        Intent intent = new Intent(MyApp.getInstance2().getApplicationContext(), FloatingVoipService.class);
        intent.putExtra("from", from);
        intent.putExtra("to", to);
        intent.putExtra("mode", midirptArea);
        intent.putExtra("alias", alias);
        intent.putExtra("record_duration", recordingDuration);
        intent.putExtra("record_path", recordPath);
        intent.putExtra("call_out", callOut);
        // The sdp extra is left out when sdp is null or empty.
        if (!TextUtils.isEmpty(sdp)) {
            intent.putExtra("sdp", sdp);
        }
        MyApp.getInstance2().getApplicationContext().startService(intent);
    }

    /**
     * Fills in an empty recording path and zero duration for plain calls.
     */
    public static void launchVoipCall(String from, String to, String sdp, int midirptArea, String alias, boolean callOut) {
        startVoipService(from, to, sdp, midirptArea, "", 0, alias, callOut);
    }

    public static void cancelAudioRawPacket() {
        VoipEvent.getInstance().cancelAcceptAudioRawPacket();
    }

    public static void stopVoip() {
        VoipEvent.getInstance().stop();
    }

    /**
     * 初始化 voip
     */
    public static void initVoip() {
        // This block only logs; MediaCodecList needs API 21. Four passes split decoders and
        // encoders into software ones, whose names start with "OMX.google", and all others.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
            L.i(TAG, "解码器列表：");
            for (MediaCodecInfo codecInfo : codecInfos) {
                // 是否为编码器
                if (codecInfo.isEncoder()) {
                    continue;
                }
                String name = codecInfo.getName();
                if (name.startsWith("OMX.google")) {
                    L.i(TAG, "软解->" + name);
                }
            }
            for (MediaCodecInfo codecInfo : codecInfos) {
                // 是否为编码器
                if (codecInfo.isEncoder()) {
                    continue;
                }

                String name = codecInfo.getName();
                if (name.startsWith("OMX.google")) {
                    continue;
                }
                L.i(TAG, "硬解->" + name);
            }
            L.i(TAG, "编码器列表：");
            for (MediaCodecInfo codecInfo : codecInfos) {
                // 是否为编码器
                if (!codecInfo.isEncoder()) {
                    continue;
                }
                String name = codecInfo.getName();
                if (name.startsWith("OMX.google")) {
                    L.i(TAG, "软编->" + name);
                }
            }
            for (MediaCodecInfo codecInfo : codecInfos) {
                // 是否为编码器
                if (!codecInfo.isEncoder()) {
                    continue;
                }

                String name = codecInfo.getName();
                if (name.startsWith("OMX.google")) {
                    continue;
                }
                L.i(TAG, "硬编->" + name);
            }

        }
        // Logging and debug flags come from LibConfig and are applied before init.
        VoipEvent.getInstance().setLog2File(LibConfig.saveLog());
        VoipEvent.getInstance().setDebug(LibConfig.videoLog());
        // The port is 443 when the video server address equals the fixed address in the
        // comparison, otherwise LibConfig.videoPort() parsed as an int, which throws on a
        // non-numeric value. The user token is converted from hex to decimal, so a bad token
        // passes "".
        VoipEvent.getInstance().init(AppConstants.videoServerIp, Integer.parseInt(AppConstants.videoServerIp.equals("203.0.113.1") ? "443" : LibConfig.videoPort()),
                AppConstants.serverIp, SwapHex.hexToDecimal(AppConstants.userToken), MySharedPreferencesUtil.getNowUserName(MyApp.getInstance2())
                , WebRTCMode.WebRTCModeP2P, AudioMode.AUDIO_MODE_FULL_DUPLEX);
        // Auto-answer is restored from the saved preference each time initVoip runs.
        setAutoAnswer2(MySharedPreferencesUtil.getAutoAnswer(MyApp.getInstance2()));
        // 设置呼叫超时
        VoipEvent.getInstance().setCallTimeout(30000L);
        VoipEvent.getInstance().setListener(new VoipEvent.OnConnectListener() {
            @Override
            public void onOnline() {
                L.i(getTag(), "onOnline");
            }

            @Override
            public void onOffline() {
                L.i(getTag(), "onOffline");
            }

            @Override
            public void onCallIn(String from, String to, String sdp, int mode, String alias) {
                // The wake lock is taken before the call screen starts so the incoming call can be
                // shown on a sleeping device.
                MyApp.getInstance2().acquireWakeLock();
                startCallScreen(from, to, sdp, mode, alias, false);
            }

            @Override
            public void onUpload(String from, String alias, String url) {
                MyApp.getInstance2().acquireWakeLock();
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context rather than from an activity.
                Intent intent = new Intent(MyApp.getInstance2().getApplicationContext(),
                        PlayerActivity.class);
                intent.putExtra("from", from);
                intent.putExtra("alias", alias);
                intent.putExtra("url", url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.getInstance2().startActivity(intent);
            }

            @Override
            public void onHangup() {
                L.i(getTag(), "onHangup");
                // new Handler() binds to the looper of the thread running the callback; without a
                // Looper on that thread it throws.
                Handler handler = new Handler();
                handler.post(() -> {
                    releaseWakeLock();
                    // When VOX is enabled, the recorder restarts and the stored VOX value is
                    // broadcast again, matching what TTSUtil sends after speech.
                    if (MySharedPreferencesUtil.getVox(MyApp.getInstance2()) > 0) {
                        AudioRecordManager.getInstance().startRecorder();
                        Intent intent = new Intent("unipro.vox.set");
                        intent.putExtra("open", MySharedPreferencesUtil.getVox(MyApp.getInstance2()));
                        MyApp.getInstance2().sendBroadcast(intent);
                    }
                });
            }

            @Override
            public void onVideoSizeChange(int width, int height) {
            }
        });
    }

    /**
     * 获取本地id
     */
    public static String getLocalId() {
        return VoipEvent.getInstance().id();
    }

    /**
     * 是否在通话中
     */
    public static boolean isLive2() {
        return VoipEvent.getInstance().isLive();
    }

    public static void setAutoAnswer2(boolean auto) {
        VoipEvent.getInstance().setAutoAnswer(auto);
    }

    /**
     * 接收音频原始数据并通过回调传出
     */
    public static void acceptAudioPackets(VideoCallBackListener callBackListener) {
        // Replaces per-packet delivery with this handler until cancelAudioRawPacket is called;
        // packets are dropped while backgroundFlag is false or no callback was given.
        VoipEvent.getInstance().acceptAudioRawPacket(new VoipEvent.OnAudioRawPacketHandler() {
            @Override
            public void onAudioRawPacket(byte[] packet) {
                if (AppConstants.backgroundFlag && callBackListener != null) {
                    callBackListener.onAudioData(packet);
                }
            }
        });
    }

    public static void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
        }
    }
}
