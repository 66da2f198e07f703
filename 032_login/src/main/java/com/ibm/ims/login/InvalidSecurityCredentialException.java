/*
 * A checked exception whose only state is the message passed to its constructor.
 */
package com.ibm.ims.login;

/**
 * This class represents an InvalidSecurityCredentialException.
 */
public class InvalidSecurityCredentialException extends Exception{

	private static final long serialVersionUID = 1L;

	public InvalidSecurityCredentialException(String message){
		super(message);
	}
		
}
