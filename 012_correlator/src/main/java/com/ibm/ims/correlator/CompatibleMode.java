package com.ibm.ims.correlator;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The literals of the 'CompatibleMode' enumeration of the correlator model. getLiteral is the value
 * written to the XML file.
 */
public enum CompatibleMode implements Enumerator {
	CALL_IN(0, "CallIn", "Call In"),
	CALL_OUT(1, "CallOut", "Call Out"),
	BUSINESS_EVENT(2, "BusinessEvent", "Business Event");

	/**
	 * Returns the literal with the given literal string, or null.
	 */
	public static CompatibleMode get(String literal) {
		for (CompatibleMode result : values()) {
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private CompatibleMode(int value, String name, String literal) {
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
	
} //CompatibleMode
