package com.ibm.mashuphub.core.service.credentialservice.credentials;

/**
 *
 * Interface for user and password stored credentials, typically not targeted at providers
 *
 */
public interface IUserPasswordPassiveCredential extends IPassiveCredential
{
	/**
	 * Returns the credential userId
	 * @return the userId
	 */
	public String getUserId();

	/**
	 * Returns the credential password
	 * @return the password
	 */
	public char[] getPassword();
}
