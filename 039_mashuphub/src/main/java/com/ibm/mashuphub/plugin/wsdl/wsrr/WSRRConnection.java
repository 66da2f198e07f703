/*
 * Holds the registry base URL and the basic-auth user name and password for one hub entry. It
 * stores them as a named connection through ConnectionHelper plus a wsrrUrl attribute on the
 * entry, and fetches XML documents from that registry. A connection is either built fresh with
 * newInstance and then written by persist, or rebuilt from storage by getWSRRConnection, which
 * marks it saved so persist will not write it again. delete removes both stored pieces and clears
 * the saved flag. getXMLResponse needs setRequestContext to have been called first, and
 * credentials are attached only over HTTPS through configSecureConnection.
 */
package com.ibm.mashuphub.plugin.wsdl.wsrr;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.core.model.impl.EntryImpl;
import com.ibm.mashuphub.core.service.credentialservice.CredentialSecretNotSetException;
import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpBasicAuthCredential;
import com.ibm.mashuphub.credentialservice.CredentialServiceProvider;
import com.ibm.mashuphub.helper.ConnectionHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * 
 * Encapsulate the connection information for WSRR
 * 
 */
public class WSRRConnection {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private final String objectId;

	private final String wsrrURL;

	private final String wsrrUserName;

	private final String wsrrPassword;

	private EntryImpl entry;

	private String connName;

	/**
	 * True once persist got a non-empty connection id or the instance was loaded by
	 * getWSRRConnection; it gates both persist and getConnectionId.
	 */
	private boolean saved = false;

	/**
	 * Only assigned by persist, so it stays null for an instance loaded by getWSRRConnection.
	 */
	private String connId;
	private IEditorContext requestContext;

	public final static String bundle = "com.ibm.mashuphub.plugin.wsdl.nls.wsdl";

	/*
	 * Setup the Log object using apache commons logging
	 */
	static final Log log = LogFactory.getLog(WSRRConnection.class);

	/*
	 * Find whether the DEBUG level is enabled
	 */
	private static boolean isDebug = log.isDebugEnabled();

	private WSRRConnection(String objectId, String wsrrURL,
			String wsrrUserName, String wsrrPassword)
			throws MalformedURLException {

		this.objectId = objectId;
		// The entry must exist, because its plugin id and object id are read below to build
		// connName.
		this.entry = (EntryImpl) PluginHelper.getShadowedEntryById(objectId);
		// processURL runs before the remaining fields are set, so a malformed or hostless URL
		// throws here and no instance is created.
		this.wsrrURL = processURL(wsrrURL);
		this.wsrrUserName = wsrrUserName;
		this.wsrrPassword = wsrrPassword;
		// The name format service:<pluginId>:<objectId>:wsrrConn must match the one
		// getWSRRConnection builds, or a stored connection could not be found again.
		this.connName = "service:" + this.entry.getPluginId() + ":"
				+ this.entry.getObjectId() + ":" + "wsrrConn";
	}

	public static WSRRConnection newInstance(String objectId, String wsrrURL,
			String wsrrUserName, String wsrrPassword)
			throws MalformedURLException {
		return new WSRRConnection(objectId, wsrrURL, wsrrUserName, wsrrPassword);
	}

	public static WSRRConnection getWSRRConnection(String objectId)
			throws MalformedURLException {

		EntryImpl obj = (EntryImpl) PluginHelper
				.getShadowedEntryById(objectId);
		ConnectionHelper connHelper = new ConnectionHelper(obj
				.isInAppTransaction(), objectId, obj.getCreatorId());
		String connName = "service:" + obj.getPluginId() + ":" + objectId
				+ ":" + "wsrrConn";
		Map<String, String> map = connHelper.getConnectionByName(connName);

		// No stored connection under this name means nothing was persisted for the entry, and that
		// is signalled by null rather than an exception.
		if (map == null) {
			return null;
		}

		String wsrrUserName = map.get("username");
		String wsrrPassword = map.get("password");
		// The URL is not kept in the connection map; persist writes it as the entry attribute
		// wsrrUrl, and the constructor normalises it again through processURL.
		String wsrrURL = obj.getAttribute("wsrrUrl");

		WSRRConnection conn = new WSRRConnection(objectId, wsrrURL,
				wsrrUserName, wsrrPassword);
		// Marked saved so that a later persist call does nothing instead of creating a second
		// connection.
		conn.saved = true;

		return conn;
	}

