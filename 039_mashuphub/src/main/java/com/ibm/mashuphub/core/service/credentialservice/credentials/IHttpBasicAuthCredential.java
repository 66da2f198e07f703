package com.ibm.mashuphub.core.service.credentialservice.credentials;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *
 * This is an extension to the http resource connection allowing leverage HTTP basic
 * auth scheme of the underlying http connection
 *
 */
public interface IHttpBasicAuthCredential extends IUserPasswordCredential
{
	/**
	 * Both overloads return a connection set up with HTTP basic auth from this credential's
	 * username and password.
	 */
	public HttpURLConnection getAuthenticatedConnection(String urlString) throws IOException;
	public HttpURLConnection getAuthenticatedConnection(URL url) throws IOException;
}
