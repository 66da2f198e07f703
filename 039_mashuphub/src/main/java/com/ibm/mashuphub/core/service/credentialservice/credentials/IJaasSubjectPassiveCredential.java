package com.ibm.mashuphub.core.service.credentialservice.credentials;

import javax.security.auth.Subject;

/**
 *
 * Interface for JaasSubject stored credentials, typically not targeted at providers
 *
 */
public interface IJaasSubjectPassiveCredential extends IPassiveCredential
{
	/**
	 * Returns the credential secret in JAAS Subject format
	 * @return the credential secret
	 */
	public Subject getSecret();
}
