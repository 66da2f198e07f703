package com.ibm.zosconnect.spi;

/**
 * Stand-in for the service provider interface's service exception (com.ibm.zosconnect.spi), which
 * no public registry serves.
 */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
