/*
 * Single parameterless callback asking the implementer to stop a call.
 */
package cn.alveto.tytptt.util.listener;

public interface StopListener {
    void stopCall();
}
