/*
 * Holds one chat message as plain fields, and ChatMsgDao moves it to and from the CHAT_MSG table.
 * chatId stays null until the row is inserted; the DAO then writes the generated row id back. The
 * full constructor takes its arguments in column order, which readEntity relies on when it builds
 * an entity from a cursor.
 */
package cn.alveto.tytptt.greendao;

/**
 * Row entity for the CHAT_MSG table: one message of a MessageGroup (msgId is the group's key);
 * ChatMsgDao reads and writes its fields by column position.
 */
public class ChatMsg {

    /**
     * 主键Id
     */
    public Long chatId;

    /**
     * 所属会话(MessageGroup)的Id
     */
    public long msgId;

    /**
     * 本机登录用户的Id
     */
    public String userId;

    /**
     * Stored as TEXT and may be null; bindValues leaves it unbound then.
     */
    public String sendUserId;

    public String sendUserName;

    /**
     * 文字消息为内容，其他类型为文件路径
     */
    public String msgContent;

    /**
     * 0 文字, 1 语音, 2 图片, 3 录像, 4 文件
     */
    public int msgType;

    /**
     * Set from System.currentTimeMillis() by DaoUtilsStore.saveChatMsg, so it is milliseconds
     * since the epoch.
     */
    public long sendTime;

    /**
     * Null marks an entity not yet inserted; hasKey returns false for it.
     */
    public Long getChatId() {
        return this.chatId;
    }

    public void setChatId(Long chatId) {
        this.chatId = chatId;
    }

    /**
     * A primitive because the MSG_ID column is NOT NULL; a missing value reads as 0, not null.
     */
    public long getMsgId() {
        return this.msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSendUserId() {
        return this.sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserName() {
        return this.sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getMsgContent() {
        return this.msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getSendTime() {
        return this.sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    @Override
    public String toString() {
        return "ChatMsg{" +
                "chatId=" + chatId +
                ", msgId=" + msgId +
                ", userId='" + userId + '\'' +
                ", sendUserId='" + sendUserId + '\'' +
                ", sendUserName='" + sendUserName + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", msgType=" + msgType +
                ", sendTime=" + sendTime +
                '}';
    }

    /**
     * Argument order matches the column order that ChatMsgDao.readEntity uses.
     */
    public ChatMsg(Long chatId, long msgId, String userId, String sendUserId, String sendUserName,
                   String msgContent, int msgType, long sendTime) {
        this.chatId = chatId;
        this.msgId = msgId;
        this.userId = userId;
        this.sendUserId = sendUserId;
        this.sendUserName = sendUserName;
        this.msgContent = msgContent;
        this.msgType = msgType;
        this.sendTime = sendTime;
    }

    /**
     * Leaves chatId null and every number at 0, ready to be filled through the setters.
     */
    public ChatMsg() {

    }
}
