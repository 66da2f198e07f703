package com.ibm.damia.util;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mashup engine's HTTP details of a flow source: method, headers, form fields or
 * post data, charset, and the flow parameters whose values replace ${name} in them.
 */
public class SourceHTTPInfo implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String httpMethod = "GET";
	private HashMap<String, List<String>> httpHeaders = null;
	private HashMap<String, List<String>> formParams = null;
	private String postData = null;
	private String postContentType = null;
	private String charset = "UTF-8";
	private List<String> varList = null;
	private Map<String, Object> varValues = new HashMap<String, Object>();

	public SourceHTTPInfo(String httpMethod, HashMap<String, List<String>> headers, HashMap<String, List<String>> formParams,
			String postData, String postContentType, String charset, List<String> varList) {
		if (httpMethod != null) this.httpMethod = httpMethod.toUpperCase();
		this.httpHeaders = headers;
		this.formParams = formParams;
		this.postData = postData;
		this.postContentType = postContentType;
		if (charset != null) this.charset = charset;
		this.varList = varList;
	}

	/** sets the values of the flow parameters for this run */
	public void setHttpInfoVarValues(Map<String, ? extends Object> values) {
		varValues = new HashMap<String, Object>(values);
	}

	public String getHttpMethod() { return httpMethod; }
	public HashMap<String, List<String>> getHttpHeaders() { return httpHeaders; }
	public HashMap<String, List<String>> getFormParams() { return formParams; }
	public String getPostData() { return postData; }
	public String getPostContentType() { return postContentType; }
	public String getCharset() { return charset; }
	/** the names of the flow parameters used, or null if none is */
	public List<String> getHttpInfoVarList() { return varList; }
	public Map<String, Object> getHttpInfoVarValuesMap() { return varValues; }

	/** the text with each ${name} replaced by the parameter's value */
	String substitute(String s) {
		if (s == null) return null;
		for (Map.Entry<String, Object> e : varValues.entrySet()) {
			s = s.replace("${" + e.getKey() + "}", String.valueOf(e.getValue()));
		}
		return s;
	}

	public String getHeaderValueAfterSubstitution(String headerValue) {
		return substitute(headerValue);
	}

	/** name=value&amp;... of a form field, URL encoded */
	public String getFormNameValue(String formName) {
		return formNameValue(formName, false);
	}

	public String getFormNameValueAfterSubstitution(String formName) {
		return formNameValue(formName, true);
	}

	private String formNameValue(String formName, boolean subst) {
		StringBuilder sb = new StringBuilder();
		try {
			for (String v : formParams.get(formName)) {
				if (sb.length() > 0) sb.append('&');
				sb.append(URLEncoder.encode(formName, charset)).append('=').append(URLEncoder.encode(subst ? substitute(v) : v, charset));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
		return sb.toString();
	}

	/** what identifies the content of a request to the URL with these details, for caching */
	public String getCacheKey(String url) {
		StringBuilder sb = new StringBuilder(url).append('|').append(httpMethod);
		if (httpHeaders != null) sb.append('|').append(substitute(httpHeaders.toString()));
		if (formParams != null) sb.append('|').append(substitute(formParams.toString()));
		if (postData != null) sb.append('|').append(substitute(postData));
		return sb.toString();
	}
}
