package com.ibm.mashuphub.security.auth;

import com.ibm.mashuphub.util.Util;

import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/**
 * NoOpAuthenticator.java A concrete implementation of IAuthenticator that
 * implements the required methods of the interface, but does nothing.
 */
public final class NoOpAuthenticator implements IAuthenticator {

	static final String copyright(){
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}	
	
	private static final String AUTH_NAME = "NoOp Authenticator";
	/**
	 * Empty, unlike "basic" and "form" elsewhere; the factory key "noop" is not returned here.
	 */
	private static final String METHOD_NAME = "";

	/**
	 * Returns the method(basic or form) of the authenticator
	 * 
	 * @return String a string containing the method of the authenticator
	 */
	@Override
	public String getAuthMethod() {
		return NoOpAuthenticator.METHOD_NAME;
	}

	/**
	 * Returns the name of the authenticator
	 * 
	 * @return String a string containing the name of the authenticator
	 */
	@Override
	public String getName() {
		return NoOpAuthenticator.AUTH_NAME;
	}

	/**
	 * Creates a URLConnection object without any authentication attached to
	 * it.
	 * 
	 * @param String :
	 *            URL String
	 * @return URLConnection : The URLConnection object
	 */
	@Override
	public URLConnection getURLConnection(String url) throws Exception {

		URLConnection conn = null;
		URI uri = new URI(url);
		// The URL is used untrimmed and must be absolute, or toURL throws
		// IllegalArgumentException.
		URL src = uri.toURL();
		conn = Util.getURLConnectionByProxy(src);
		addUserAgentHeader(conn);
		return conn;

	}

	/**
	 * config is ignored, so null is accepted.
	 */
	@Override
	public void init(Map<String, Object> config) throws Exception {
		// No op
	}
	
	private void addUserAgentHeader(URLConnection conn) {
		conn.setRequestProperty("User-agent", "MashupHub/1.0");
	}

}
