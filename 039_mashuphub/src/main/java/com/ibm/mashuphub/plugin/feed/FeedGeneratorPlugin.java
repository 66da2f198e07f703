/*
 * Builds a request context from the request data and entry, then fills the entry URL's query
 * values from the request parameters. It chooses a credential type from the entry's "authfeed" and
 * "authmethod" attributes and fetches the feed's bytes through that credential. For form
 * authentication it logs out after a successful read. Most failures are only logged, and whatever
 * bytes were read come back with the default or reported content type; a GeneratorException, such
 * as the unauthorized case, is rethrown wrapped in GeneratorRuntimeException.
 */
package com.ibm.mashuphub.plugin.feed;

import com.ibm.mashuphub.controller.ControllerMsgCodes;
import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.extension.GeneratorRuntimeException;
import com.ibm.mashuphub.core.internal.extension.HubRequestContext;
import com.ibm.mashuphub.core.service.credentialservice.ICredentialService;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpBasicAuthCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpFormBasedAuthCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpNoAuthCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.ILtpaTokenCredential;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.FeedContent;
import com.ibm.mashuphub.plugin.BaseGeneratorPlugin;
import com.ibm.mashuphub.util.Util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FeedGeneratorPlugin extends BaseGeneratorPlugin{
	static final String    copyright() { return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mashuphub\n(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; }

	private static final Log log       = LogFactory.getLog(FeedGeneratorPlugin.class);

	/**
	 * Creates a request context object with request data
	 * and performs a generator service on behalf of the caller on this entry.
	 *
	 * @param rdata the RequestData object associated with the caller request
	 * @param entry the entry in a collection
	 * @return the FeedContent object
	 */
	@Override
	public FeedContent generateFeed(RequestData rdata, Entry entry) {
		// generate the feed
		HubRequestContext requestContext = new HubRequestContext(rdata, entry);
		String url = entry.getAttributes().get("url");
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		String contentType = "application/xml";
		// Kept outside the try block so the logout step after the read can reach the form
		// credential.
		IHttpFormBasedAuthCredential formAuthCred = null;
		String userIdAttrName = "";
		String pwdAttrName = "";
		String loginUrl = "";
		String logoutUrl = "";
		String formData = "";
		String authFeed = null;
		String authMethod = null;
		String authType = null;

		// Filled only for form authentication; every other credential request receives it empty.
		Map<String, Object>config = new HashMap<String, Object>();
		String newUrl = updateParameterizedURL(rdata, url);
		if (newUrl != null && !newUrl.equals("")) {
			url = newUrl;
		}
		try {
			authFeed = entry.getAttribute("authfeed");
			// Authentication applies only when the attribute is exactly "on"; otherwise authType
			// stays null and the no-auth branch is used.
			boolean isAuthFeed = (authFeed != null && authFeed.equals("on"))?true:false;
			if (isAuthFeed ) {
				authMethod = entry.getAttribute("authmethod");
				// A missing or empty method falls back to Basic.
				if(authMethod == null || authMethod.equals("")){
					authMethod = "Basic";
				}
				if (log.isDebugEnabled()) log.debug("Using auth method: "+authMethod);
				// Returns lowercase names, so the comparisons below use equalsIgnoreCase.
				authType = getAuthType(authMethod);
				// Copies the entry's form-login settings into config under the keys the form
				// credential receives.
				if(authType.equalsIgnoreCase("Form")){
					userIdAttrName = entry.getAttribute("authuseridattrname");
					pwdAttrName = entry.getAttribute("authpwdattrname");
					loginUrl = entry.getAttribute("authloginurl");
					logoutUrl = entry.getAttribute("authlogouturl");
					formData = entry.getAttribute("authformdata");

					config.put("USER_ID_ATTRIBUTE_KEY", userIdAttrName);
					config.put("PASSWORD_ATTRIBUTE_KEY", pwdAttrName);
					config.put("LOGIN_URL_KEY", loginUrl);
					config.put("LOGOUT_URL_KEY", logoutUrl);
					config.put("FORM_DATA_KEY", formData);
				}
			}

		    // Get a credential from the credential provider
		    ICredentialService provider = (ICredentialService)rdata.getService(ICredentialService.class);
		    String pluginId = this.getId();
		    // please be sure you construct a slot name that is unique
		    //  combination of plugin ("feed") and entry Id is quite sure to be unique
		    String slotName = "feed:"+pluginId+":"+entry.getObjectId();
		    URLConnection connection;
		    // The Basic and Form branches use the per-entry slot; token passthrough and no-auth
		    // use fixed slot names that ignore the entry.
		    if(authType != null &&  authType.equalsIgnoreCase("Basic")){
			    IHttpBasicAuthCredential cred = (IHttpBasicAuthCredential)(provider.getCredential(slotName, "HttpBasicAuth", config, requestContext));
			    connection = cred.getAuthenticatedConnection(url);
		    } else if(authType != null && authType.equalsIgnoreCase("Form")) {
		    	formAuthCred = (IHttpFormBasedAuthCredential)(provider.getCredential(slotName, "HttpFormBasedAuth", config, requestContext));
		    	connection = formAuthCred.getAuthenticatedConnection(url);
		    }else if(authType != null && authType.equalsIgnoreCase("token_passthrough")) {
		    	ILtpaTokenCredential cred = (ILtpaTokenCredential) provider.getLTPATokenCredential("USER_JAAS_SUBJECT_SLOT", config, requestContext);
				connection = cred.getAuthenticatedConnection(url);
		    } else{
		    	IHttpNoAuthCredential cred = (IHttpNoAuthCredential)(provider.getCredential("NO_AUTH_SUBJECT_SLOT", "HttpNoAuth", config, requestContext));
		    	connection = cred.getHttpURLConnection(url);
		    }
			if (connection instanceof HttpURLConnection) {
				HttpURLConnection httpConn = (HttpURLConnection) connection;
				// Asking for the status sends the request; 401, 407 and 403 all become controller
				// message 9.
				int respCode = httpConn.getResponseCode();
				if (respCode == HttpURLConnection.HTTP_UNAUTHORIZED ||
						respCode == 407 ||
						respCode == HttpURLConnection.HTTP_FORBIDDEN) {

					//The user is not authorized to access the feed.
					log.error("Entryid "+ entry.getObjectId() +": Not authorized to access the url "+ url);
					Messages i18n = PluginController.getI18NBundle(rdata.getLocale());
					String msgId = ControllerMsgCodes.getMessageId(9, "E");
					String message = i18n.getDisplayableMsg(msgId);
			        // Caught by the GeneratorException handler below and rethrown as a
			        // GeneratorRuntimeException.
			        throw new GeneratorException(9, message);
				}
			}
			// open the input stream
			BufferedInputStream input = new BufferedInputStream(connection.getInputStream());
			// The finally block closes the stream even if a read or write fails.
			try {

			if(connection.getContentType() != null){
				contentType = connection.getContentType();
			}

			//Writing to buffer
			byte []bytes  = new byte[1024];
			int length;
			while ((length = input.read(bytes, 0, 1024)) != -1) {
				data.write(bytes,0,length);
			}
			} finally {
				input.close();
			}
			try {
				// Logout runs only after a full read, only for form authentication and only when a
				// logout URL is configured. authType is non-null here because authfeed "on" always
				// sets it.
				if(authFeed!=null && authFeed.equals("on") && authType.equalsIgnoreCase("Form")){
					if(formAuthCred!=null){
						if(logoutUrl != null && !"".equals(logoutUrl)){
							formAuthCred.logout();
						}
					}
				}
			}catch(Exception ex){
				// A logout failure is logged, and the content already read is still returned.
				log.error("Entryid "+ entry.getObjectId() +": Error occurred: "+ex.getMessage(), ex);
			}
		}catch(MalformedURLException exception){
			// These handlers only log, so the method returns whatever was read, possibly empty
			// bytes with the default content type. The subclass handlers must stay ahead of
			// IOException.
			log.error("Entryid "+ entry.getObjectId() +": Invalid URL was passed in the \"url\" parameter to be uploaded - "+url, exception);
		}catch(SSLHandshakeException exception){
			log.error("Entryid "+ entry.getObjectId() +": SSL handshake error when connecting to "+url, exception);
		}catch(IOException exception){
			log.error("Entryid "+ entry.getObjectId() +": Failed to generate feed "+url, exception);
		}catch(GeneratorException e){
			log.error("Entryid "+ entry.getObjectId() +": Failed to generate feed "+url, e);
			// The only failure that propagates; it is wrapped because this method declares no
			// checked exceptions.
			throw new GeneratorRuntimeException(e);
		}catch(Exception exception ){
			log.error("Entryid "+ entry.getObjectId() +": Failed to generate feed "+url, exception);
		}

		return new FeedContent(data.toByteArray(), contentType, entry.getLifeTime());
	}

	/**
	 * Maps the method name, ignoring case, to "basic", "form" or "token_passthrough"; null, empty
	 * or unrecognised names give "noop".
	 */
	private String getAuthType(String method){
		String authType="noop";
		if (method != null && !method.equals(""))
		{
			if(method.equalsIgnoreCase("Basic")){
				authType =  "basic";
			}else if(method.equalsIgnoreCase("Form")){
				authType = "form";
			}else if(method.equalsIgnoreCase("token_passthrough")){
				authType = "token_passthrough";
			}
		}
		return authType;
	}

	/**
	 * Unlike the entry-parameter version, keys come from all request parameters and there is no
	 * default value. Example: url "h?q=x", request q=y: keyPos 1, prefix "?q=", temp "x", and
	 * "?q=x" is replaced by "?q=" plus encoded y.
	 */
	@SuppressWarnings("null")
	private String updateParameterizedURL(RequestData rdata, String url){
		boolean hasParams = false;

		Map<String, String> params = rdata.getAllParameters();
		Iterator iter = params.keySet().iterator();

		if (log.isDebugEnabled()) log.debug("Url Before substitution  :::  "+ url);
		String key = null;
		String temp = null;
		String value = null;
		String tempUrl = url;
		while (iter.hasNext()){
			key = iter.next().toString();
			value = params.get(key);
			// Positions are searched in the original URL, not in tempUrl, so they do not move as
			// replacements are made.
			int keyPos = Math.max(url.lastIndexOf("?"+key+"="), url.lastIndexOf("&"+key+"="));
			if (!key.equals("pluginid") && !key.equals("entryid") && keyPos != -1){
				// The old value runs from just past '=' to the next '&' or the end of the URL.
				temp = url.substring(keyPos+key.length()+2,url.length());
				if (temp.indexOf("&")!= -1){
					temp = temp.substring(0,temp.indexOf("&"));
				}
				if (value != null && !value.equals("") && value.length()>0){
					hasParams = true;
					String prefix = url.substring(keyPos, keyPos+key.length()+2);
					try {
						// String.replace changes every literal occurrence of prefix plus old value
						// in tempUrl, not just the one at keyPos.
						tempUrl = tempUrl.replace(prefix+temp, prefix+Util.encodeURIComponent(value));
					} catch (UnsupportedEncodingException e) {
						// hasParams is already true, so tempUrl is still returned with this key
						// left unreplaced.
						log.error("URI encoding failed, unsupported encoding", e);
					}
				}
			}
		}
		if (log.isDebugEnabled()) log.debug("Url After substitution  :::  "+tempUrl);
		return  (hasParams) ? tempUrl : url;
	}

}
