package com.pritedor.libwebrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.blankj.utilcode.util.LogUtils;
import com.pritedor.libwebrtc.av.OnOpenCameraEventHandler;
import com.pritedor.libwebrtc.engine.CustomCodecFactory;
import com.pritedor.libwebrtc.engine.webrtc.WebRTCEngine;

import org.webrtc.CustomSurfaceViewRenderer;

/**
 * 一次通话：把呼叫、接听、挂断与信令(VoipEvent)和媒体引擎(WebRTCEngine)连起来。
 * 主叫：创建房间 → 发起 offer；被叫：接听后应答对端的 offer(mSDP)。
 */
public class Session implements OnOpenCameraEventHandler {
    private static final String TAG = "Session";

    /**
     * 是否主叫
     */
    public boolean mCallOut;
    /**
     * 呼叫模式 CallMode
     */
    public int mMode;
    /**
     * 对端 offer 的 SDP(被叫)
     */
    public String mSDP;

    private final Context mContext;
    private final String mFrom;
    private final String mTo;
    private final SurfaceView mLocalView;
    private final SurfaceView mRemoteView;
    private final VoipEvent.OnEventHandler mHandler;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mCameraOpening = false;
    private volatile boolean mConnected = false;
    private volatile boolean mFinished = false;
    /**
     * Read and written only under the lock on this.
     */
    private boolean mAccepted = false;

    /**
     * pwd、hwnd、data、mysdp 不使用
     */
    public Session(Context context, String from, String to, boolean callOut, int mode, String pwd, int hwnd, String data,
                   String mysdp, SurfaceView localView, SurfaceView remoteView, VoipEvent.OnEventHandler handler) {
        mContext = context;
        mFrom = from;
        mTo = to;
        mCallOut = callOut;
        mMode = mode;
        mLocalView = localView;
        mRemoteView = remoteView;
        mHandler = handler;
    }

    private boolean isSFU() {
        return WebRTCMode.WebRTCModeSFU == WebRTCEngine.mode();
    }

    private String remoteId() {
        return mCallOut ? mTo : mFrom;
    }

    public void start() {
        VoipEvent voip = VoipEvent.getInstance();
        voip.setSession(mFrom, mTo, mCallOut);
        // Handlers are registered before sendCreateRoom, so its reply reaches mSignalHandler.
        voip.registerHandler(mSignalHandler);
        if (mHandler != null) {
            voip.registerHandler(mHandler);
        }

        // 主叫的监听/指令呼叫只接收对端的音视频
        boolean receiveOnly = mCallOut && (CallMode.MONITOR == mMode || CallMode.ORDER == mMode);
        WebRTCEngine engine = WebRTCEngine.getInstance();
        engine.setConnectStateListener(mConnectStateListener);
        engine.init(mContext, voip, mMode, !receiveOnly, !receiveOnly && CallMode.VOICE != mMode,
                new CustomCodecFactory(), null, this, mCallOut);
        if (mLocalView instanceof CustomSurfaceViewRenderer) {
            engine.setupLocalPreview((CustomSurfaceViewRenderer) mLocalView, false);
        }

        // The answer timeout runs for both caller and callee. onConnected or finish cancels it.
        mMainHandler.postDelayed(mTimeoutRunnable, voip.getCallTimeout());
        if (mCallOut) {
            // The caller makes its offer only after the room exists, in onCreateRoomSuccess.
            voip.sendCreateRoom(mTo);
        } else if (voip.AutoAnswer()) {
            // Without auto answer, accept() has to be called from outside.
            accept();
        }
    }

    private void bindRemoteView() {
        WebRTCEngine engine = WebRTCEngine.getInstance();
        // Binding needs a remote peer, so it is tried again after each offer or accept step.
        if (mRemoteView instanceof CustomSurfaceViewRenderer && engine.RemotePeer() != null) {
            engine.setupRemoteVideo((CustomSurfaceViewRenderer) mRemoteView, false);
        }
    }

    /**
     * 被叫接听
     */
    public void accept() {
        // Check and set under the lock make accept run only once, even if auto answer and a manual
        // accept overlap. A caller never accepts.
        synchronized (this) {
            if (mCallOut || mAccepted || mFinished) {
                return;
            }
            mAccepted = true;
        }
        VoipEvent voip = VoipEvent.getInstance();
        voip.sendAccept();
        WebRTCEngine engine = WebRTCEngine.getInstance();
        // In SFU mode the callee runs callOut then callIn. Otherwise it answers the caller's offer
        // held in mSDP.
        if (isSFU()) {
            engine.callOut(voip.getIceServer());
            engine.callIn(voip.getIceServer());
        } else {
            engine.receiveOffer(remoteId(), mSDP);
        }
        bindRemoteView();
    }

    /**
     * 被叫拒绝或者主叫取消
     */
    public void reject() {
        // finish() checks again under the lock, so the engine is released only once.
        if (mFinished) {
            return;
        }
        VoipEvent.getInstance().sendReject();
        finish();
    }

    public void bye() {
        if (mFinished) {
            return;
        }
        VoipEvent.getInstance().sendBye();
        finish();
    }

    public void switchCamera() {
        WebRTCEngine.getInstance().switchCamera();
    }

    public boolean hasCameraOpened() {
        return !mCameraOpening;
    }

