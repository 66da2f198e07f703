/*
 * A TMException subtype that carries a reason message together with its underlying cause.
 */
package com.ibm.ims.dli.tm;

public class InvalidIOMessageURLException extends TMException {

	private static final long serialVersionUID = 3478410447101340308L;

	public InvalidIOMessageURLException(String reason, Throwable cause) {
		super(reason, cause);
	}

}
