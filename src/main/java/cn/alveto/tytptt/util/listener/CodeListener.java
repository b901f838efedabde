package cn.alveto.tytptt.util.listener;

/**
 * Write-code replies: 52 (programming begun, or failed), 45 (programming left, or timed out), 48
 * (age=..;pwd=..;) and 02 (ip=..;gps=..;inv=..;id=..;).
 */
public interface CodeListener {
    void onCodeStart();                  // 写号开始
    void onCodeFailed();                 // 写号失败
    void onCodeSuccess();                // 退出编程成功
    void onCodeTimeout();                // 退出编程超时
    void showCodeTxtTwo(String snTxt);   // 密码信息
    void showCodeTxtOne(String snTxt);   // 配置信息
}
