package cn.alveto.tytptt.util;

import android.content.Context;
import android.media.AudioManager;

import com.telvedor.utillgclib.util.config.MyApplication;

/**
 * The phone-call state as the audio system reports it; PTT is held off while the phone rings or a
 * call is up.
 */
public class MyPhonyManager {

    private static int audioMode() {
        AudioManager audioManager = (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // Read fresh on each call, so it follows the audio mode at that moment.
        return audioManager.getMode();
    }

    /** A call is ringing or up. */
    public static boolean isInCall() {
        int mode = audioMode();
        // MODE_IN_COMMUNICATION, which MyBluetoothManager sets for SCO, does not count as a call.
        return mode == AudioManager.MODE_RINGTONE || mode == AudioManager.MODE_IN_CALL;
    }

    /** A call is up. */
    public static boolean isCalling() {
        return audioMode() == AudioManager.MODE_IN_CALL;
    }
}
