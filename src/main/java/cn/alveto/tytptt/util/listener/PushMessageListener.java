/*
 * Single callback that delivers one received message as a string.
 */
package cn.alveto.tytptt.util.listener;

public interface PushMessageListener {
    void onMessage(String message);  // 接收到消息
}
