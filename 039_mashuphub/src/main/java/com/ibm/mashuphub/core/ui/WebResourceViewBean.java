package com.ibm.mashuphub.core.ui;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A class for a web resource view bean.
 * This abstract class manages the web resource view bean, for a view bean that is
 * rendered by including or forwarding to a web resource.
 * 
 */
public abstract class WebResourceViewBean extends ViewBean {
	private static final Log log = LogFactory.getLog(WebResourceViewBean.class);

	/**
	 * Read once at class load, like the flag in ViewBean.
	 */
	private static final boolean isDebug = log.isDebugEnabled();

	/**
	 * @see com.ibm.mashuphub.core.ui.IViewBean#render(com.ibm.mashuphub.core.ui.IRenderContext)
	 */
	public void render(IRenderContext ctx) throws Exception {
		HttpServletRequest request = ctx.getHttpServletRequest(); 
		HttpServletResponse response = ctx.getHttpServletResponse();
		
		// Get view path by delegating to sub-class
		String url = prepareForRender(ctx);
		
		// Check whether include/forward is to be used
		boolean bUseInclude = useInclude(request, response);

		// Get request dispatcher for subsequent include/forward
		RequestDispatcher dispatcher = request.getRequestDispatcher(url);
		// The container returns null when it cannot make a dispatcher for the path.
		if (dispatcher == null) {
			throw new IllegalStateException("Unable to obtain request dispatcher for: " + url);
		}
		
		// Include or forward to the view resource
		if (bUseInclude) {
			if (isDebug) log.debug("Including " + url);
			dispatcher.include(request, response);
		}
		else {
			if (isDebug) log.debug("Forwarding " + url);
			dispatcher.forward(request, response);
		}			
	}
	
	/**
	 * Get the URL of the resource to render, which is the view path.
	 * 
	 * @return	The view path.
	 */
	protected String prepareForRender(IRenderContext ctx) throws Exception {
		// Subclasses may override this to render another URL; this default requires a non-empty
		// view path.
		String url = getViewPath();
		if ( (url == null) || ("".equals(url)) ) {
			throw new IllegalStateException("View path cannot be null or empty string");
		}
		return url;
	}

	protected boolean useInclude(HttpServletRequest request, HttpServletResponse response) {
		// A forward on a committed response throws IllegalStateException, and a forward from
		// within an include would replace the including page's output, so either case uses
		// include.
		if (isIncludeRequest(request) || response.isCommitted()) {
			return true;
		} 
		return false;
	}
	
	private boolean isIncludeRequest(HttpServletRequest request) {
		// The servlet container sets this attribute only on requests dispatched by include.
		return (request.getAttribute("javax.servlet.include.request_uri") != null);
	}
}
