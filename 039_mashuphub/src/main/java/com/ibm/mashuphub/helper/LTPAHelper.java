package com.ibm.mashuphub.helper;

import com.ibm.websphere.security.WSSecurityException;
import com.ibm.websphere.security.WSSecurityHelper;
import com.ibm.websphere.security.auth.WSSubject;
import com.ibm.websphere.security.cred.WSCredential;
import com.ibm.ws.security.util.Base64Coder;
import com.ibm.ws.security.util.StringUtil;
import com.ibm.wsspi.security.token.SingleSignonToken;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import javax.security.auth.Subject;
import javax.security.auth.login.CredentialExpiredException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class provides static helper methods to assist with the retrieval of WebSphere LTPA
 * credentials tokens for the caller subject.
 */
public final class LTPAHelper {

	// MARK: static final fields 
	private static final String HUB_LOGIN_CONTEXT_CONFIG_NAME = "system.hub.web";
	public static final String LTPA_V1_COOKIENAME = "LtpaToken";
	public static final String LTPA_V2_COOKIENAME = "LtpaToken2";
	public static final String TOKEN_TYPE_LTPA = "LtpaToken";		//$NON-NLS-1$
	public static final String TOKEN_TYPE_LTPA2 = "LtpaToken2";		//$NON-NLS-1$
	
