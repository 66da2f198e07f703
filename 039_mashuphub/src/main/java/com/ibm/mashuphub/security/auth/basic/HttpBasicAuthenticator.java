package com.ibm.mashuphub.security.auth.basic;

import com.ibm.mashuphub.security.auth.IAuthenticator;
import com.ibm.mashuphub.util.Util;

import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

/**
 * HttpBasicAuthenticator.java A concrete implementation of IAuthenticator. This
 * implementation is for Basic Authorization.
 * <p>
 * The user id and password are read from the config Map. Use
 * <code>KEY_USERID</code> and <code>KEY_PASSWORD</code> to set the
 * corresponding values in the config map.
 */
public final class HttpBasicAuthenticator implements IAuthenticator {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	/**
	 * Key used to retrieve the user id from the Map used for
	 * <code>IAuthenticator.init</code>
	 */
	public static final String KEY_USERID = "userid";

	/**
	 * Key used to retrieve the password from the Map used for
	 * <code>IAuthenticator.init</code>
	 */
	public static final String KEY_PASSWORD = "password";

	private static final String AUTH_NAME = "Http Basic Authenticator";
	private static final String METHOD_NAME = "basic";
	private static final String BASIC_AUTH_METHOD = "Basic";

	private String authName = "";
	private String authPwd = "";

	@Override
	public void init(Map<String, Object> config) throws Exception {
		if (config == null) {
			throw new IllegalArgumentException("config cannot be null");
		}

		// A missing key keeps the "" default for that value.
		this.authName = (String) config.get(KEY_USERID);
		if (authName != null) {
			// Only the user id is trimmed; the password is sent exactly as given.
			this.authName = authName.trim();
		} else {
			this.authName = "";
		}

		this.authPwd = (String) config.get(KEY_PASSWORD);
		if (authPwd == null) {
			this.authPwd = "";
		}
	}

	/**
	 * Returns the name of the authenticator
	 * 
	 * @return String a string containing the name of the authenticator
	 */
	@Override
	public String getName() {
		return HttpBasicAuthenticator.AUTH_NAME;
	}

	/**
	 * Returns the method(basic or form) of the authenticator
	 * 
	 * @return String a string containing the method of the authenticator
	 */
	@Override
	public String getAuthMethod() {
		return HttpBasicAuthenticator.METHOD_NAME;
	}

	/**
	 * Creates an authenticated URLConnection object with BASIC authentication
	 * attached to it.
	 * 
	 * @param String :
	 *            URL String
	 * @return URLConnection : The URLConnection object
	 */
	@Override
	public URLConnection getURLConnection(String url) throws Exception {

		URLConnection conn = null;
		// A null url still reaches new URI and throws there.
		if (url != null) {
			url = url.trim();
		}
		URI uri = new URI(url);
		URL src = uri.toURL();
		conn = Util.getURLConnectionByProxy(src);
		addAuthroizationHeader(conn);
		addUserAgentHeader(conn);
		return conn;

	}

	private void addAuthroizationHeader(URLConnection conn) {
		// Example: user "bob" and password "pw" give "bob:pw", sent as "Basic Ym9iOnB3". getBytes
		// uses the platform default charset, so non-ASCII credentials depend on the JVM.
		String cred = this.authName + ":" + this.authPwd;

		String authHeader = BASIC_AUTH_METHOD + " "
				+ new String(Base64.encodeBase64(cred.getBytes()));

		conn.setRequestProperty("Authorization", authHeader);
		conn.setRequestProperty("Cookie", "SMCHALLENGE=YES");
	}

	private void addUserAgentHeader(URLConnection conn) {
		conn.setRequestProperty("User-agent", "MashupHub/1.0");
	}

}
