/*
 * Credential service exception for an unsupported secret type; no constructor here sets a code, so
 * getCode returns the unknown-error default, 2099.
 */
package com.ibm.mashuphub.core.service.credentialservice;

public class SecretTypeNotSupportedException extends CredentialServiceException {

    public SecretTypeNotSupportedException() {
    
    }

    public SecretTypeNotSupportedException(final String msg) {
        super(msg);
    }

    public SecretTypeNotSupportedException(final Throwable t) {
        super(t);
    }

    public SecretTypeNotSupportedException(final String msg, final Throwable t) {
        super(msg, t);
    }
}
