/*
 * Logs in to a server that uses form-based container authentication and returns the resulting
 * session cookies as one Cookie header string. login makes up to three requests in order: a GET of
 * the given URL, a GET of the URL in its Location header if there is one, and a POST of the
 * credentials to j_security_check. One cookie map is filled from every response's Set-Cookie
 * headers and sent with the POST. Every connection comes from getURLConnection, which sets
 * no-cache, a read timeout and a GMT Date header, and for HTTPS applies configSSL.
 */
package com.ibm.mashuphub.plugin.spacetemplate.utils;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class LoginHelper
{
	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private static org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory.getLog(LoginHelper.class);
	/**
	 * Both flags are read once when the class loads, so changing the log level later neither
	 * enables nor silences these messages.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isTrace = log.isTraceEnabled();

	/**
	 * Returns the joined cookies, or null when the POST answers 302 with a Location containing
	 * "bootstrap". A null username or password is sent as the text "null" because of
	 * String.valueOf.
	 */
	public String login(String url, String username, String password) throws IOException
	{
		if (isTrace)
		{
			log.trace("Enter LoginHelper.login()");
		}
		Map<String, String> cookies = new HashMap<String, String>();
		HttpURLConnection connection = null;
		String location = null;

		try
		{
			connection = getURLConnection(url);

			connection.setRequestMethod("GET");
			// Redirects are turned off so the Location header can be read and followed by hand,
			// collecting cookies from each hop rather than losing them.
			connection.setInstanceFollowRedirects(false);
			if (isDebug)
			{
				log.debug("Extract cookies from login form connection");
			}
			extractCookie(connection, cookies);
			location = connection.getHeaderField("Location");
			if (isDebug)
			{
				log.debug("Location header: " + location);
			}
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}

		try
		{
			// With no Location in the first response, this step is skipped and the POST target is
			// built from the original url.
			if (location != null)
			{
				connection = getURLConnection(location);

				connection.setRequestMethod("GET");
				connection.setInstanceFollowRedirects(false);
				if (isDebug)
				{
					log.debug("Extract cookies from login page connection");
				}
				extractCookie(connection, cookies);
			}
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}

		try
		{
			String login_url = (location != null) ? location : url;

			int index = login_url.lastIndexOf('/');
			login_url = login_url.substring(0, index);
			if (isDebug)
			{
				log.debug("Login url: " + login_url);
			}
			connection = getURLConnection(login_url + "/j_security_check");

			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setInstanceFollowRedirects(false);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			String cookieString = toCookieString(cookies);
			if (isDebug)
			{
				log.debug("Sending cookies to login url: " + cookies.keySet());
				log.debug("With j_username: " + username);
			}
			connection.setRequestProperty("Cookie", cookieString);
			// The body is form-encoded as j_username=...&j_password=..., each value URL-encoded as
			// UTF-8 to match the Content-Type set above.
			PrintWriter output = new PrintWriter(new OutputStreamWriter(connection.getOutputStream()));
			output.print("j_username=");
			output.print(URLEncoder.encode(String.valueOf(username), "UTF-8"));
			output.print("&");
			output.print("j_password");
			output.print("=");
			output.print(URLEncoder.encode(String.valueOf(password), "UTF-8"));
			output.flush();

			// Reading the response code completes the POST; cookies from this response are merged
			// so session cookies issued on success end up in the result.
			int status = connection.getResponseCode();
			location = connection.getHeaderField("Location");
			if (isDebug)
			{
				log.debug("Response code: " + status);
				log.debug("Location header: " + location);
				log.debug("Extract cookies after login attempt");
			}
			extractCookie(connection, cookies);
			connection.disconnect();

			// Only a 302 back to a bootstrap page counts as failure; any other status, including
			// errors, returns the cookies gathered so far.
			if (status == HttpURLConnection.HTTP_MOVED_TEMP)
			{
				if (location.indexOf("bootstrap") != -1)
				{
					// redirect back to bootstrap - unable to authenticate
					if (isTrace)
					{
						log.trace("Exit LoginHelper.login()");
					}
					return null;
				}
			}
			if (isTrace)
			{
				log.trace("Exit LoginHelper.login()");
			}
			return toCookieString(cookies);
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}

	/**
	 * Joins entries as name=value separated by ';' with no spaces, e.g. {A=1, B=2} gives "A=1;B=2"
	 * in HashMap order; an empty map gives "".
	 */
	private String toCookieString(Map<String, String> cookies)
	{
		StringWriter sw = new StringWriter();
		for (String name : cookies.keySet())
		{
			sw.write(name);
			sw.write("=");
			sw.write(cookies.get(name));
			sw.write(";");
		}
		String result = sw.toString();
		if (result.endsWith(";"))
		{
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	/**
	 * Reading the header fields makes the connection send its request if it has not yet. Only the
	 * first name=value pair of each Set-Cookie line is kept, so attributes such as Path or Expires
	 * are dropped.
	 */
	private void extractCookie(HttpURLConnection connection, Map<String, String> cookies)
	{
		if (isTrace)
		{
			log.trace("Enter MashupMakerLogin.extractCookie()");
		}
		Map<String, List<String>> headers = connection.getHeaderFields();
		List<String> setCookies = headers.get("Set-Cookie");
		if (setCookies != null)
		{
			if (isDebug)
			{
				log.debug("Set-Cookie header found");
			}
			for (String cookie : setCookies)
			{
				if (cookie.indexOf(";") != -1)
				{
					// e.g. "JSESSIONID=abc; Path=/" is cut to "JSESSIONID=abc", then split at the
					// first '=' into name JSESSIONID and value abc.
					cookie = cookie.substring(0, cookie.indexOf(";"));
				}
				int index = cookie.indexOf('=');
				if (index != -1)
				{
					String cookieName = cookie.substring(0, index);
					String cookieValue = cookie.substring(index + 1);
					if (isDebug)
					{
						log.debug("Extracted cookie: " + cookieName);
					}
					// A later cookie with the same name replaces the earlier value; lines without
					// '=' are skipped.
					cookies.put(cookieName, cookieValue);
				}
			}
		}
		if (isTrace)
		{
			log.trace("Exit MashupMakerLogin.extractCookie()");
		}
	}

	private HttpURLConnection getURLConnection(String urlString) throws IOException
	{
		URL url = new URL(urlString);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();

		if (connection instanceof HttpsURLConnection)
		{
			configSSL((HttpsURLConnection) connection);
		}

		connection.setDefaultUseCaches(false);
		connection.setUseCaches(false);
		// 100000 ms is 100 seconds; no connect timeout is set here.
		connection.setReadTimeout(100000);

		// use US Locale to avoid localized day names
		SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		String date = format.format(new Date());
		connection.setRequestProperty("Date", date);

		return connection;
	}

	/**
	 * The hostname verifier delegates to whatever default verifier is installed when verify runs.
	 */
	private void configSSL(HttpsURLConnection httpsConnection)
	{
		HostnameVerifier hv = new HostnameVerifier()
		{
			public boolean verify(String hostname, SSLSession sslSession)
			{
				return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
			}
		};
		httpsConnection.setHostnameVerifier(hv);

		// Server chains are checked by the default trust managers

		try
		{
			SSLContext ctx = SSLContext.getInstance("SSL");
			// Null arguments make the context use the default key managers, trust managers and
			// random source; failures are rethrown as RuntimeException after logging.
			ctx.init(null, null, null);

			// set my socket factory
			SSLSocketFactory sf = ctx.getSocketFactory();
			httpsConnection.setSSLSocketFactory(sf);
		}
		catch (NoSuchAlgorithmException e)
		{
			log.error("Error occurred: " + e.getMessage(), e);
			throw new RuntimeException(e);
		}
		catch (KeyManagementException e)
		{
			log.error("Error occurred: " + e.getMessage(), e);
			throw new RuntimeException(e);
		}
	}

}
