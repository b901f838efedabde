package cn.alveto.tytptt.util.listener;

/**
 * Splash screen finished.
 */
public interface SplashListener {
    void onSplashFinished();  // 启动页结束
}
