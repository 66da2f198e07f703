package com.ibm.mashuphub.core.service.credentialservice.credentials;

/**
 * This is not an ICredential subtype. The LTPA and SiteMinder interfaces pair it with
 * IJaasSubjectCredential to make a usable credential.
 */
public interface ISingleSignOnTokenCredential
{
	/** Servlet request property */
	public static final String HTTP_SERVLET_REQUEST = "HTTP_SERVLET_REQUEST"; 

	/** SiteMinder credential configuration */
	public static final String SM_CREDENTIAL = "SITEMINDER_TOKEN_CREDENTIAL";

	/** LTPA credential configuration */
	public static final String LTPA_CREDENTIAL = "LTPA_TOKEN_CREDENTIAL";

	/**
	 * Returns a cookie header string which can be inserted directly into the http headers of an http request
	 * 
	 * e.g. "Cookie=Key1=Value1; Cookie2=Key2=Value2"
	 * 
	 * @param urlString URL of the credential provider service
	 * @return Cookie header string
	 */
	public String getCookieString(String urlString);		
}
