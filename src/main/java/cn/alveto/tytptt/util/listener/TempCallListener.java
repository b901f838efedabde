package cn.alveto.tytptt.util.listener;

/**
 * Temporary call outcome.
 */
public interface TempCallListener {
    void onCallSuccess();    // 临时呼叫成功
    void onCallFailed();     // 临时呼叫失败
}
