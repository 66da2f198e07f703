/*
 * Holds a raw byte secret for a passive credential. init must receive a config map whose secret
 * entry replaces the default secret, and both accessors then read that replacement.
 */
package com.ibm.mashuphub.credentialservice.credentials;

import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IBinaryPassiveCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets.IBinaryCredentialSecret;
import com.ibm.mashuphub.credentialservice.spi.secrets.BinaryCredentialSecret;

import java.util.Map;

/**
 *   This class supports binary/raw data credential.
 */

public class BinaryPassiveCredential extends PassiveCredential
	implements IBinaryPassiveCredential
{
	/**
	 * Declared here, so it hides the inherited field of the same name, and the getters in this
	 * class read this one.
	 */
	protected IBinaryCredentialSecret credSecret = new BinaryCredentialSecret();
		
	public void init(Map config) throws CredentialServiceException {
		// Lets the parent set its own field first. The checks below then require the secret entry
		// and throw when the config or the secret is absent.
		super.init(config);
		if (config != null) {
			IBinaryCredentialSecret aCredSecret =
				(IBinaryCredentialSecret) config.get("CREDENTIAL_SECRET_KEY");
			if (aCredSecret != null) {
				credSecret = aCredSecret;
			}
			else {
				throw new CredentialServiceException("Credential secret is missing");
			}
		}
		else {
			throw new CredentialServiceException("config is missing");
		}
	}

	public byte[] getSecret() {
		return credSecret.getSecret();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.core.service.credentialservice.credentials.IBinaryPassiveCredential#getSecretType()
	 */
	public int getSecretType() {		
		return credSecret.getType();
	}
}
