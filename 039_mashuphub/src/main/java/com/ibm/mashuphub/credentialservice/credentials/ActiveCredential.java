package com.ibm.mashuphub.credentialservice.credentials;

import com.ibm.mashuphub.core.service.credentialservice.credentials.IActiveCredential;

/**
 * Base for credentials that always report isActive as true.
 */
public abstract class ActiveCredential extends Credential implements IActiveCredential {

	/**
	 * Returns whether this credential will return an active object or not.
	 * 
	 * @return true.
	 */
	public boolean isActive() {
		return true;
	}

}
