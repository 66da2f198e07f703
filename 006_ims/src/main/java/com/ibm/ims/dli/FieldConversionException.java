/*
 * DLIException subtype adding nothing of its own; its two constructors forward a message, alone or
 * with a cause, to the superclass.
 */
package com.ibm.ims.dli;

public class FieldConversionException extends DLIException {
    private static final long serialVersionUID = 6834331017175581471L;

    public FieldConversionException(String message) {
        super(message);
    }

    public FieldConversionException(String message, Throwable e) {
        super(message, e);
    }
}
