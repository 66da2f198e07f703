/*
 * An unchecked exception that carries a numeric error code and optional arguments along with the
 * usual message and cause. Every constructor sets the code through initialize.
 */
package com.ibm.mashuphub.plugin.iice.model;

public class IICERuntimeException extends RuntimeException {

	private static final long serialVersionUID = 8394859905185306741L;

	private int errorCode;
	private Object[] arguments;

	public IICERuntimeException(String msg, int errorCode) {
		super(msg);
		initialize(errorCode);
	}

	public IICERuntimeException(Throwable cause, int errorCode) {
		super(cause);
		initialize(errorCode);
	}

	public IICERuntimeException(String msg, Throwable t, int errorCode) {
		super(msg, t);
		initialize(errorCode);
	}

	public IICERuntimeException(String msg, Throwable t, int errorCode, Object... args) {
		super(msg, t);
		initialize(errorCode, args);
	}


	public IICERuntimeException(int errorCode) {
		initialize(errorCode);
	}

	/**
	 * When called with no extra arguments, args is an empty array rather than null.
	 */
	public IICERuntimeException(int errorCode, Object... args) {
		initialize(errorCode, args);
	}

	private void initialize(int errorCode) {
		// Passes one null element, so getArguments returns a one-element array holding null, not a
		// null array.
		initialize(errorCode, (Object)null);
	}

	private void initialize(int errorCode, Object... args) {
		this.errorCode = errorCode;
		arguments = args;
	}

	public int getErrorCode() {
		return errorCode;
	}
	public Object[] getArguments() {
		return arguments;
	}
}
