package com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets;

import javax.security.auth.Subject;

/**
 *
 * Interface for Jaas Subject credential secrets in JavaBeans property style, i.e. setters/getters with
 * fixed method signatures.
 *
 * Warning a missing pair of get/set methods can make the transport fail, and leave instances lost to serialize
 *
 */
public interface IJaasSubjectCredentialSecret extends ICredentialSecret
{
	/**
	 * Sets the jaas subject secret
	 */
	public void setSecret(Subject secret);

	/**
	 * Returns the jaas subject in Subject format
	 * @return the jaas subject secret
	 */
	public Subject getSecret();
}
