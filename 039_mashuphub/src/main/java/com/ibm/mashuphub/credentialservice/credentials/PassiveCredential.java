package com.ibm.mashuphub.credentialservice.credentials;

import com.ibm.mashuphub.core.service.credentialservice.credentials.IPassiveCredential;

/**
 * Base for credentials that only hold a secret. isActive always reports false.
 */
public abstract class PassiveCredential extends Credential
	implements IPassiveCredential {

	/**
	 * Returns whether this credential will return an active object or not.
	 * 
	 * @return false.
	 */
	public boolean isActive() {
		return false;
	}
	
	
}
