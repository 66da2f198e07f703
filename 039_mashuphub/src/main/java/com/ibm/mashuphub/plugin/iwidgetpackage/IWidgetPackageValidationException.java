package com.ibm.mashuphub.plugin.iwidgetpackage;

/**
 * A widget package that failed validation, carried by its message id (e.g. "CDHWI0166E").
 */
public class IWidgetPackageValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String id;

	public IWidgetPackageValidationException(String id) {
		super(id);
		this.id = id;
	}

	public IWidgetPackageValidationException(String id, Throwable cause) {
		super(id, cause);
		this.id = id;
	}

	/** The message id of the failure. */
	public String getId() {
		return id;
	}
}
