/*
 * A DLIException subtype whose only constructor passes a message string upward.
 */
package com.ibm.ims.dli;

public class SSANotFoundInListException extends DLIException {

	private static final long serialVersionUID = 8847815443420449588L;

	public SSANotFoundInListException(String string) {
		super(string);
	}
}
