/*
 * Attaches single sign-on cookies to outbound HTTP connections opened through the proxy helper.
 * init reads the incoming servlet request and the optional SiteMinder and LTPA credentials from
 * the config map and keeps them in fields. getAuthenticatedConnection then parses the URL, opens
 * the connection, and sets a fixed User-agent and a Cookie header built by getCookieString. That
 * string joins, in order, the SiteMinder pairs, the LTPA pairs and the request's own cookies
 * scoped to the target host, separated by "; ". init must run first; otherwise all three fields
 * are null and no Cookie header is sent.
 */
package com.ibm.mashuphub.credentialservice.credentials;

import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.service.credentialservice.credentials.ILtpaTokenCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.ISingleSignOnTokenCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.ISiteMinderTokenCredential;
import com.ibm.mashuphub.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public  class SingleSignOnTokenCredential extends JaasSubjectCredential implements ISingleSignOnTokenCredential {

	private static final Log log = LogFactory.getLog(SingleSignOnTokenCredential.class);
	private static final boolean isDebug = log.isDebugEnabled();

	/**
	 * Optional. When set, its values supply SMSESSION and SM_USER, and request cookies with those
	 * names are not forwarded.
	 */
	private ISiteMinderTokenCredential smCred = null;
	/**
	 * Optional. When set, it supplies LtpaToken2 and LtpaToken, and request cookies with those
	 * names are skipped.
	 */
	private ILtpaTokenCredential ltpaCred = null;
	/**
	 * Source of the caller's cookies and server name; when it is null, getCookies forwards
	 * nothing.
	 */
	private HttpServletRequest request = null;

	@Override
	public void init(Map config) throws CredentialServiceException {
		super.init(config);

		if (config != null){

			// Only the key's presence is checked, so a key mapped to null passes and leaves
			// request null; the request key is required, the two token credentials are not.
			if (!config.containsKey("HTTP_SERVLET_REQUEST"))
				throw new CredentialServiceException("SingleSignOnTokenCredential initialization config must contain the HttpServletRequest");

			if (config.containsKey("SITEMINDER_TOKEN_CREDENTIAL"))
				smCred =  (ISiteMinderTokenCredential)config.get("SITEMINDER_TOKEN_CREDENTIAL");

			if (config.containsKey("LTPA_TOKEN_CREDENTIAL"))
				ltpaCred =  (ILtpaTokenCredential)config.get("LTPA_TOKEN_CREDENTIAL");

			request = (HttpServletRequest)config.get("HTTP_SERVLET_REQUEST");
		}
		else
			throw new CredentialServiceException("SingleSignOnTokenCredential initialization must be pass a non-null config arguement");
	}
	
	/**
	 * Opens a HttpURLConnection to the given url carrying the single sign-on
	 * cookies of this credential.
	 * 
	 * @param url 
	 * @return HttpURLConnection
	 */
	@Override
	public HttpURLConnection getAuthenticatedConnection(String url) throws IOException{

		HttpURLConnection conn = null;
		
		if (url == null || "".equals(url))
			throw new IllegalArgumentException("url cannot be null or empty string");
	
		URI uri = null;
		try {
			// Parsing as a URI first turns a malformed string into an IOException, the method's
			// declared failure, instead of a URISyntaxException.
			uri = new URI(url);
		} catch (URISyntaxException e) {
			// Did they provide a valid URI?
			throw new IOException(e.getLocalizedMessage());

		}
		
		URL src = uri.toURL();
		
		conn = (HttpURLConnection) Util.getURLConnectionByProxy(src);
		addUserAgentHeader(conn);		
		// Passes only the host, not the full URL, so the cookie domain matching in getCookies
		// compares against the host name.
		addCookieHeaders(src.getHost(), conn);

		return conn;
	}
	
	@Override
	public HttpURLConnection getAuthenticatedConnection(URL url)
			throws IOException {
		if (url == null)
			throw new IllegalArgumentException("url cannot be null");
		// Delegates through the string form so both overloads share the parsing and header setup.
		return getAuthenticatedConnection(url.toExternalForm());
	}
	
	private void addUserAgentHeader(URLConnection conn) {
		conn.setRequestProperty("User-agent", "MashupHub/1.0");
	}

	
	@Override
	public String getCookieString(String url){
		// Builds the value from three sources, appending each only when it is non-empty, with "; "
		// between pieces. For example, SiteMinder "SMSESSION=a" plus request cookie "x=1" gives
		// "SMSESSION=a; x=1". The url argument is used only to scope the forwarded request
		// cookies.
		String ssoCookies = "";
		if (smCred != null){
			String smCookies = getSiteMinderCookieHeader();
			if (!"".equals(smCookies))
				ssoCookies += smCookies;
		}
		

		if (ltpaCred != null){
			String ltpaCookies = getLtpaCookieHeader();
			if (!"".equals(ltpaCookies)){
				if (ssoCookies.length() > 0)
					ssoCookies += "; ";
				ssoCookies += ltpaCookies;
			}
		}
		
		String otherCookies = getCookies(url);
		
		if (!"".equals(otherCookies)){
			if (ssoCookies.length() > 0)
				ssoCookies += "; ";

			ssoCookies += otherCookies;
		}
		
		if (isDebug)
			log.debug("SingleSignOnTokenCredential.addCookieHeaders() Cookie length: "+ssoCookies.length());

		return ssoCookies;
	}

	private void addCookieHeaders(String url, URLConnection conn) {
		String ssoCookies = getCookieString(url);
		
		// An empty string means no source produced a cookie, so the header is left unset rather
		// than sent blank.
		if (ssoCookies.length() > 0)
			conn.setRequestProperty("Cookie",  ssoCookies);
	}

	
	private String getCookies(String url) {

		String otherCookies = "";
		
		if (request == null)
			return otherCookies;
		
	
		Cookie[] cookies = request.getCookies();
		
		if (cookies != null){

			if (isDebug)
				log.debug("getCookies(): Checking request header for cookies to forward to '"+
						url+"'. Found "+cookies.length+" cookies.");
			
			for (int i=0; i<cookies.length; i++){
				
				Cookie cookie = cookies[i];
				
				if (isDebug)
					log.debug("getCookies(): Cookie["+i+"] - Domain: "+cookie.getDomain()+" Name: "+cookie.getName());
				
				// Request cookies with the LTPA names are dropped when an LTPA credential exists,
				// so the header never carries two values for the same token name.
				if (((cookie.getName().equals("LtpaToken2")) ||
					cookie.getName().equals("LtpaToken")) && 
					ltpaCred != null){
	
					if (isDebug)
						log.debug("getCookies(): Found LTPA/2 cookie in header, but we already have an LtpaTokenCredential to provide it.  Skipping.");
	
					continue;
				}
				else if (((cookie.getName().equals("SMSESSION")) ||
						cookie.getName().equals("SM_USER")) && 
						  smCred != null){

					if (isDebug)
					log.debug("getCookies(): Found SMSESSION/SM_USER cookie in header, but we already have an SiteMinderTokenCredential to provide it.  Skipping.");

					continue;
				}
				else{
					
					String domain = cookie.getDomain();

					// is the domains specified scope the target? A cookie without a domain
					// belongs to the host that received it.
					boolean hasDomain = domain != null && !"".equals(domain);
					// A cookie with a domain is forwarded when the target ends with it, e.g.
					// target "svc.intra.test" with domain ".intra.test". A cookie without one is
					// forwarded only when the target is the host this request reached.
					if (hasDomain ? !url.endsWith(domain) : !isRequestHost(url)) {
						if (isDebug)
							log.debug("getCookies(): Target URL did not match cookie's domain - "+
									cookie.getDomain() + " for " + cookie.getName());
						
						continue;
					}

					// add the cookie to the set
					if (isDebug)
						log.debug("getCookies(): Adding cookie cookie string");
					
					if (otherCookies.length() > 0)
						otherCookies += "; ";
					
					// Only the name and value are forwarded; path, expiry and other attributes are
					// dropped.
					otherCookies += cookie.getName() + "=" + cookie.getValue();
				}
			}
		}
		
		if (isDebug) 
			log.debug("SingleSignOnTokenCredential.getCookies() length: "+otherCookies.length());

		return otherCookies;
		
	}

	/**
	 * Accepts either a full URI or a bare host name. A string with a parsable host uses that host;
	 * otherwise the whole string is compared, case-insensitively, with the request's server name.
	 * It is called only after getCookies has found request non-null.
	 */
	private boolean isRequestHost(String url) {
		if (url == null)
			return false;
		String host = url;
		try {
			String uriHost = new URI(url).getHost();
			if (uriHost != null)
				host = uriHost;
		} catch (URISyntaxException e) {
			// not a URI, treat the value as a host name
		}
		return host.equalsIgnoreCase(request.getServerName());
	}

	/**
	 * Emits LtpaToken2 before LtpaToken and skips a null token. With only LtpaToken set the result
	 * is "LtpaToken=v"; with neither it is empty.
	 */
	private String getLtpaCookieHeader() {
		
		String ltpaTokenCookieValue = "";
		if (ltpaCred.getLtpa2Token() != null)
			ltpaTokenCookieValue += "LtpaToken2" + "=" + ltpaCred.getLtpa2Token();
		
		if (ltpaCred.getLtpaToken() != null){
			if (ltpaTokenCookieValue.length() > 0)
				ltpaTokenCookieValue += "; ";
			ltpaTokenCookieValue += "LtpaToken" + "=" + ltpaCred.getLtpaToken();
		}
	
		if (isDebug)
			log.debug("SingleSignOnTokenCredential.getLtpaCookieHeader() length: "+ltpaTokenCookieValue.length());
		
		return ltpaTokenCookieValue;
	}


	/**
	 * Works like the LTPA header: SMSESSION first, then SM_USER, each omitted when null. An empty
	 * result makes getCookieString skip this source.
	 */
	private String getSiteMinderCookieHeader() {
		
		String smTokenCookieValue = "";
		if (smCred.getSiteMinderCookie() != null)
			smTokenCookieValue += "SMSESSION" + "=" + smCred.getSiteMinderCookie();
		
		if (smCred.getSiteMinderUser() != null){
			if (smTokenCookieValue.length() > 0)
				smTokenCookieValue += "; ";
			smTokenCookieValue += "SM_USER" + "=" + smCred.getSiteMinderUser();
		}
	
		if (isDebug)
			log.debug("SingleSignOnTokenCredential.addSiteMinderCookieHeader() length: "+smTokenCookieValue.length());
		
		return smTokenCookieValue;
	}

}
