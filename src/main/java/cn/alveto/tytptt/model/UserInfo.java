/*
 * Holds one account's login name, display name, password, server IP and signature, plus a
 * selection flag. String getters map null to an empty string, and both constructors start the
 * entry unselected.
 */
package cn.alveto.tytptt.model;

public class UserInfo {

    /**
     * 用户名称
     */
    private String userName;
    /***
     * 显示名称
     */
    private String showName;

    /**
     * 密码
     */
    private String userPwd;

    /**
     * IP
     */
    private String userIp;

    /**
     * 签名
     */
    private String signContent;

    /**
     * 是否被选择
     */
    private boolean isSelect;

    /**
     * Reads as an empty string when the object was built with the four-argument constructor, which
     * does not set showName.
     */
    public String getShowName() {
        return showName == null ? "" : showName;
    }

    public String getSignContent() {
        return signContent == null ? "" : signContent;
    }

    public String getUserIp() {
        return userIp == null ? "" : userIp;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public String getUserPwd() {
        return userPwd == null ? "" : userPwd;
    }

    /**
     * The selection state starts false in both constructors; only setSelect changes it.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setSignContent(String signContent) {
        this.signContent = signContent;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    /**
     * Leaves showName null; use the five-argument form or setShowName to give the entry a display
     * name.
     */
    public UserInfo(String userName, String userPwd, String userIp, String signContent) {
        this.userName = userName;
        this.userPwd = userPwd;
        this.userIp = userIp;
        this.signContent = signContent;
        isSelect = false;
    }

    /**
     * Same as the four-argument constructor, with showName added as the last argument.
     */
    public UserInfo(String userName, String userPwd, String userIp, String signContent, String showName) {
        this.userName = userName;
        this.userPwd = userPwd;
        this.userIp = userIp;
        this.signContent = signContent;
        this.showName = showName;
        isSelect = false;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so unset ones show as null rather than as the empty strings the
        // getters return.
        return "UserInfo{" +
                "userName='" + userName + '\'' +
                ", showName='" + showName + '\'' +
                ", userPwd='" + userPwd + '\'' +
                ", userIp='" + userIp + '\'' +
                ", signContent='" + signContent + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
