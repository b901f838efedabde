package cn.alveto.tytptt.util.timer;

import java.util.Timer;

/**
 * The app's shared timer thread for periodic talk tasks; stop() cancels every task scheduled on it
 * and the next use starts a fresh timer.
 */
public class TimerUtil {
    private static TimerUtil instance;
    private Timer timer;

    public static synchronized TimerUtil getInstance() {
        if (instance == null) {
            instance = new TimerUtil();
        }
        return instance;
    }

    /**
     * Timer.cancel discards every task still scheduled. A cancelled Timer accepts no new tasks, so
     * the field is cleared for a new one.
     */
    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
