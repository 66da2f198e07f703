package com.ibm.damia.extservice;

/**
 * Stand-in for the mashup engine's error of an outside service (e.g. a feed that can not be read).
 * A fatal one stops the flow; the hub reports its message key.
 */
public class DamiaExternalServiceException extends Exception {
	private static final long serialVersionUID = 1L;

	private String key = null;
	private boolean fatal = false;

	public DamiaExternalServiceException(String message) {
		super(message);
	}

	public DamiaExternalServiceException(String message, boolean fatal) {
		super(message);
		this.fatal = fatal;
	}

	public DamiaExternalServiceException(String key, String message, boolean fatal) {
		super(message);
		this.key = key;
		this.fatal = fatal;
	}

	public DamiaExternalServiceException(Throwable cause, String message) {
		super(message, cause);
	}

	public boolean isFatal() {
		return fatal;
	}

	public String getMashupMessageKey() {
		return key;
	}
}
