package com.ibm.mashuphub.security;

import com.ibm.mashuphub.controller.SessionManager;
import com.ibm.mashuphub.helper.ConfigFileHelper;

import java.util.Base64;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;


/**
 * Helpers to acquire user credentials from the HTTP request and keep them in the session.
 */

public class HttpHelper 
{

	/**
	 * Returns the copyright text.
	 * @return
	 */
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	// # ATTRIBUTES
	private static String AUTHORIZATION =  "Authorization";
	private static String USR = "_usr_";
	private static String PWD = "_pwd_";
	private static String AUTH = "_auth_";
	

	/**
	 * Try to acquire user credentials from Basic Authentication first.
	 * If it does not succeed try to acquire user credentials from container authentication
	 * 
	 * @see #getUserCredentialsFromBasic(HttpServletRequest)
	 * @see #getUserCredentialsStandard(HttpServletRequest)
	 * 
	 * @param request the servlet request
	 * @return true if user id was found
	 */
	public static boolean getUserCredentials(HttpServletRequest request) {
		
		// First, try to acquire from the HTTP Basic authentication
		boolean success;
		success = getUserCredentialsFromBasic(request);

		// If it succeeds, return here
		if (success) return success;
	
		// Otherwise, try to acquire from the container authentication
		success = getUserCredentialsStandard(request);
		
		return success;
	}
	
	/**
	 * Returns <code>true</code> if the HTTP header has authorization parameter.
	 * 
	 * @param request the servlet request
	 * @return whether or not HTTP header has Basic Authentication parameter
	 */
	public static boolean hasAuthorizationHeader(HttpServletRequest request) {
		return request.getHeader(AUTHORIZATION) != null;
	}
	
	/**
	 * Returns <code>true</code> if session has user credentials
	 * @param session Session bean
	 * @return true if user credentials already founded in session
	 */
	