    /**
     * 结束通话并释放引擎；处理器的注销放到主线程，避免在 VoipEvent 遍历处理器时修改列表
     */
    private void finish() {
        // Only the first of several finish paths gets past here and releases the engine.
        synchronized (this) {
            if (mFinished) {
                return;
            }
            mFinished = true;
        }
        LogUtils.i(TAG, "finish call with " + remoteId());
        // Both pending timeouts are cancelled so neither fires after the call ended.
        mMainHandler.removeCallbacks(mTimeoutRunnable);
        mMainHandler.removeCallbacks(mIceTimeoutRunnable);
        WebRTCEngine engine = WebRTCEngine.getInstance();
        // The listener is cleared first so no connect-state callback reaches this finished
        // session.
        engine.setConnectStateListener(null);
        engine.release();
        mMainHandler.post(() -> {
            VoipEvent.getInstance().unregisterHandler(mSignalHandler);
            if (mHandler != null) {
                VoipEvent.getInstance().unregisterHandler(mHandler);
            }
        });
    }

    // 呼叫超时仍未接通
    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Nothing is done once connected or ended.
            if (mConnected || mFinished) {
                return;
            }
            LogUtils.w(TAG, "呼叫超时");
            if (mHandler != null) {
                // onNotAnswer is reported before reject ends the call.
                mHandler.onNotAnswer();
            }
            reject();
        }
    };

    // 网络断开超过服务器给定的 ice_timeout 秒后自动挂机
    private final Runnable mIceTimeoutRunnable = () -> {
        LogUtils.w(TAG, "网络断开超时 自动挂机");
        // bye() does nothing if the call already finished.
        bye();
    };

    @Override
    public void onDoOpen() {
        // hasCameraOpened returns false while this flag is set.
        mCameraOpening = true;
        if (mHandler != null) {
            mHandler.onCameraOpening(true);
        }
    }

    @Override
    public void onDone(boolean success) {
        mCameraOpening = false;
        if (!success) {
            LogUtils.e(TAG, "打开摄像头失败");
        }
        if (mHandler != null) {
            mHandler.onCameraOpening(false);
        }
    }

    private final WebRTCEngine.OnConnectStateListener mConnectStateListener = new WebRTCEngine.OnConnectStateListener() {
        @Override
        public void onConnected() {
            // This cancels the answer timeout but not a pending ICE hangup; reconnect or finish
            // clears that one.
            mConnected = true;
            mMainHandler.removeCallbacks(mTimeoutRunnable);
            if (mHandler != null) {
                mHandler.onConnected();
            }
        }

        @Override
        public void onDisconnected() {
            // A media disconnect during the call is reported, then the call ends with bye.
            if (mFinished) {
                return;
            }
            if (mHandler != null) {
                mHandler.onDisconnected();
            }
            bye();
        }

        @Override
        public void onPublishSuccess() {
            LogUtils.i(TAG, "推流成功");
        }

        @Override
        public void onPlaySuccess() {
            LogUtils.i(TAG, "拉流成功");
        }

        @Override
        public void onNetworkPoor() {
            if (mHandler != null) {
                mHandler.onNetworkPoor();
            }
            // iceTimeout is in seconds; for example 10 posts the hangup 10000 ms later. Each
            // poor-network report restarts the wait. 0 or less never hangs up automatically.
            int timeout = VoipEvent.getInstance().iceTimeout();
            if (timeout > 0) {
                mMainHandler.removeCallbacks(mIceTimeoutRunnable);
                mMainHandler.postDelayed(mIceTimeoutRunnable, timeout * 1000L);
            }
        }

        @Override
        public void onNetworkReconnect() {
            // Reconnecting cancels the pending automatic hangup.
            mMainHandler.removeCallbacks(mIceTimeoutRunnable);
            if (mHandler != null) {
                mHandler.onNetworkReconnect();
            }
        }
    };

    /**
     * 信令事件；同样的事件也会直接送到调用方注册的处理器
     */
    private final VoipEvent.OnEventHandler mSignalHandler = new VoipEvent.OnEventHandler() {
        @Override
        public void onCreateRoomSuccess() {
            // Only the caller reacts to room creation.
            if (!mCallOut || mFinished) {
                return;
            }
            WebRTCEngine.getInstance().callOut(VoipEvent.getInstance().getIceServer());
            bindRemoteView();
        }

        @Override
        public void onCreateRoomFailed(String reason) {
            LogUtils.e(TAG, "创建房间失败:" + reason);
            // A room failure ends the call locally without sending reject or bye.
            finish();
        }

        @Override
        public void onAnswer(String from, String to, String sdp) {
            // SFU 模式的 answer 由媒体服务器的 HTTP 应答给出
            if (mCallOut && !mFinished && !isSFU()) {
                WebRTCEngine.getInstance().receiveAnswer(from, sdp);
            }
        }

        @Override
        public void onAccept() {
            // In SFU mode the caller runs callIn only after the callee accepts.
            if (mCallOut && !mFinished && isSFU()) {
                WebRTCEngine.getInstance().callIn(VoipEvent.getInstance().getIceServer());
                bindRemoteView();
            }
        }

        @Override
        public void onSwitchCamera() {
            switchCamera();
        }

        @Override
        public void onReject(String from, String to) {
            // Ends raised by the other side finish locally and send nothing back.
            finish();
        }

        @Override
        public void onBye() {
            finish();
        }

        @Override
        public void onBusy() {
            finish();
        }

        @Override
        public void onOffline() {
            finish();
        }

        @Override
        public void onDisconnected() {
            finish();
        }

        @Override
        public void onNotSupported(String reason) {
            finish();
        }
    };
}
