package com.ibm.zosconnect.buildtoolkit;

/**
 * Stand-in for the build toolkit's invalid property exception (com.ibm.zosconnect.buildtoolkit),
 * which no public registry serves: names the property and why it was refused.
 */
public class InvalidPropertyException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String property;
	private final String reason;

	public InvalidPropertyException(String property, String reason) {
		super(property + ": " + reason);
		this.property = property;
		this.reason = reason;
	}

	public String getProperty() {
		return property;
	}

	public String getReason() {
		return reason;
	}
}
