/*
 * Holds one group member's id, name, member number, status text and video flag. It implements
 * Serializable with a fixed serialVersionUID, so instances can go through Java serialization. The
 * String getters return an empty string for null fields.
 */
package cn.alveto.tytptt.model;

import java.io.Serializable;

public class GroupMemberInfoDto implements Serializable{

    /**
     * A fixed version keeps serialized instances readable while the field set stays compatible;
     * change it when the fields change in an incompatible way.
     */
    private static final long serialVersionUID = 1L;

    private String memberId;
    private String gmemberName;
    /**
     * 成员编号
     */
    private int memberNo;

    /**
     * 状态
     */
    private String status;

    /**
     * 视频通话
     */
    private boolean haveVideo;

    public String getGmemberName() {
        return gmemberName == null ? "" : gmemberName;
    }

    public String getMemberId() {
        return memberId == null ? "" : memberId;
    }

    public int getMemberNo() {
        return memberNo;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public boolean isHaveVideo() {
        return haveVideo;
    }

    public void setGmemberName(String gmemberName) {
        this.gmemberName = gmemberName;
    }

    public void setHaveVideo(boolean haveVideo) {
        this.haveVideo = haveVideo;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberNo(int memberNo) {
        this.memberNo = memberNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "GroupMemberInfoDto{" +
                "memberNo=" + memberNo +
                ", memberId='" + memberId + '\'' +
                ", gmemberName='" + gmemberName + '\'' +
                ", status='" + status + '\'' +
                ", haveVideo=" + haveVideo +
                '}';
    }

    /**
     * The argument order is id, name, status, number, video flag, which differs from the field
     * order.
     */
    public GroupMemberInfoDto(String memberId, String gmemberName, String status, int memberNo, boolean haveVideo) {
        this.memberId = memberId;
        this.gmemberName = gmemberName;
        this.memberNo = memberNo;
        this.status = status;
        this.haveVideo = haveVideo;
    }

    /**
     * Fields start as null, 0 and false; the String getters still return empty strings for the
     * null ones.
     */
    public GroupMemberInfoDto() {
        super();
    }

}
