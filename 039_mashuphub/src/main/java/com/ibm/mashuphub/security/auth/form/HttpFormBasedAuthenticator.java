package com.ibm.mashuphub.security.auth.form;

import com.ibm.mashuphub.security.auth.IAuthenticator;
import com.ibm.mashuphub.util.Util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * HttpFormBasedAuthenticator.java A concrete implementation of IAuthenticator.
 * This implementation is for Form-Based Authorization. A successful Form-Based
 * login will result in Cookie-based Session created and returned on the
 * URLConnection.
 * <p>
 * To use this authentication class, make sure to call the methods in the
 * following order:
 * <ol>
 * <li>Call <code>init</code> to initialize the object to the desired config
 * <li>Call <code>prelogin</code> to prepare for login and verifying the url
 * is valid
 * <li>Call <code>login</code> to perform the login handshake
 * <li>Call <code>getURLConnection</code> to access the desired url.
 * </ol>
 * <p>
 * The user id, pasword, userid attribute/field name, password attribute/field
 * name, loginUrl and logoutUrl are read from the config Map.
 * <p>
 * After login, any URL parameters returned in the redirect location of the
 * response are kept.
 * 
 * @see com.ibm.mashuphub.security.auth.IAuthenticator
 */
public final class HttpFormBasedAuthenticator implements IAuthenticator {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private static final Log log = LogFactory
			.getLog(HttpFormBasedAuthenticator.class);
	/**
	 * Read once at class load; later changes to the log level do not affect this flag.
	 */
	private static final boolean isDebug = log.isDebugEnabled();
	
	/**
	 * Key used to retrieve the user id from the Map given in init.
	 */
	public static final String KEY_USERID = "userid";

	/**
	 * Key used to retrieve the password from the Map given in init.
	 */
	public static final String KEY_PASSWORD = "password";

	/**
	 * Key used to retrieve the user id attribute/field name from the Map given
	 * in init.
	 */
	public static final String KEY_USERID_ATTRIBUTE_NAME = "useridAttrName";

	/**
	 * Key used to retrieve the password attribute/field name from the Map given
	 * in init.
	 */
	public static final String KEY_PASSWORD_ATTRIBUTE_NAME = "passwordAttrName";

	/**
	 * Key used to retrieve the login url from the Map given in init.
	 */
	public static final String KEY_LOGIN_URL = "loginUrl";

	/**
	 * Key used to retrieve the logout url from the Map given in init.
	 */
	public static final String KEY_LOGOUT_URL = "logoutUrl";

	/**
	 * Key used to retrieve any extra form data from the Map given in init.
	 */
	public static final String KEY_FORM_DATA = "formData";

	private static final String AUTH_NAME = "Http Form-based Authenticator";
	private static final String METHOD_NAME = "form";

	// maximum number of redirects
	private static final int MAX_REDIRECTS = 20;

	private String userIdValue = "";
	private String passwordValue = "";
	private String userIdAttrName = "j_username";
	private String passwordAttrName = "j_password";

	private String loginUrl = "";
	private String logoutUrl = "";
	private String formData;
	private boolean bLoggedIn;
	/**
	 * Never changed in this class, so login always demands at least one cookie and never demands
	 * params.
	 */
	private boolean useCookies = true;
	/**
	 * Cookies are keyed by name and gathered across prelogin, login and every redirect hop. A
	 * later Set-Cookie with the same name overwrites the value, and the map is never cleared, not
	 * even by logout.
	 */
	private Map<String, String> cookies = new HashMap<String, String>();
	/**
	 * The domain of each cookie, by name: the host that set it, or the Domain attribute with a
	 * leading dot, which also takes in the hosts below that domain.
	 */
	private Map<String, String> cookieDomains = new HashMap<String, String>();
	private static final Pattern DOMAIN_ATTRIBUTE = Pattern.compile(";\\s*domain\\s*=\\s*\\.?([^;\\s]+)", Pattern.CASE_INSENSITIVE);
	/**
	 * Set by login from the Location query; nothing in this class reads it.
	 */
	private String params;

	/**
	 * Returns the method(basic or form) of the authenticator
	 * 
	 * @return String a string containing the method of the authenticator
	 */
	@Override
	public String getAuthMethod() {
		return METHOD_NAME;
	}

