/*
 * Base for credentials backed by a JAAS subject secret. init insists that the config carries one
 * under the secret key, and getSecretType reports that secret's type.
 */
package com.ibm.mashuphub.credentialservice.credentials;

import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IJaasSubjectCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets.IJaasSubjectCredentialSecret;
import com.ibm.mashuphub.credentialservice.spi.secrets.JaasSubjectCredentialSecret;

import java.util.Map;

/**
 *   This class defines a credential backed by a JAAS subject secret.
 */

public abstract class JaasSubjectCredential extends ActiveCredential
	implements IJaasSubjectCredential
{
	/**
	 * Hides the inherited field of the same name. getSecretType here reads this one, which init
	 * replaces.
	 */
	protected IJaasSubjectCredentialSecret credSecret = new JaasSubjectCredentialSecret();
	
	public void init(Map config) throws CredentialServiceException {
		super.init(config);
		if (config != null) {
			// The entry must implement IJaasSubjectCredentialSecret, or this cast fails with
			// ClassCastException.
			IJaasSubjectCredentialSecret aCredSecret =
				(IJaasSubjectCredentialSecret) config.get("CREDENTIAL_SECRET_KEY");
			if (aCredSecret != null) {
				credSecret = aCredSecret;
			}
			else {
				throw new CredentialServiceException("Credential secret is missing");
			}
		}
		else {
			// Unlike the parent, which ignores a null config, this class rejects it.
			throw new CredentialServiceException("config is missing");
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.core.service.credentialservice.credentials.IJaasSubjectCredential#getSecretType()
	 */
	public int getSecretType() {		
		return credSecret.getType();
	}
}
