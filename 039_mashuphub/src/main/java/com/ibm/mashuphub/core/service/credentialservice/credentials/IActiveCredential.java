package com.ibm.mashuphub.core.service.credentialservice.credentials;

/**
 * This is an interface for all active credentials, i.e. credentials that have the
 * capability to login to target resources or services
 *
 */
public interface IActiveCredential extends ICredential
{
	/**
	 * @see com.ibm.mashuphub.core.service.credentialservice.credentials.ICredential#isActive()
	 */
	@Override
	public boolean isActive();
}
