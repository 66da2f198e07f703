/*
 * Joins the authenticated-connection methods with getCookieString from the single sign-on
 * contract, and adds getters for values tied to the two constants below.
 */
package com.ibm.mashuphub.core.service.credentialservice.credentials;

public interface ISiteMinderTokenCredential extends IJaasSubjectCredential, ISingleSignOnTokenCredential 
{
	/* SiteMinder cookie and user identifiers */
	public static final String SITEMINDER_COOKIE = "SMSESSION";
	public static final String SITEMINDER_USER = "SM_USER";

	public String getSiteMinderCookie();
	public String getSiteMinderUser();
}
