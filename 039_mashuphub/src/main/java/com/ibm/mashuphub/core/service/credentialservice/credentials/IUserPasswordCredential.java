package com.ibm.mashuphub.core.service.credentialservice.credentials;

/**
 *
 * This is an interface for username and password type of credentials
 *
 */
public interface IUserPasswordCredential extends IActiveCredential
{
	/**
	 * The password is a String here, unlike the char[] used by passive credentials.
	 */
	public String getUsername();
	public String getPassword();
}
