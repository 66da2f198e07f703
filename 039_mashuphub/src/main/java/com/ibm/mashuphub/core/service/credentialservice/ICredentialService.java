package com.ibm.mashuphub.core.service.credentialservice;

import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.service.IHubService;
import com.ibm.mashuphub.core.service.credentialservice.credentials.ICredential;

import java.util.Iterator;
import java.util.Map;

/**
 * getCredential declares CredentialSecretNotSetException alongside its superclass
 * CredentialServiceException. Callers must catch the subclass first, or the compiler rejects the
 * later clause as unreachable.
 */
public interface ICredentialService extends IHubService {

    /**
     * Secret type codes run from 0 to 5, each distinct. 0 is the undefined type.
     */
    public final static int SECRET_TYPE_UNDEFINED = 0;

    public final static int SECRET_TYPE_USERID_STRING_PASSWORD_STRING = 1;

    public final static int SECRET_TYPE_BYTEARRAY = 2;

    public final static int SECRET_TYPE_JAVA_OBJECT = 3;

    public final static int SECRET_TYPE_NO_SECRET_DATA = 4;

    public final static int SECRET_TYPE_JAAS_SUBJECT = 5;

    /**
     * Names reserved for predefined slots. getCredential's contract asks for user-defined slot
     * names instead.
     */
    public final static String PREDEFINED_SLOT_USER_JAAS_SUBJECT = "USER_JAAS_SUBJECT_SLOT"; //$NON-NLS-1$

    public final static String PREDEFINED_SLOT_NO_AUTH_SUBJECT = "NO_AUTH_SUBJECT_SLOT"; //$NON-NLS-1$

    /**
     * creates a new credential slot.
     * 
     * @param slotName the name of the credential slot
     * @param credentialType the type of credential for this slot
     * @param requires_Interaction indicates whether or not a credential gatherer should be invoked to collect a
     * credential at the time of connection establishment
     * @param rcontext the request context
     * @return ICredentialSlotConfig the credential associated with a slot name
     * @throws CredentialServiceException
     */
    public ICredentialSlotConfig createCredentialSlot(final String slotName, final String credentialType,
            final boolean requires_Interaction, final IRequestContext rcontext) throws CredentialServiceException;

    /**
     * updates an existing credential slot with a new credentialType, principal or previously set secret data
     * 
     * @param slotName the name of the slot to update credential information for
     * @param credentialType the type of credential for this slot
     * @param requires_Interaction indicates whether or not a credential gatherer should be invoked to collect a
     * credential at the time of connection establishment
     * @param rcontext the request context
     * @return ICredentialSlotConfig the credential associated with a slot name
     * @throws CredentialServiceException
     */
    public ICredentialSlotConfig updateCredentialSlot(final String slotName, final String credentialType,
            final boolean requires_Interaction, final IRequestContext rcontext) throws CredentialServiceException;

    /**
     * sets the secret for the credential slot specified.
     * 
     * @param slotName the name of the credential slot to set the secret data for
     * @param userid the userid to set the secret data for
     * @param password an array of characters containing the password to be encrypted and stored for the specified
     * userid and slotname.
     * @param rcontext the request context
     * @throws CredentialServiceException
     */
    public void setCredentialSecretUserPassword(final String slotName, final String userid, char password[],
            final IRequestContext rcontext) throws CredentialServiceException;

    /**
     * sets the secret for the credential slot specified.
     * 
     * @param slotName the name of the credential slot to set the secret data for
     * @param secret the secret byte data to be encrypted and stored for the specified userid and slotname.
     * @param rcontext the request context
     * @throws CredentialServiceException
     */
    public void setCredentialSecretBinary(final String slotName, final byte[] secret, final IRequestContext rcontext)
            throws CredentialServiceException;

    /**
     * deletes the credential slot specified for the provided user principal
     * 
     * @param slotName the name of the credential slot to delete
     * @param rcontext the request context
     * @throws CredentialServiceException
     */
    public void deleteCredentialSlot(final String slotName, final IRequestContext rcontext) throws CredentialServiceException;

    /**
     * returns the credential types available
     * 
     * @return an Iterator over the available credential types
     */
    public Iterator getCredentialTypes();

    /**
     * returns the credential slots accessible for the request
     * 
     * @param rcontext the request context
     * @return an Iterator over the accessible slots
     * @throws CredentialServiceException
     */
    public Iterator getAccessibleSlots(final IRequestContext rcontext) throws CredentialServiceException;

    /**
     * Returns a credential for an accessible slot. The slot name specified must be a user defined slot.
     * 
     * @param type the type of credential to retrieve for the specified slot
     * @param slotName the name of the credential slot that houses the credential data.
     * @param properties a map of properties which are used as additional information for the underlying credential to
     * be created.
     * @param rcontext the request context
     * @return ICredential
     * @throws CredentialSecretNotSetException
     * @throws CredentialServiceException
     */

    public ICredential getCredential(final String type, final String slotName, final Map properties,
            final IRequestContext rcontext) throws CredentialSecretNotSetException, CredentialServiceException;

    /**
     * Returns an LTPA credential for an accessible slot.
     * 
     * @param slotName slot name from which to create credential
     * @param properties properties for credential creation
     * @param rcontext instance of <code>IRequestContext</code>
     * @return ICredential
     * @throws CredentialServiceException
     */
    public ICredential getLTPATokenCredential(final String slotName, final Map properties,
            final IRequestContext rcontext) throws CredentialServiceException;
    
    /**
     * Returns a SiteMinder credential for an accessible slot.
     * 
     * @param slotName slot name from which to create credential
     * @param properties properties for credential creation
     * @param rcontext instance of <code>IRequestContext</code>
     * @return ICredential
     * @throws CredentialServiceException
     */
    public ICredential getSiteMinderTokenCredential(final String slotName, final Map properties,
            final IRequestContext rcontext) throws CredentialServiceException;    

    /**
     * Returns an SSO token credential.
     * 
     * @param userName username from which to create credential
     * @param properties properties for credential creation
     * @param rcontext instance of <code>IRequestContext</code>
     * @return ICredential
     * @throws CredentialServiceException
     */
    public ICredential getSSOTokenCredential(final String userName, final Map properties, 
            final IRequestContext rcontext)
        throws CredentialServiceException;
    
    /**
     * Gets the credential slot configuration for the credential slot associated with the given slot name.
     * 
     * @param slotName the name of the slot to retrieve credential data for
     * @param rcontext the request context
     * @return ICredentialSlotConfig the credential associated with a slot name
     * @throws CredentialServiceException
     */
    public ICredentialSlotConfig getCredentialSlotConfig(String slotName, final IRequestContext rcontext) throws CredentialServiceException;

}
