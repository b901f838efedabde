/*
 * Wraps one TextToSpeech engine as a lazily created singleton whose setup finishes asynchronously
 * in initTts: default locale, normal pitch and rate, and a progress listener. While an utterance
 * plays and the user is logged in with a VOX setting above zero, the listener broadcasts VOX off,
 * and on completion or error broadcasts the stored VOX value again. speak replaces whatever is
 * playing, and release shuts the engine down and clears the singleton so the next getInstance
 * builds a fresh engine.
 */
package cn.alveto.tytptt.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MySP;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;

import java.util.Locale;

public class TTSUtil {
    public TextToSpeech tts;
    public static TTSUtil instance;
    public String tag = "TTSUtil";
    public String utteranceId = "tyt_ptt";
    /**
     * Cleared only when initialisation reports missing data or an unsupported language; until the
     * engine finishes initialising it stays true.
     */
    public boolean speechAvailable = true;

    // 创建TTSUtil类的单例模式
    public TTSUtil(Context _context) {
        tts = new TextToSpeech(_context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                initTts(status);
            }

        });

    }

    /**
     * Any status other than SUCCESS leaves the engine unconfigured and speechAvailable true.
     */
    public final void initTts(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int available = tts.isLanguageAvailable(Locale.getDefault());
            L.i(tag, "available " + available);
            // The result is checked only after the progress listener is attached, so the listener
            // is set even when the language is unusable.
            int r = tts.setLanguage(Locale.getDefault());
            tts.setPitch(1.0f);
            // 设置语速
            tts.setSpeechRate(1);
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onDone(String utteranceId) {
                    L.i(tag, "onDone " + utteranceId);
                    // Login and the VOX setting are read again at each callback, so a change made
                    // during playback is honoured.
                    if (MySP.isUserLogin(MyApp.getInstance2()) && MySharedPreferencesUtil.getVox(MyApp.getInstance2()) > 0) {
                        setVoxMode(MySharedPreferencesUtil.getVox(MyApp.getInstance2()));
                    }
                }

                @Override
                public void onError(String utteranceId) {
                    L.i(tag, "onError " + utteranceId);
                    if (MySP.isUserLogin(MyApp.getInstance2()) && MySharedPreferencesUtil.getVox(MyApp.getInstance2()) > 0) {
                        setVoxMode(MySharedPreferencesUtil.getVox(MyApp.getInstance2()));
                    }
                }

                @Override
                public void onStart(String utteranceId) {
                    L.i(tag, "onStart " + utteranceId);
                    if (MySP.isUserLogin(MyApp.getInstance2()) && MySharedPreferencesUtil.getVox(MyApp.getInstance2()) > 0) {
                        // Sends 0 for the length of the utterance; onDone and both onError
                        // variants send the stored value back.
                        setVoxMode(0);
                    }
                }

                @Override
                public void onError(String utteranceId, int errorCode) {
                    L.i(tag, "onError " + utteranceId + " errorCode " + errorCode);
                    if (MySP.isUserLogin(MyApp.getInstance2()) && MySharedPreferencesUtil.getVox(MyApp.getInstance2()) > 0) {
                        setVoxMode(MySharedPreferencesUtil.getVox(MyApp.getInstance2()));
                    }
                    super.onError(utteranceId, errorCode);
                }
            });
            if (r == TextToSpeech.LANG_MISSING_DATA || r == TextToSpeech.LANG_NOT_SUPPORTED) {
                speechAvailable = false;
                L.i(tag, "系统不支持播报");
            }
        }
    }

    // 双重检查加锁获取单例
    public static TTSUtil getInstance(Context context) {
        // The second null check inside the lock stops two threads that both saw null from building
        // two engines.
        if (instance == null) {
            synchronized (TTSUtil.class) {
                if (instance == null) {
                    instance = new TTSUtil(context);
                }
            }
        }
        return instance;
    }

    // 释放资源
    public void release() {
        // Playback is stopped before shutdown, and clearing instance lets getInstance create a new
        // engine afterwards.
        stop();
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    // 播放
    public void speak(String text) {
        // Logs availability before the speechAvailable check.
        int available = tts.isLanguageAvailable(Locale.getDefault());
        L.i(tag, "available " + available);
        if (!speechAvailable) {
            L.i(tag, "系统不支持播报");
            return;
        }
        if (tts != null) {
            Bundle bundle = new Bundle();
            // Under the key "volume" the engine reads a level from 0 to 1, so 0.1 is a tenth of
            // full volume.
            bundle.putFloat("volume", 0.1f); // 设置音量
            // QUEUE_FLUSH drops any utterance playing or queued; every call reuses the same
            // utteranceId, so callbacks cannot tell utterances apart.
            int t = tts.speak(text, TextToSpeech.QUEUE_FLUSH, bundle, utteranceId);
            L.i(tag, "speak " + t);
        }
    }

    /**
     * 停止tts播报
     */
    public void stop() {
        if (tts != null) {
            tts.stop(); // 停止播放
        }
    }

    /**
     * The same "unipro.vox.set" broadcast with an "open" extra is sent from VideoLibUtil after a
     * hangup.
     */
    public final void setVoxMode(int open) {
        L.i(tag, "LZK tts setVoxMode " + open);
        Intent intent = new Intent("unipro.vox.set");
        intent.putExtra("open", open);
        MyApp.getInstance2().sendBroadcast(intent);
    }
}
