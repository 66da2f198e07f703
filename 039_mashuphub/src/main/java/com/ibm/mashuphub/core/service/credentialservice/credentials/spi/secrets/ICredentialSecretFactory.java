package com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets;

/**
 *
 * Interface for objects that can create credential secret instances
 *
 */
public interface ICredentialSecretFactory
{
	/**
	 * Creates a new instance of the given type of credential secret object
	 * @param secretType the type of credential secret to create
	 * @return the new instance of the credential secret
	 */
	public ICredentialSecret createSecret(int secretType);
}
