/*
 * DLIException subtype with no extra state; both constructors hand the message, and an optional
 * cause, to the superclass.
 */
package com.ibm.ims.dli;

public class FieldAmbiguityException extends DLIException {
	private static final long serialVersionUID = 2904896260562820310L;

	public FieldAmbiguityException(String message) {
        super(message);
    }
	
    public FieldAmbiguityException(String message, Throwable e) {
        super(message, e);
    } 
}
