package com.ibm.connector2.ims.ico;

import java.util.Objects;
import javax.resource.spi.ConnectionRequestInfo;

/**
 * The IMSConnectionSpec values a connection was asked with, as the connection manager passes them
 * to match and create managed connections.
 */
public class IMSConnectionRequestInfo implements ConnectionRequestInfo
{
	final String clientID;
	final String userName;
	final String groupName;
	final String password;

	IMSConnectionRequestInfo(IMSConnectionSpec spec) {
		clientID = spec.getClientID();
		userName = spec.getUserName();
		groupName = spec.getGroupName();
		password = spec.getPassword();
	}

	public boolean equals(Object o) {
		if (!(o instanceof IMSConnectionRequestInfo)) {
			return false;
		}
		IMSConnectionRequestInfo other = (IMSConnectionRequestInfo) o;
		return Objects.equals(clientID, other.clientID) && Objects.equals(userName, other.userName)
				&& Objects.equals(groupName, other.groupName) && Objects.equals(password, other.password);
	}

	public int hashCode() {
		return Objects.hash(clientID, userName, groupName, password);
	}
}
