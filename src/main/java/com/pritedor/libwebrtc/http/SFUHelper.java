/*
 * Posts a local SDP offer to a media server's WebRTC HTTP API and returns the server's answer
 * asynchronously. publish and play differ only in the API path. Call setBaseIP first, since the
 * host is read from a static field as each request is built. The callback runs once per request:
 * onSuccess only when the reply has code 0 and a string sdp, onFailure otherwise.
 */
package com.pritedor.libwebrtc.http;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.pritedor.libwebrtc.VoipEvent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * SFU媒体服务器的 WebRTC HTTP 接口：把本地 offer 提交到 /rtc/v1/publish/ 或 /rtc/v1/play/，
 * 应答 {"code":0,"sdp":"..."} 中的 sdp 即为服务器的 answer
 */
public class SFUHelper {
    private static final String TAG = "SFUHelper";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One shared client for every request. Connect and read each time out after 10 seconds, which
     * is reported through onFailure.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    /**
     * volatile so a host set on one thread is seen by threads that build requests.
     */
    private static volatile String sBaseIP;

    public interface OnRtcSFUResponseCallback {
        void onSuccess(String sdp);

        void onFailure();
    }

    public static void setBaseIP(String ip) {
        sBaseIP = ip;
    }

    // 推流
    public static void publish(String channelId, String sdp, OnRtcSFUResponseCallback callback) {
        request("publish", channelId, sdp, callback);
    }

    // 拉流
    public static void play(String channelId, String sdp, OnRtcSFUResponseCallback callback) {
        request("play", channelId, sdp, callback);
    }

    private static void request(String action, String channelId, String sdp, final OnRtcSFUResponseCallback callback) {
        String api = String.format(Locale.US, "http://%s:%d/rtc/v1/%s/", sBaseIP, VoipEvent.getInstance().getMediaServerHttpPort(), action);
        Map<String, Object> body = new HashMap<>();
        body.put("api", api);
        body.put("streamurl", String.format(Locale.US, "webrtc://%s/live/%s", sBaseIP, channelId));
        body.put("sdp", sdp);
        LogUtils.i(TAG, action + " " + channelId);

        Request request;
        try {
            // A malformed host makes the URL builder throw IllegalArgumentException. Failure is
            // then reported synchronously on the caller's thread, not through OkHttp.
            request = new Request.Builder().url(api).post(RequestBody.create(JSON, new Gson().toJson(body))).build();
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "无效的SFU地址:" + api);
            callback.onFailure();
            return;
        }
        // Both callbacks below run on an OkHttp background thread, not the caller's thread.
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, action + " 请求失败:" + e.getMessage());
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                String answer = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // Gson turns numbers in an untyped Map into Double, so code is checked as
                        // a Number rather than compared as an Integer.
                        Map<?, ?> result = new Gson().fromJson(response.body().string(), Map.class);
                        Object code = result == null ? null : result.get("code");
                        if (code instanceof Number && ((Number) code).intValue() == 0 && result.get("sdp") instanceof String) {
                            answer = (String) result.get("sdp");
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, action + " 应答解析失败:" + e.getMessage());
                } finally {
                    // The response is closed in every case, including parse errors, before the
                    // callback runs.
                    response.close();
                }
                if (answer == null) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(answer);
                }
            }
        });
    }
}
