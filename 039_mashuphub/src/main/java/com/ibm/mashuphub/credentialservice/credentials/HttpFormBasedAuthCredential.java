/*
 * Performs form-based logins. init copies the user id and password, plus the form settings from
 * the config, into a "form" authenticator. The connection, login and logout methods all pass
 * through to that delegate. The delegate exists only after init succeeds, so every other method
 * depends on it.
 */
package com.ibm.mashuphub.credentialservice.credentials;

import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpFormBasedAuthCredential;
import com.ibm.mashuphub.security.auth.AuthenticatorFactory;
import com.ibm.mashuphub.security.auth.IAuthenticator;
import com.ibm.mashuphub.security.auth.form.HttpFormBasedAuthenticator;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpFormBasedAuthCredential extends UserPasswordCredential 
	implements IHttpFormBasedAuthCredential
{
	private HttpFormBasedAuthenticator delegate;

	public String getUsername() {
		return credSecret.getUserId();
	}
	
	public String getPassword() {
		return new String(credSecret.getPassword());
	}
	
	public void init(Map config) throws CredentialServiceException {
		super.init(config);
		// config is dereferenced below without a null check, so this class needs a non-null map
		// even though the parent accepts null.
		Map<String, Object> authConfig = new HashMap<String, Object> ();

		authConfig.put("userid", credSecret.getUserId());
		authConfig.put("password", new String(credSecret.getPassword()));

		// A key absent from the config is still put, with a null value, which HashMap accepts.
		// What the authenticator does with that null is decided by that class.
		authConfig.put("useridAttrName",
			config.get("USER_ID_ATTRIBUTE_KEY"));
		authConfig.put("passwordAttrName",
			config.get("PASSWORD_ATTRIBUTE_KEY"));
		authConfig.put("loginUrl",
			config.get("LOGIN_URL_KEY"));
		authConfig.put("logoutUrl",
			config.get("LOGOUT_URL_KEY"));
		authConfig.put("formData",
			config.get("FORM_DATA_KEY"));
			
		String authType = "form";
		IAuthenticator auth = null;
		try {
			auth = AuthenticatorFactory.getAuthenticator(authType, authConfig);
		}
		catch (Exception ex) {
			throw new CredentialServiceException("HttpFormBasedAuth init error", ex);
		}
		// As in the basic credential, a mismatched authenticator type escapes as
		// ClassCastException because this cast is outside the try.
		delegate = (HttpFormBasedAuthenticator) auth;
	}

	public HttpURLConnection getAuthenticatedConnection(String url) throws IOException {
		HttpURLConnection urlConn = null;
		try {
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
	
	/*
	 * Set up an authenticated session for this credential.
	 * @return Returns a URL connection object required to maintain the session. 
	 * @throws IOException
	 */
	public HttpURLConnection login() throws IOException {
		HttpURLConnection urlConn = null;
		try {
			// Opens the session. Any failure, including a null delegate, becomes an IOException
			// with just the original message.
			urlConn = delegate.login();
		}
		catch (Exception ex) {
			throw new IOException(ex.getLocalizedMessage());
		}
		return urlConn;
	}

	
	/*
	 * Tear down an authenticated session for this credential
	 * @return Returns a URL connection object required to sign off the session. 
	 * @throws IOException
	 */
	public HttpURLConnection logout() throws IOException {
		HttpURLConnection urlConn = null;
		try {
			// Ends the session through the same delegate that login used, since both read the one
			// field set by init.
			urlConn = delegate.logout();
		}
		catch (Exception ex) {
			throw new IOException(ex.getLocalizedMessage());
		}
		return urlConn;
	}
}