	private static boolean checkUserCredentials(HttpSession session) {
		
		// Just checks the session already holds a user id
		try {
			if ( session == null ) return false;
			
			final String usr = (String) session.getAttribute(USR);
			if( usr == null || usr.equals("") ) return false; 
			else return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Acquire user credentials using basic authentication
	 * 
	 * @param request the servlet request
	 * @return true if user id was found
	 */
	public static boolean getUserCredentialsFromBasic(HttpServletRequest request) {
		
		HttpSession session = SessionManager.getSession();
		
		// If session has user credentials finish
		if(checkUserCredentials(session)) return true;
		
		// Does the client request Basic Authentication?
	    // Check Authorization field in HTTP header
	    // Based on the Basic Authentication scheme, the format of Authorization field 
	    // should be "Basic [Base64-encoded <username>:<password>]"  
	    //
	    // The following code assume that is the case	
		String[] userInfo = null;
	    String header = request.getHeader(AUTHORIZATION);
        /*
         * If header is not empty then get user information from there
         */
        if (header != null) {
        	// The username:password will be encoded as Base64,
        	// decode it and extract the username and password
        	Base64.Decoder decoder = Base64.getMimeDecoder();
            String[] headerInfo = header.split(" ");
            
            // "Basic" has to present
            if (headerInfo.length > 1 && headerInfo[0].equalsIgnoreCase("Basic")) {
		        String credentials = headerInfo[1];
				
	        	try {
	        		credentials = new String(decoder.decode(credentials), "UTF-8");
	        		userInfo = credentials.split(":", 2);
					// Put the credential and authenticated flag into session
					if ( session == null) return false;
				
					if ( userInfo.length == 2) {
						session.setAttribute(USR, userInfo[0] );
						session.setAttribute(PWD, userInfo[1] );
					} else {
						session.setAttribute(USR, "" );
						session.setAttribute(PWD, "" );					
					}
		
					return true;
				} catch (Exception e) {
					return false;
				}
            }
        }
	    // Return false if it does not succeed
	    return false;
	}

	/**
	 * Acquire user credentials using container authentication 
	 * 
	 * @param request the servlet request
	 * @return true if user id was found
	 */
	public static boolean getUserCredentialsStandard(HttpServletRequest request) {
		try {
			// Now Get the user principal
			if ( request.getUserPrincipal() == null) return false;
			
			HttpSession session = SessionManager.getSession();
			if ( session == null) return false;
			session.setAttribute(USR, request.getUserPrincipal().getName());
			// Return true if it succeeds
			return true;
		} catch (java.lang.IllegalStateException e) {
			// The session might have been invalidated
			return false;
		}
	}
	
	/**
	 * Remove all the user credentials attributes from session
	 */
	public static void removeCredentials() {
		HttpSession session = SessionManager.getSession();
		if ( session != null) {
			try {
				// Clear any existing attributes
				session.removeAttribute(USR);
				session.removeAttribute(PWD);
			} catch (java.lang.IllegalStateException e) {}
		}
	}
	
	/**
	 * Get the user ID from session.
	 * 
	 * @return user ID in basic authentication, <code>null</code> if not found
	 */
	public static String getUserId() {
		HttpSession session = SessionManager.getSession();
		try {
			return (String) session.getAttribute(USR);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Sets user ID.
	 * 
	 * @param userId user ID
	 */
	public static void setUserId(String userId) {
		HttpSession session = SessionManager.getSession();
		try {
			if ( session != null ) session.setAttribute(USR, userId );
		} catch (Exception e) {
			
		}
	}

	/**
	 * Get the password from session.
	 * 
	 * @return user password in basic authentication, <code>null</code> if not found
	 */	
	public static String getUserPassword() {
		HttpSession session = SessionManager.getSession();
		try {
			return (String) session.getAttribute(PWD);
		} catch (Exception e) {
			return null;
		}
	}
	
	//#############################################
	//## LOGIN URL BASED ON CONFIG PARAMETERS
	//#############################################
	
	public static String getLoginURL(HttpServletRequest request){ 
		return getLoginURL(request, -1);
	}

	/**
	 * Returns the URL to be used for the login process
	 * @param request HttpServletRequest
	 * @param requestedPort port to use, -1 for the configured one
	 * @return Login URL
	 */
	public static String getLoginURL(HttpServletRequest request, int requestedPort){
		String url = null;
		int port = requestedPort;
		if(port == -1) port = ConfigFileHelper.getSslPort();
		String sslPort = (port >= 1 && port != 443) ? (":" + port) : "";
		url = "https://" + request.getServerName() + sslPort + request.getContextPath() + "/secured";
		if (ConfigFileHelper.isLWI()) {
			port = requestedPort;
			if(port == -1) port = ConfigFileHelper.getHttpPort();
			String httpPort = (port >= 1 && port != 80) ? (":" + port) : "";
			url = "http://" + request.getServerName() + httpPort + request.getContextPath() + "/public";
		}
		return url;
	}	

	/**
	 * Returns Logout URL
	 * @param request
	 * @return Logout URL
	 */
	public static String getLogoutURL(HttpServletRequest request){ 
		String url = "#";
		if (ConfigFileHelper.isLWI()) return url;
		// Otherwise use container secured URL
		int port = ConfigFileHelper.getSslPort();
		String sslPort = (port == 443) ? "" : ":"+port;
		url = "https://"+ request.getServerName() + sslPort + request.getContextPath() + "/client/logout";
		return url;
	}	
	
	//#########################################	
	//## ACI STUFF
	//#########################################	
	
	/**
	 * If authentication was requested for the session, clears the request
	 * and sends a Basic Authentication challenge using the <code>WWW-Authenticate</code> header.
	 * 
	 * @param response the servlet response
	 * @return true if authentication was requested
	 */
	public static boolean requestAuthentication(HttpServletResponse response) {
		boolean requestAuth = false;
		HttpSession session = SessionManager.getSession();
		if (session != null ) {
			requestAuth = (session.getAttribute(AUTH) != null);
			
			if (requestAuth) {
				session.removeAttribute(AUTH);				
				forceRequestAuthentication(response);
			}
		}
		
		return requestAuth;
	}
	
	/**
	 * Sends a Basic Authentication challenge with status 401
	 */
	public static void forceRequestAuthentication(HttpServletResponse response) {
		try {
			response.setHeader("WWW-Authenticate", "BASIC realm=\"MashupHub\"");
			response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
		} catch (Exception e) {}
	}

	/**
	 * Sets the REQUEST_AUTHENTICATION session attribute
	 */
	public static void setRequestAuthentication() {
		HttpSession session = SessionManager.getSession();
		if (session != null ) 
			session.setAttribute(AUTH , "true");		
	}
	
	/**
	 * Expires the session cookies so that same user can be re-authenticated
	 * @param request
	 * @param response
	 */
	public static void invalidateSessionCookies(HttpServletRequest request, HttpServletResponse response){
		Cookie[] cookies = request.getCookies();
        if ( cookies == null ) return;
        for (Cookie cookie: cookies) {
        	// Find JSESSIONID session cookie and invalidate it  
        	if(cookie.getName().toUpperCase().indexOf("JSESSIONID") >= 0){
        		cookie.setSecure(false);
        		cookie.setMaxAge(0);
        		cookie.setValue("");
        		cookie.setPath(request.getContextPath());
        		response.addCookie(cookie);
        	}
        }
	}    
}
