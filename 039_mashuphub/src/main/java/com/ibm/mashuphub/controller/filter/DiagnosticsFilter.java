/*
 * Filter that, only when debug logging is on, writes a trace of each request to the log before
 * passing it on. The trace covers request fields, the current thread, two sessions, headers,
 * cookies, attributes, locales and memory figures, plus an LTPAHelper dump when isWAS reports that
 * environment. The two sessions are the request's own, if one exists, and the one SessionManager
 * returns. Any exception raised while building the trace is logged and swallowed, so the request
 * always reaches the rest of the chain. isWAS is public and static and can be called on its own;
 * it decides from a system property, or from whether a class can be loaded.
 */
package com.ibm.mashuphub.controller.filter;

import com.ibm.mashuphub.controller.SessionManager;
import com.ibm.mashuphub.helper.LTPAHelper;
import com.ibm.mashuphub.memory.MemoryManager;

import java.io.IOException;
import java.security.Principal;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DiagnosticsFilter implements Filter {
	
	private static final Log log = LogFactory.getLog( DiagnosticsFilter.class );
    /**
     * The flag is fixed when the class loads, so a later change to the log level does not turn the
     * trace on or off.
     */
    private static final boolean isDebug = log.isDebugEnabled();   
    
    /**
     * Session attribute keys. The HUBUSER attribute is read as a Map whose HUBUSERLOGIN entry
     * gives the username, and the USR attribute is read as a String.
     */
    private static final String HUBUSER = "_hub_user";  	
    private static final String HUBUSERLOGIN = "username"; 
	private static final String USR = "_usr_"; 
	
	private static final String ATTR_TYPE = "type";
    
	public void init(FilterConfig filterConfig) {
	
	}
	
    /**
     * Servlet filter that dumps request, session, memory and environment details
     * to the debug log, then continues the filter chain
     */
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {

		// These casts sit outside the try block, so the filter assumes an HTTP request; any other
		// kind would throw before the chain runs.
		HttpServletRequest request = (HttpServletRequest)req;
		HttpServletResponse response = (HttpServletResponse)res;
		
		try{		
			// With debug off, all of the tracing is skipped and the request goes straight to
			// chain.doFilter below.
			if (isDebug){
				// dump the request headers for tracing
				Principal principal = request.getUserPrincipal();
				log.debug("-------------------------------------");
				log.debug("Trace info for request: " + request.getRequestURI());
				log.debug("Remote user:      " + request.getRemoteUser());
				log.debug("User principal:   " + (principal!=null?principal.getName():""));
				log.debug("Context Path:     " + request.getContextPath());
				log.debug("Query string:     " + request.getQueryString());
				log.debug("Method:           " + request.getMethod());
	 			
				log.debug("");
				log.debug("Thread Info");		
				log.debug("Thread name:  " + Thread.currentThread().getName());
	 			log.debug("Thread id:    " + Thread.currentThread().getId());
	 			
	 			log.debug("");
	 			// Passing false means the filter never creates a session; if the request has none,
	 			// only null values and an empty attribute list are logged.
	 			HttpSession session = request.getSession(false);
	 			
	    		String attr;
	    		
	    		String userId = null, usr=null;
	    		@SuppressWarnings("unchecked")
	    	    Map <String, String> userInfo = null;
	    		String attrNames = "";
				log.debug("Request Session Info");
		        if (session != null) {        	
		        	try{
		        		// If an attribute is not a Map, or USR is not a String, the cast throws.
		        		// The catch below logs it, and the timestamps that follow in this block
		        		// are skipped.
		        		userInfo = (Map<String, String>) session.getAttribute(HUBUSER);
			        	if (userInfo!=null) userId = userInfo.get(HUBUSERLOGIN);
			        	usr = (String)session.getAttribute(USR);		        	
			        	log.debug("Session creation time: " + new Timestamp(session.getCreationTime()));
			        	log.debug("Session last access time: " + new Timestamp(session.getLastAccessedTime()));
			        	log.debug("Session max inactive time: " + session.getMaxInactiveInterval() + "s");
			        	
		        	}catch(Exception e){ log.error("Session exception: " + e.getMessage());}
		        }
		        
		        // These are logged even when there is no session or the lookup failed, in which
		        // case they print as null.
		        log.debug("Session username: " + userId);
		        log.debug("Session usr: " + usr);

		        if (session != null) {
		        	try{
			        	Enumeration<?> e = session.getAttributeNames();
			        	while (e.hasMoreElements()){
			        		attr = (String)e.nextElement(); 
			        		// Names are appended with a trailing separator, so attributes a and b
			        		// print as "a, b, ".
			        		attrNames += attr + ", ";
			        	}
		        	}catch(Exception e){ log.error("Session exception: " + e.getMessage());}
				}
		        log.debug("Other attributes: " + attrNames);	
		        
		        log.debug("");
				log.debug("SessionManager Info");
				// The SessionManager session may differ from the request session, so both are
				// dumped. userId, usr and attrNames are reset so only this session's values are shown.
				session = SessionManager.getSession();
				// The reset matters because attrNames is appended to. Without it, the second list
				// would repeat the first session's names.
				userId = null; usr = null; attrNames = "";
				if (session != null) {        	
		        	try{
		        		userInfo = (Map<String, String>) session.getAttribute(HUBUSER);
			        	if (userInfo!=null) userId = userInfo.get(HUBUSERLOGIN);
			        	usr = (String)session.getAttribute(USR);		        	
			        	log.debug("Session creation time: " + new Timestamp(session.getCreationTime()));
			        	log.debug("Session last access time: " + new Timestamp(session.getLastAccessedTime()));
			        	log.debug("Session max inactive time: " + session.getMaxInactiveInterval() + "s");
			        	
		        	}catch(Exception e){ log.error("Session exception: " + e.getMessage());}
		        }
		        
		        log.debug("Session username: " + userId);
		        log.debug("Session usr: " + usr);

		        if (session != null) {
		        	try{
			        	Enumeration<?> e = session.getAttributeNames();
			        	while (e.hasMoreElements()){
			        		attr = (String)e.nextElement(); 
			        		// attrNames was cleared above, so this list holds only this
			        		// session's names.
			        		attrNames += attr + ", ";
			        	}
		        	}catch(Exception e){ log.error("Session exception: " + e.getMessage());}
				}
		        log.debug("Other attributes: " + attrNames);	
 			
				log.debug("");
				log.debug("Request Headers");
				// The enumeration may be null, since some containers do not allow access to
				// headers, so it is checked before use.
				Enumeration<?> headers = request.getHeaderNames();
				if(headers != null){
					while (headers.hasMoreElements()) {
						String key = (String) headers.nextElement();
						log.debug("\t\t" + key + " : " + request.getHeader(key));
					}
				}
				
				log.debug("");
				log.debug("Request cookies");
				// getCookies returns null, not an empty array, when the request has no cookies.
				Cookie[] cookies = request.getCookies();
				Cookie cookie;
				if(cookies != null){
					for (int i=0; i<cookies.length; i++){
						log.debug("Cookie [" + i + "]");
						cookie = cookies[i];
						log.debug("\t\tName: " + cookie.getName() );
			 			log.debug("\t\tDomain: " + cookie.getDomain()); 
			 			log.debug("\t\tPath: " + cookie.getPath()); 
			 			log.debug("\t\tMax Age: " + cookie.getMaxAge()); 
			 			log.debug("\t\tVersion: " + cookie.getVersion());
			 			log.debug("\t\tIs Secure: " + cookie.getSecure()); 
			 			// Cookie values are written to the log in full, as are the header values
			 			// above.
			 			log.debug("\t\tValue: " + cookie.getValue());		
					} 
				}

	 			log.debug("");
				log.debug("Request Attributes");
				Enumeration<?> atts = request.getAttributeNames();
				if (atts != null){
					while (atts.hasMoreElements()) {
						String key = (String) atts.nextElement();
						log.debug("\t\t" + key + " : " + request.getAttribute(key));
					}
				}
			
				log.debug("");
	 			
				log.debug("Content-Type: " + request.getHeader("Content-Type"));	 			
				
				log.debug("Char encoding: " + request.getCharacterEncoding());	 			
	 			
				// Locales are joined with ", " only between items; for en_US followed by fr this
				// prints "Locales: en_US, fr".
				Enumeration<?> e = request.getLocales();
	 			if (e != null){
	 				int i=0;
	 				String locales = "";
	 				while( e.hasMoreElements()) {
	 					if (i++>0) locales += ", "; 
	 					locales += ((Locale)e.nextElement()).toString();
	 				}            			
	 				log.debug("Locales: " + locales);
	 			}
	 			
	 			log.debug("Server locale: " + Locale.getDefault());
	 			
	 			log.debug("");
	 			log.debug("Current Memory Usage");
	 			// Each figure comes from a separate getInstance call. Their meaning and units are
	 			// whatever MemoryManager defines.
	 			log.debug("\t\tCurrent max available:  " + MemoryManager.getInstance().getMaxAvailable());
	 			log.debug("\t\tCurrent max commited:   " + MemoryManager.getInstance().getCommitted());
	 			log.debug("\t\tCurrent used:           " + MemoryManager.getInstance().getUsed());
	 			log.debug("\t\tisThresholdExceeded():  " + MemoryManager.getInstance().isThresholdExceeded());
	 			
	 			log.debug("");
	 			// isWAS runs again on every traced request, so its own debug lines appear in each
	 			// trace.
	 			if (isWAS()) {
	 				LTPAHelper.diagnosticsDump(log);		
	 			}
	 			
	 			log.debug("");
	 			log.debug("-------------------------------------");			
	 		}	
		}catch(Exception ex) {
			// The whole exception is logged with its stack trace. Because chain.doFilter is
			// outside the try, errors from later filters or the servlet are not caught here.
			log.error("Diag error: " + ex.getMessage(), ex);
		}
		 		
		// continue in filter chain
		chain.doFilter(request, response);
 	}
	
	/**
	 * Returns true for the WAS environment. A set system property decides first. Otherwise the
	 * result depends on whether the bootstrap class can be loaded.
	 */
	public static boolean isWAS(){
		if (System.getProperty("was.or.eclipse.install") != null){
			String env = System.getProperty("was.or.eclipse.install");
			// Both values are matched ignoring case, so "was" or "Was" also return true.
			if ("WAS".equalsIgnoreCase(env)) {
				if (isDebug) log.debug("system property was.or.eclipse.install = " + env + " - in WAS environment");
				return true;
			} else if ("ECLIPSE".equalsIgnoreCase(env)) {
				if (isDebug) log.debug("system property was.or.eclipse.install = " + env + " - not in WAS environment");
				return false;
			} 
			
			// Any other non-null value, such as "tomcat" or an empty string, falls through to
			// true.
			if (isDebug) log.debug("Invalid value for system property, was.or.eclipse.install = " + env + " , defaulting to WAS environment");
			return true;
		} 

		// app server API is available only in WAS env
		if (isDebug) log.debug("Checking App server environment using class loader ...");
		try{
			// This is reached only when the property is unset. forName loads and initializes the
			// class through this class's loader.
			Class.forName("com.ibm.ws.bootstrap.bootstrap");
			if (isDebug) log.debug("Class com.ibm.ws.bootstrap.bootstrap available - in WAS environment");			
			return true;
		} catch(Throwable t){
			if (isDebug) log.debug("Class com.ibm.ws.bootstrap.bootstrap not available - not in WAS environment");
			return false;
		}
	}
	
	/**
     * Servlet filter destroy method called by the container
     */
	public void destroy() {
		
	}
	
}
