package com.ibm.mashuphub.plugin.ims;

/**
 * What a transaction request carries besides its data: adapter, client type and user message
 * exit, data store, converter (driver), client id generation, execution timeout, LTERM,
 * transaction code and the security user, password and group. Names the header holds in eight
 * characters are checked when set. The client of 010_connect has no fields for the adapter type,
 * client type and converter name, so they are kept here but not sent (README).
 */
public class IMSConnectInteractionSpec {

	private static final int MAX_NAME = 8;

	private int adapterType;
	private String userMsgExit = "";
	private int clientType;
	private String dataStoreName = "";
	private String driverName = "";
	private boolean generateClientID;
	private int executionTimeout;
	private String ltermName = "";
	private String tranCode = "";
	private String userName = "";
	private String password = "";
	private String groupName = "";

	private static String name(String field, String value) throws IMSConnectException {
		String v = value == null ? "" : value.trim();
		if (v.length() > MAX_NAME) {
			throw new IMSConnectException(IMSConnectErrorMessageResourceBundle.getMessage(
					IMSConnectErrorMessage.IRW0002E, field, v, MAX_NAME));
		}
		return v;
	}

	public void setAdapterType(int adapterType) throws IMSConnectException {
		this.adapterType = adapterType;
	}

	public String getUserMsgExit() {
		return userMsgExit;
	}

	public void setUserMsgExit(String userMsgExit) throws IMSConnectException {
		this.userMsgExit = name("userMsgExit", userMsgExit);
	}

	public void setClientType(int clientType) throws IMSConnectException {
		this.clientType = clientType;
	}

	public String getDataStoreName() {
		return dataStoreName;
	}

	public void setDataStoreName(String dataStoreName) throws IMSConnectException {
		this.dataStoreName = name("dataStoreName", dataStoreName);
	}

	public void setDriverName(String driverName) throws IMSConnectException {
		this.driverName = name("driverName", driverName);
	}

	public boolean isGenerateClientID() {
		return generateClientID;
	}

	public void setGenerateClientID(boolean generateClientID) throws IMSConnectException {
		this.generateClientID = generateClientID;
	}

	public int getExecutionTimeout() {
		return executionTimeout;
	}

	public void setExecutionTimeout(int executionTimeout) throws IMSConnectException {
		this.executionTimeout = executionTimeout;
	}

	public String getLtermName() {
		return ltermName;
	}

	public void setLtermName(String ltermName) throws IMSConnectException {
		this.ltermName = name("ltermName", ltermName);
	}

	public String getTranCode() {
		return tranCode;
	}

	public void setTranCode(String tranCode) throws IMSConnectException {
		this.tranCode = name("tranCode", tranCode);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) throws IMSConnectException {
		this.userName = name("userName", userName);
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) throws IMSConnectException {
		this.password = name("password", password);
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) throws IMSConnectException {
		this.groupName = name("groupName", groupName);
	}
}
