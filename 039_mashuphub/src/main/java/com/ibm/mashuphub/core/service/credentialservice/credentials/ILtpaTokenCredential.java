package com.ibm.mashuphub.core.service.credentialservice.credentials;

/**
 * Declares its own HTTP_SERVLET_REQUEST, which hides the constant of the same value inherited from
 * ISingleSignOnTokenCredential.
 */
public interface ILtpaTokenCredential extends IJaasSubjectCredential, ISingleSignOnTokenCredential
{
	/** Servlet request property */
	public static final String HTTP_SERVLET_REQUEST = "HTTP_SERVLET_REQUEST"; 

	/* LTPA Token type property */
	/** Specifies the type of LTPA cookie to use */
	public static final String LTPA_TOKEN_TYPE = "LTPA_TOKEN_TYPE";
	/** Valid Values for LTPA Token type property */
	public static final String LTPA_TOKEN_TYPE_VALUE_LTPA_ONLY = "LtpaToken";
	/**
	 * LtpaToken and LtpaToken2 are the cookie names themselves. Both and default are selector
	 * words, not cookie names.
	 */
	public static final String LTPA_TOKEN_TYPE_VALUE_LTPA2_ONLY = "LtpaToken2";
	public static final String LTPA_TOKEN_TYPE_VALUE_BOTH = "both";
	public static final String LTPA_TOKEN_TYPE_VALUE_DEFAULT = "default";

	/**
	 * Returns the secret in BasicLTPA1 format
	 * @return the secret in BASICLTPA1 format
	 */
	public String getLtpaToken();
	
	/**
	 * Returns the secret in BasicLTPA2 format
	 * @return the secret in BASICLTPA2 format
	 */
	public String getLtpa2Token();
}
