/*
 * Fetches the feed named by the current entry's "url" attribute and returns its bytes as feed
 * content. The URL's query values are first replaced with request values or parameter defaults,
 * and the fetch then goes through an AuthHelper restored for a slot built from the plugin id and
 * entry id. Every fetch failure becomes a GeneratorException carrying a FeedMsgCodes or controller
 * code, and the helper is logged off afterwards in all cases. When the context holds no errors, a
 * non-UTF-8 encoding named in an XML declaration at the start of the bytes triggers conversion to
 * UTF-8.
 */
package com.ibm.mashuphub.plugin.feed;

import com.ibm.mashuphub.controller.ControllerMsgCodes;
import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.core.extension.BaseGenerator;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.extension.IGeneratorContext;
import com.ibm.mashuphub.core.model.BasicFeedContent;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.core.model.IParameter;
import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.helper.AuthHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.util.Util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FeedGenerator extends BaseGenerator {
	static final String    copyright() { return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mashuphub\n(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; }
	private static final Log log       = LogFactory.getLog(FeedGenerator.class);
	/**
	 * Read once when the class loads, so a later change to the log level does not switch the debug
	 * output of the URL substitution on or off.
	 */
	private static boolean isDebug     = log.isDebugEnabled();

	/**
	 * Performs a generator service on behalf of the caller on the current entry
	 * of the given generator context.
	 *
	 * @param generatorContext the generator context object
	 *
	 * @return the generated feed content
	 *
	 * @throws GeneratorException
	 */
	@Override
	public IFeedContent generateFeed(IGeneratorContext generatorContext) throws GeneratorException {
		generatorContext.getRequestContext();

		IEntry entry = generatorContext.currentEntry();
		// Loaded through the plugin's class loader so the feed message codes resolve against this
		// plugin's own bundle.
		Messages i18n = Messages.createMsg(FeedMsgCodes.RESOURCE_BUNDLE_NAME, generatorContext.getLocale(), generatorContext.getPluginDescriptor().getPluginClassLoader());

	    String plugin_id = entry.getPluginId();
	    String url = entry.getAttributes().get("url");
		// Key for stored credentials; it pairs the plugin id with the entry id so each entry gets
		// its own slot.
		String slotName = "feed:"+ plugin_id+ ":"+ entry.getObjectId();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		// Kept as the result's content type whenever the connection reports none.
		String contentType = "application/xml";

		AuthHelper authHelper;
		String newUrl = updateParameterizedURL(generatorContext, url);
		// Substitution returns the unchanged URL when nothing was replaced, so this only swaps in
		// a URL that really changed.
		if (newUrl != null && !newUrl.equals("")) {
			url = newUrl;
		}

		// Created before the try block, so the finally block can log it off whether the fetch
		// succeeds or throws.
		authHelper = AuthHelper.restoreFromEntry(generatorContext, "Basic", slotName);
		try {
			URLConnection connection = authHelper.connect(generatorContext, url);
			if (connection instanceof HttpURLConnection) {
				HttpURLConnection httpConn = (HttpURLConnection) connection;
				// Asking for the status sends the request; 401, 407 (proxy authentication) and 403
				// are all reported as controller message 9.
				int respCode = httpConn.getResponseCode();
				if (respCode == HttpURLConnection.HTTP_UNAUTHORIZED ||
						respCode == 407 ||
						respCode == HttpURLConnection.HTTP_FORBIDDEN) {

					//The user is not authorized to access the feed.
					log.error("Entryid "+ entry.getObjectId() +": Not authorized to access the url "+ url);
					Messages controlleri18n = PluginController.getI18NBundle(generatorContext.getLocale());
					String msgId = ControllerMsgCodes.getMessageId(9, "E");
					String message = controlleri18n.getDisplayableMsg(msgId);
					// This is thrown inside the try block and is caught by the generic handler
					// below, which passes it on unchanged.
					throw new GeneratorException(9, message);
				}
			}
			// open the input stream
			BufferedInputStream input = new BufferedInputStream(connection.getInputStream());

			// The header value, parameters included, replaces the default as it stands.
			if(connection.getContentType() != null){
				contentType = connection.getContentType();
			}

			//Writing to buffer
			byte []bytes  = new byte[1024];
			int length;
			try {
				// Copies in 1024-byte chunks until read returns -1; the finally block closes the
				// stream even when a write throws.
				while ((length = input.read(bytes, 0, 1024)) != -1) {
					data.write(bytes,0,length);
				}
			} finally {
				input.close();
			}
		}catch(MalformedURLException exception){
			// MalformedURLException and SSLHandshakeException are subclasses of IOException, so
			// these handlers must stay ahead of the IOException handler or they would never run.
			log.error("Entryid "+ entry.getObjectId() +": Invalid URL was passed in the \"url\" parameter to be uploaded - "+url, exception);
			String msgId = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_INVALID_URL_SYNTAX, "E");
			String message = i18n.getDisplayableMsg(msgId);
			throw new GeneratorException(FeedMsgCodes.FEED_ERROR_INVALID_URL_SYNTAX, message);
		}catch(SSLHandshakeException exception){
			log.error("Entryid "+ entry.getObjectId() +": SSL handshake error when connecting to "+url, exception);
			String msgId = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_SSL_HANDSHAKE, "E");
			String message = i18n.getDisplayableMsg(msgId);
			throw new GeneratorException(FeedMsgCodes.FEED_ERROR_SSL_HANDSHAKE, message);
		}catch(IOException exception){
			log.error("Entryid "+ entry.getObjectId() +": Failed to generate feed "+url, exception);
			String msgId = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_URL_UNACCESSIBLE, "E");
			String message = i18n.getDisplayableMsg(msgId);
			throw new GeneratorException(FeedMsgCodes.FEED_ERROR_URL_UNACCESSIBLE, message);
		}catch(CredentialServiceException ex){
			// The credential service's own code and message go to the caller unchanged.
			log.error("Entryid "+ entry.getObjectId() +": "+ex.getMessage(), ex);
			throw new GeneratorException(ex.getCode(),ex.getMessage(), ex);
		}catch(Exception exception ){
			// Catches the unauthorized GeneratorException thrown above and passes it on as is, so
			// only other exceptions become URL_UNACCESSIBLE.
			if (exception instanceof GeneratorException) {
				throw (GeneratorException)exception;
			}
			log.error("Entryid "+ entry.getObjectId() +": Failed to generate feed "+url, exception);
			String msgId = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_URL_UNACCESSIBLE, "E");
			throw new GeneratorException(FeedMsgCodes.FEED_ERROR_URL_UNACCESSIBLE, i18n.getDisplayableMsg(msgId));
		}finally{
			try {
				// A logoff failure is only logged as a warning, so it cannot hide the result or
				// the exception already in flight.
				authHelper.logoff(generatorContext);
			}catch(Exception ex){
				log.warn(ex);
			}
		}

		byte[] result = data.toByteArray();
		// If the context already holds errors, the raw bytes are returned with no content type,
		// lifetime or encoding conversion.
		if(generatorContext.getErrors()!=null && generatorContext.getErrors().length > 0){
			return new BasicFeedContent(result);
		}

		String sourceEncoding = null;

		// find the encoding if there is a XML encoding declaration
		String extract = new String(result, 0, result.length > 50 ? 50 : result.length);
		extract = extract.toLowerCase().trim();
		if (extract.startsWith("<?xml")) {
			// found a XML declaration
			int encodingStart = extract.indexOf("encoding");
			int start = encodingStart;
			// Skipped when "utf-8" appears anywhere in the 50-character extract. Example: for
			// `<?xml version="1.0" encoding="iso-8859-1"?>`, "encoding" is at 20, its opening
			// quote at 29 and its closing quote at 40, giving "iso-8859-1".
			if (start != -1 && ! extract.contains("utf-8")) {
		        // there is an encoding declaration for other than UTF-8
		        start = extract.indexOf("\"", encodingStart);

		        if (start == -1) {
		            // Falls back to a single quote when no double quote follows "encoding".
		            start = extract.indexOf("'", encodingStart);
		        }

		        int end = extract.indexOf("\"", start+1);
		        if (end == -1) {
		            end = extract.indexOf("'", start+1);
		        }

		        // If either quote search returned -1, sourceEncoding stays null and the bytes pass
		        // through unconverted.
		        if (start > 0 && end > 0) {
		            sourceEncoding = extract.substring(start+1, end);
		        }
			}
		}

		if (sourceEncoding != null) {
			try {
				// Decodes the bytes with the declared charset and re-encodes them as UTF-8; for an
				// unknown charset the error is logged and the original bytes are kept.
				String tmp = new String(result, sourceEncoding);
				result = tmp.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				log.error("Entryid "+entry.getObjectId()+": Failed to convert source feed " + url +
						" from encoding "+ sourceEncoding + " to encoding "+ "UTF-8"+". " + e.getMessage(), e);
			}
		}

		IFeedContent content = new BasicFeedContent(result, contentType, entry.getLifeTime());

		return content;
	}

	/**
	 * Maps the method name, ignoring case, to a lowercase auth type; null, empty or unrecognised
	 * names give "noop". Example: "FORM" gives "form".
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
	 * Loops over the entry's parameter keys and looks for each as "?key=" or "&key=" in the URL,
	 * skipping pluginid and entryid. The request value, or else the parameter's default, replaces
	 * the text up to the next '&' in encoded form. Returns the original URL when nothing was
	 * substituted.
	 */
	@SuppressWarnings("null")
	private String updateParameterizedURL(IGeneratorContext generatorContext, String url){
		boolean hasParams = false;

		Map<String, IParameter> params = generatorContext.currentEntry().getParameters();
		Iterator iter = params.keySet().iterator();

		if (isDebug) log.debug("Url Before substitution  :::  "+ url);
		String key = null;
		String temp = null;
		String value = null;
		IParameter param = null;
		String tempUrl = url;
		int valueStart;
		while (iter.hasNext()){
			key = iter.next().toString();
			param = params.get(key);
			value = generatorContext.getRequestContext().getParameter(key);
			// Searches the already-substituted URL, so positions stay valid after earlier keys
			// have changed its length.
			valueStart = findParamValue(tempUrl, key);
			if (!key.equals("pluginid") && !key.equals("entryid") && valueStart != -1){
				temp = tempUrl.substring(valueStart);
				if (temp.indexOf("&")!= -1){
					temp = temp.substring(0,temp.indexOf("&"));
				}
				if(value == null){ // Get the default value, if its not in the request.
					value = param.getDefaultValue();
				}
				// Null or empty values leave that query value as it is.
				if (value != null && !value.equals("") && value.length()>0){
					hasParams = true;
					try {
						// Keeps everything before the value and everything after the old value, so
						// "a?q=x&n=5" with value v becomes "a?q=" plus encoded v plus "&n=5".
						tempUrl = tempUrl.substring(0, valueStart)+Util.encodeURIComponent(value)+tempUrl.substring(valueStart+temp.length());
					} catch (UnsupportedEncodingException e) {
						log.error("Entryid "+generatorContext.currentEntry().getObjectId()+": URI encoding failed, unsupported encoding", e);
					}

				}
			}
		}
		if (isDebug) log.debug("Url After substitution  :::  "+tempUrl);
		return  (hasParams) ? tempUrl : url;
	}

	/**
	 * Takes the last occurrence of either form and returns the index just past '='. Example:
	 * "a?id=7" with key "id" matches at 1, giving 1+2+2=5, the position of '7'.
	 */
	private static int findParamValue(String url, String key){
		int start = Math.max(url.lastIndexOf("?"+key+"="), url.lastIndexOf("&"+key+"="));
		return (start == -1) ? -1 : start+key.length()+2;
	}

}
