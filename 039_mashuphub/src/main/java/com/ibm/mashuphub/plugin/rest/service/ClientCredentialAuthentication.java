package com.ibm.mashuphub.plugin.rest.service;

/**
 * <p>
 * Client credential authentication, identified only by its type.
 * <p>
 */

public class ClientCredentialAuthentication implements Authentication {

	private String type = null;
	
	/**
	 * The type is stored as given; null is kept and returned.
	 */
	public ClientCredentialAuthentication(String type) {
		this.type = type;
	}
	
	@Override
	public String getType() {
		return type;
	}

}
