/*
 * Carries one HTTP response from a called REST service: the status code and message, the response
 * headers, the content type and the raw body bytes, all set once in the constructor and read back
 * through getters.
 */
package com.ibm.mashuphub.plugin.rest.service;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RestServiceResult {
	static String copyright(){return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";}

	private static Log log = LogFactory.getLog(RestServiceResult.class);
	
	private int statusCode = 0;
	private String statusMessage = null;
	/**
	 * The empty map here is always replaced by the constructor's argument, so getResponseHeaders
	 * returns null if null was passed in.
	 */
	private Map<String,String> responseHeaders = new HashMap<String, String>();
	private String responseContentType = null;
	private byte[] responseBody = null;

	/**
	 * @param statusCode
	 * @param statusMessage
	 * @param responseHeaders
	 * @param responseContentType
	 * @param responseBody
	 */
	public RestServiceResult(int statusCode, String statusMessage,
			Map<String, String> responseHeaders, String responseContentType,
			byte[] responseBody) {
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
		// The map and the array are stored as given, not copied, so later changes made by the
		// caller show through the getters.
		this.responseHeaders = responseHeaders;
		this.responseContentType = responseContentType;
		this.responseBody = responseBody;
	}


	public int getStatusCode() {
		return statusCode;
	}


	public String getStatusMessage() {
		return statusMessage;
	}


	public Map<String, String> getResponseHeaders() {
		return responseHeaders;
	}


	public String getResponseContentType() {
		return responseContentType;
	}


	public byte[] getResponseBody() {
		return responseBody;
	}


	
}
