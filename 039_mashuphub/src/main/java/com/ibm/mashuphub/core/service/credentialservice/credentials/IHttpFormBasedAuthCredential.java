package com.ibm.mashuphub.core.service.credentialservice.credentials;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This is an extension to the HTTP resource connection which transparently
 * authenticates against a web application that performs authentication through standard HTML forms
 *
 */
public interface IHttpFormBasedAuthCredential extends IUserPasswordCredential
{
	/**
	 * These keys name the credential properties that configure the form login: the form field
	 * names for the user id and password, and the login and logout URLs.
	 */
	public static final String KEY_USERID_ATTRIBUTE_NAME = "USER_ID_ATTRIBUTE_KEY";
	public static final String KEY_PASSWORD_ATTRIBUTE_NAME = "PASSWORD_ATTRIBUTE_KEY";
	public static final String KEY_LOGIN_URL = "LOGIN_URL_KEY";
	public static final String KEY_LOGOUT_URL = "LOGOUT_URL_KEY";
	/**
	 * Unlike the keys above, this one holds a map instead of a single string. Each entry is an
	 * extra form field that goes with the user id and password.
	 */
	public static final String KEY_FORM_DATA = "FORM_DATA_KEY"; // the map containing extra form data, key and value

	/**
	 * Returns the authenticated HTTP connection to the given uri, performing the authentication via HTML form posting
	 *
	 * @param urlString the destination url
	 * @return the authenticated http connection
	 * @throws IOException
	 */
	public HttpURLConnection getAuthenticatedConnection(String urlString) throws IOException;

	/**
	 * Returns the authenticated HTTP connection to the given url, performing the authentication via HTML form posting
	 *
	 * @param url the destination
	 * @return the authenticated http connection
	 * @throws IOException
	 */
	public HttpURLConnection getAuthenticatedConnection(URL url) throws IOException;

	/**
	 * Login to the given destination performing authentication via HTML form posting
	 * @return the successfully authenticated http connection
	 * @throws IOException
	 */
	public HttpURLConnection login() throws IOException;

	/**
	 * Logout from the currently authenticated session
	 * @return success result
	 * @throws IOException
	 */
	public HttpURLConnection logout() throws IOException;
}
