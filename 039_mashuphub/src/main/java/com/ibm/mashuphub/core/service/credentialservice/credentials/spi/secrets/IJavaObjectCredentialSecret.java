package com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets;

/**
 *
 * Interface for any custom java object credential secrets in JavaBeans property style, i.e. setters/getters with
 * fixed method signatures.
 *
 * Warning a missing pair of get/set methods can make the transport fail, and leave instances lost to serialize
 *
 */
public interface IJavaObjectCredentialSecret extends ICredentialSecret
{
	/**
	 * Sets the object secret
	 */
	public void setSecret(Object secret);

	/**
	 * Returns the credential secret in Object format
	 * @return the credential secret
	 */
	public Object getSecret();
}
