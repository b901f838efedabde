package cn.alveto.tytptt.util.listener;

/**
 * Temporary and single call lifecycle (84 notices, 55 failure).
 */
public interface CallPhoneListener {
    //进入临时呼叫
    void onTempCallStart();
    //退出临时呼叫
    void onTempCallExit();
    //呼叫失败
    void onCallFailed();
    //呼叫成功
    void onCallSuccess();
}
