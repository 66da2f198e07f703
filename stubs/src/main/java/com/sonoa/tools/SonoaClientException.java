/*
 * Stand-in for the feed control module (com.sonoa.*, not served by any registry), which runs as a
 * proxy in front of the hub's feed URLs. This stand-in keeps the configuration the hub gives it
 * (rate limits, data filters, client IP rules, policies) in this JVM and proxies the feed requests
 * the hub sends it, applying that configuration (FeedProxy).
 */
package com.sonoa.tools;

public class SonoaClientException extends Exception {
	private static final long serialVersionUID = 1L;

	/** Code of a request about a rule or feed that is not configured. */
	public static final int NOT_FOUND = 1501;
	/** Code of a request that would configure a rule or feed twice. */
	public static final int ALREADY_EXISTS = 1502;

	private final int errorCode;

	public SonoaClientException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
