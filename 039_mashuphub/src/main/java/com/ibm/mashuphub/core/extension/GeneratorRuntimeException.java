/*
 * Unchecked wrapper for generator failures. It extends CoreRuntimeException with the same code,
 * message and cause combinations as GeneratorException.
 */
package com.ibm.mashuphub.core.extension;

import com.ibm.mashuphub.core.CoreRuntimeException;

/**
 * An unexpected error happened during execution of generator the exception is basically thrown in case of services failures
 */
public class GeneratorRuntimeException extends CoreRuntimeException {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Keeps the checked exception's code and message and chains it as the cause, adding no prefix.
	 * A GeneratorException built from a cause with message timeout therefore arrives as Unexpected
	 * GeneratorException: timeout. Passing it as a plain Throwable selects the prefixed overload
	 * instead and loses the code.
	 */
	public GeneratorRuntimeException(GeneratorException ex) {
		super(ex.getCode(), ex.getMessage(), ex);
	}

	public GeneratorRuntimeException(String message, Throwable cause) {
		super(message,cause);
	}
	
	public GeneratorRuntimeException(int code, String message, Throwable cause) {
		super(code,message, cause);
	}

	public GeneratorRuntimeException(String message) {
		super(message);
	}

	public GeneratorRuntimeException(int code, String message) {
		super(code,message);
	}

	
	/**
	 * The cause must be non-null, since its message is read before the superclass constructor
	 * runs.
	 */
	public GeneratorRuntimeException(Throwable cause) {
		super( "Unexpected Plugin Generator Exception: "+cause.getMessage() ,cause);

	}

	public GeneratorRuntimeException(int code, Throwable cause) {
		super(code,cause.getMessage(), cause);
	}
	
	public GeneratorRuntimeException(int code) {
		super(code,"Unexpected Plugin Generator Exception");
	}



	static String copyright() {
		return "\n\n" //$NON-NLS-1$
		+ "Licensed Materials - Property of Acme\n" + "Package: com.ibm.mashuphub\n" //$NON-NLS-1$ //$NON-NLS-2$
		+ "(C) Copyright Acme Corp. 2007,2008. All Rights Reserved.\n" //$NON-NLS-1$
		+ "US Government Users Restricted Rights - Use, duplication or\n" //$NON-NLS-1$
		+ "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n"; //$NON-NLS-1$
	}

	
}
