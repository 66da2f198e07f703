/*
 * Builds HTTP connections that carry LTPA cookies. Only when running in WAS, init reads the
 * LtpaToken and LtpaToken2 values, either from a servlet request in the config or from the
 * helper's no-argument calls. It then sets two flags from the requested token type.
 * getCookieString joins the flagged tokens into one cookie value. getAuthenticatedConnection opens
 * a connection through the proxy helper and sets that value plus a user-agent header on it.
 */
package com.ibm.mashuphub.credentialservice.credentials;

import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.service.credentialservice.credentials.ILtpaTokenCredential;
import com.ibm.mashuphub.helper.LTPAHelper;
import com.ibm.mashuphub.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class LtpaTokenCredential extends JaasSubjectCredential 
	implements ILtpaTokenCredential
{
	private String tokenType = "default";
	private String ltpaToken = null;
	private String ltpaToken2 = null;

	private boolean bIncludeLtpaToken = false;
	private boolean bIncludeLtpaToken2 = false;


	public void init(Map config) throws CredentialServiceException {
		super.init(config);
		
		//
		// LTPA tokens are only picked up when running inside WAS.
		//
		if (!PlatformObjects.isWAS()) {
			// Outside WAS both tokens stay null and both flags stay false, so the cookie string is
			// empty and no Cookie header is sent.
			return;
		}
		
		if (config != null) {
			String aTokenType = (String) config.get("LTPA_TOKEN_TYPE");
			if (aTokenType != null) {
				tokenType = aTokenType;
			}			
			
			HttpServletRequest aRequest = (HttpServletRequest)
				config.get("HTTP_SERVLET_REQUEST");
			if (aRequest != null) {
				// Exceptions from this request path are not wrapped, unlike those from the
				// no-argument calls below.
				ltpaToken = LTPAHelper.getLTPAToken(aRequest, "LtpaToken");	
				ltpaToken2 = LTPAHelper.getLTPAToken(aRequest, "LtpaToken2");	
			}
			else {
				try {
					ltpaToken = LTPAHelper.getLTPAToken();
					ltpaToken2 = LTPAHelper.getLTPA2Token();
				}
				catch (Exception ex) {
					throw new CredentialServiceException("LtpaToken init error", ex);
				}
			}
			
			if (tokenType.equals("both")) {
				bIncludeLtpaToken = true;
				bIncludeLtpaToken2 = true;
			}
			else if (tokenType.equals("LtpaToken")) {
				bIncludeLtpaToken = true;
				bIncludeLtpaToken2 = false;
			}
			else if (tokenType.equals("LtpaToken2")) {
				bIncludeLtpaToken = false;
				bIncludeLtpaToken2 = true;
			}
			else { // "default"
				// Any unrecognised type lands here too. If only LtpaToken is found, with value
				// "A", the flags become true and false and the cookie reads "LtpaToken=A".
				bIncludeLtpaToken = (ltpaToken != null);
				bIncludeLtpaToken2 = (ltpaToken2 != null);
			}
		}
	}
	
	public String getLtpaToken() {
		return ltpaToken;
	}

	public String getLtpa2Token() {
		return ltpaToken2;
	}

	public String getCookieString(String url) {
		String ltpaTokenCookieValue = "";
		// LtpaToken2 goes first. With both flags on and tokens "A" and "B", the result is
		// "LtpaToken2=B; LtpaToken=A". The url argument is not used.
		if (bIncludeLtpaToken2 && ltpaToken2 != null) {
			ltpaTokenCookieValue = ltpaTokenCookieValue + "LtpaToken2=" + ltpaToken2;
		}
		if (bIncludeLtpaToken && ltpaToken != null) {
			if (ltpaTokenCookieValue.length() > 0) {
				ltpaTokenCookieValue = ltpaTokenCookieValue + "; ";
			}
			ltpaTokenCookieValue = ltpaTokenCookieValue + "LtpaToken=" + ltpaToken;
		}
		
		return ltpaTokenCookieValue;
	}

	public HttpURLConnection getAuthenticatedConnection(String url) throws IOException {
		if (url == null || "".equals(url)) {
			throw new IllegalArgumentException("url cannot be null or empty string");
		}
		HttpURLConnection conn = null;
		
		URI uri = null;
		try {
			// Parsing as a URI first turns syntax errors into IOException. toURL then rejects a
			// relative URI with IllegalArgumentException.
			uri = new URI(url);
		}
		catch (URISyntaxException e) {
			throw new IOException(e.getLocalizedMessage());
		}
		URL src = uri.toURL();
		conn = (HttpURLConnection) Util.getURLConnectionByProxy(src);
		addUserAgentHeader(conn);
		addLtpaCookieHeader(conn);
		return conn;
	}

	/*
	 * Return an URLConnection object with an appropriate security header and/or subject.
	 * @param url a url object to a resource.
	 * @return A URLConnection object, an external-facing API object.
	 * @throws IOException
	 */
	public HttpURLConnection getAuthenticatedConnection(URL url) throws IOException {
		if (url == null) {
			throw new IllegalArgumentException("url cannot be null");
		}
		// The URL is re-parsed as a URI, so a URL containing a space, which URI rejects, gets an
		// IOException here.
		return getAuthenticatedConnection(url.toExternalForm());
	}
	
	private void addUserAgentHeader(URLConnection conn)
	{
		conn.setRequestProperty("User-agent", "MashupHub/1.0");
	}

	private void addLtpaCookieHeader(URLConnection conn)
	{	
		String ltpaTokenCookieValue = getCookieString("");
		
		if (ltpaTokenCookieValue.length() > 0) {
			// setRequestProperty replaces any Cookie value already set on the connection.
			conn.setRequestProperty("Cookie", ltpaTokenCookieValue);
		}
	}
}
