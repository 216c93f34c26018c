/*
 * Holds the host name, user name, password, secure mode and force-login flag for a reader login.
 * The values are set through one of three constructors or the setters and read back unchanged. No
 * value is checked for format or emptiness here.
 */
package com.zebra.rfid.api3;

//LoginInfo Class
public class LoginInfo {

	private String hostName;
	private String userName;
	private String password;
	private boolean forceLogin;
	/**
	 * The default constructor leaves secureMode null, while the three strings start as empty
	 * strings.
	 */
	private SECURE_MODE secureMode;

	//	Default Constructor
	public LoginInfo() {
		this.hostName = "";
		this.userName = "";
		this.password = "";
		this.forceLogin = false;
	}

	//	Parameterized Constructor
	public LoginInfo(String hostName, String userName, String password, SECURE_MODE secureMode) {
		this.hostName = hostName;
		this.userName = userName;
		this.password = password;
		this.secureMode = secureMode;
		// The four-argument constructor always clears forceLogin; use the five-argument form or
		// setForceLogin to request a forced login.
		this.forceLogin = false;
	}

	//	Parameterized Constructor with force login flag
	public LoginInfo(String hostName, String userName, String password, SECURE_MODE secureMode, boolean forceLogin) {
		this.hostName = hostName;
		this.userName = userName;
		this.password = password;
		this.secureMode = secureMode;
		this.forceLogin = forceLogin;
	}

	public boolean getForceLogin() {
		return forceLogin;
	}

	public String getHostName() {
		return hostName;
	}

	public String getPassword() {
		return password;
	}

	public SECURE_MODE getSecureMode() {
		return secureMode;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Can be changed after construction, so a LoginInfo built without the flag can still request a
	 * forced login.
	 */
	public void setForceLogin(boolean forceLogin) {
		this.forceLogin = forceLogin;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSecureMode(SECURE_MODE secureMode) {
		this.secureMode = secureMode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
