package com.ibm.mashuphub.core.ui;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Implementation of the IRenderContext interface.
 * 
 * The class implements the IRenderContext interface caring for the JavaServer page 
 * HTTP servlet request HTTP servlet response and model.
 * 
 */
public final class RenderContextImpl implements IRenderContext {
	/** The HTTP servlet request object. */
	private HttpServletRequest request;
	
	/** The HTTP servlet response object. */
	private HttpServletResponse response;
	
	/** The JavaServer Page model map. */
	private Map<String, Object> model;
	
	/**
	 * Constructor.
	 * 
	 * @param request	The request object.
	 * @param response	The response object.
	 * @param model		The server page model map.
	 */
	public RenderContextImpl(HttpServletRequest request, HttpServletResponse response, Map<String, Object> model) {
		// The references are stored as given, with no null checks. The model map is shared with
		// the caller, so changes on either side are seen by the other.
		this.model = model;
		this.request = request;
		this.response = response;
	}
	
	/**
	 * Get the current JSP HTTP servlet request object.
	 * 
	 * @return	The current JSP HTTP servlet request object.
	 */
	public HttpServletRequest getHttpServletRequest() { 
		return request;
	}
	
	/**
	 * Get the current JSP HTTP servlet response object.
	 * 
	 * @return	The current JSP HTTP servlet response object.
	 */
	public HttpServletResponse getHttpServletResponse() {
		return response;
	}
	
	/**
	 * Get the current JSP model map.
	 * 
	 * @return	The current JSP model map.
	 */
	public Map<String, Object> getModel() { 
		return model;
	}
}