	/**
	 * Returns the name of the authenticator
	 * 
	 * @return String a string containing the name of the authenticator
	 */
	@Override
	public String getName() {
		return AUTH_NAME;
	}

	/**
	 * <p>
	 * Prelogin establishes a successful connection with the url, following
	 * redirects, and looks for any cookies sent back in the response.
	 * 
	 * @param url :
	 *            The URL string that will be used for prelogin.
	 * @return boolean : true if the url answered with status 200, false
	 *         otherwise
	 * @throws Exception
	 *             when a connection error occurred.
	 */
	public boolean prelogin(String url) throws Exception {

		boolean bSucc = false;
		boolean doRedirect = false;
		int nRedirects = 0;

		if (url != null) {
			url = url.trim();
		}
		String sUrl = url;

		// Redirects are followed by hand so that Set-Cookie from every 302 hop is captured and
		// resent on the next hops to hosts in its domain.
		do {
			URI uri = new URI(sUrl);
			URL src = uri.toURL();
			HttpURLConnection urlConn = (HttpURLConnection) Util
					.getURLConnectionByProxy(src, false);

			urlConn.setRequestProperty("Connection", "keep-alive");
			urlConn.setRequestProperty("Keep-Alive", "300"); //$NON-NLS-1$

			addUserAgentHeader(urlConn);
			if (cookies != null && cookies.size() > 0) {
				addCookies(urlConn);
			}

			try {
				int httpCode = urlConn.getResponseCode();

				if (httpCode == 200) {
					// get the cookies if there are some
					extractCookies(urlConn, cookies);
					bSucc = true;
					break;
				} else if (httpCode == 302) {
					// get the cookies if there are some
					extractCookies(urlConn, cookies);
					// Location is used as sent; a relative value is not absolute, so toURL throws
					// on the next pass.
					String location = urlConn.getHeaderField("Location");
					if (location != null) {
						sUrl = location;
						doRedirect = true;
						nRedirects++;
						// With MAX_REDIRECTS 20, the 20th 302 returns false without following it:
						// 20 requests, 19 redirects followed.
						if (nRedirects >= MAX_REDIRECTS) {
							doRedirect = false;
							bSucc = false;
							log.error("Max redirects reached");
							return bSucc;
						}
					} else {
						bSucc = false;
						doRedirect = false;
						log
								.error("Cannot redirect, Location Header missing");
						return bSucc;
					}

				} else {
					// Any status other than 200 or 302, including 301, 303 and 307, ends the loop
					// with false.
					bSucc = false;
					doRedirect = false;
				}

			} finally {
				// Every hop is disconnected, the successful one too; only the cookies carry over.
				if (urlConn != null) {
					urlConn.disconnect();
				}
			}

		} while (doRedirect);

		return bSucc;
	}

