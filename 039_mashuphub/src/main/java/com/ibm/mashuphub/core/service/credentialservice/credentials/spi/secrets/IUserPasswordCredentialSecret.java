package com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets;

/**
 *
 * Interface for userid and password credential secrets in JavaBeans property style, i.e. setters/getters with
 * fixed method signatures.
 *
 * Warning a missing pair of get/set methods can make the transport fail, and leave instances lost to serialize
 *
 */
public interface IUserPasswordCredentialSecret extends ICredentialSecret
{
	/**
	 * Sets the userid and password data
	 * @param userid the field containing the userid
	 * @param password the field containing the password
	 */
	public void setSecret(String userid, char[] password);

	/**
	 * Returns the userid of the credential secret
	 * @return the userid
	 */
	public String getUserId();

	/**
	 * Returns the password of the credential secret
	 * @return the password
	 */
	public char[] getPassword();

}
