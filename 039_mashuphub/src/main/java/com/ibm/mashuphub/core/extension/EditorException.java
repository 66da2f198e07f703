/*
 * Checked exception raised by editor plugins. Each constructor passes an optional integer code, a
 * message and an optional cause to CoreException, and supplies the message itself when the caller
 * gives none.
 */
package com.ibm.mashuphub.core.extension;

import com.ibm.mashuphub.core.CoreException;

/**
 * An unexpected error happened during execution of editor the exception is basically thrown in case of services failures
 */
public class EditorException extends CoreException {

	private static final long serialVersionUID = 1L;

	public EditorException(final String message,final Throwable cause) {
		super(message,cause);
	}

	public EditorException(final int code, final String message, final Throwable cause) {
		super(code,message, cause);
	}


	public EditorException(final String message) {
		super(message);
	}

	public EditorException(final int code, final String message) {
		super(code,message);
	}

	/**
	 * Reuses the cause's message unchanged, with no prefix. The cause must not be null, because
	 * getMessage is called on it before the superclass constructor runs.
	 */
	public EditorException(final Throwable cause) {
		super( cause.getMessage(),cause);
	}

	public EditorException(final int code, final Throwable cause) {
		super(code,cause.getMessage(), cause);
	}

	/**
	 * Code-only form that uses a fixed default message.
	 */
	public EditorException(final int code) {
		super(code,"Unexpected EditorException");
	}

	static String copyright() {
		return "\n\n" //$NON-NLS-1$
		+ "Licensed Materials - Property of Acme\n" + "Package: com.ibm.mashuphub\n" //$NON-NLS-1$ //$NON-NLS-2$
		+ "(C) Copyright Acme Corp. 2007,2008. All Rights Reserved.\n" //$NON-NLS-1$
		+ "US Government Users Restricted Rights - Use, duplication or\n" //$NON-NLS-1$
		+ "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n"; //$NON-NLS-1$
	}

}
