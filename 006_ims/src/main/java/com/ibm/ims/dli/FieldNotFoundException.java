/*
 * DLIException subtype with no own state; its constructors pass the message and an optional cause
 * straight to the superclass.
 */
package com.ibm.ims.dli;

public class FieldNotFoundException extends DLIException {

    private static final long serialVersionUID = 4401673479643944474L;

    public FieldNotFoundException(String message) {
        super(message);
    }

    public FieldNotFoundException(String message, Throwable e) {
        super(message, e);
    }
}
