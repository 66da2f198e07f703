/*
 * Holds the request side of a REST service as RestServiceParser.parse builds it from the service's
 * template element: HTTP method, content type, URL template, header templates and an optional body
 * template. The parser's ValidateParameter reads these back to find where each parameter's {name}
 * placeholder occurs.
 */
package com.ibm.mashuphub.plugin.rest.service;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RestServiceTemplate implements ServiceTemplate, Serializable {
	static String copyright(){return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";}

	private static Log log = LogFactory.getLog(RestServiceTemplate.class);
	
	/**
	 * Fixed so that serialized instances stay readable as long as the fields keep compatible
	 * types.
	 */
	private static final long serialVersionUID = -100987376219803623L;
	
	/**
	 * The single constructor always overwrites this GET default; parse passes one of GET, POST,
	 * PUT, DELETE or HEAD.
	 */
	private String method = "GET";
	private String contentType = null;
	private HttpURLTemplate url = null;
	private List<HttpHeaderTemplate> headers = null;
	/**
	 * Null when the service has no body; parse sets a body only for POST or PUT, so readers must
	 * check for null.
	 */
	private HttpBodyTemplate body = null;

	/**
	 * @param method
	 * @param contentType
	 * @param url
	 * @param headers
	 * @param body
	 */
	public RestServiceTemplate(String method, String contentType, HttpURLTemplate url, List<HttpHeaderTemplate> headers, HttpBodyTemplate body) {
		this.method = method;
		this.contentType = contentType;
		this.url = url;
		this.headers = headers;
		this.body = body;
	}

	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.plugin.rest.service.ServiceTemplate#getMethod()
	 */
	@Override
	public String getMethod(){
		return this.method;
	}

	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.plugin.rest.service.ServiceTemplate#getContentType()
	 */
	@Override
	public String getContentType() {
		return contentType;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.plugin.rest.service.ServiceTemplate#getURLTemplate()
	 */
	@Override
	public HttpURLTemplate getURLTemplate(){
		return this.url;
	}

	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.plugin.rest.service.ServiceTemplate#getHeaderTemplates()
	 */
	@Override
	public List<HttpHeaderTemplate> getHeaderTemplates(){
		return this.headers;
	}

	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.plugin.rest.service.ServiceTemplate#getBodyTemplate()
	 */
	@Override
	public HttpBodyTemplate getBodyTemplate(){
		return this.body;
	}	

	
}
