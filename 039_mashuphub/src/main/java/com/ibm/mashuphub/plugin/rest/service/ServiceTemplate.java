package com.ibm.mashuphub.plugin.rest.service;

import java.util.List;

/**
 * RestServiceParser always sets the method to one of five upper-case names, since Util maps
 * unknown methods to GET.
 */
public interface ServiceTemplate {
	/**
	 * Get the request HTTP method (GET/PUT/POST/DELETE/HEAD)
	 * 
	 * @return the request HTTP method.
	 */
	public String getMethod();

	/**
	 * Get the request URL template. This template may contain parameter
	 * templates.
	 * 
	 * @return HttpURLTemplate instance.
	 */
	public HttpURLTemplate getURLTemplate();

	/**
	 * Get this request header templates.
	 * 
	 * @return List of HttpHeaderTemplate instances.
	 */
	public List<HttpHeaderTemplate> getHeaderTemplates();

	/**
	 * Get this request body template.
	 * 
	 * @return HttpBodyTemplate instance.
	 */
	public HttpBodyTemplate getBodyTemplate();

	/**
	 * The content type as given in the template, or null when it is absent.
	 */
	public String getContentType();

}
