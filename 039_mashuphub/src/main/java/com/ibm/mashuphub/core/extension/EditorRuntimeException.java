/*
 * Unchecked counterpart of EditorException, so editor failures can pass through code that cannot
 * declare checked exceptions. Each constructor passes code, message and cause on to
 * CoreRuntimeException.
 */
package com.ibm.mashuphub.core.extension;

import com.ibm.mashuphub.core.CoreRuntimeException;

/**
 * An unexpected error happened during execution of editor the exception is basically thrown in case of services failures
 */
public class EditorRuntimeException extends CoreRuntimeException {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Copies the checked exception's code and message and keeps it as the cause. An argument typed
	 * statically as EditorException picks this overload. One typed as Throwable picks the prefixed
	 * constructor below and drops the code.
	 */
	public EditorRuntimeException(EditorException ex) {
		super(ex.getCode(), ex.getMessage(), ex);
	}

	public EditorRuntimeException(String message, Throwable cause) {
		super(message,cause);
	}
	
	public EditorRuntimeException(int code, String message, Throwable cause) {
		super(code,message, cause);
	}

	public EditorRuntimeException(String message) {
		super(message);
	}

	public EditorRuntimeException(int code, String message) {
		super(code,message);
	}

	
	/**
	 * Prefixes the cause message, so a cause whose message is null yields the prefix followed by
	 * null.
	 */
	public EditorRuntimeException(Throwable cause) {
		super( "Unexpected Plugin Editor Exception: "+cause.getMessage() ,cause);

	}

	public EditorRuntimeException(int code, Throwable cause) {
		super(code,cause.getMessage(), cause);
	}
	
	public EditorRuntimeException(int code) {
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
