package cn.alveto.tytptt.util.listener;

/**
 * Messages are identified by their long id.
 */
public interface MessageListener {
    void onMessageRead(long messageId);             // 消息已读
    void onMessageDeleted(long messageId);          // 消息删除
}
