package cn.alveto.tytptt.util.listener;

/**
 * Login flow callbacks. Warning is separate from error.
 */
public interface LoginListener {
    void onLoginStart();                // 开始登录
    void onLoginSuccess(String data);   // 登录成功
    void onLoginError(String msg);      // 登录失败
    void onLoginWarning(String msg);    // 警告
}
