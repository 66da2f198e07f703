package com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets;

/**
 *
 * This is the super/marker interface from which all credential secrets supported by the
 * credential service should inherit from
 *
 */
public interface ICredentialSecret
{
	/** Undefined Type */ 
	public static final int TYPE_UNDEFINED = 0;
	/** Userid String Password String type */
	public static final int TYPE_USERID_STRING_PASSWORD_STRING = 1;
	/** Byte Array Secret Type */
	public static final int TYPE_BYTEARRAY = 2;
	/** Java Object type, which is ONLY supported for providers since their services are required to be serializable */
	public static final int TYPE_JAVA_OBJECT = 3;
	/** Special case where there is NO secret data, only the definition of external authentication */ 
	public static final int TYPE_NO_SECRET_DATA = 4;
	/** Special case where a java Subject is stored containing the secret data, this allows multiple principals, public and private credentials per secret*/
	public static final int TYPE_JAAS_SUBJECT = 5;

	/**
	 * Returns the credential secret type
	 * @return the credential secret type
	 */
	public int getType();

	/**
	 * Returns whether this secret instance is initialized or not
	 * This allows to have a common interface for secrets that have been declared via java bean setters/getters
	 * but that have not been properly set by the caller (i.e. a call to getSecret at this point
	 * would throw a NPE, or getUsername would throw an NPE, etc)
	 * @return <code>true</code> if the secret is initialized
	 */
	public boolean isInitialized();
}
