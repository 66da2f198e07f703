/*
 * Plain bean that ties a connection profile name and a nested GatewayConnection to a priority, set
 * and read through matching accessors and printed by toString.
 */
package com.ibm.ims.gateway.rest.models;

import javax.xml.bind.annotation.XmlElement;

public class GatewayServiceConnection {

	private String connectionProfileName;
	/**
	 * Starts at 1, so input that omits priority leaves 1; the setter accepts any int.
	 */
	@XmlElement(required = false) private int priority = 1;
	private GatewayConnection connection;
	
	public String getConnectionProfileName() {
		return connectionProfileName;
	}
	public void setConnectionProfileName(String connectionProfileName) {
		this.connectionProfileName = connectionProfileName;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}

	public GatewayConnection getGatewayConnection() {
		return connection;
	}
	
	public void setGatewayConnection(GatewayConnection conn) {
		this.connection = conn;
	}
	
	/**
	 * Final, so subclasses keep this format; the connection is printed through its own toString.
	 */
	@Override
	public final String toString() {
		StringBuilder buff = new StringBuilder();
		
		buff.append("GatewayServiceConnection").append(" [")
			.append("connectionProfileName=").append(this.connectionProfileName).append(",")
			.append("connection=").append(this.connection).append(",")
			.append("priority=").append(this.priority)
			.append("]");
		
		return buff.toString();
	}
	
}
