/*
 * Gets the SiteMinder session token and user name at init and sends them as SMSESSION and SM_USER
 * cookies on outbound HTTP connections. init first checks that the SiteMinder client class can be
 * loaded. It then reads both values from the servlet request in the config, falling back to the
 * helper's request-free lookups when there is no request or no token in it.
 * getAuthenticatedConnection opens a proxied connection and sets a fixed User-agent plus the
 * Cookie header from getCookieString.
 */
package com.ibm.mashuphub.credentialservice.credentials;

import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.service.credentialservice.credentials.ISiteMinderTokenCredential;
import com.ibm.mashuphub.helper.SiteMinderHelper;
import com.ibm.mashuphub.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SiteMinderTokenCredential extends JaasSubjectCredential implements ISiteMinderTokenCredential {

	private static final Log log = LogFactory.getLog(SiteMinderTokenCredential.class);
	private static final boolean isDebug = log.isDebugEnabled();

	/**
	 * Both start as empty strings. Before init, or with a null config, the cookie string is
	 * "SMSESSION=; SM_USER=" and no Cookie header is set.
	 */
	private String smCookie = "";
	private String smUser = "";

	@Override
	public void init(Map config) throws CredentialServiceException{
		super.init(config);

		// Runs before the config check, so a missing client library fails init even when config is
		// null.
		testSM();

		if (config != null){

			HttpServletRequest aRequest = (HttpServletRequest)config.get("HTTP_SERVLET_REQUEST");

			if (aRequest != null){
				smCookie = SiteMinderHelper.getSiteMinderToken(aRequest);
				smUser = SiteMinderHelper.getSiteMinderUser(aRequest);
			}

			// The fallback also runs when the request carries no token. Any exception from the
			// helper is wrapped, so callers see only CredentialServiceException.
			if (aRequest == null || "".equals(smCookie)){
				// The HttpServletRequest and/or the cookie value wasn't available, so lets 
				// try it use the SMClient classes

				try {
					smCookie = SiteMinderHelper.getSiteMinderToken();
					smUser = SiteMinderHelper.getSiteMinderUser();
				} catch (Exception e) {
					throw new CredentialServiceException("SiteMinder init error", e);
				}
			}
		}
	}

	private void testSM() throws CredentialServiceException{
		try {
			// ensure that the SiteMinder client classes are on the classpath, or fail if not
			Class<?> smClazz = Class.forName("com.netegrity.siteminder.asaframework.common.SmUserPrincipal");
			// Instantiation serves only as a load probe. An InstantiationException, thrown for
			// abstract classes or interfaces, still proves the class was found; any other failure
			// aborts init.
			smClazz.newInstance();

		} catch (InstantiationException e) {
			// abstract class exception is fine
			if (isDebug)
				log.debug("SM classes found");
		} catch (ClassNotFoundException e) {
			throw new CredentialServiceException("smclientclasses not found.  Unable to load SiteMinder class", e);
		} catch (Exception e) {
			throw new CredentialServiceException("Unable to load SiteMinder class", e);
		}				
	}

	@Override 
	public HttpURLConnection getAuthenticatedConnection(URL url) throws IOException{
		if (url == null)
			throw new IllegalArgumentException("url cannot be null");
		// Delegates through the string form so both overloads share the parsing and header setup.
		return getAuthenticatedConnection(url.toExternalForm());
	}

	@Override
	public HttpURLConnection getAuthenticatedConnection(String url) throws IOException{

		HttpURLConnection conn = null;
		
		if (url == null || "".equals(url))
			throw new IllegalArgumentException("url cannot be null or empty string");
	
		URI uri = null;
		try {
			uri = new URI(url);
		} catch (URISyntaxException e) {
			// Did they provide a valid URI?
			throw new IOException(e.getLocalizedMessage());

		}
		
		URL src = uri.toURL();
		
		conn = (HttpURLConnection) Util.getURLConnectionByProxy(src);
		
		addUserAgentHeader(conn);		
		addSiteMinderCookieHeader(conn);

		return conn;
	}
	
	@Override
	public String getSiteMinderCookie() {
		return smCookie;
	}
	@Override
	public String getSiteMinderUser() {
		return smUser;
	}

	
	private void addUserAgentHeader(URLConnection conn) {
		conn.setRequestProperty("User-agent", "MashupHub/1.0");
	}

	private void addSiteMinderCookieHeader(URLConnection conn) {
		
		// The argument is ignored by getCookieString.
		String smTokenCookieValue = getCookieString("");
		
		// The header is set only when at least one of the two values is non-empty.
		if ((smCookie != null && smCookie.length() > 0) || (smUser != null && smUser.length() > 0)){
			conn.setRequestProperty("Cookie", smTokenCookieValue);
		}
	}

	/**
	 * Get the cookie string for the siteminder user
	 *  No-op param is not used
	 */
	@Override
	public String getCookieString(String url){
		String smTokenCookieValue = "";
		
		// Only null is skipped, so an empty token still yields the pair "SMSESSION=".
		if (smCookie != null)
			smTokenCookieValue += "SMSESSION" + "=" + smCookie;
		
		if (smUser != null){
			if (smTokenCookieValue.length() > 0)
				smTokenCookieValue += "; ";
			smTokenCookieValue += "SM_USER" + "=" + smUser;
		}

		if (isDebug)
			log.debug("SiteMinderTokenCredential.addSiteMinderCookieHeader() length: "+smTokenCookieValue.length());

		return smTokenCookieValue;

	}

}
