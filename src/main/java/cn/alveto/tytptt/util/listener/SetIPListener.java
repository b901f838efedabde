/*
 * Single callback that delivers an IP address as a string.
 */
package cn.alveto.tytptt.util.listener;

public interface SetIPListener {
    void onIp(String ip);
}
