package cn.alveto.tytptt.util.listener;

/**
 * Outcome of an NFC or GPS check-in report (78).
 */
public interface NfcListener {
    void onSendSucceeded();     // 上报成功
    void onSendFailed();        // 上报失败
}
