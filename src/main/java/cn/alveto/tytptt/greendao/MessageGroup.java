/*
 * Holds one MESSAGE_GROUP row as six public fields, plus an in-memory list of ChatMsg that is not
 * part of the row. MessageGroupDao fills the fields through the six-argument constructor or
 * through the setters, and reads them back through the getters. Callers add messages with
 * addMessage and read the list with getMessages.
 */
package cn.alveto.tytptt.greendao;

import java.util.ArrayList;
import java.util.List;

/**
 * Row entity for the MESSAGE_GROUP table: one conversation (a talk group or a single call) of the
 * logged-in user. messages is not stored; the message list fills it with the latest ChatMsg.
 */
public class MessageGroup {

    /**
     * 主键Id，ChatMsg.msgId指向它
     */
    public Long msgId;

    public String groupId;

    public String groupName;

    public String creatorName;

    /**
     * 本机登录用户的Id
     */
    public String userId;

    /**
     * 0 组呼, 1 单呼
     */
    public int msgType;

    /**
     * Starts as an empty list on every instance, because neither constructor touches it, so
     * addMessage works right away; toString and the DAO leave it out.
     */
    public List<ChatMsg> messages = new ArrayList<>();

    /**
     * Stays null on a new entity until MessageGroupDao.updateKeyAfterInsert stores the row id;
     * hasKey tests this value.
     */
    public Long getMsgId() {
        return this.msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCreatorName() {
        return this.creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * Returns the entity's own list object, so a caller's changes to it change this entity.
     */
    public List<ChatMsg> getMessages() {
        return this.messages;
    }

    /**
     * Appends at the end without checking for duplicates, so the list keeps insertion order.
     */
    public void addMessage(ChatMsg msg) {
        this.messages.add(msg);
    }

    @Override
    public String toString() {
        return "MessageGroup{" +
                "msgId=" + msgId +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", creatorName='" + creatorName + '\'' +
                ", userId='" + userId + '\'' +
                ", msgType=" + msgType +
                '}';
    }

    /**
     * Argument order matches the column order that MessageGroupDao.readEntity uses.
     */
    public MessageGroup(Long msgId, String groupId, String groupName, String creatorName, String userId, int msgType) {
        this.msgId = msgId;
        this.groupId = groupId;
        this.groupName = groupName;
        this.creatorName = creatorName;
        this.userId = userId;
        this.msgType = msgType;
    }

    /**
     * Leaves msgId null and msgType 0 (group call); readEntity with an existing entity can fill it
     * in place.
     */
    public MessageGroup() {

    }
}
