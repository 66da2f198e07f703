/*
 * Wraps every request so that the thread's database connection is obtained from DBHelper before
 * the rest of the chain runs and released after it finishes, even when the chain throws. The mmms
 * Database's cached per-thread data is cleared after every request as well.
 */
package com.ibm.mashuphub.controller.filter;

import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mmms.data.Database;

import java.io.IOException;
import java.sql.Connection;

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

public class ManageDBConnectionFilter implements Filter {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}	
	private static final Log log = LogFactory.getLog(ManageDBConnectionFilter.class);
	private static boolean isDebug = log.isDebugEnabled();
	
	public void init(FilterConfig config) {
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;
		// This stays null when DBHelper is not initialized or the lookup fails. In that case the
		// finally block skips closeCurrentConnection.
		Connection conn = null; // thread local connection
		try {
			if (DBHelper.isInitialized()) {
	        	conn = DBHelper.getCurrentConnection(); // create a thread local connection on demand
	        	if (isDebug) {
	        		log.debug("Got TLC: "+conn);
	        	}
			}
		} catch (Exception ex) {
			// A failure here is only logged, and the request still goes down the chain without a
			// connection.
			log.error("Error getting db conn. " + ex.getMessage(), ex);
		}
		
		try {
			chain.doFilter(request, response);
		} finally {
			// close the thread local connection and mmms cached thread local connection
	        if (conn!=null) {
        		if (isDebug) {
            		log.debug("Release TLC: " + conn);
        		}
	        	DBHelper.closeCurrentConnection();
	        }
            // This runs after every request, whether or not a connection was obtained above.
            Database.closeConnection(); //remove mmms cached thread local data
		}
	}

	public void destroy() {
	}
}
