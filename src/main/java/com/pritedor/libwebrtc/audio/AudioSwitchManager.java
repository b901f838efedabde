/*
 * Routes call audio to the speaker or the earpiece through one shared AudioManager holder. init
 * saves the audio mode and the speakerphone state, then puts the device in communication mode.
 * stop puts both saved values back and clears the started flag, so the next init saves them again.
 */
package com.pritedor.libwebrtc.audio;

import android.content.Context;
import android.media.AudioManager;

/**
 * 通话音频通道(扬声器/听筒)切换
 */
public class AudioSwitchManager {
    private static final AudioSwitchManager instance = new AudioSwitchManager();
    private AudioManager mAudioManager;
    private int mSavedMode = AudioManager.MODE_NORMAL;
    private boolean mSavedSpeakerphone = false;
    private boolean mStarted = false;

    private AudioSwitchManager() {
    }

    public static AudioSwitchManager getInstance() {
        return instance;
    }

    /**
     * 保存当前的音频模式，通话中切换到通信模式
     */
    public static void init(Context context) {
        synchronized (instance) {
            instance.mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // Only the first init after a stop saves state. A second init during a call would
            // otherwise save the communication mode, and stop could not bring back the mode from
            // before the call.
            if (!instance.mStarted) {
                instance.mSavedMode = instance.mAudioManager.getMode();
                instance.mSavedSpeakerphone = instance.mAudioManager.isSpeakerphoneOn();
                instance.mStarted = true;
            }
            instance.mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    public synchronized void enableSpeakerphone(boolean enable) {
        if (mAudioManager == null) {
            return;
        }
        mAudioManager.setSpeakerphoneOn(enable);
    }

    public synchronized boolean isSpeakerphoneOn() {
        return mAudioManager != null && mAudioManager.isSpeakerphoneOn();
    }

    /**
     * 通话结束，恢复 init 之前的音频模式
     */
    public synchronized void stop() {
        // Without an earlier init nothing has been saved, so stop does nothing.
        if (mAudioManager == null || !mStarted) {
            return;
        }
        mAudioManager.setSpeakerphoneOn(mSavedSpeakerphone);
        mAudioManager.setMode(mSavedMode);
        mStarted = false;
    }
}
