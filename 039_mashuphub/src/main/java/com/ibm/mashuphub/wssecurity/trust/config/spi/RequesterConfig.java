/*
 * Describes a token request as keyed text values added through put and putSecondaryParameter,
 * while the nested classes supply token type identifiers and parameter key names. The interface
 * holds no state; storage, and any difference between primary and secondary values, belongs to the
 * implementing class.
 */
package com.ibm.mashuphub.wssecurity.trust.config.spi;

public interface RequesterConfig {
	public void put(String key, String text);
	public void putSecondaryParameter(String key, String text);
	
	/**
	 * Token type identifiers given as full strings: SAML20 is the SAML 2.0 token profile URI, UT
	 * the UsernameToken profile URI, and STSUU a URN-form type.
	 */
	public static class TokenTypes {
		public final static String SAML20 = "http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.1#SAMLV2.0";
		public final static String UT = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#UsernameToken";
		public final static String STSUU = "urn:ibm:names:ITFIM:1.0:stsuuser";
	}

	/**
	 * Parameter key names; each constant is only a string, so an implementation stores and looks
	 * up the value text, not the field name.
	 */
	public static class RSST {
		public final static String VALIDATE_TARGET = "ValidateTarget";

		/**
		 * BASE is used to denote the base parameter which may be further defined by
		 * whatever implementation class is in play.
		 */
		public final static String BASE = "Base";
		/**
		 * These short keys carry no prefix and match WS-Trust request element names such as
		 * AppliesTo, Issuer, RequestType, KeySize and KeyType.
		 */
		public final static String APPLIESTO_ADDRESS = "AppliesTo";
		public final static String ISSUER_ADDRESS = "Issuer";
	    public final static String REQUEST_TYPE = "RequestType";
	    public final static String KEYSIZE = "KeySize";
	    public final static String KEYTYPE = "KeyType";
	    /**
	     * Holds "TokenType", which differs from the prefixed key held by TOKENTYPE at the end of
	     * the class.
	     */
	    public final static String TOKEYTYPE = "TokenType";
	    
	    /**
	     * From here to the end of the class every key carries the wstrustClient prefix, keeping it
	     * apart from the short keys above.
	     */
	    public final static String ALLOWPOSTDATING = "wstrustClientAllowPostdating";
	    public final static String EXTENSION_BASE = "wstrustClientExtensionBase";
	    public final static String APPLIESTO_PORTTYPE = "wstrustClientAppliesToPortType";
	    public final static String APPLIESTO_SERVICENAME = "wstrustClientAppliesToServiceName";
	    public final static String AUTHENTICATIONTYPE = "wstrustClientAuthenticationType";
	    public final static String CANONICALIZATIONALGORITHM = "wstrustClientCanonicalizationAlgorithm";
	    public final static String CLAIMS = "wstrustClientClaims";
	    public final static String CLAIMS_DIALECT = "wstrustClientClaimsDialect";
	    public final static String COMPUTEDKEYALGORITHM = "wstrustClientComputedKeyAlgorithm";
	    public final static String CONTEXT = "wstrustClientContext";
	    public final static String DELEGATABLE = "wstrustClientDelegatable";
	    public final static String ENCRYPTIONALGORITHM = "wstrustClientEncryptionAlgorithm";
	    public final static String ENCRYPTWITH = "wstrustClientEncryptWith"; 
	    /**
	     * Entropy keys come in sets: a binary secret with its type, and an encrypted key with its
	     * algorithm and cipher value.
	     */
	    public final static String ENTROPY_BINARYSECRET = "wstrustClientEntropyBinarySecret";
	    public final static String ENTROPY_BINARYSECRET_TYPE = "wstrustClientEntropyBinarySecretType";
	    public final static String ENTROPY_ENCRYPTEDKEY_ALGORITHM = "wstrustClientEntropyEncryptedKeyAlgorithm";
	    public final static String ENTROPY_ENCRYPTEDKEY_CIPHERVALUE = "wstrustClientEntropyEncryptedKeyCipherValue";
	    public final static String FORWARDABLE = "wstrustClientForwardable";
	    public final static String ISSUER_PORTTYPE = "wstrustClientIssuerPortType";
	    public final static String ISSUER_SERVICENAME = "wstrustClientIssuerServiceName";
	    public final static String LIFETIME_CREATED = "wstrustClientLifetimeCreated";
	    public final static String LIFETIME_EXPIRES = "wstrustClientLifetimeExpires";
	    public final static String POLICYREFERENCE_URI = "wstrustClientPolicyReferenceURI";
	    public final static String RENEWING_ALLOW = "wstrustClientRenewingAllow";
	    public final static String RENEWING_OK = "wstrustClientRenewingOK";
	    public final static String SIGNATUREALGORITHM = "wstrustClientSignatureAlgorithm"; 
	    public final static String SIGNWITH = "wstrustClientSignWith";
	    public final static String VALIDATETARGET_REFERENCE_URI = "wstrustClientValidateTargetReferenceURI";
	    public final static String VALIDATETARGET_REFERENCE_VALUETYPE = "wstrustClientValidateTargetReferenceValuteType";
	    
	    public final static String TOKENTYPE = "wstrustClientTokenType"; 
	}
}
