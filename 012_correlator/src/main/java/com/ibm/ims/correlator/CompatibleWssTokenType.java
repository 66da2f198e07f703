package com.ibm.ims.correlator;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The literals of the 'CompatibleWssTokenType' enumeration of the correlator model. getLiteral is the value
 * written to the XML file.
 */
public enum CompatibleWssTokenType implements Enumerator {
	__(0, "_", ""),
	SAML11_TOKEN(1, "SAML11Token", "SAML 1.1 Token"),
	SAML20_TOKEN(2, "SAML20Token", "SAML 2.0 Token"),
	SAML11_SIGNED_TOKEN_TRUST_ANY(3, "SAML11SignedTokenTrustAny", "SAML 1.1 Signed Token Trust Any"),
	SAML11_SIGNED_TOKEN_TRUST_ONE(4, "SAML11SignedTokenTrustOne", "SAML 1.1 Signed Token Trust One"),
	SAML20_SIGNED_TOKEN_TRUST_ANY(5, "SAML20SignedTokenTrustAny", "SAML 2.0 Signed Token Trust Any"),
	SAML20_SIGNED_TOKEN_TRUST_ONE(6, "SAML20SignedTokenTrustOne", "SAML 2.0 Signed Token Trust One"),
	USER_NAME_TOKEN(7, "UserNameToken", "User Name Token");

	/**
	 * Returns the literal with the given literal string, or null.
	 */
	public static CompatibleWssTokenType get(String literal) {
		for (CompatibleWssTokenType result : values()) {
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private CompatibleWssTokenType(int value, String name, String literal) {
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
	
} //CompatibleWssTokenType
