/*
 * Credential service failure for a slot whose secret is not set. Every constructor fixes the error
 * code to the secret-not-set code, and two of them also record the slot name.
 */
package com.ibm.mashuphub.core.service.credentialservice;

public class CredentialSecretNotSetException extends CredentialServiceException {

    private static final long serialVersionUID = 1L;

    /**
     * Passed as the code to the superclass, so getCode on this exception always returns
     * CRED_SVC_ERROR_SECRET_NOT_SET, 2003.
     */
    private static final int ERR_CODE = CredentialServiceCodes.CRED_SVC_ERROR_SECRET_NOT_SET;

    /**
     * Null unless one of the constructors taking a slot name was used.
     */
    private String slotName;

    public CredentialSecretNotSetException() {
        super(ERR_CODE);
    }

    public CredentialSecretNotSetException(final String msg) {
        super(ERR_CODE, msg);
    }

    public CredentialSecretNotSetException(final Throwable cause) {
        super(ERR_CODE, cause);
    }

    public CredentialSecretNotSetException(final String msg, final Throwable cause) {
        super(ERR_CODE, msg, cause);
    }

    /**
     * Here the first String is the slot name and the second is the message, unlike the one-String
     * form, where the String is the message.
     */
    public CredentialSecretNotSetException(String slotName, final String msg) {
        super(ERR_CODE, msg);
        this.slotName = slotName;
    }

    public CredentialSecretNotSetException(String slotName, final String msg, final Throwable cause) {
        super(ERR_CODE, msg, cause);
        this.slotName = slotName;
    }

    public String getSlotName() {
        return slotName;
    }
}
