/*
 * Base checked exception of the credential service, carrying an integer error code alongside the
 * usual message and cause.
 */
package com.ibm.mashuphub.core.service.credentialservice;

public class CredentialServiceException extends Exception {

    private static final long serialVersionUID = 1L;
    /**
     * Defaults to CRED_SVC_ERROR_UNKNOWN, 2099; constructors without a code parameter keep this
     * default, so getCode returns 2099 unless a code was passed.
     */
    private int code = CredentialServiceCodes.CRED_SVC_ERROR_UNKNOWN;
    
    public CredentialServiceException() {
    
    }
    
    public CredentialServiceException(final int code) {
        this.code = code;
    }
    
    public CredentialServiceException(final String msg) {
        super(msg);
    }

    public CredentialServiceException(final int code, final String msg) {
        super(msg);
        this.code = code;
    }
    
    public CredentialServiceException(final Throwable t) {
        super(t);
    }

    public CredentialServiceException(final int code, final Throwable t) {
        super(t);
        this.code = code;
    }    
    
    public CredentialServiceException(final String msg, final Throwable t) {
        super(msg, t);
    }
    
    public CredentialServiceException(final int code, final String msg, final Throwable t) {
        super(msg, t);
        this.code = code;
    }  
    
    public int getCode() {
        return code;
    }
}
