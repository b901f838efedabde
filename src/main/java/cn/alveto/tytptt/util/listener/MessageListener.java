/*
 * Callbacks carrying a message id, for a new or a deleted message.
 */
package cn.alveto.tytptt.util.listener;

public interface MessageListener {
    void onNewMessage(long messageId);              // 新消息
    void onMessageDeleted(long messageId);          // 消息删除
}
