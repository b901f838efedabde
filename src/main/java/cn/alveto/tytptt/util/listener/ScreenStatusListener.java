/*
 * Two parameterless callbacks, for the screen turning on and off.
 */
package cn.alveto.tytptt.util.listener;

public interface ScreenStatusListener {
    void onScreenOn();
    void onScreenOff();
}
