/*
 * Carries one set of account, server, APN and ICCID settings plus three on/off flags, filled
 * through the full constructor or the setters. Every String getter returns an empty string instead
 * of null, so callers can use the values directly. The boolean getters return the stored flag,
 * which is false unless it has been set.
 */
package cn.alveto.tytptt.model;

/**
 * 写入模块以及写入卡的数据
 */
public class DataWriteDto {

	/**
	 * 管理密码
	 */
	private String AgentPWD;
	/**
	 * 用户名
	 */
	private String UserName;

	/**
	 * 用户密码
	 */
	private String PassWord;

	/**
	 * IP
	 */
	private String IP;

	/**
	 * 位置注册
	 */
	private boolean Location;

	/**
	 * 临时组呼
	 */
	private boolean TempCall;

	/**
	 * APN别名
	 */
	private String APNAlias;

	/**
	 * APN账号
	 */
	private String APNAccount;
	/**
	 * APN密码
	 */
	private String APNPwd;

	/**
	 * iccid 读取
	 */
	private String ReadIccid;

	/**
	 * iccid 写入
	 */
	private String WriteIccid;

	/**
	 * ICCID login flag, read through getIsIccidLogin rather than an is-prefixed getter; toString
	 * prints it under the label IsLogin.
	 */
	private boolean IsIccidLogin;

	/**
	 * ICCID IP
	 */
	private String IccidIp;

	/**
	 * Here and in the other String getters null maps to an empty string, so an unset field and a
	 * field set to an empty string look the same to callers.
	 */
	public String getAPNAccount() {
		return APNAccount == null ? "" : APNAccount;
	}

	public String getAPNAlias() {
		return APNAlias == null ? "" : APNAlias;
	}

	public String getAPNPwd() {
		return APNPwd == null ? "" : APNPwd;
	}

	public String getAgentPWD() {
		return AgentPWD == null ? "" : AgentPWD;
	}

	public String getIP() {
		return IP == null ? "" : IP;
	}

	public String getIccidIp() {
		return IccidIp == null ? "" : IccidIp;
	}

	public boolean getIsIccidLogin() {

		return IsIccidLogin;
	}

	public String getPassWord() {
		return PassWord == null ? "" : PassWord;
	}

	public String getReadIccid() {
		return ReadIccid == null ? "" : ReadIccid;
	}

	public String getUserName() {
		return UserName == null ? "" : UserName;
	}

	public String getWriteIccid() {
		return WriteIccid == null ? "" : WriteIccid;
	}

	public boolean isLocation() {
		return Location;
	}

	public boolean isTempCall() {
		return TempCall;
	}

	public void setAPNAccount(String aPNAccount) {
		APNAccount = aPNAccount;
	}

	public void setAPNAlias(String aPNAlias) {
		APNAlias = aPNAlias;
	}

	public void setAPNPwd(String aPNPwd) {
		APNPwd = aPNPwd;
	}

	public void setAgentPWD(String agentPWD) {
		AgentPWD = agentPWD;
	}

	public void setIP(String iP) {
		IP = iP;
	}

	public void setIccidIp(String iccidIp) {
		IccidIp = iccidIp;
	}

	public void setIsIccidLogin(boolean isIccidLogin) {
		IsIccidLogin = isIccidLogin;
	}

	public void setLocation(boolean location) {
		Location = location;
	}

	public void setPassWord(String passWord) {
		PassWord = passWord;
	}

	public void setReadIccid(String readIccid) {
		ReadIccid = readIccid;
	}

	public void setTempCall(boolean tempCall) {
		TempCall = tempCall;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public void setWriteIccid(String writeIccid) {
		WriteIccid = writeIccid;
	}

	/**
	 * Parameters follow the field order, and isLogin fills IsIccidLogin. Any String argument may
	 * be null, since the getters turn null into an empty string.
	 */
	public DataWriteDto(String agentPWD, String userName, String passWord, String iP, boolean location, boolean tempCall,
                        String aPNAlias, String aPNAccount, String aPNPwd, String readIccid, String writeIccid, boolean isLogin,
                        String iccidIp) {
		super();
		AgentPWD = agentPWD;
		UserName = userName;
		PassWord = passWord;
		IP = iP;
		Location = location;
		TempCall = tempCall;
		APNAlias = aPNAlias;
		APNAccount = aPNAccount;
		APNPwd = aPNPwd;
		ReadIccid = readIccid;
		WriteIccid = writeIccid;
		IsIccidLogin = isLogin;
		IccidIp = iccidIp;
	}

	@Override
	public String toString() {
		// Prints the raw field values, so unset Strings show as null here even though their
		// getters return an empty string.
		return "DataWriteDto{" +
				"AgentPWD='" + AgentPWD + '\'' +
				", UserName='" + UserName + '\'' +
				", PassWord='" + PassWord + '\'' +
				", IP='" + IP + '\'' +
				", Location=" + Location +
				", TempCall=" + TempCall +
				", APNAlias='" + APNAlias + '\'' +
				", APNAccount='" + APNAccount + '\'' +
				", APNPwd='" + APNPwd + '\'' +
				", ReadIccid='" + ReadIccid + '\'' +
				", WriteIccid='" + WriteIccid + '\'' +
				", IsLogin='" + IsIccidLogin + '\'' +
				", IccidIp='" + IccidIp + '\'' +
				'}';
	}

	/**
	 * Leaves every String null and every flag false until the setters are called.
	 */
	public DataWriteDto() {
		super();
	}

}
