/*
 * Checked exception that carries only a message string, with no cause.
 */
package com.ibm.ims.xmldb;

public class DuplicateURIException extends Exception {
	private static final long serialVersionUID = 7174304610641316605L;

	public DuplicateURIException(String message) {
		super(message);
	}
}
