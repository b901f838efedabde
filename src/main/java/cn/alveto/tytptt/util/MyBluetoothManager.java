package cn.alveto.tytptt.util;

import android.content.Context;
import android.media.AudioManager;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.config.MyApplication;

/**
 * Routes talk and playback audio through a connected Bluetooth headset with an SCO link
 * (AudioManager). AppConstants.silentModeFlag is set while such a headset is connected.
 */
public class MyBluetoothManager {
    private static final String TAG = "MyBluetoothManager";
    private static MyBluetoothManager instance;
    private AudioManager audioManager;
    private boolean scoStarted = false;

    public static synchronized MyBluetoothManager getInstance() {
        if (instance == null) {
            instance = new MyBluetoothManager();
        }
        return instance;
    }

    public void init() {
        audioManager = (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    public void startSco() {
        if (audioManager == null) {
            init();
        }
        // Talk and playback both call this. SCO is started once, and one stopSco ends it for both.
        if (scoStarted) {
            return;
        }
        L.i(TAG, "startSco");
        // Communication mode comes first; stopSco undoes the steps in reverse, ending in
        // MODE_NORMAL.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        scoStarted = true;
    }

    public void stopSco() {
        // Does nothing unless this instance started SCO, so the audio mode is left as it is.
        if (audioManager == null || !scoStarted) {
            return;
        }
        L.i(TAG, "stopSco");
        audioManager.setBluetoothScoOn(false);
        audioManager.stopBluetoothSco();
        audioManager.setMode(AudioManager.MODE_NORMAL);
        scoStarted = false;
    }

    /** The user talks: the headset's microphone is used. */
    public void startBluetoothTalk() {
        startSco();
    }

    public void stopBluetoothTalk() {
        stopSco();
    }

    /** Received speech starts: it is played in the headset when one is connected. */
    public void onPlayStart() {
        // Only while a headset is connected; otherwise playback keeps its normal route.
        if (AppConstants.silentModeFlag) {
            startSco();
        }
    }

    public void release() {
        stopSco();
        // Cleared so the next startSco fetches the AudioManager again through init.
        audioManager = null;
    }
}
