/*
 * Two parameterless callbacks, one for exit and one for restart.
 */
package cn.alveto.tytptt.util.listener;

public interface ExitRestartListener {
    void onExit();
    void onRestart();
}
