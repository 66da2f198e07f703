/*
 * Servlet filter that rejects every request with HTTP 503 while MigrationHelper reports a
 * migration in progress, and otherwise passes the request down the chain unchanged.
 */
package com.ibm.mashuphub.controller.filter;

import com.ibm.mashuphub.controller.UIController;
import com.ibm.mashuphub.helper.MigrationHelper;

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

public class CheckDBMigrationFilter implements Filter {
	
	static final String copyright(){ return "\n\nLicensed Materials - Property of Acme\nPackage: com.ibm.mashuphub\n(C) Copyright Acme 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme.\n\n"; } 

	private static final Log log = LogFactory.getLog( CheckDBMigrationFilter.class );
	/**
	 * This flag is read once when the class loads, so changing the log level later does not switch
	 * the debug line in doFilter on or off.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	
	private static final String MIGRATION = "MIGRATION";
	
	
	public void init(FilterConfig config) {
		
		if (isDebug) log.debug("CheckDBMigrationFilter.init");
	}
	
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)throws IOException, ServletException {
		
		HttpServletRequest request = (HttpServletRequest)req;
		HttpServletResponse response = (HttpServletResponse)res;
		
		// The text is looked up on every request in the bundle for the request's locale, but it
		// only goes to the debug log and is never sent to the client.
		String blockUsers = UIController.getNLSBundle(request.getLocale()).getString("migrate.message.blockusers");
		
		if (MigrationHelper.isMigrationInProgess()){
			if (isDebug) log.debug(blockUsers);
			// The error message sent is the fixed MIGRATION token, not the localized text. The
			// return skips the chain, so no later filter or servlet sees the request.
			response.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE, MIGRATION);
			return;
		} else {
			chain.doFilter(request, response);
		}
	}

	public void destroy() {
	}

}
