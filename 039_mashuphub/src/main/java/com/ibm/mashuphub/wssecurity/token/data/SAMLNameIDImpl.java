/*
 * Holds the five parts of a SAML name identifier as final strings that only the constructor sets.
 * Any of them may be null, and toString is its only behaviour, printing the parts in constructor
 * order.
 */
package com.ibm.mashuphub.wssecurity.token.data;

import com.ibm.mashuphub.wssecurity.token.data.spi.SAMLNameID;

/**
 * A SAML name identifier: its format, name qualifier, SP name qualifier, SP provided id and value.
 */
public class SAMLNameIDImpl implements SAMLNameID {
	private final String format;
	private final String nameQualifier;
	private final String spNameQualifier;
	private final String spProvidedID;
	private final String value;

	public SAMLNameIDImpl(String format, String nameQualifier, String spNameQualifier, String spProvidedID, String value) {
		this.format = format;
		this.nameQualifier = nameQualifier;
		this.spNameQualifier = spNameQualifier;
		this.spProvidedID = spProvidedID;
		this.value = value;
	}

	/**
	 * A null part prints as the word null, for example "format=null".
	 */
	public String toString() {
		return "SAMLNameID[format=" + format + ", nameQualifier=" + nameQualifier + ", spNameQualifier=" + spNameQualifier
				+ ", spProvidedID=" + spProvidedID + ", value=" + value + "]";
	}
}
