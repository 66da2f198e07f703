package com.ibm.mashuphub.core.ui;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A rendering context is used for passing all relevant parameters to the rendering method.
 */

public interface IRenderContext {

	/**
	 * Provide simple key/value rendering parameters
	 *
	 */
	public Map<String,Object>getModel();

	/**
	 * In JSON-escape mode ContainerViewBean passes a buffering wrapper, so the response may not be
	 * the one sent to the client.
	 */
	public HttpServletRequest getHttpServletRequest();

	public HttpServletResponse getHttpServletResponse();

}
