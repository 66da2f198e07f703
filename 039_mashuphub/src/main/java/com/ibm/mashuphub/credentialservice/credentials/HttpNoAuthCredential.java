/*
 * Hands out plain HTTP connections with no login. init asks the factory for a "noop" authenticator
 * with an empty config, and both connection methods route through it. The config passed to init
 * goes only to the parent, and the delegate is null until init has run.
 */
package com.ibm.mashuphub.credentialservice.credentials;

import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpNoAuthCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets.IExternalCredentialSecret;
import com.ibm.mashuphub.credentialservice.spi.secrets.ExternalCredentialSecret;
import com.ibm.mashuphub.security.auth.AuthenticatorFactory;
import com.ibm.mashuphub.security.auth.IAuthenticator;
import com.ibm.mashuphub.security.auth.NoOpAuthenticator;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 *   This class defines an http no auth credential.
 *   Connections are obtained through a no-op authenticator, without any credentials.
 */
public class HttpNoAuthCredential extends ActiveCredential 
	implements IHttpNoAuthCredential 
{
	protected IExternalCredentialSecret credSecret = new ExternalCredentialSecret();

	private NoOpAuthenticator delegate;
	
	public void init(Map config) throws CredentialServiceException {
		super.init(config);
		
		// The no-op authenticator gets an empty map, so no value from config reaches it.
		Map<String, Object> authConfig = new HashMap<String, Object> ();
		String authType = "noop";
		IAuthenticator auth = null;
		try {
			auth = AuthenticatorFactory.getAuthenticator(authType, authConfig);
		}
		catch (Exception ex) {
			throw new CredentialServiceException("HttpNoAuth init error", ex);
		}
		// The cast is outside the try, so a different authenticator type raises ClassCastException
		// rather than CredentialServiceException.
		delegate = (NoOpAuthenticator) auth;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpNoAuthCredential#getHttpURLConnection(java.lang.String)
	 */
	public HttpURLConnection getHttpURLConnection(String url) throws IOException {
		HttpURLConnection urlConn = null;
		try {
			// A null delegate before init, or a connection that fails the HttpURLConnection cast,
			// ends up as an IOException holding only the original message.
			urlConn = (HttpURLConnection) delegate.getURLConnection(url);
		}
		catch (Exception ex) {
			throw new IOException(ex.getLocalizedMessage());
		}
		return urlConn;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpNoAuthCredential#getHttpURLConnection(java.net.URL)
	 */
	public HttpURLConnection getHttpURLConnection(URL url) throws IOException {
		HttpURLConnection urlConn = null;
		try {
			// toExternalForm turns the URL back into a string, so this overload behaves like the
			// string one.
			urlConn = (HttpURLConnection) delegate.getURLConnection(url.toExternalForm());
		}
		catch (Exception ex) {
			throw new IOException(ex.getLocalizedMessage());
		}
		return urlConn;
	}

}
