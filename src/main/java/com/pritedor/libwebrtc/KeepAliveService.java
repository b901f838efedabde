/*
 * Keeps a signaling link alive from one background thread: each pass of loop checks network,
 * WebSocket and VoIP state, then connects, registers or sends a heartbeat, and waits on a shared
 * lock for the delay that pass returns. Network callbacks, WebSocket connect events, activeRefresh
 * and stop all call notifyAll on that lock to end the wait early. After a heartbeat the wait has
 * no timeout, and the next heartbeat comes from an AlarmTimer or, in external mode, from outside.
 * start does nothing while a thread exists, and stop joins the thread before it removes the
 * listeners.
 */
package com.pritedor.libwebrtc;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.pritedor.libwebrtc.websocket.WebSocketManager;

public class KeepAliveService {

    // 请求注册间隔
    private static final int REGISTER_INTERVAL = 10;

    // 默认心跳间隔
    private static final int HEARTBEAT_INTERVAL = 40;

    /**
     * Created lazily by getInstance and shared process-wide.
     */
    private static KeepAliveService mInstance = null;

    private Thread mThread = null;
    private final Object lock = new Object();
    /**
     * Read and written under lock; set by stop to end the loop and to make the callbacks ignore
     * events.
     */
    private boolean mExit = false;
    private final NetworkListener mNetListener = new NetworkListener();

    /**
     * Heartbeat period in seconds; loop and activeRefresh convert it to milliseconds.
     */
    public int mHeartbeat = HEARTBEAT_INTERVAL;
    private Context mContext;
    /**
     * Time of the last loop pass or accepted refresh, used by activeRefresh to skip needless
     * wake-ups.
     */
    private long mLastActiveTime = 0;
    /**
     * Network type from the previous pass, compared in doKeepAlive to detect a network switch.
     */
    private NetworkUtils.NetworkType mLastNetworkType = NetworkUtils.NetworkType.NETWORK_NO;
    private AlarmTimer mAlarmTimer;

    // 是否使用外部心跳
    private boolean mExternalHeart;
    private OnKeepAliveListener mOnKeepAliveListener = null;

    /**
     * The second null check inside the class lock stops two threads from each creating an
     * instance.
     */
    public static KeepAliveService getInstance() {
        if (mInstance != null)
            return mInstance;

        synchronized (KeepAliveService.class) {
            if (mInstance != null)
                return mInstance;
            mInstance = new KeepAliveService();
        }

        return mInstance;
    }

    /**
     * 网络监听
     */
    public class NetworkListener implements NetworkUtils.OnNetworkStatusChangedListener {

        private NetworkListener() {
        }

        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {
            LogUtils.i("onConnected network type:" + networkType.name());
            // Waking the loop makes it act on the change at once rather than after its current
            // timeout.
            synchronized (lock) {
                if (mExit) {
                    return;
                }
                lock.notifyAll();
            }
        }

        @Override
        public void onDisconnected() {
            LogUtils.i("onDisconnected network");
            synchronized (lock) {
                if (mExit) {
                    return;
                }
                lock.notifyAll();
            }
        }
    }

    /**
     * 信令服务器连接事件
     */
    private WebSocketManager.OnConnectHandler mConnectHandler = new WebSocketManager.OnConnectHandler() {

        @Override
        public void onConnected() {
            // Waking the loop lets it register or send a heartbeat right after the link comes up.
            synchronized (lock) {
                if (mExit) return;

                lock.notifyAll();
            }
        }

        @Override
        public void onMessage(String msg) {
        }

        @Override
        public void onDisconnect() {
            // Waking the loop starts a reconnect without waiting out the current delay.
            synchronized (lock) {
                if (mExit) return;

                lock.notifyAll();
            }
        }
    };

