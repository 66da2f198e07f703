/*
 * Builds a per-request map holding the locale, whether the container is WebSphere, the raw request
 * and response, and the servlet context, and hands it to PlatformObjects.init before the chain
 * runs. PlatformObjects.destroy runs in a finally block, so it is called even when the chain
 * throws.
 */
package com.ibm.mashuphub.controller.filter;

import com.ibm.mashuphub.core.runtime.PlatformObjects;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ThreadedLocalFilter implements Filter {
	
	/**
	 * servlet filter configuration
	 */
	private FilterConfig filterConfig;

	public void init(FilterConfig config) {
		// init must run before doFilter and getAppServer, because both read the servlet context
		// through this field.
		filterConfig = config;
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)
			throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;
		
		// threaded local storage manager
		Map<String,Object> config = new HashMap<String,Object>();

		// locale is set through HTTP request header
		String loc = request.getHeader("Locale");
		// A Locale header overrides the browser's locale. Its whole value becomes the language, so
		// no country part is split out.
		Locale locale = loc !=null?new Locale(loc):request.getLocale();
		config.put("locale", locale);
		
		//set was as applcation server
		if ("WebSphere".equals(getAppServer())) {
			config.put("is_was", true);
		} else {
			config.put("is_was", false);
		}

		config.put("request", req);
		config.put("response", res);
		config.put("context", filterConfig.getServletContext());

		// initialize the platform objects
		PlatformObjects.init(config);
		
		try {
			chain.doFilter(request,response);
		} finally {
			PlatformObjects.destroy();
		}
		
	}
	
	/**
	 * returns application server name
	 * 
	 * @return - app server name.
	 */
	protected String getAppServer() {
		// The server info is lowercased and tested in order: tomcat, then websphere, then lotus
		// expeditor. A container that matches none of them, for example Jetty, is reported as
		// Tomcat.
		String serverType = null;
		String webserver = filterConfig.getServletContext().getServerInfo();
		String container = webserver.toLowerCase();
		if (container.indexOf("tomcat") != -1) {
			serverType = "Tomcat";
		} else if (container.indexOf("websphere") != -1) {
			serverType = "WebSphere";
		} else if (container.indexOf("lotus expeditor") != -1) {
			serverType = "LotusExpeditor";
		}
		if (serverType == null) {
			serverType = "Tomcat";
		}
		return serverType;
	}


	public void destroy() {
	}

}
