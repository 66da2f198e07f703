package com.ibm.connector2.ims.ico;

import javax.resource.ResourceException;
import javax.resource.cci.ConnectionSpec;

/**
 * Per-connection values that override the managed connection factory's: the client ID and the
 * security identity sent to IMS. Each is at most 8 characters.
 */
public class IMSConnectionSpec implements ConnectionSpec
{
	private String clientID;
	private String userName;
	private String groupName;
	private String password;

	public IMSConnectionSpec() {
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) throws ResourceException {
		this.clientID = checkName("clientID", clientID);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) throws ResourceException {
		this.userName = checkName("userName", userName);
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) throws ResourceException {
		this.groupName = checkName("groupName", groupName);
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) throws ResourceException {
		this.password = checkName("password", password);
	}

	/** IMS takes at most 8 characters for each of these names. */
	private static String checkName(String what, String value) throws ResourceException {
		if (value != null && value.trim().length() > 8) {
			throw new ResourceException(what + ("password".equals(what) ? "" : " " + value) + " is longer than 8 characters");
		}
		return value;
	}
}