	/**
	 * Returns an authenticated HttpURLConnection that can be used for further
	 * access to the server.
	 * <p>
	 * On success, the cookies are extracted from the response and is cached in
	 * this object and used for future access. If any redirects are returned,
	 * this method will follow them, up to a maxiumum of 20.
	 * 
	 * @return HttpURLConnection : an authenticated HttpURLConnection
	 * @throws Exception :
	 *             wraps any exceptions during the connection process
	 */
	public HttpURLConnection login() throws Exception {

		StringBuilder sb = new StringBuilder();

		if (isDebug) {
			log.debug("Logging in as '" + userIdValue + "' ...");
		}

		// Example: userid "bob" and password "a&b" give "j_username=bob&j_password=a%26b".
		// Attribute names are not encoded.
		sb.append(this.userIdAttrName).append("=").append(
				URLEncoder.encode(this.userIdValue, "UTF-8"));
		sb.append("&");
		sb.append(this.passwordAttrName).append("=").append(
				URLEncoder.encode(this.passwordValue, "UTF-8"));
		// add any extra form data
		if (formData != null && !formData.equals("")) {
			sb.append("&");
			sb.append(formData);
		}
		String fFormData = sb.toString();

		URL url = new URL(loginUrl);
		// Get an http url connection for the login url
		HttpURLConnection urlConn = (HttpURLConnection) Util
				.getURLConnectionByProxy(url);

		urlConn.setRequestMethod("POST");
		urlConn.setAllowUserInteraction(false);
		// Redirects after the POST are followed by hand below, so cookies set on the 302 are kept.
		urlConn.setInstanceFollowRedirects(false);
		urlConn.setDoInput(true);
		urlConn.setDoOutput(true);
		urlConn.setRequestProperty("Content-type",
				"application/x-www-form-urlencoded");
		// writeBytes writes one byte per char, so the char count equals the bytes sent.
		urlConn.setRequestProperty("Content-length", Integer
				.toString(fFormData.length()));

		addUserAgentHeader(urlConn);
		if (cookies != null && cookies.size() > 0) {
			addCookies(urlConn);
		}

		// The body must be written before any response accessor below reads the response.
		OutputStream ostream = urlConn.getOutputStream();
		DataOutputStream dos = new DataOutputStream(ostream);
		dos.writeBytes(fFormData);
		dos.flush();
		dos.close();

		urlConn.connect();
		// Statuses of 400 and above throw IOException here, before the status checks.
		int httpCode;
		try {
			urlConn.getInputStream();
			httpCode = urlConn.getResponseCode();
		} catch (IOException e) {
			urlConn.disconnect();
			throw e;
		}
		boolean bSucc = false;

		boolean doRedirect = false;
		String sUrl = loginUrl;

		int nRedirects = 0;
		if (httpCode == 302) {
			// extract cookies before asking for the location header field.
			extractCookies(urlConn, cookies);
			String location = urlConn.getHeaderField("Location");
			// Once the POST is disconnected, the checks after the loop read headers from the last
			// redirect hop instead.
			urlConn.disconnect();
			if (location != null) {

				sUrl = location;

				do {
					URI uri = new URI(sUrl);
					URL src = uri.toURL();
					urlConn = (HttpURLConnection) Util.getURLConnectionByProxy(
							src, false);

					urlConn.setRequestProperty("Connection", "keep-alive");
					urlConn.setRequestProperty("Keep-Alive", "300"); //$NON-NLS-1$

					addUserAgentHeader(urlConn);
					if (cookies != null && cookies.size() > 0) {
						addCookies(urlConn);
					}

					httpCode = urlConn.getResponseCode();
					if (httpCode == 200) {
						// get the cookies if there are some
						extractCookies(urlConn, cookies);
						bSucc = true;
						break;
					} else if (httpCode == 302) {
						// extract cookies before asking for the location header
						// field.
						extractCookies(urlConn, cookies);
						location = urlConn.getHeaderField("Location");

						if (location != null) {
							sUrl = location;
							doRedirect = true;
							nRedirects++;
							urlConn.disconnect();

							// Counts only hops after the POST's own 302.
							if (nRedirects >= MAX_REDIRECTS) {
								doRedirect = false;
								bSucc = false;
								log.error("Max redirects reached");
								break;
							}

						} else {
							doRedirect = false;
							bSucc = false;
							log
									.error("Cannot redirect, Location Header missing");
							break;
						}

					} else {
						urlConn.disconnect();
						bSucc = false;
						doRedirect = false;
						break;
					}

				} while (doRedirect);

			} else {
				urlConn.disconnect();
				log.error("Cannot redirect, Location Header missing");
				bSucc = false;
			}

		} else if (httpCode == 200) {
			extractCookies(urlConn, cookies);
			bSucc = true;
		} else {
			log.error("Error logging in: http status=" + httpCode);
			urlConn.disconnect();
			bSucc = false;
		}

		// Check for a failed Login by checking cookie size and URL parameters.
		try {
			// Every failure here, including the explicit ones, reaches the caller as IOException
			// "Login failed: " plus the cause message; the cause's stack is not kept.
			if (!bSucc) {
				throw new Exception("Error login");
			} else {
				// Taken from the Location of the final connection. With useCookies true it is only
				// stored.
				params = extractUrlParameters(urlConn);

				if (useCookies) {
					// A login that set no cookie at any step fails, even after status 200.
					if (cookies.size() < 1) {
						throw new Exception(
								"No cookies were sent back from the server.");
					}
				} else {
					if (params == null) {
						throw new Exception(
								"No url parameters found in redirect url.");
					}
				}

				// Check if headers are set to must-revalidate which is
				// taken as an indicator of Login failure.
				String cacheControl = urlConn.getHeaderField("Cache-Control");

				// A must-revalidate Cache-Control on the final response counts as failure, even
				// after status 200.
				if (cacheControl != null && cacheControl.contains("must-revalidate")) {
					throw new Exception(
							"Login appears to have failed, Cache-Control returned must-revalidate.");
				}
			}
		} catch (Exception ex) {
			throw new IOException("Login failed: " + ex.getLocalizedMessage());
		}
		// Set only after every check passes. It gates logout and lets getURLConnection skip
		// prelogin and login.
		bLoggedIn = true;
		// This is the POST connection on a direct 200, or else the final 200 hop; neither has been
		// disconnected.
		return urlConn;
	}

