package com.ibm.mashuphub.core.service.credentialservice.credentials;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *
 * This is an extension to the http resource connection that does NOT supply authentication information
 *
 */
public interface IHttpNoAuthCredential extends IActiveCredential
{
	/**
	 * Returns a connection with no authentication data added. Both overloads take the same
	 * destination.
	 */
	public HttpURLConnection getHttpURLConnection(String urlString) throws IOException;
	public HttpURLConnection getHttpURLConnection(URL url) throws IOException;
}
