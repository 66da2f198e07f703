/*
 * A checked exception for WS-Trust client failures that can carry an integer code beside the usual
 * message and cause.
 */
package com.ibm.mashuphub.wssecurity.trust;

public class WSTrustClientException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 for every constructor that takes no code, so 0 cannot be told apart from an explicit
     * code of 0.
     */
    private int code = 0;

    public WSTrustClientException() {
        super();
    }

    public WSTrustClientException(int code) {
        super();
        this.code = code;
    }

    public WSTrustClientException(String msg) {
        super(msg);
    }

    public WSTrustClientException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public WSTrustClientException(Throwable cause) {
        super(cause);
    }

    public WSTrustClientException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public WSTrustClientException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public WSTrustClientException(int code, String msg, Throwable cause) {
        super(msg, cause);
        this.code = code;
    }

    /**
     * Returns the code set at construction, which cannot change afterwards.
     */
    public int getCode(){
        return this.code;
    }
}
