package com.ibm.mashuphub.controller.filter;

import com.ibm.mashuphub.util.http.CompressionResponseWrapper;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Servlet Filter implementation class CompressionFilter
 */

public class CompressionFilter implements Filter {

	static final String copyright(){ return "\n\nLicensed Materials - Property of Acme\nPackage: com.ibm.mashuphub\n(C) Copyright Acme 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme.\n\n"; } 

	private static final Log log = LogFactory.getLog( CompressionFilter.class );
	private static boolean isDebug = log.isDebugEnabled();
	
	private static final String S_ON = "on";
	private static final String S_OFF = "off";
	
	private boolean compressionEnabled; // false = turn off compression for all resource types
	private String[] resourceList; // if compressionEnabled flag is true, object/resource types, valid only for below list 
        
    /**
     * @see Filter#init(FilterConfig)
     */
    public void init(FilterConfig fConfig) throws ServletException {
    	
    	String resourceListParam = null;       
        // Used when there is no filter config; any value other than "on" also leaves compression
        // off.
        String compressionParam = S_OFF;  // turn off compression by default
        
        if (fConfig!=null){
        	resourceListParam = fConfig.getInitParameter("resourceList");
    		compressionParam = fConfig.getInitParameter("compression");
    		if (compressionParam==null) 
        		compressionParam = S_OFF;  // turn off compression by default
        }
        
        // Case and surrounding spaces are ignored, so " ON " enables compression.
        compressionParam = compressionParam.trim().toLowerCase();
        compressionEnabled = compressionParam.equals(S_ON);
        if (isDebug) log.debug("compressionParam: " + compressionParam + ", resourceList: " + resourceListParam);
        
        // convert resource list to array of suffixes
        if (resourceListParam!=null){       				
			// A comma list of suffixes, e.g. ".js, .css" becomes [".js", ".css"] after trimming.
			resourceList = resourceListParam.split(",");
			int sz = resourceList.length;
			for (int i=0; i<sz; i++){
				// just in case remove any spaces
				resourceList[i] = resourceList[i].trim();
			}			
		}
    }

	/**
	 * @see Filter#destroy()
	 */
	public void destroy() {		
	}

	/**
	 * Case-sensitive suffix match; with no resourceList configured nothing is compressed.
	 */
	private boolean checkRequestUri( String requestUri){
		
		if (requestUri == null || resourceList == null) return false;
				
		int sz = resourceList.length;
    	for (int i=0; i<sz; i++){
    		if (requestUri.endsWith(resourceList[i])){
    			return true;
    		}
    	}
    	return false;
	}
	
	/**
	 * @see Filter#doFilter(ServletRequest, ServletResponse, FilterChain)
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		// Non-HTTP requests and the disabled case go straight through without wrapping.
		if (!compressionEnabled || !(request instanceof HttpServletRequest)) {			
			chain.doFilter(request, response);
			return;
		}
		
		HttpServletRequest req = (HttpServletRequest)request;
		HttpServletResponse resp = (HttpServletResponse)response;
		
		// Check for the encoding
		String requestUri = req.getRequestURI();
		String acceptEncoding = req.getHeader("Accept-Encoding");
				
		// only compress if browser supports, and resource type supported
		if (acceptEncoding==null || !checkRequestUri(requestUri)){
			chain.doFilter(request, response);
			return;
		} 

		// Lowercased so "GZIP" also matches. This is a plain substring test, so q-values are
		// ignored, and gzip wins over deflate whatever their order in the header.
		acceptEncoding = acceptEncoding.toLowerCase();

		// Use the gzip filter if possible
		if (acceptEncoding.indexOf("gzip") != -1) {			
			CompressionResponseWrapper wrappedResponse = new CompressionResponseWrapper(resp, "gzip");
			chain.doFilter(req, wrappedResponse);
			// Must run after the chain so the compressed output is finished; if the chain throws,
			// this is skipped and the exception propagates.
			wrappedResponse.completeResponse();		
		}
		
		// Use the deflate filter if possible
		else if (acceptEncoding.indexOf("deflate") != -1) {
			CompressionResponseWrapper wrappedResponse = new CompressionResponseWrapper(resp, "deflate");
			chain.doFilter(req, wrappedResponse);
			wrappedResponse.completeResponse();		
		}
				
		// If no compression, just proceed without any wrapping
		else {
			chain.doFilter(request, response);
		}		
	}
}
