package com.pritedor.libwebrtc.websocket;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.blankj.utilcode.util.ThreadUtils;

import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * desc: websocket管理类
 */
public class WebSocketManager {
    private static final String TAG = "WebSocketManager";
    private static WebSocketManager instance;
    /**
     * Guards singleton creation and the connected/connecting flag pair, and is held across the
     * whole of connect.
     */
    private static final Object lock = new Object();

    /**
     * These are called from the websocket client's own event methods, so they run on the client's
     * threads rather than necessarily on the UI thread.
     */
    public interface OnConnectHandler {
        void onConnected();

        void onDisconnect();

        void onMessage(String msg);
    }

    /**
     * Walked in registration order on every open, message and disconnect; a handler added twice is
     * called twice.
     */
    private List<OnConnectHandler> mHandlers;
    private boolean mIsConnected = false;//websocket是否连接成功
    private volatile boolean mIsConnecting = false;//是否正在连接
    /**
     * The client currently in use; callbacks compare themselves with it so events from a replaced
     * or closed client are ignored.
     */
    private WebSocketClient mWebSocket;
    private String mIp;

    private int mPort;
    private String mId;

    //用于wss
    public static class TrustManagerTest implements X509TrustManager {
        private final X509TrustManager mDefault = defaultTrustManager();

        /**
         * Initialising the factory with a null KeyStore selects the system default trust store;
         * the first X509TrustManager offered is used, and null is returned if there is none or
         * setup fails.
         */
        private static X509TrustManager defaultTrustManager() {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (mDefault == null) {
                throw new CertificateException("No default X509TrustManager available");
            }
            mDefault.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (mDefault == null) {
                throw new CertificateException("No default X509TrustManager available");
            }
            mDefault.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            if (mDefault == null) {
                return new X509Certificate[0];
            }
            return mDefault.getAcceptedIssuers();
        }
    }

    private WebSocketManager() {
        mHandlers = new LinkedList<>();
    }

