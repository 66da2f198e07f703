package com.ibm.mashuphub.plugin.iwidgeturl;

/**
 * A widget definition URL that failed validation, carried by its message id (e.g. "CDHWI0116E").
 */
public class IWidgetURLValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String id;

	public IWidgetURLValidationException(String id) {
		super(id);
		this.id = id;
	}

	public IWidgetURLValidationException(String id, Throwable cause) {
		super(id, cause);
		this.id = id;
	}

	/** The message id of the failure. */
	public String getId() {
		return id;
	}
}
