/*
 * Passive credential that exposes the user ID, password and secret type held in its secret object.
 * The constructor installs a default secret. init must then find a non-null secret under
 * CREDENTIAL_SECRET_KEY in a non-null config; otherwise it throws and the default remains in
 * place.
 */
package com.ibm.mashuphub.credentialservice.credentials;

import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IUserPasswordPassiveCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets.IUserPasswordCredentialSecret;
import com.ibm.mashuphub.credentialservice.spi.secrets.UserPasswordCredentialSecret;

import java.util.Map;

public class UserPasswordPassiveCredential extends PassiveCredential implements IUserPasswordPassiveCredential {

	protected IUserPasswordCredentialSecret credSecret = null;

	
	public UserPasswordPassiveCredential() {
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
	public char[] getPassword() {
		// Reads straight from the current secret, so before a successful init it returns the
		// default secret's password.
		return credSecret.getPassword();
	}

	@Override
	public String getUserId() {
		// Same delegation as getPassword: the user ID comes from whichever secret is current.
		return credSecret.getUserId();
	}
	
	@Override
	public int getSecretType() {
		return credSecret.getType();
	}

}
