/*
 * Active credential contract whose callers receive HTTP connections already authenticated, for a
 * target given as either a string or a URL.
 */
package com.ibm.mashuphub.core.service.credentialservice.credentials;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public interface IJaasSubjectCredential extends IActiveCredential
{
	public HttpURLConnection getAuthenticatedConnection(String urlString) throws IOException;
	public HttpURLConnection getAuthenticatedConnection(URL url) throws IOException;
}
