package com.ibm.mashuphub.core.service.credentialservice.credentials.spi;

import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;

/**
 *
 * This interface provides the ability to create a custom password encryption implementation.
 *
 * This custom implementation should be registered in the proper mashup hub runtime service provider
 * interface extension (see <code>com.ibm.mashuphub.core.service.credentialservice.credentials.spi.encryptionexit</code> extension point),
 * if no custom encryption exit implementation is registered, a default encryption exit implementation
 * is used instead.
 *
 * It is utterly important that ANY exception thrown at encrypt time, or decrypt time be thrown so that it can be treated on this framework, so please
 * DO NOT SWALLOW ANY EXCEPTION WITHOUT DEFINITE NEED
 *
 */
public interface IEncryptionExit
{
	/**
	 * The management runtime call this method when starting up for any optional initialization need.
	 * This operation is completely optional.
	 * Throws a CredentialServiceException if any exception occurs
	 */
	public void init() throws CredentialServiceException;
	/**
	 * The management runtime call this method when destroying for any optional termination need.
	 * This operation is completely optional.
	 * Throws a CredentialServiceException if any exception occurs
	 */
	public void destroy() throws CredentialServiceException;
	/**
	 * Returns the encrypted char array , obtained from the clear data requested for encryption
	 * @param clearData the data to encrypt
	 * @return the encrypted data
	 * @throws CredentialServiceException
	 */
	public char[] encrypt(char[] clearData) throws CredentialServiceException;
	/**
	 * Returns the decrypted char array, obtained from the encrypted data
	 * @param encryptedData the data to decrypt
	 * @return the decrypted data
	 * @throws CredentialServiceException
	 */
	public char[] decrypt(char[] encryptedData) throws CredentialServiceException;
}
