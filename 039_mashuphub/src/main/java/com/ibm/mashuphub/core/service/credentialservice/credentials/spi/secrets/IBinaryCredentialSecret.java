package com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets;

/**
 *
 * Interface for binary stored credential secrets in JavaBeans property style, i.e. setters/getters with
 * fixed method signatures.
 *
 * Warning a missing pair of get/set methods can make the transport fail, and leave instances lost to serialize
 *
 */
public interface IBinaryCredentialSecret extends ICredentialSecret
{
	/**
	 * Sets the binary secret
	 */
	public void setSecret(byte[] secret);

	/**
	 * Returns the credential secret in binary format ( i.e. byte[] )
	 * @return the credential secret
	 */
	public byte[] getSecret();
}
