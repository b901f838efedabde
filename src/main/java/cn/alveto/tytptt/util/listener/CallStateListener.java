package cn.alveto.tytptt.util.listener;

/**
 * Phone call state (PhoneReceiver), with no payload on either callback.
 */
public interface CallStateListener {
    void onCallStarted();
    void onCallEnded();

}