    /**
     * 发送心跳或者注册
     *
     * @return 返回下次等待时间，单位毫秒
     */
    private long doKeepAlive() {
        // Delays it returns: no network or VoIP exited gives 10000; a connect call that returns
        // true gives 3000; a register call that returns true gives 1000; a heartbeat that returns
        // true gives mHeartbeat*1000 (40000 by default); any other failure falls back to 10000.
        NetworkUtils.NetworkType activeNetwork = NetworkUtils.getNetworkType();
        boolean connected = WebSocketManager.getInstance().isConnected();
        boolean online = VoipEvent.getInstance().hasOnline();
        boolean exited = VoipEvent.getInstance().hasExited();
        LogUtils.i("service loop active network type:" + activeNetwork + " connected:" + connected + " online:" + online + " voip exit:" + exited);
        // The old value is read before it is overwritten, so this pass can compare the two.
        NetworkUtils.NetworkType lastNetworkType = mLastNetworkType;
        mLastNetworkType = activeNetwork;
        long wait = REGISTER_INTERVAL * 1000;
        if (NetworkUtils.NetworkType.NETWORK_NO == activeNetwork || exited)
            return wait;

        if (!connected) {
            if (WebSocketManager.getInstance().isConnecting()) {
                // A connect attempt still running on a network that has since changed, for example
                // from Wi-Fi to mobile, is closed so connect below starts over on the new one.
                if (lastNetworkType != NetworkUtils.NetworkType.NETWORK_NO && lastNetworkType != activeNetwork)
                    WebSocketManager.getInstance().close();
            }

            if (WebSocketManager.getInstance().connect()) {
                return 3000;
            }
        } else if (online) {
            // Only a heartbeat that returns true sets the long heartbeat delay; a failed one
            // retries after 10 seconds.
            if (sendKeepAlive())
                wait = mHeartbeat * 1000L;
        } else {
            if (VoipEvent.getInstance().sendRegister())
                return 1000;
        }

        return wait;
    }

    /**
     * 定时器时间到触发循环事件
     */
    private void loop() {
        // doKeepAlive runs while holding lock, so callbacks and activeRefresh wait until the pass
        // reaches lock.wait and releases it.
        while (!mExit) {
            try {
                synchronized (lock) {
                    mLastActiveTime = System.currentTimeMillis();
                    long wait = doKeepAlive();
                    if (!mExit && wait > 0) {
                        LogUtils.i("wait:" + wait);
                        // A delay equal to the heartbeat period is how the loop knows a heartbeat
                        // was just sent.
                        if (mHeartbeat * 1000L == wait) {
                            if (mExternalHeart) {
                                // This wait has no timeout; only a notifyAll from a callback,
                                // activeRefresh or stop ends it, because heartbeats are sent from
                                // outside.
                                lock.wait();
                            } else {
                                // The alarm is restarted so the next heartbeat counts from now;
                                // its callback sends the heartbeat itself without waking this
                                // thread.
                                stopAlarmTimer();
                                startAlarmTimer();
                                lock.wait();
                            }
                        } else {
                            // Timed wait for connect, register or retry delays; any notifyAll ends
                            // it early.
                            lock.wait(wait);
                        }
                    }
                }
            } catch (Exception e) {
                // Catching here keeps the thread alive so the next pass can run, unless mExit was
                // set.
                e.printStackTrace();
                LogUtils.e(e.getMessage());
            }
        }
        LogUtils.i("task end.");
    }

    private void startAlarmTimer() {
        // The alarm callback calls VoipEvent.sendKeepAlive directly, so it skips the online check
        // and listener in sendKeepAlive below; the period is mHeartbeat seconds.
        mAlarmTimer = new AlarmTimer();
        mAlarmTimer.start(
                mContext, () -> {
                    LogUtils.i("闹钟计时器执行");
                    // 发起心跳
                    VoipEvent.getInstance().sendKeepAlive();
                }, mHeartbeat);
    }

    private void stopAlarmTimer() {
        // The null check lets stop and loop call this when no timer is running.
        if (mAlarmTimer != null) {
            mAlarmTimer.stop();
            mAlarmTimer = null;
        }
    }

