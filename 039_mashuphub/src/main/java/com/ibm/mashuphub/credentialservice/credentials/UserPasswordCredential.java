/*
 * Abstract base for active credentials backed by a user ID and password secret. The constructor
 * installs a default secret object, and init replaces it with the one supplied in the config under
 * CREDENTIAL_SECRET_KEY. init throws when the config or that entry is missing, and the default
 * secret then stays.
 */
package com.ibm.mashuphub.credentialservice.credentials;

import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IUserPasswordCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets.IUserPasswordCredentialSecret;
import com.ibm.mashuphub.credentialservice.spi.secrets.UserPasswordCredentialSecret;

import java.util.Map;

public abstract class UserPasswordCredential extends ActiveCredential implements IUserPasswordCredential {

	protected IUserPasswordCredentialSecret credSecret = null;


	public UserPasswordCredential() {
		credSecret = new UserPasswordCredentialSecret();
	}

	@Override
	public void init(Map config) throws CredentialServiceException {
		super.init(config);
		
		if (config != null){
			IUserPasswordCredentialSecret aCredSecret = 
			  (IUserPasswordCredentialSecret)config.get("CREDENTIAL_SECRET_KEY");
			  
			if (aCredSecret != null)
				this.credSecret = aCredSecret;
			else
				throw new CredentialServiceException("Credential secret is missing");
		}
		else
			throw new CredentialServiceException("config is missing");
	}

	@Override
	public int getSecretType() {
		// Reports the type of the current secret, which is the constructor's default until init
		// succeeds.
		return credSecret.getType();
	}	
	
}
