/*
 * DLIException subtype with no state of its own; it only forwards a message.
 */
package com.ibm.ims.dli;

public class DuplicatePreparedValueException extends DLIException {
    private static final long serialVersionUID = 1556485362824066421L;
    public DuplicatePreparedValueException(String message) {
        super(message);
    } 
}
