package com.ibm.ims.correlator;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The literals of the 'CompatibleCalloutWSSecurity' enumeration of the correlator model. getLiteral is the value
 * written to the XML file.
 */
public enum CompatibleCalloutWSSecurity implements Enumerator {
	__(0, "_", ""),
	SAML11_TOKEN(1, "SAML11Token", "SAML 1.1 Token"),
	SAML20_TOKEN(2, "SAML20Token", "SAML 2.0 Token");

	/**
	 * Returns the literal with the given literal string, or null.
	 */
	public static CompatibleCalloutWSSecurity get(String literal) {
		for (CompatibleCalloutWSSecurity result : values()) {
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private CompatibleCalloutWSSecurity(int value, String name, String literal) {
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
	
} //CompatibleCalloutWSSecurity
