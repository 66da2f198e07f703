package com.ibm.mashuphub.core.service.credentialservice.credentials;

/**
 *
 * Interface for binary stored credentials, typically not targeted at providers
 *
 */
public interface IBinaryPassiveCredential extends IPassiveCredential
{
	/**
	 * Returns the credential secret in binary format ( i.e. byte[] )
	 * @return the credential secret
	 */
	public byte[] getSecret();
}
