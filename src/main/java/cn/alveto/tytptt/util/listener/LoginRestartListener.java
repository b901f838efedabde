package cn.alveto.tytptt.util.listener;

public interface LoginRestartListener {
    /**
     * 重试登录回调
     * @param retryCount 当前登录重试次数
     */
    void onLoginRetry(int retryCount);
}