    /**
     * The second null check inside the lock stops two racing first callers from each building an
     * instance.
     */
    public static WebSocketManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new WebSocketManager();
                }
            }
        }
        return instance;
    }

    private boolean doConnected() {
        try {
            URI uri = new URI(String.format(Locale.CHINA, "wss://%s:%d/ws", mIp, mPort));
            WebSocketClient webSocket = new WebSocketClient(uri) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    LogUtils.i(TAG, "Websocket连接成功");
                    synchronized (WebSocketManager.lock) {
                        mIsConnected = true;
                        mIsConnecting = false;
                    }
                    for (OnConnectHandler handler : mHandlers) {
                        handler.onConnected();
                    }
                }

                @Override
                public void onMessage(String message) {
                    // Null, empty or very short messages are dropped; a two-character text such as
                    // "{}" never reaches handlers.
                    if (TextUtils.isEmpty(message) || message.length() < 3) {
                        //消息体过小
                        return;
                    }
                    LogUtils.i(TAG, "onMessage:" + message);
                    // The try wraps the whole loop, so an exception in one handler skips the
                    // handlers after it for this message.
                    try {
                        for (OnConnectHandler handler : mHandlers) {
                            handler.onMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e("处理消息发生异常 err:" + e.getMessage());
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    LogUtils.i("Websocket断开连接 code:" + code + " reason:" + reason + " remote:" + remote);
                    // Once onDisconnected or a new connect has replaced mWebSocket, this older
                    // client's close is ignored and cannot tear down the newer connection.
                    if (mWebSocket != this) {
                        return;
                    }
                    onDisconnected();
                }

                @Override
                public void onError(Exception ex) {
                    LogUtils.i("Websocket发生异常 err:" + ex.getMessage());
                    if (mWebSocket != this) {
                        return;
                    }
                    onDisconnected();
                }

                @Override
                public void onSetSSLParameters(SSLParameters sslParameters) {
                    // The library's default SSL parameter setup runs only on Android N (API 24)
                    // and later; on older versions the parameters are left as given.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        super.onSetSSLParameters(sslParameters);
                    }
                }
            };
            // Builds a TLS context around TrustManagerTest and installs a socket from it; an
            // exception here is only printed and setSocket is skipped.
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                if (sslContext != null) {
                    sslContext.init(null, new TrustManager[]{new TrustManagerTest()}, new SecureRandom());
                }
                SSLSocketFactory factory = null;
                if (sslContext != null) {
                    factory = sslContext.getSocketFactory();
                }
                if (factory != null) {
                    webSocket.setSocket(factory.createSocket());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Turns off TCP keep-alive and, with a timeout of 0, the library's lost-connection
            // ping check, so a dead link is noticed only through onClose or onError.
            webSocket.getSocket().setKeepAlive(false);
            webSocket.setConnectionLostTimeout(0);
            // Set before connect so another connect call made meanwhile returns false instead of
            // opening a second client.
            mIsConnecting = true;
            // Stored before connect() so callbacks can tell this client from an earlier one.
            this.mWebSocket = webSocket;
            webSocket.connect();
        } catch (Exception e) {
            mIsConnecting = false;
            e.printStackTrace();
            LogUtils.e("连接websocket服务失败 err:" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Snapshots and clears both flags under the lock, closes and forgets the current client, then
     * notifies handlers only if the link had been open. A failed attempt or a second call
     * therefore produces no onDisconnect, and once mWebSocket is null the closed client's own
     * onClose and onError no longer match it and return early.
     */
    private void onDisconnected() {
        boolean lastConnected;
        synchronized (lock) {
            lastConnected = mIsConnected;
            mIsConnected = false;
            mIsConnecting = false;
        }
        if (mWebSocket != null) {
            mWebSocket.close();
            mWebSocket = null;
        }
        if (lastConnected) {
            for (OnConnectHandler handler : mHandlers) {
                handler.onDisconnect();
            }
        }
    }

    public void RegisterHandler(OnConnectHandler handler) {
        mHandlers.add(handler);
    }

    public void UnRegisterHandler(OnConnectHandler handler) {
        mHandlers.remove(handler);
    }

    /**
     * Shares the error path, so handlers hear onDisconnect only when a connection was actually
     * open.
     */
    public void close() {
        LogUtils.i(TAG, "stop the websocket");
        onDisconnected();
    }

    /**
     * Returns false while an attempt is pending or before init has supplied an address; otherwise
     * any existing client is torn down first and a fresh attempt started. Holding the lock
     * throughout stops two callers from both passing the mIsConnecting check.
     */
    public boolean connect() {
        synchronized (lock) {
            LogUtils.i(TAG, "Websocket连接:" + String.format(Locale.CHINA, "connect ip:%s port:%d id:%s isConnecting:%b", mIp, mPort, mId, mIsConnecting));
            if (mIsConnecting) {
                return false;
            }
            if (StringUtils.isEmpty(mIp)) {
                LogUtils.e("voip还没有初始化");
                return false;
            }
            if (mWebSocket != null) {
                onDisconnected();
            }
            return doConnected();
        }
    }

    /**
     * Only stores the address and id; nothing connects until connect is called.
     */
    public void init(String ip, int port, String id) {
        mIp = ip;
        mPort = port;
        mId = id;
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    public boolean isConnecting() {
        return mIsConnecting;
    }

    /**
     * Wraps the payload as a JSON object with keys type and data, e.g. send("bye", x) produces
     * {"type":"bye","data":...} with x serialised by Gson. On the main thread the write moves to a
     * cached background thread, so true then means only that it was scheduled; errors inside that
     * task are not reported here.
     */
    public boolean send(String type, Object msg) {
        // A missing or closed client also clears the connected flag so isConnected reflects it.
        if (mWebSocket == null || mWebSocket.isClosed()) {
            LogUtils.e("发送消息失败 websocket未连接 msg:" + msg);
            mIsConnected = false;
            return false;
        }

        Map<String, Object> body = new HashMap<>();
        body.put("type", type);
        body.put("data", msg);
        String json = new Gson().toJson(body);
        try {
            if (ThreadUtils.isMainThread()) {
                ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Object>() {
                    @Override
                    public Object doInBackground() throws Throwable {
                        mWebSocket.send(json.getBytes());
                        return null;
                    }

                    @Override
                    public void onSuccess(Object result) {

                    }
                });
            } else {
                mWebSocket.send(json.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(Log.ERROR, "发送消息失败 err:", e.getMessage());
            return false;
        }

        return true;
    }

}