    static final String copyright() {
    	return
    	"\n\nLicensed Materials - Property of IBM\n" +
    	 "Package: com.ibm.mashuphub\n" +
    	 "(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\n" +
    	 "US Government Users Restricted Rights - Use, duplication or\n" +
    	 "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    }
    
    // MARK: private fields and methods
	private static final Log log = LogFactory.getLog(LTPAHelper.class);
    private static boolean isDebug = log.isDebugEnabled();
    
    private LTPAHelper() {
    	// private constructor to prevent instantiation
    }
       
	// MARK: public static utility methods
    
    public static String getLTPAToken(HttpServletRequest request) {
    	// Returns the value of the first cookie named LtpaToken2 or LtpaToken, compared
    	// case-insensitively, in the order the request lists them. A v1 cookie listed before a v2
    	// one wins. The result is null when no such cookie exists or the request has no cookies.
    	String lptaToken = null;
    	Cookie [] cookies = request.getCookies();
		if (cookies != null) {  // cookies could be null
			for (int i=0; i < cookies.length; i++) {
				Cookie cookie = cookies[i];
				if (cookie != null) {
					String cookieName = cookie.getName();
					if ( cookieName.equalsIgnoreCase(LTPA_V2_COOKIENAME)
							|| cookieName.equalsIgnoreCase(LTPA_V1_COOKIENAME) ) {
						lptaToken = cookie.getValue();
						break; // get out of the for loop.
					}
				}
			}
		}
    	return lptaToken;
    }
    
    /**
	 * 
	 * @param request
	 * @param ltpaTokenType - either 'LtpaToken' or 'LtpaToken2'.
	 * @return LTPA token as String, or null
	 */
	public static String getLTPAToken(HttpServletRequest request, String ltpaTokenType) {
		
		// A null type matches nothing, so the cookies are not read at all.
		if (ltpaTokenType == null)
			return null;
		
    	String lptaToken = null;
    	Cookie [] cookies = request.getCookies();
		if (cookies != null) {  // cookies could be null
			for (int i=0; i < cookies.length; i++) {
				Cookie cookie = cookies[i];
				if (cookie != null) {
					String cookieName = cookie.getName();
					// Unlike the one-argument overload, only the given name is accepted,
					// case-insensitively; the first match ends the scan.
					if ( cookieName.equalsIgnoreCase(ltpaTokenType) ) {
						lptaToken = cookie.getValue();
						break; // get out of the for loop.
					}
				}
			}
		}
    	return lptaToken;
    }
        
    /**
     * Retrieve LTPA v1 token from caller's Subject.
     * The token will be obtained from the first WSCredential found in the caller Subject.
     * This token has been encoded using base64 encoding.
     * @return the LTPA v1 token.
     * @throws WSSecurityException
     * @throws CredentialExpiredException
     * @throws UnsupportedEncodingException
     */
    public static String getLTPAToken() throws WSSecurityException, CredentialExpiredException, UnsupportedEncodingException {
    	// Retrieve the caller's subject
    	Subject subject = WSSubject.getCallerSubject();
    	// The caller subject is tried first and the run-as subject is the fallback; null is
    	// returned when neither is set.
    	if (subject == null) {
    		// Retrieve the run-as subject
    		subject = WSSubject.getRunAsSubject();
    	}
    	if (subject == null)
    		return null;
    	// Only public WSCredentials are considered. The first one the set's iterator yields is
    	// used and any others are ignored; a subject with none gives null.
    	Iterator credentials = subject.getPublicCredentials(WSCredential.class).iterator();
    	String result = null;
    	if (credentials.hasNext()) {
    		WSCredential wsCredential = (WSCredential)credentials.next();
    		byte[] token = wsCredential.getCredentialToken();
    		String sToken = StringUtil.toString(token);
    		// The result is base64 text, not the raw credential bytes.
    		result = Base64Coder.base64Encode(sToken);
    	}
    	return result;
    }
    
    /**
     * Retrieve LTPA v2 token from caller's Subject.
     * The token will be obtained from the first SingleSignonToken found in the caller Subject.
     * This token has been encoded using base64 encoding.
     * @return the LTPA token.
     * @throws WSSecurityException
     * @throws CredentialExpiredException
     * @throws UnsupportedEncodingException
     */
    public static String getLTPA2Token() throws WSSecurityException, CredentialExpiredException, UnsupportedEncodingException {
    	// Retrieve the caller's subject
    	Subject subject = WSSubject.getCallerSubject();
    	if (subject == null) {
    		// Retrieve the run-as subject
    		subject = WSSubject.getRunAsSubject();
    	}
    	if (subject == null)
    		return null;
    	// The v2 token comes from the private credentials, unlike v1. With a security manager
    	// active, iterating them needs PrivateCredentialPermission.
    	Iterator ssoTokens = subject.getPrivateCredentials(SingleSignonToken.class).iterator();
    	String result = null;
    	// Only the first SingleSignonToken is used; none gives null.
    	if (ssoTokens.hasNext()) {
    		SingleSignonToken ssoToken = (SingleSignonToken)ssoTokens.next();
    		String sToken = StringUtil.toString(ssoToken.getBytes());
    		result = Base64Coder.base64Encode(sToken);
    	}
    	return result;
    }
    
    
    /**
     * Invalidate existing LTPA Authentication Tokens using the WebSphere API.
     * @param request
     * @param response
     */
    public static void invalidateLTPAToken(HttpServletRequest request,
    		HttpServletResponse response) {
    	// WebSphere writes the revoking cookies to the response, so this must run before the
    	// response is committed.
    	WSSecurityHelper.revokeSSOCookies(request, response);
    }
        
    /**
     * Dumps the credentials of the caller (or run-as) subject to the given log.
     * @param log - the Jakarta Commons Log object to use for debugging.
     */
    public static void diagnosticsDump(Log log) {
    	// The parameter shadows the class's own log field, so all output goes to the caller's
    	// logger.
    	log.debug("");
    	log.debug("WSSubject Principals");    	//$NON-NLS-1$
    	try {
    		// Retrieve the caller's subject
        	Subject subject = WSSubject.getCallerSubject();
        	if (subject == null) {
        		// Retrieve the run-as subject
        		subject = WSSubject.getRunAsSubject();
        	}
        	if (subject != null) {
        		// Iterate through the public credentials and print the credential
            	Iterator<WSCredential> credentials = subject.getPublicCredentials(WSCredential.class).iterator();
        		// Tokens are numbered from 1 in the order the credential set yields them.
        		int i = 1;
        		while (credentials.hasNext()) {
        			WSCredential wsCredential = credentials.next();
        			log.debug("\tSecurity Token " + i);
        			log.debug("\t\tAccess ID: " + wsCredential.getAccessId());
        			log.debug("\t\tExpiration: " + wsCredential.getExpiration());
        			log.debug("\t\tHostname: " + wsCredential.getHostName());
        			log.debug("\t\tOID: " + wsCredential.getOID());
        			log.debug("\t\tGroup IDs: " + wsCredential.getGroupIds().toString());
        			log.debug("\t\tPrimary Group ID: " + wsCredential.getPrimaryGroupId());
        			log.debug("\t\tRealm Name: " + wsCredential.getRealmName());
        			log.debug("\t\tRealm Security Name: " + wsCredential.getRealmSecurityName());
        			log.debug("\t\tRealm Unique Security Name: " + wsCredential.getRealmUniqueSecurityName());
        			// Roles can be null, so they are checked before toString is called.
        			if (wsCredential.getRoles() != null)
        				log.debug("\t\tRoles: " + wsCredential.getRoles().toString());
        			log.debug("\t\tSecurity Name: " + wsCredential.getSecurityName());
        			log.debug("\t\tUnique Security Name: " + wsCredential.getUniqueSecurityName());
        			log.debug("\t\tisBasicAuth: " + wsCredential.isBasicAuth());
        			log.debug("\t\tisCurrent: " + wsCredential.isCurrent());
        			log.debug("\t\tisDestroyed: " + wsCredential.isDestroyed());
        			log.debug("\t\tisForwardable: " + wsCredential.isForwardable());
        			log.debug("\t\tisUnauthenticated: " + wsCredential.isUnauthenticated());
        			byte[] token = wsCredential.getCredentialToken();
        			String sToken = StringUtil.toString(token);
        			// the token itself is a credential, so only its length is logged
        			String encodedToken = Base64Coder.base64Encode(sToken);
        			log.debug("\t\tEncoded Token: <redacted, " + (encodedToken == null ? 0 : encodedToken.length()) + " chars>");	//$NON-NLS-1$
        			i++;
        		} // end while
        	} // if (subject ...
    	} catch (Exception ex) {
    		// Any failure while reading a credential is logged to the given log and swallowed, so
    		// a dump never throws to its caller.
    		log.error(ex);
    	}
    }
    
}
