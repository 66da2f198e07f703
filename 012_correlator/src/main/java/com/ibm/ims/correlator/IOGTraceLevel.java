package com.ibm.ims.correlator;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The literals of the 'IOGTraceLevel' enumeration of the correlator model. getLiteral is the value
 * written to the XML file.
 */
public enum IOGTraceLevel implements Enumerator {
	FATAL(0, "Fatal", "Fatal"),
	ERROR(1, "Error", "Error"),
	WARN(2, "Warn", "Warn"),
	INFORMATION(3, "Information", "Information"),
	DEBUG(4, "Debug", "Debug"),
	OFF(5, "Off", "Off");

	/**
	 * Returns the literal with the given literal string, or null.
	 */
	public static IOGTraceLevel get(String literal) {
		for (IOGTraceLevel result : values()) {
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private IOGTraceLevel(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public int getValue() {
	  return value;
	}

	public String getName() {
	  return name;
	}

	public String getLiteral() {
	  return literal;
	}

	/**
	 * Returns the literal value of the enumerator, which is its string representation.
	 */
	@Override
	public String toString() {
		return literal;
	}
	
} //IOGTraceLevel
