/*
 * Describes one group by its number, member count, id and name, built with the four-argument
 * constructor or the setters. The id and name getters return an empty string when the field is
 * null.
 */
package cn.alveto.tytptt.model;

public class GroupInfoDto {


    /**
     * 组编号
     */
    private int groupNo;

    /**
     * 组成员数量
     */
    private int groupCount;

    /**
     * 组ID
     */
    private String groupId;

    /**
     * 组名
     */
    private String groupName;

    public int getGroupCount() {
        return groupCount;
    }

    public String getGroupId() {
        return groupId == null ? "" : groupId;
    }

    public String getGroupName() {
        return groupName == null ? "" : groupName;
    }

    public int getGroupNo() {
        return groupNo;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNo(int groupNo) {
        this.groupNo = groupNo;
    }

    /**
     * Prints the raw fields, so a null id or name shows as null.
     */
    @Override
    public String toString() {
        return "GroupInfoDto{" +
                "groupNo=" + groupNo +
                ", groupCount=" + groupCount +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                '}';
    }

    /**
     * The argument order is id, name, number, count, which differs from the field order, so check
     * positions when calling.
     */
    public GroupInfoDto(String groupId, String groupName, int groupNo, int groupCount) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupNo = groupNo;
        this.groupCount = groupCount;
    }

    /**
     * Numbers stay 0 and Strings stay null until set; getGroupId and getGroupName still read them
     * as empty strings.
     */
    public GroupInfoDto() {
        super();
    }

}
