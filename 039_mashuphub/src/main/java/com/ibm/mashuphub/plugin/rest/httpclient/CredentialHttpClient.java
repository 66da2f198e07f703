package com.ibm.mashuphub.plugin.rest.httpclient;

import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.service.credentialservice.ICredentialService;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpBasicAuthCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpNoAuthCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IJaasSubjectCredential;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.util.HttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * CredentialHttpClient is an HttpClient subclass.
 * The CredentialHttpClient is responsible for getting a credential given the
 * slotname and making an http request.  The credential can be a basic auth credential,
 * an SSO credential or a no-auth credential.
 * You must make sure to call the method setLogin(String authType, String username, String password) before
 * making an send request if a basic authentication must be performed.
 * </p>
 */
public class CredentialHttpClient extends HttpClient {
	static final String copyright() {
		return "\n"
				+ "\nLicensed Materials - Property of Example Vendor"
				+ "\nPackage: com.ibm.mashuphub"
				+ "\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved."
				+ "\nUS Government Users Restricted Rights - Use, duplication or"
				+ "\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}

	/** commons logging */
	private static Log log = LogFactory.getLog(CredentialHttpClient.class);

	/** is debug enabled in commons logging */
	private static boolean isDebug = log.isDebugEnabled();

	/** is trace enabled in commons logging */
	private static boolean isTrace = log.isTraceEnabled();
	
	/** BASIC_AUTHENTICATION - the basic authentication type */
	public static final String BASIC_AUTHENTICATION = "Basic";
	
	/** SSO_AUTHENTICATION - the SSO Authentication type */
	public static final String SSO_AUTHENTICATION = "sso";
	
	/** credService - the credential service */
	private ICredentialService credService = null;
	
	/** slotName - the slot name of the credential */
	private String slotName = null;
	
	/** authType - the type of authentication */
	private String authType = null;
	
	/** requestContext - the request context */
	private IRequestContext requestContext = null;

	/**
	 * <p>
	 * Constructor - Construct a CredentialHttpClient
	 * </p>
	 * 
	 * @param credService
	 *            the credential service
	 * @param slotName
	 *            an entity name that can uniquely match a particular credential in a credentialType.
	 */
	public CredentialHttpClient(final ICredentialService credService, final String slotName, IRequestContext requestContext) {
		// credService may be null; send() then skips the credential lookup and uses the connection
		// already held. slotName is only used for basic authentication.
		this.credService = credService;
		this.slotName = slotName;
		this.requestContext = requestContext; 
	}
		
	/**
	 * <p>
	 * This sets the login credentials
	 * </p>
	 * 
	 * @param authType the authType
	 * @param username the username
	 * @param password the password
	 */
	public void setLogin(final String authType, final String username, final String password) {
		// set the authentication type (BASIC_AUTHENTICATION, SSO_AUTHENTICATION or none)
		this.authType = authType;
		// call the super class to set the username and password and other connection
		// settings
		super.setLogin(username, password);
	}

	/**
	 * <p>
	 * This will send data for a specific credential out to the URL.
	 * </p>
	 */
	@Override
	public void send() throws CredentialHttpClientException {
		// Sends without a body, so no output stream is opened.
		send(null);
	}
	
	/**
	 * Follows redirects manually, at most five and only to http or https targets,
	 * obtaining a new connection from the credential service for each target.
	 * Authenticated connections are only used for targets with the same protocol,
	 * host and port as the original request.
	 */
	private HttpURLConnection openConnectionCheckRedirects(HttpURLConnection c)
	throws CredentialServiceException, IOException
	{
	    // Each pass reads the current connection's input stream, which sends the request. Codes
	    // 300-303, 305 and 307 are followed; 304, 306, 308 and everything else end the loop.
	    boolean redir;
	    int redirects = 0;
	    InputStream in = null;
	    final URL origin = c.getURL();
	    do {
		c.setInstanceFollowRedirects(false);
		in = c.getInputStream();
		redir = false;
		if (c instanceof HttpURLConnection) {
		    HttpURLConnection http = c;
		    int stat = http.getResponseCode();
		    if (stat >= 300 && stat <= 307 && stat != 306 &&
			stat != HttpURLConnection.HTTP_NOT_MODIFIED) {
			URL base = http.getURL();
			String loc = http.getHeaderField("Location");
			URL target= null;
			if (loc != null) {
			    target = new URL(base, loc);
			}
			http.disconnect();
			// Redirection should be allowed only for HTTP and HTTPS
			// and should be limited to 5 redirections at most.
			if (target == null || !(target.getProtocol().equals("http")
						|| target.getProtocol().equals("https")) 
			    || redirects >= 5) {
			    // The count is checked before it is incremented, so the sixth redirect throws.
			    // send() wraps this SecurityException as CredentialHttpClientException.
			    log.error("illegal URL redirect");
			    throw new SecurityException("illegal URL redirect");
			}
			redir = true;
			// The comparison is always against the first URL, not the previous hop, so a later
			// redirect back to the origin gets credentials again.
			final boolean sameOrigin = isSameOrigin(origin, target);
			// get a cred for the new host					
			if (this.credService == null) {
				c = (HttpURLConnection) target.openConnection();
			}
			else if (sameOrigin && authType != null && authType.equals(CredentialHttpClient.BASIC_AUTHENTICATION)) {
				// Obtain an IHttpBasicAuthCredential using the credService.
				final Map<String, Object> config = new HashMap<String, Object>();
				// Basic credentials come from this client's slotName; SSO and no-auth use fixed
				// slot names.
				final IHttpBasicAuthCredential cred = (IHttpBasicAuthCredential) this.credService.getCredential(this.slotName, "HttpBasicAuth", config, requestContext);
				c = cred.getAuthenticatedConnection(target);
			}
			else if (sameOrigin && authType != null && authType.equals(CredentialHttpClient.SSO_AUTHENTICATION)){
				// Obtain an credential using the credService
				final Map<String, Object> config = new HashMap<String, Object>();
				final IJaasSubjectCredential cred = (IJaasSubjectCredential) this.credService.getSSOTokenCredential("USER_JAAS_SUBJECT_SLOT", config, requestContext);
				c = cred.getAuthenticatedConnection(target);
			}
			else {
				// Obtain an IHttpNoAuthCredential using the credService
				final Map<String, Object> config = new HashMap<String, Object>();
				// Targets on another origin, and any authType other than exactly "Basic" or "sso",
				// get an unauthenticated connection.
				final IHttpNoAuthCredential cred = (IHttpNoAuthCredential)this.credService.getCredential("NO_AUTH_SUBJECT_SLOT", "HttpNoAuth", config, requestContext);
				c = cred.getHttpURLConnection(target);
			}
			// set c's connection timeout
			c.setConnectTimeout(ConfigFileHelper.getUrlConnectionTimeout());
			c.setReadTimeout(timeout);
			redirects++;
		    }
		}
	    } while (redir);
	    // The returned connection's input stream has already been opened.
	    return c;
	}

	private static boolean isSameOrigin(URL a, URL b) {
		if (a == null || b == null || a.getHost() == null || b.getHost() == null) {
			return false;
		}
		int portA = a.getPort() == -1 ? a.getDefaultPort() : a.getPort();
		int portB = b.getPort() == -1 ? b.getDefaultPort() : b.getPort();
		return a.getProtocol().equalsIgnoreCase(b.getProtocol())
				&& a.getHost().equalsIgnoreCase(b.getHost())
				&& portA == portB;
	}

	/**
	 * <p>
	 * This will send data for a specific credential out to the URL.
	 * </p>
	 * 
	 * @param input
	 *            message that will be posted to the URL
	 */
	@Override
	public void send(InputStream input) throws CredentialHttpClientException {
		// isTrace and isDebug are read once, when the class loads, so later log level changes are
		// not seen here.
		if (CredentialHttpClient.isTrace) {
			log.trace("Enter send()"); //$NON-NLS-1$
		}

		try {
			// if a credential service has been specified then request a credential and use this to
			// retrieve the connection.
			if (this.credService != null) {
				// authType is matched case-sensitively: only "Basic" and "sso" select an
				// authenticated credential.
				final Map<String, Object> config = new HashMap<String, Object>();
				// if the authType is set to basic then obtain an IHttpBasicAuthCredential
				if (authType != null && authType.equals(CredentialHttpClient.BASIC_AUTHENTICATION)) {
					// Obtain an IHttpBasicAuthCredential
					final IHttpBasicAuthCredential cred = (IHttpBasicAuthCredential) this.credService.getCredential(this.slotName, "HttpBasicAuth", config, requestContext);
					this.connection = cred.getAuthenticatedConnection(this.url);
				}
				else if (authType != null && authType.equals(CredentialHttpClient.SSO_AUTHENTICATION)){
					// Obtain an credential using the credService
					final IJaasSubjectCredential cred = (IJaasSubjectCredential) this.credService.getSSOTokenCredential("USER_JAAS_SUBJECT_SLOT", config, requestContext);
					this.connection = cred.getAuthenticatedConnection(this.url);
				}
				else {
					// Obtain an IHttpNoAuthCredential using the credService
					final IHttpNoAuthCredential cred = (IHttpNoAuthCredential) this.credService.getCredential("NO_AUTH_SUBJECT_SLOT", "HttpNoAuth", config, requestContext);
					this.connection = cred.getHttpURLConnection(this.url);
				}
			}
			// If the new connection is already a secured connection, then don't
			// override the SSL context object set
			if (this.connection instanceof HttpsURLConnection) {
				HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
				configSSL(httpsConnection);
			}

			// set the request method
			connection.setRequestMethod(method);

			// only POST and PUT requests write a body
			if ("POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method)) {
				connection.setDoOutput(true);
			}
			else {
				connection.setDoOutput(false);
			}

			// set connection.setDoInput to true
			connection.setDoInput(true);

			// set connection.setUseCaches to false
			connection.setUseCaches(false);

			// set connection.setDefaultUseCaches to false
			connection.setDefaultUseCaches(false);
			
			// set the connection timeout
			connection.setConnectTimeout(ConfigFileHelper.getUrlConnectionTimeout());
			connection.setReadTimeout(timeout);

			// Add client settings (user agent, cookies, and other headers)
			for (String name : this.requestHeaders.keySet()) {
				// Each value is added, not set, so a header with several values is sent once per
				// value.
				final List<String> values = this.requestHeaders.get(name);
				for (String value : values) {
					connection.addRequestProperty(name, value);
				}
			}
			
			// add the cookie header from the SSO token, or else from the cookie, if either is set
			if (this.ssoToken != null) {
					// ssoToken takes precedence over cookie. At most one Cookie header comes from
					// these fields, besides any in requestHeaders.
					connection.addRequestProperty("Cookie", this.ssoToken.getCookieString());
			} else if (this.cookie != null) {
					connection.addRequestProperty("Cookie", this.cookie);
			}
			
			// if the data passed in is not null then means we will try
			// and write it out to the connection.
			if (input != null) {
				// This fails when doOutput is false, so input may only be passed for POST or PUT.
				final OutputStream output = connection.getOutputStream();

				// The caller's input stream is not closed here. output is flushed and closed even
				// if reading fails.
				try {
					final byte[] buf = new byte[4096];
					int len = 0;
					while ((len = input.read(buf)) != -1) {
						output.write(buf, 0, len);
					}
				}
				finally {
					output.flush();
					output.close();
				}
			}

			// This must come after the body write, because reading the response commits the
			// request. Redirects are resolved before the status is read.
			connection = openConnectionCheckRedirects(connection);
			// get the status code and status text from the connection
			status = connection.getResponseCode();
			statusText = connection.getResponseMessage();

			if (CredentialHttpClient.isDebug) {
				log.debug("Rest response code: " + status); //$NON-NLS-1$
				log.debug("Rest response body: "); //$NON-NLS-1$
				log.debug(statusText);	
			}
		}
		catch (Exception e) {
			// Every failure, including an illegal redirect, is logged and rethrown wrapped.
			log.error("Send failed", e); //$NON-NLS-1$
			throw new CredentialHttpClientException(e);
		}
		finally {
			if (CredentialHttpClient.isTrace) {
				log.trace("Exit send()"); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Leaves the SSL settings of the connection unchanged.  Subclasses can
	 * override this method to configure the secured connection.
	 * @param httpsConnection
	 */
	@Override
	protected void configSSL(HttpsURLConnection httpsConnection) {
	}
}
