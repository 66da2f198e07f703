package com.ibm.mashuphub.core.service.credentialservice.credentials;

import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;

import java.util.Map;

/**
 *
 * This is the super/marker interface from which all credentials supported by the
 * credential service should inherit from
 *
 */
public interface ICredential
{
	/**
	 * Property key for the credential secret. Only the string value counts at run time, so
	 * changing it breaks any map or stored configuration written with the old key.
	 */
	public static final String KEY_CREDENTIAL_SECRET = "CREDENTIAL_SECRET_KEY";

	/**
	 * Returns if the credential is active or passive, i.e. if it is able of performing
	 * any operation against the target resource for which it was obtained,
	 * @return <code>true</code> if the credential is active,  <code>false</code> if
	 * the credential is passive
	 */
	public boolean isActive();

	/**
	 * Returns the credential secret type, allowed values are defined at the corresponding credential secret
	 * interface as TYPE_*
	 *
	 * @return the secret type
	 */
	public int getSecretType();

	/**
	 * Special initialization runtime operation which takes place immediately after
	 * the credential is instanced, allowing setup of common credential behavior
	 * (i.e. proxy defined at resource definition) without overriding it at each
	 * custom credential behavior implementation
	 * @param credentialProperties the additional properties needed for the custom credential
	 */
	public void init (Map credentialProperties) throws CredentialServiceException;

}
