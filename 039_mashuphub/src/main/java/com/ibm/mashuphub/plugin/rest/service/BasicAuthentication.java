package com.ibm.mashuphub.plugin.rest.service;

/**
 * <p>
 * Basic authentication of a REST service: user name and password from the service description.
 * <p>
 */
public class BasicAuthentication implements Authentication {

	private static final long serialVersionUID = 1L;

	private String type = null;
	private String username = null;
	private String password = null;

	public BasicAuthentication(String type, String username, String password) {
		this.type = type;
		this.username = username;
		this.password = password;
	}

	@Override
	public String getType() {
		return type;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
