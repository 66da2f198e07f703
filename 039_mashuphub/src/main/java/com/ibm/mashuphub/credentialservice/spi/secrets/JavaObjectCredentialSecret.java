/*
 * Wraps any object as a type-3 secret; getSecret returns the stored reference, and isInitialized
 * turns true once setSecret has run, which the one-argument constructor does at creation.
 */
package com.ibm.mashuphub.credentialservice.spi.secrets;

import com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets.IJavaObjectCredentialSecret;

public class JavaObjectCredentialSecret extends CredentialSecret implements
		IJavaObjectCredentialSecret {

	private Object credSecret;

	public JavaObjectCredentialSecret() {
	}

	public JavaObjectCredentialSecret(Object aSecret) {
		setSecret(aSecret);
	}

	public Object getSecret() {
		return credSecret;
	}

	public void setSecret(Object aSecret) {
		credSecret = aSecret;

		isInited = true;
	}

	public int getType() {
		return 3;
	}

}
