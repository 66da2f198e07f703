package com.ibm.zosconnect.buildtoolkit;

/**
 * Stand-in for the build toolkit's artifact exception (com.ibm.zosconnect.buildtoolkit), which no
 * public registry serves. It carries a message key, such as BLD_TOOLKIT_SAVE_FAIL, and the reason.
 */
public class ServiceArtifactException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String key;

	public ServiceArtifactException(String key, String reason) {
		super(key + ": " + reason);
		this.key = key;
	}

	public ServiceArtifactException(String key, Throwable cause) {
		super(key + ": " + cause, cause);
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
