package com.ibm.mashuphub.core.service.credentialservice.credentials;

/**
 * This is an interface for all passive credentials, i.e. credentials that serve only to
 * augment other replies or provide authentication awareness of existing conversations
 *
 * IMPORTANT: Typically do not have a corresponding provider registered at the framework
 *
 */
public interface IPassiveCredential extends ICredential
{
	/**
	 * Returns false, since this is the passive credential type
	 *
	 */
	@Override
	public boolean isActive();
}