	/**
	 * Logout from the server by connecting to the logoutUrl.
	 * 
	 * @return HttpURLConnection : the connection to the logoutUrl
	 * @throws IOException
	 *             when not logged in yet or when an error occurs during
	 *             logout processing.
	 */
	public HttpURLConnection logout() throws IOException {

		// No request is made unless a login has succeeded.
		if (!bLoggedIn) {
			throw new IOException("Not logged in yet!");
		}

		URL url = new URL(logoutUrl);
		HttpURLConnection urlConn = (HttpURLConnection) Util
				.getURLConnectionByProxy(url);
		addUserAgentHeader(urlConn);
		addCookies(urlConn);
		try {
			urlConn.connect();
			int httpCode = urlConn.getResponseCode();

			if (httpCode != 200) {
				urlConn.disconnect();
				throw new Exception("HTTP status code is " + httpCode);
			}

			// Cookies are kept after logout, so a later login resends the old ones.
			bLoggedIn = false;
			return urlConn;

		} catch (Exception ex) {
			throw new IOException("Logout failed. Nested exception is: " + ex);
		}

	}

	/**
	 * <p>
	 * Returns an authenticated URLConnection. Depending on the state, this
	 * method may have to perform a prelogin and login, making the interaction
	 * to the server heavy handed.
	 * <p>
	 * Use <code>login</code> and <code>logout</code> methods instead for
	 * better granularity.
	 * 
	 * @param url
	 *            the url string to get access to.
	 * @return URLConnection : an authenticated URLConnection
	 */
	@Override
	public URLConnection getURLConnection(String url) throws Exception {

		HttpURLConnection conn = null;
		if (!bLoggedIn)
		{
			// Prelogin runs against the target url, not loginUrl, so the target's cookies are
			// gathered before the POST.
			boolean bSucc = prelogin(url);
			if (!bSucc) {
				throw new IllegalStateException("Unexpected prelogin error");
			}
			// The returned connection is discarded; only the cookies and bLoggedIn matter. Failure
			// propagates as IOException.
			login();
		}

		if (url != null) {
			url = url.trim();
		}
		URI uri = new URI(url);
		URL src = uri.toURL();
		conn = (HttpURLConnection) Util.getURLConnectionByProxy(src);
		addUserAgentHeader(conn);
		// The cached cookies of the url's host go out on every call; Set-Cookie from this response is not read.
		addCookies(conn);
		return conn;

	}

	/**
	 * Sends the cookies whose domain takes in the connection's host. With none, no Cookie header
	 * is set.
	 */
	private void addCookies(HttpURLConnection conn) throws IOException {

		String cookiesString = "";
		String host = conn.getURL().getHost().toLowerCase();
		Map<String, String> hostCookies = new HashMap<String, String>();
		for (Map.Entry<String, String> cookie : cookies.entrySet()) {
			String domain = cookieDomains.get(cookie.getKey());
			if (domain.startsWith(".") ? ("." + host).endsWith(domain) : host.equals(domain))
				hostCookies.put(cookie.getKey(), cookie.getValue());
		}

		if (hostCookies.size() > 0) {
			cookiesString = toCookieString(hostCookies);
			conn.setRequestProperty("Cookie", cookiesString);
			if (isDebug) {
				// only the cookie names are logged, the values are session secrets
				log.debug("Cookie: " + hostCookies.keySet());
			}
		}

	}

	/**
	 * <p>
	 * Returns any url parameters from the Location header of the connection
	 * if any were sent back.
	 * <p>
	 * Will return <code>null</code> if there are no url parameters.
	 * 
	 * @param HttpURLConnection
	 *            the connection to extract url parameters from.
	 * @return String containing the url parameters else <code>null</code>
	 */
	public static String extractUrlParameters(HttpURLConnection conn) {
		String params = null;

		// Check the headers for any redirects
		params = conn.getHeaderField("Location");
		if (params != null) {
			// Get all the parameters (anything after the question mark)
			int pos = params.indexOf("?");
			if (pos >= 0) {
				params = params.substring(pos + 1);
			} else {
				// A Location without '?' gives null, the same as a missing header.
				params = null;
			}
		}

		return params;
	}