    /**
     * 刷新循环定时器，立即触发定时器
     */
    public void activeRefresh() {
        // The check runs under lock, so it cannot interleave with a loop pass.
        synchronized (lock) {
            boolean connected = WebSocketManager.getInstance().isConnected();
            boolean online = VoipEvent.getInstance().hasOnline();
            long time = System.currentTimeMillis();
            LogUtils.i("activeRefresh connected:" + connected + " online:" + online);

            //在线且连接状态，且上次活动时间在心跳间隔内，不刷新
            if (connected && online && (time - mLastActiveTime) <= mHeartbeat * 1000L) {
                // Example with a 40 s heartbeat: while connected and online, a refresh 25 s after
                // the last activity returns here, one 50 s after wakes the loop.
                return;
            }
            // Updating the time here also stops a burst of refreshes from waking the loop again
            // within one heartbeat period.
            mLastActiveTime = time;
            //在非在线状态，立即刷新定时器
            lock.notifyAll();
        }
    }

    /**
     * 发送心跳
     */
    public boolean sendKeepAlive() {
        //仅在线状态发送心跳
        if (!VoipEvent.getInstance().hasOnline())
            return false;

        boolean ret = VoipEvent.getInstance().sendKeepAlive();

        // The field is copied to a local so the UI-thread callback still has a listener if stop
        // clears the field first.
        final OnKeepAliveListener listener = mOnKeepAliveListener;
        if (listener != null) {
            ThreadUtils.runOnUiThread(() -> listener.OnKeepAlive() );
        }

        return ret;
    }

    public interface OnKeepAliveListener {
        void OnKeepAlive();
    }

    /**
     * Values of 5 seconds or less are ignored; a new value takes effect on the loop's next pass.
     */
    public void setHeartbeatInterval(int interval) {
        if (interval > 5)
            mHeartbeat = interval;
    }

    public void setOnKeepAliveListener(OnKeepAliveListener listener) {
        mOnKeepAliveListener = listener;
    }

    /**
     * 启动循环任务
     *
     * @param external 使用外部心跳
     */
    public void start(Context context, boolean external) {
        // The check and setup run under lock, so two concurrent calls cannot start two threads.
        synchronized (lock) {
            LogUtils.i("startTask thread:" + mThread + " external: " + external);
            if (mThread != null) {
                return;
            }
            mContext = context;
            mExternalHeart = external;
            // 添加网络事件监听
            NetworkUtils.registerNetworkStatusChangedListener(mNetListener);
            // 添加信令事件监听
            WebSocketManager.getInstance().RegisterHandler(mConnectHandler);

            // mExit is reset so a service stopped earlier can loop again.
            mExit = false;
            mThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    loop();
                }
            });
            mThread.start();
        }
        LogUtils.i("task started.");
    }

    /**
     * 停止循环
     */
    public void stop() {
        // Returns at once if the loop is already stopping or was never started.
        synchronized (lock) {
            LogUtils.i("stop task exit:" + mExit + " thread:" + mThread);
            if (mExit || mThread == null) {
                return;
            }

            // notifyAll ends any wait, and the loop sees mExit once it holds the lock again.
            mExit = true;
            lock.notifyAll();
        }

        try {
            // The join runs outside the lock; holding it here would keep the loop from leaving
            // lock.wait, and stop would hang.
            mThread.join();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        } finally {
            // Cleanup sits in finally so listeners are removed and mThread is cleared even if the
            // join is interrupted.
            WebSocketManager.getInstance().UnRegisterHandler(mConnectHandler);
            NetworkUtils.unregisterNetworkStatusChangedListener(mNetListener);
            mThread = null;
            mOnKeepAliveListener = null;
            stopAlarmTimer();
        }
        // Resetting to no network means the first pass after a new start does not count as a
        // network switch.
        mLastNetworkType = NetworkUtils.NetworkType.NETWORK_NO;
    }
}
