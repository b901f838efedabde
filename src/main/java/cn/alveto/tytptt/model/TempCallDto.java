/*
 * Mutable record of one call with a member: the member's id and name, the time of this call, the
 * last talk time, and how the member was called, kept as an int type.
 */
package cn.alveto.tytptt.model;

public class TempCallDto {

    /**
     * 成员ID
     */
    private String memberId;

    /***
     * 成员名称
     */
    private String memberName;

    /***
     * 此次呼叫时间
     */
    private String callTime;

    /***
     * 最后通话时间
     */
    private String lastTime;

    /**
     * 被叫方式
     */
    private int type;

    /**
     * Getters here return the fields as stored, so unset values come back null, not as empty
     * strings the way they do in the other model classes.
     */
    public String getCallTime() {
        return callTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public int getType() {
        return type;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setType(int type) {
        this.type = type;
    }

}