	/**
	 * Initialize the authenticator.
	 * <p>
	 * This method reads the user id, pasword, userid attribute/field
	 * name, password attribute/field name, loginUrl, logoutUrl and extra form
	 * data from the config object. Default values for the keys useridAttrName
	 * and passwordAttrName are "j_username" and "j_password", respectively.
	 * 
	 * @param Map
	 *            containing constant key << user id, password, userid
	 *            attribute/field name, password attribute/field name, loginUrl
	 *            and logoutUrl >> parameters. Constant keys defined in this
	 *            class.
	 */
	@Override
	public void init(Map<String, Object> config) throws Exception {

		if (config == null) {
			throw new IllegalArgumentException("config cannot be null");
		}

		// assign the user ID
		this.userIdValue = (String) config.get(KEY_USERID);
		if (userIdValue != null)
			this.userIdValue = userIdValue.trim();

		// assign the password, sent exactly as given
		this.passwordValue = (String) config.get(KEY_PASSWORD);

		// assign the userIdName parameter
		String useridAttrName = (String) config.get(KEY_USERID_ATTRIBUTE_NAME);
		// Only a present key overrides the j_username and j_password defaults. A blank value
		// becomes "".
		if (useridAttrName != null)
			this.userIdAttrName = useridAttrName.trim();

		// assign the passwordName parameter
		String passwordAttrName = (String) config
				.get(KEY_PASSWORD_ATTRIBUTE_NAME);
		if (passwordAttrName != null)
			this.passwordAttrName = passwordAttrName.trim();

		// assign the login URL
		this.loginUrl = (String) config.get(KEY_LOGIN_URL);
		if (loginUrl != null)
			this.loginUrl = loginUrl.trim();

		// assign the logout URL
		this.logoutUrl = (String) config.get(KEY_LOGOUT_URL);
		if (logoutUrl != null)
			this.logoutUrl = logoutUrl.trim();
		
		// assign any additional form data
		this.formData = (String) config.get(KEY_FORM_DATA);
		
		// Escaping happens once here, keeping the '=' and '&' that separate the name=value pairs,
		// and debug logs show the escaped value.
		if (formData != null) {
			formData = formData.trim();
			formData = Util.escapeUrlString(formData).replace("%3D", "=").replace("%26", "&");
			if( isDebug ){
				log.debug("formData: " + formData);
			}
		}
	}

	/**
	 * Adds the User-agent HTTP header to the URLConnection
	 */
	private void addUserAgentHeader(URLConnection conn) {
		conn.setRequestProperty("User-agent", "MashupHub/1.0");
	}

	private void extractCookies(HttpURLConnection connection,
			Map<String, String> cookies) {

		Map<String, List<String>> headers = connection.getHeaderFields();
		List<String> setCookies = headers.get("Set-Cookie");
		if (setCookies != null) {
			for (String cookie : setCookies) {
				Matcher domain = DOMAIN_ATTRIBUTE.matcher(cookie);
				String cookieDomain = domain.find() ? "." + domain.group(1).toLowerCase()
						: connection.getURL().getHost().toLowerCase();
				// "id=42" and "id=42; Path=/" both store id=42. Names and values are not trimmed.
				if (cookie.indexOf(";") != -1) {
					cookie = cookie.substring(0, cookie.indexOf(";"));
				}
				int index = cookie.indexOf('=');
				if (index != -1) {
					String cookieName = cookie.substring(0, index);
					String cookieValue = cookie.substring(index + 1);
					cookies.put(cookieName, cookieValue);
					cookieDomains.put(cookieName, cookieDomain);
				}
			}
		}

	}

	private String toCookieString(Map<String, String> cookies) {
		StringWriter sw = new StringWriter();
		// HashMap order, so cookie order is unspecified. Example: {a=1, b=2} gives "a=1;b=2", with
		// no space after ';'.
		for (String name : cookies.keySet()) {
			sw.write(name);
			sw.write("=");
			sw.write(cookies.get(name));
			sw.write(";");
		}
		String result = sw.toString();
		// Drops the trailing separator. An empty map gives "".
		if (result.endsWith(";")) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

}