	public boolean persist() throws CoreException {

		// Writes only once and returns false without touching storage when the connection is
		// already saved.
		if (saved == false) {
			entry.addAttribute("wsrrUrl", wsrrURL);

			Map<String, String> params = new HashMap<String, String>();
			params.put("cname", connName);
			params.put("username", wsrrUserName);
			params.put("password", wsrrPassword);
			params.put("data", "");

			ConnectionHelper connHelper = new ConnectionHelper(entry
					.isInAppTransaction(), objectId, entry.getCreatorId());
			// Any existing connection under this name is released before the new one is created.
			connHelper.releaseConnection(connName);
			connId = connHelper.createConnection(params, entry.getCreatorId());
			// saved turns true only for a non-empty id, yet the method still returns true, so
			// isSaved rather than the return value tells whether an id came back.
			if (connId.length() > 0) {
				saved = true;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Removes the entry attribute and the named connection; any failure, checked or not, is logged
	 * and rethrown as a HubException with the same message.
	 */
	public boolean delete() throws HubException {
		try {
			entry.deleteAttribute("wsrrUrl");

			ConnectionHelper connHelper = new ConnectionHelper(entry
					.isInAppTransaction(), objectId, entry.getCreatorId());
			connHelper.releaseConnection(connName);
			connHelper.deleteConnection(connName);

			// Clearing saved lets persist store the connection again later.
			saved = false;

			return true;
		} catch (Throwable e) {
			log.error("Exception occurred:" + e.getMessage(), e);
			throw new HubException(e.getMessage());
		}
	}

	public String getWsrrURL() {
		return wsrrURL;
	}

	public String getWsrrUserName() {
		return wsrrUserName;
	}

	public String getWsrrPassword() {
		return wsrrPassword;
	}

	public String getConnName() {
		return connName;
	}

	public boolean isSaved() {
		return saved;
	}

	public String getConnectionId() {
		if (saved) {
			return connId;
		}

		return null;
	}
	
	public String getObjectId() {
		return this.objectId;
	}

	public static String processURL(String str) throws MalformedURLException {
		URL url = new URL(str);
		String wsrrURL = "";
		wsrrURL = url.getProtocol() + "://";
		if (url.getHost() == null || url.getHost().length() <= 0) {
			throw new MalformedURLException("Invalid hostname");
		}
		wsrrURL += url.getHost();
		if (url.getProtocol().equalsIgnoreCase("http")) {
			wsrrURL += ((url.getPort() != 80 && url.getPort() != -1) ? ":"
					+ url.getPort() : "");
		} else if (url.getProtocol().equalsIgnoreCase("https")) {
			wsrrURL += ((url.getPort() != 443 && url.getPort() != -1) ? ":"
					+ url.getPort() : "");
		}
		return wsrrURL;
	}

	/**
	 * @return the requestContext
	 */
	public IEditorContext getRequestContext() {
		return requestContext;
	}

	/**
	 * @param requestContext
	 *            the requestContext to set
	 */
	public void setRequestContext(IEditorContext requestContext) {
		this.requestContext = requestContext;
	}

	public Document getXMLResponse (String sUrl, boolean absolute) throws HubException
	{
		// This throws NullPointerException if setRequestContext was never called.
		ResourceBundle i18n = ResourceBundle.getBundle(bundle, requestContext.getLocale());
		// This is the default message, used as the prefix when a URL, I/O, credential or parse
		// exception escapes below.
		String message = "CDHFD1057E:"+i18n.getString("CDHFD1057E")+":<br />";
		
		try {
			URL url;
			// Absolute callers pass a full URL; otherwise the path is joined to the base URL with
			// a slash added only when missing, so both x and /x give base + /x.
			if (absolute) 
				url = new URL (sUrl);
			else 
				url = new URL (wsrrURL+(sUrl.startsWith("/") ? sUrl : "/" + sUrl));
				
			if (isDebug)
				log.debug ("wsrr connect:"+url.toString());
			HttpURLConnection connection = (HttpURLConnection) Util.getURLConnectionByProxy(url, true);
			// Over HTTPS this swaps in an authenticated connection; over HTTP the proxied
			// connection is used unchanged.
			connection = this.configSecureConnection (url, connection);
	
			int resp = connection.getResponseCode();
			// A 500 answer is reported to the caller as null rather than as an exception.
			if (resp == 500){
				connection.disconnect();
                return null;
			} else if (resp == 200){
				SAXBuilder saxBuilder = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
				// do not resolve external entities or DTDs of the remote response
				saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				// A malformed response body throws JDOMException, which the last catch turns into
				// a HubException.
				return saxBuilder.build(connection.getInputStream());
			} else {
				// Each listed status gets its own localized message; any other code, including
				// other 2xx codes, uses the generic message plus the server's reason phrase.
				switch (resp)
				{
					case 304:
						message = "CDHFD1054E:"+i18n.getString("CDHFD1054E")+"<br/>";
						break;
					case 400:
						message = "CDHFD1055E:"+i18n.getString("CDHFD1055E")+"<br/>";
						break;
					case 204:
						message = "CDHFD1053E:"+i18n.getString("CDHFD1053E")+"<br/>";
						break;
					case 401:
						message = "CDHFD1052E:"+i18n.getString("CDHFD1052E")+"<br/>";
						break;
					case 403:
						message = "CDHFD1056E:"+i18n.getString("CDHFD1056E")+"<br/>";
						break;
					case 404:
						message = "CDHFD1051E:"+i18n.getString("CDHFD1051E")+"<br/>";
						break;
					default:
						message = "CDHFD1057E:"+i18n.getString("CDHFD1057E")+"<br/>"+i18n.getString("CDHFD1059E") + connection.getResponseMessage();
						break;
				}
				connection.disconnect();
				throw new HubException (message);
			}
		} catch (MalformedURLException e) {
			// Every catch logs the message built so far and appends the exception text, so all of
			// these failures reach the caller as a HubException.
			log.error (message, e);
			throw new HubException (message+e.getMessage());
		} catch (IOException e) {
			log.error (message, e);
			throw new HubException (message+e.getMessage());
		} catch (CredentialSecretNotSetException e) {
			log.error (message, e);
			throw new HubException (message+e.getMessage());
		} catch (CredentialServiceException e) {
			log.error (message, e);
			throw new HubException (message+e.getMessage());			
		} catch (JDOMException e) {
			log.error (message, e);
			throw new HubException (message+e.getMessage());
		}
	}
	public HttpURLConnection configSecureConnection(URL url,
			HttpURLConnection connection) throws CredentialSecretNotSetException,
			CredentialServiceException, IOException {
		
		// The credential is looked up under connName, with the stored user name and password
		// passed as its configuration.
		if (connection instanceof HttpsURLConnection) {
			Map<String,Object> config = new HashMap<String,Object>();
			config.put("USER_ID_ATTRIBUTE_KEY", wsrrUserName);
			config.put("PASSWORD_ATTRIBUTE_KEY", wsrrPassword);
			CredentialServiceProvider provider = new CredentialServiceProvider();
			IHttpBasicAuthCredential cred = (IHttpBasicAuthCredential) provider.getCredential(this.getConnName(), "HttpBasicAuth", config, requestContext.getRequestContext());
			connection = cred.getAuthenticatedConnection(url);
		}
	
		return connection;
	}
	
	public String toString() {
		// The password is left out of the text form.
		return getWsrrURL() + "@" + getWsrrUserName();
	}
	
	/**
	 * Two connections are equal only when both URL and user name are non-null and equal; password,
	 * entry and saved state are ignored, matching hashCode.
	 */
	public boolean equals (Object o)
	{
		if (o == null) 
			return false;
		
		if (o instanceof WSRRConnection) {
			WSRRConnection old = (WSRRConnection)o;
			boolean sameUrl = false, sameUser = false;
			
			if (old.getWsrrURL()!=null&&this.getWsrrURL()!=null&&old.getWsrrURL().equals(this.getWsrrURL())) 
				sameUrl = true;
			
			if (old.getWsrrUserName() != null && this.getWsrrUserName() != null && old.getWsrrUserName().equals(this.getWsrrUserName())) 
				sameUser = true;
						
			return (sameUrl&&sameUser);
		}
		return false;
	}

	public int hashCode ()
	{
		// Combines the same two fields that equals compares, treating null as 0.
		int result = 17;
		result = 31 * result + (getWsrrURL() == null ? 0 : getWsrrURL().hashCode());
		result = 31 * result + (getWsrrUserName() == null ? 0 : getWsrrUserName().hashCode());
		return result;
	}
}
