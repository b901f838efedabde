package cn.alveto.tytptt.util.listener;

/**
 * Call link state only, with no payload on either callback.
 */
public interface CallStateListener {
    void onCallConnected();
    void onCallDisconnected();

}
