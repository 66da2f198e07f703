/*
 * Wraps a user id and password in a basic-auth authenticator and hands out connections from it.
 * init must run before either connection method, since it copies the secret into the authenticator
 * config and stores the delegate.
 */
package com.ibm.mashuphub.credentialservice.credentials;

import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpBasicAuthCredential;
import com.ibm.mashuphub.security.auth.AuthenticatorFactory;
import com.ibm.mashuphub.security.auth.IAuthenticator;
import com.ibm.mashuphub.security.auth.basic.HttpBasicAuthenticator;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpBasicAuthCredential extends UserPasswordCredential 
	implements IHttpBasicAuthCredential
{
	private HttpBasicAuthenticator delegate;

	public String getUsername() {
		return credSecret.getUserId();
	}
	
	public String getPassword() {
		return new String(credSecret.getPassword());
	}
	
	public void init(Map config) throws CredentialServiceException {
		// Runs first so the parent has filled credSecret before its user id and password are
		// copied below.
		super.init(config);
		Map<String, Object> authConfig = new HashMap<String, Object> ();
		authConfig.put("userid", credSecret.getUserId());
		authConfig.put("password", new String(credSecret.getPassword()));
		
		String authType = "basic";
		IAuthenticator auth = null;
		try {
			auth = AuthenticatorFactory.getAuthenticator(authType, authConfig);
		}
		catch (Exception ex) {
			throw new CredentialServiceException("HttpBasicAuth init error", ex);
		}
		// The cast sits outside the try, so an authenticator of another type shows up as
		// ClassCastException rather than CredentialServiceException.
		delegate = (HttpBasicAuthenticator) auth;
	}

	public HttpURLConnection getAuthenticatedConnection(String url) throws IOException {
		HttpURLConnection urlConn = null;
		try {
			// Any failure here, including a null delegate before init, becomes an IOException that
			// carries only the message of the original exception.
			urlConn = (HttpURLConnection) delegate.getURLConnection(url);
		}
		catch (Exception ex) {
			throw new IOException(ex.getLocalizedMessage());
		}
		return urlConn;
	}

	public HttpURLConnection getAuthenticatedConnection(URL url) throws IOException {
		HttpURLConnection urlConn = null;
		try {
			urlConn = (HttpURLConnection) delegate.getURLConnection(url.toExternalForm());
		}
		catch (Exception ex) {
			throw new IOException(ex.getLocalizedMessage());
		}
		return urlConn;
	}

}
