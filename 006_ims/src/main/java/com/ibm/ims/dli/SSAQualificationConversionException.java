/*
 * A DLIException subtype built from a message, with an optional cause.
 */
package com.ibm.ims.dli;

public class SSAQualificationConversionException extends DLIException {

    private static final long serialVersionUID = -3955414612730005620L;

	public SSAQualificationConversionException(String msg) {
        super(msg);
    }

    /**
     * Passes the cause on so its stack trace stays reachable.
     */
    public SSAQualificationConversionException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
