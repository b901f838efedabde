/*
 * Single parameterless callback, fired when login completes on the splash screen.
 */
package cn.alveto.tytptt.util.listener;

public interface SplashListener {
    void loginJump();  // 登录完成，启动页跳转
}
