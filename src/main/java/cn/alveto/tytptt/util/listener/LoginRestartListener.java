package cn.alveto.tytptt.util.listener;

public interface LoginRestartListener {
    /**
     * 登录状态回调
     * @param status 登录状态（82 帧的 00..03；进入群组时为 2）
     */
    void onLoginStatus(int status);
}
