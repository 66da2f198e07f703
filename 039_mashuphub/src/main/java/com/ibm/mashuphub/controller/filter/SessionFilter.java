/*
 * Checks whether the current session holds a _hub_user attribute, without creating a session, and
 * then always passes the request down the chain, whatever the check returns.
 */
package com.ibm.mashuphub.controller.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SessionFilter implements Filter {
	private static final long serialVersionUID = 101L;
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	private static final Log log = LogFactory.getLog(SessionFilter.class);
	private static boolean isDebug = log.isDebugEnabled();
	/**
	 * The session attribute whose presence counts as a valid session.
	 */
	private static final String HUBUSER = "_hub_user";

	public void init(FilterConfig fConfig) throws ServletException {

	}

	public void destroy() {
	}

	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) resp;
		isSessionValid(request);
		chain.doFilter(request, response);
	}
	
	/**
	 * Returns true if the session is valid. 
	 * A session cookie is
	 *  not created if it doesn't already exist.
	 * @param request The HTTP request.
	 * @return <code>true</code> if the session is valid.
	 */
	private static boolean isSessionValid(HttpServletRequest request) {
		// Passing false returns null instead of creating a new session, so the check adds no
		// session cookie.
		HttpSession session = request.getSession(false);
		if (session != null) {
			try {
				// The session is valid only when the attribute is non-null. getAttribute on an
				// invalidated session throws IllegalStateException, which is treated as invalid.
				return session.getAttribute(HUBUSER)!=null;
			} catch (IllegalStateException ise) {
				return false;
			}
		} else {
			return false;
		}
	}
}
