package cn.alveto.tytptt.util.listener;

/**
 * Login flow callbacks: the logged-in TTS with the user's name, the account-updated and the
 * wrong-password TTS texts, and the entered group (86) that completes the login.
 */
public interface LoginListener {
    void onLoggedIn(String name);       // 已登录
    void onAccountUpdated(String msg);  // 账号已更新
    void onLoginError(String msg);      // 登录失败
    void onLoginComplete();             // 进入群组，登录完成
}
