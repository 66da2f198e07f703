package com.ibm.mashuphub.util;

/**
 * HttpClient could not make or carry out its HTTP request.
 */
public class HttpClientException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpClientException(String msg) {
		super(msg);
	}

	public HttpClientException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public HttpClientException(Throwable cause) {
		super(cause);
	}
}
