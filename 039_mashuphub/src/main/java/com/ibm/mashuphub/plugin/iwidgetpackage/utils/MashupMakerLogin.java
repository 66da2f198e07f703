package com.ibm.mashuphub.plugin.iwidgetpackage.utils;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class implements the login to MashupMaker.
 */
public class MashupMakerLogin {

	static final String copyright() {
		return IWidgetPropertiesKeys.copyright();
	}

	private static Log log = LogFactory.getLog(MashupMakerLogin.class);
	/**
	 * Both flags are read once when the class loads, so later log level changes do not affect this
	 * class.
	 */
	private static boolean isDebug = (log.isDebugEnabled());
	private static boolean isTrace = (log.isTraceEnabled());

	/**
	 * Login into the deployed mashup maker using the url and credentials provided.
	 * @param url A url to MashupMaker.
	 * @param username The username to login with
	 * @param password The password associated with the username
	 * @return null if the login failed, a cookieString with the session cookies if it succeeded
	 * @throws IOException If something goes wrong
	 */
	public String loginMashupMaker(String url, String username, String password)
			throws IOException {

		if (isTrace) {
			log.trace("Enter MashupMakerLogin.loginMashupMaker()");
		}

		Map<String, String> cookies = new HashMap<String, String>();
		HttpURLConnection connection = null;
		String location = null;
		// Get the login form
		try {
			connection = getURLConnection(url);
			connection.setRequestMethod("GET");
			// Redirects are not followed, so the Location header and the cookies of each hop can
			// be read here.
			connection.setInstanceFollowRedirects(false);

			if (isDebug) {
				log.debug("Extract cookies from login form connection");
			}
			extractCookie(connection, cookies);
			// The login step below posts next to this redirect's target, or next to the url
			// when there is no Location header.
			location = connection.getHeaderField("Location");
			if (isDebug) {
				log.debug("Location header: " + location);
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Get the login page
		try {
			if (location != null) {
				connection = getURLConnection(location);
				connection.setRequestMethod("GET");
				connection.setInstanceFollowRedirects(false);

				if (isDebug) {
					log.debug("Extract cookies from login page connection");
				}
				extractCookie(connection, cookies);
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// do the login
		try {
			// the url to perform the login has to be modified in order to
			// match
			// the one being expected by our server
			String login_url = location != null ? location : url;
			int index = login_url.lastIndexOf('/');
			login_url = login_url.substring(0, index);

			if (isDebug) {
				log.debug("Login url: " + login_url);
			}
			connection = getURLConnection(login_url + "/j_security_check");
			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setInstanceFollowRedirects(false);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			String cookieString = toCookieString(cookies);
			if (isDebug) {
				log.debug("Sending cookies to login url: " + cookies.keySet());
				log.debug("With j_username: " + username);
			}
			// Sends the cookies gathered by both GETs so the server ties the POST to the same
			// session.
			connection.setRequestProperty("Cookie", cookieString);
			PrintWriter output = new PrintWriter(new OutputStreamWriter(
					connection.getOutputStream()));
			output.print("j_username=");
			// A null username or password passes through formEncode, and PrintWriter prints it as
			// the text "null".
			output.print(formEncode(username));
			output.print("&");
			output.print("j_password=");
			output.print(formEncode(password));
			output.flush();
			// Reading the response code sends the request and waits for the reply.
			int status = connection.getResponseCode();
			location = connection.getHeaderField("Location");
			if (isDebug) {
				log.debug("Response code: " + status);
				log.debug("Location header: " + location);
				log.debug("Extract cookies after login attempt");
			}
			extractCookie(connection, cookies);
			connection.disconnect();
			// Only a 302 whose Location contains "bootstrap" counts as failure; every other status
			// is treated as success.
			if (status == 302
					&& location.indexOf("bootstrap") != -1) {
				// login failed
				if (isTrace) {
					log.trace("Exit MashupMakerLogin.loginMashupMaker()");
				}
				return null;
			}
			if (isTrace) {
				log.trace("Exit MashupMakerLogin.loginMashupMaker()");
			}
			// The map now also holds cookies set by the login response, which overwrite earlier
			// ones of the same name.
			return toCookieString(cookies);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	// URL-encodes a form value; null is passed through unchanged
	private String formEncode(String value) throws IOException {
		if (value == null) {
			return null;
		}
		return URLEncoder.encode(value, "UTF-8");
	}

	private String toCookieString(Map<String, String> cookies) {
		StringWriter sw = new StringWriter();
		// The order follows HashMap iteration and is not fixed, e.g. {a=1, b=2} may give
		// "a=1;b=2"; an empty map gives "".
		for (String name : cookies.keySet()) {
			sw.write(name);
			sw.write("=");
			sw.write(cookies.get(name));
			sw.write(";");
		}
		// drop the trailing separator
		String result = sw.toString();
		if (result.endsWith(";")) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	private void extractCookie(HttpURLConnection connection,
			Map<String, String> cookies) {

		if (isTrace) {
			log.trace("Enter MashupMakerLogin.extractCookie()");
		}

		Map<String, List<String>> headers = connection.getHeaderFields();
		List<String> setCookies = headers.get("Set-Cookie");
		if (setCookies != null) {
			if (isDebug) {
				log.debug("Set-Cookie header found");
			}
			for (String cookie : setCookies) {
				// Any attributes after the first ';' are dropped, and a later cookie with the same
				// name replaces the earlier one.
				if (cookie.indexOf(";") != -1) {
					cookie = cookie.substring(0, cookie.indexOf(";"));
				}
				int index = cookie.indexOf('=');
				if (index != -1) {
					String cookieName = cookie.substring(0, index);
					String cookieValue = cookie.substring(index + 1);
					if (isDebug) {
						log.debug("Extracted cookie: " + cookieName);
					}
					cookies.put(cookieName, cookieValue);
				}
			}
		}

		if (isTrace) {
			log.trace("Exit MashupMakerLogin.extractCookie()");
		}
	}

	private HttpURLConnection getURLConnection(String urlString)
			throws IOException {
		URL url = new URL(urlString);
		HttpURLConnection connection;
		connection = (HttpURLConnection) url.openConnection();
		connection.setDefaultUseCaches(false);
		connection.setUseCaches(false);
		// The read timeout is 100000 ms, or 100 seconds; no connect timeout is set.
		connection.setReadTimeout(100000);
        // Locale.US keeps day and month names in English, and GMT fixes the zone, whatever the JVM
        // defaults are.
        SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        connection.setRequestProperty("Date", date);
		
		return connection;
	}
}
