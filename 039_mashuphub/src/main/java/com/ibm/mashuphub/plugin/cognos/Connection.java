/*
 * Opens HTTP connections to a Cognos server through the hub's credential service and keeps cookies
 * across calls made on the same instance. getResponseAsStream opens a connection with
 * getConnection, then handleSetCookies stores each Set-Cookie header in cookieMap and records the
 * cam_passport cookie. Later requests send every stored cookie back. useLTPA chooses between an
 * LTPA (JAAS subject) credential and a no-auth credential, so it must be set before the calls it
 * should affect.
 */
package com.ibm.mashuphub.plugin.cognos;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.IExecutionContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.service.credentialservice.ICredentialService;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpNoAuthCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IJaasSubjectCredential;
import com.ibm.mashuphub.plugin.cognos.connector.Parameter;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

//Manages all the HTTP connections for the Cognos Plugin
public class Connection {
	public static final int POST = 0;
	public static final int GET = 1;

	IExecutionContext context;
	boolean useLTPA;
	Locale requestLocale;
	/**
	 * Keyed by cookie name, and each value is the whole "name=value" text; a later cookie with the
	 * same name replaces the earlier one.
	 */
	Hashtable<String, String> cookieMap;
	String passport;
	
	public Connection(IExecutionContext context) {
		this.context = context;
		useLTPA = false;
		requestLocale = context.getLocale();
		cookieMap = new Hashtable<String, String>();
	}

	public HttpURLConnection getConnection(String url,
			List<Parameter> parameters, String passport, int method) throws CredentialServiceException, CoreException, IOException {
		HttpURLConnection connection;
		ICredentialService provider = ((ICredentialService) context.getService(ICredentialService.class));
		IRequestContext request = context.getRequestContext();

		if(useLTPA) {
			Map<String,Object> config = new HashMap<String,Object>();
			config.put("HTTP_SERVLET_REQUEST", request.getRequest());
			IJaasSubjectCredential cred = (IJaasSubjectCredential) provider.getLTPATokenCredential("USER_JAAS_SUBJECT_SLOT", null, request);
			connection = cred.getAuthenticatedConnection(url);
		} else {
			IHttpNoAuthCredential cred = (IHttpNoAuthCredential) provider.getCredential("NO_AUTH_SUBJECT_SLOT", "HttpNoAuth", null, request);
			connection = cred.getHttpURLConnection(url);
		}
					
		// Every stored cookie is sent; with none stored the header value is an empty string.
		connection.addRequestProperty("Cookie", getCookieString(cookieMap));
		// Only the language code is sent, for example "en" for an en_US locale.
		connection.addRequestProperty("Accept-Language", requestLocale.getLanguage());

		// The POST body must be written before connect(). Any method value other than POST is sent
		// as GET.
		if (method == POST) {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true); 
			DataOutputStream wr = new DataOutputStream (connection.getOutputStream());
	        wr.writeBytes (buildParameterString(parameters)); 
	        wr.flush(); 
	        wr.close(); 
		} else {
			connection.setRequestMethod("GET");
		}
		
		connection.connect();
		return connection;
	}
	
	private String getCookieString(Hashtable<String, String> cookies) {
		StringBuilder sb = new StringBuilder();
		// Values are already "name=value", so two cookies give, for example, "a=1;b=2;" with a
		// trailing semicolon; the order follows the Hashtable, not arrival order.
		Enumeration<String> cookieEnum = cookieMap.elements();
	
		while(cookieEnum.hasMoreElements()) {
			sb.append(cookieEnum.nextElement());
			sb.append(';');
		}
		
		return sb.toString();
	}
	
	public InputStream getResponseAsStream(String url,
			List<Parameter> parameters, String passport, int method) throws IOException, CredentialServiceException, CoreException {
		HttpURLConnection connection = getConnection(url, parameters, passport, method);
		// The call counts as a logon whenever "logon" appears anywhere in the URL.
		boolean isLogon = url.contains("logon");
		handleSetCookies(connection, isLogon);
		
		return connection.getInputStream();
	}

	/**
	 * Parameters (a,1) and (b,2) give "a=1&b=2&", with a trailing ampersand; an empty list gives
	 * "".
	 */
	private String buildParameterString(List<Parameter> parameters) {
		StringBuilder builder = new StringBuilder();
		for(Parameter parameter : parameters) {
			builder.append(parameter.key);
			builder.append("=");
			builder.append(parameter.value);
			builder.append("&");
		}
		
		return builder.toString();
	}
	
	public void handleSetCookies(HttpURLConnection connection, boolean isLogon) throws IOException {
		List<String> setCookies;
		
		// Reading the response code makes the request complete, so the response headers are
		// available below.
		connection.getResponseCode();
		setCookies = connection.getHeaderFields().get("Set-Cookie");
		if(setCookies == null) {
			return;
		}
		
		for (String cookie : setCookies) {
			// Element 0 is the cookie name, the text before the first '='.
			String[] cookieParts = cookie.split("=");
			// Keep only the name=value part, dropping any cookie attributes
			int end = cookie.indexOf(";");
			String cookieValue = end >= 0 ? cookie.substring(0, end) : cookie;
			// For "cam_passport=XYZ; path=/" the passport becomes "cam_passport=XYZ", and the
			// cookie is also stored in the map.
			if(cookieParts[0].equals("cam_passport")) {
				passport = cookieValue;
			} else if(isLogon && cookieParts[0].equals("CRN")) {
				continue;
			}
			cookieMap.put(cookieParts[0], cookieValue);
		}
	}

	public void setUseLTPA(boolean useLTPA) {
		this.useLTPA = useLTPA;
	}
	
	public boolean getUseLTPA() {
		return useLTPA;
	}

	/**
	 * The full "name=value" text of the last cam_passport cookie received, or null until one
	 * arrives.
	 */
	public String getPassport() {
		return passport;
	}
	
}
