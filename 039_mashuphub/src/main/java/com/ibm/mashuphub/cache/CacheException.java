package com.ibm.mashuphub.cache;

/** A cache could not be made or used. */
public class CacheException extends Exception {
	private static final long serialVersionUID = 1L;

	public CacheException(String msg) {
		super(msg);
	}

	public CacheException(Throwable cause) {
		super(cause);
	}
}
