package com.ibm.damia;

/**
 * Stand-in for the mashup engine's internal error (a fault of the engine, not of the mashup).
 */
public class DamiaInternalError extends Error {
	private static final long serialVersionUID = 1L;

	public DamiaInternalError(String message) {
		super(message);
	}

	public DamiaInternalError(Throwable cause) {
		super(cause);
	}

	public String getMsgId() {
		return "CDHEN0000E";
	}

	public String getMsgType() {
		return "E";
	}
}
