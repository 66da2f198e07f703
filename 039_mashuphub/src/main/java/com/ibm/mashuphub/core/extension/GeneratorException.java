/*
 * Checked exception declared by the generator interfaces. Each constructor hands an optional
 * integer code, a message and an optional cause to CoreException.
 */
package com.ibm.mashuphub.core.extension;

import com.ibm.mashuphub.core.CoreException;

/**
 * An unexpected error happened during execution of generator the exception is basically thrown in case of services failures
 */
public class GeneratorException extends CoreException {

	private static final long serialVersionUID = 1L;

	public GeneratorException(final String message,final Throwable cause) {
		super(message,cause);
	}

	public GeneratorException(final int code, final String message, final Throwable cause) {
		super(code,message, cause);
	}


	public GeneratorException(final String message) {
		super(message);
	}

	public GeneratorException(final int code, final String message) {
		super(code,message);
	}


	/**
	 * Adds a fixed prefix to the cause message, so a cause reporting timeout gives Unexpected
	 * GeneratorException: timeout. A null cause throws NullPointerException here.
	 */
	public GeneratorException(final Throwable cause) {
		super( "Unexpected GeneratorException: "+cause.getMessage() ,cause);

	}
	
	/**
	 * When a code is given, the cause message is passed through without the prefix.
	 */
	public GeneratorException(final int code, final Throwable cause) {
		super(code,cause.getMessage(), cause);
	}
	
	/**
	 * Code-only form that uses a fixed default message.
	 */
	public GeneratorException(final int code) {
		super(code,"Unexpected GeneratorException");
	}

	static String copyright() {
		return "\n\n" //$NON-NLS-1$
		+ "Licensed Materials - Property of Acme\n" + "Package: com.ibm.mashuphub\n" //$NON-NLS-1$ //$NON-NLS-2$
		+ "(C) Copyright Acme Corp. 2007,2008. All Rights Reserved.\n" //$NON-NLS-1$
		+ "US Government Users Restricted Rights - Use, duplication or\n" //$NON-NLS-1$
		+ "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n"; //$NON-NLS-1$
	}

}
