package com.ibm.mashuphub.core.service.credentialservice.credentials;

import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;

/**
 *
 * Interface that allows Mashup Hub to create custom credentials
 *
 */
public interface ICredentialFactory
{
	/**
	 *
	 * Returns a new credential object of the corresponding type, instantiating the corresponding class
	 *
	 * @param credential_type the credential type
	 * @return the credential
	 * @throws CredentialServiceException
	 */
	public ICredential createCredential ( String credential_type ) throws CredentialServiceException;

	/**
	 *
	 * Returns if the type passed is registered inside the credential factory
	 *
	 * @param credential_type the credential type
	 */
	public boolean isValidType ( String credential_type );
}
