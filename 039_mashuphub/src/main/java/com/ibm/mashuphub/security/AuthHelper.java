package com.ibm.mashuphub.security;

import com.ibm.mashuphub.controller.SessionManager;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.LTPAHelper;
import com.ibm.mashuphub.model.RequestData;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Authenticates users and manages the session security token used to verify request origins.
 */

public class AuthHelper {
	/**
	 * Returns the copyright text.
	 * @return
	 */
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	private static final Log log = LogFactory.getLog(AuthHelper.class);
	private static boolean isDebug = log.isDebugEnabled();
	
	// ATTRIBUTES
	private static final String HUB_SEC_TOKEN_ATTR_NAME = "hub.token";
	public static final String HUB_SEC_TOKEN_HTML_FORM_NAME = "hubtoken";
	
	private AuthHelper() {}
	
    /**
     * Authenticate the user from the server Authentication
     *
     * @param request the servlet request
     * @param appServer application server running MashupHub
     * @return true if user is authenticated
     */
    public static boolean authenticate(HttpServletRequest request, String appServer) {
    	final UserManager uman = UserManager.getInstance();
    	boolean bSucc = false;
    	boolean isLogin = false;
        
        // First find out if the http header has authorization or not
        if (!HttpHelper.hasAuthorizationHeader(request) && !"LotusExpeditor".equals(appServer)) { 
	        // It does not have an authorization header, so use standard authentication
            bSucc = HttpHelper.getUserCredentialsStandard(request);
            // If succeeded, continue and log in to MashupHub
        
	        if (bSucc) {
	        	if(isDebug){
	        		log.debug("Log in to MashupHub with Standard Authentication");
	        	}
	        	isLogin = uman.loginUser(HttpHelper.getUserId(), null);
	        } else {
	        	if(isDebug) {
	        		log.debug("No principal info available");
	        		if ("WebSphere".equals(appServer) && (LTPAHelper.getLTPAToken(request) != null)) {
	        				log.debug("'Use available authentication data when an unprotected URI is accessed' option may not be enabled");
	        		}
	        	}

	        }
        } else {
        	// Debugging
        	if(isDebug) {log.debug("Http header has authorization");}
        	
        	// Get the user credentials from basic authentication
        	bSucc = HttpHelper.getUserCredentialsFromBasic(request);
            // Log in to MashupHub if succeeded
            
	        if (bSucc) {
	        	if(isDebug){
	        		log.debug("Log in to MashupHub" + " with Basic Authentication");
	        	}
	
	        	// Get user ID and password together
	        	final String userId = HttpHelper.getUserId();
	        	final String password = HttpHelper.getUserPassword();
	        	isLogin = uman.loginUser(userId, password);
	        } else {
	        	if(isDebug){
	        		log.debug("Basic Authentication not found");
	        	}
	        }
        }
                
		// Calculate the security token for posting forms for current session  
		if(isLogin) {
			String userLogin = UserManager.getUserLogin();
			final HttpSession session = SessionManager.getSession();
			if ( session != null ) {
				String sToken = (String) session.getAttribute(HUB_SEC_TOKEN_ATTR_NAME);
				if (sToken == null || sToken.equals("")){
					String id = session.getId();
					sToken =  DigestUtils.md5Hex(id + userLogin);
					session.setAttribute(HUB_SEC_TOKEN_ATTR_NAME,sToken);
					if(isDebug) log.debug("Hub security token created for the current session");				
				}
			}
		}
    
        return isLogin;
    }
    
    
    public static String getSecurityToken(){
		String sToken = "";
		final HttpSession session = SessionManager.getSession();
		if (session != null){
			sToken = (String) session.getAttribute(HUB_SEC_TOKEN_ATTR_NAME);
		}
		return sToken;
    }
    
    
	/**
	 * Verify the origin of all the client requests to avoid CSRF attacks	
	 * @param rdata Request data
	 * @return true if the origin of the request is verified OK
	 */
	public static boolean verifyRequestOrigins(RequestData rdata){
		if(!ConfigFileHelper.isSessionSecurityEnabled()) return true;
    	if(rdata == null) return false;
    	/* 
    	 * XmlHttpRequests from the Hub JavaScript UI are accepted;
    	 * for any other request the security token is verified
    	 */
    	if (rdata.isXmlHttpRequest()) { return true; }
    	// Check if token is present
    	final String secToken = rdata.getParameter(HUB_SEC_TOKEN_HTML_FORM_NAME);
		if(secToken == null || !(secToken.equals(AuthHelper.getSecurityToken()))){
    		return false;
    	}	
		return true;
	}
}
