package com.ibm.ims.correlator;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The literals of the 'CompatibleAdapter' enumeration of the correlator model. getLiteral is the value
 * written to the XML file.
 */
public enum CompatibleAdapter implements Enumerator {
	IBMXML_ADAPTER(0, "IBMXMLAdapter", "IBM XML Adapter"),
	NO_ADAPTER(1, "NoAdapter", "No Adapter");

	/**
	 * Returns the literal with the given literal string, or null.
	 */
	public static CompatibleAdapter get(String literal) {
		for (CompatibleAdapter result : values()) {
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private CompatibleAdapter(int value, String name, String literal) {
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
	
} //CompatibleAdapter
