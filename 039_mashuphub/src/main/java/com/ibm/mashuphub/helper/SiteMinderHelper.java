package com.ibm.mashuphub.helper;

import com.ibm.websphere.security.WSSecurityException;
import com.ibm.websphere.security.auth.WSSubject;
import com.netegrity.siteminder.asaframework.common.SmUserPrincipal;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.login.CredentialExpiredException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * This class provides static helper methods to assist with the SiteMinder credentials tokens for the caller subject.
 */
public class SiteMinderHelper {

    private SiteMinderHelper() {
        // private constructor to prevent instantiation
    }

    // MARK: static final fields 
    public static final String SITEMINDER_COOKIE = "SMSESSION";
    public static final String SITEMINDER_USER = "SM_USER";

    static final String copyright() {
        return
                "\n\nLicensed Materials - Property of IBM\n"
                + "Package: com.ibm.mashuphub\n"
                + "(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\n"
                + "US Government Users Restricted Rights - Use, duplication or\n"
                + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    }

    // MARK: public static utility methods
    public static String getSiteMinderToken(final HttpServletRequest request) {
        // Every cookie is scanned without stopping, so when SMSESSION appears more than once the
        // last match wins. Matching is case-insensitive, and the result is null when the cookie is
        // absent or there are no cookies.
        String token = null;
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {  // cookies could be null
            for (int i = 0; i < cookies.length; i++) {
                Cookie cookie = cookies[i];
                if (cookie != null) {
                    String cookieName = cookie.getName();
                    if ( cookieName.equalsIgnoreCase(SITEMINDER_COOKIE) ) {
                        token = cookie.getValue();
                    }
                }
            }
        }
        return token;
    }

    public static String getSiteMinderUser(final HttpServletRequest request) {
        // This follows the same last-match, case-insensitive rule as the token lookup, for the
        // SM_USER cookie.
        String user = null;
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {  // cookies could be null
            for (int i = 0; i < cookies.length; i++) {
                Cookie cookie = cookies[i];
                if (cookie != null) {
                    String cookieName = cookie.getName();
                    if ( cookieName.equalsIgnoreCase(SITEMINDER_USER) ) {
                        user = cookie.getValue();
                    }
                }
            }
        }
        return user;
    }

    /**
     * Retrieve SiteMinder token from caller's Subject.
     * The token will be obtained from the SmUserPrincipal found in the caller Subject.
     * @return the SiteMinder token.
     * @throws WSSecurityException
     * @throws CredentialExpiredException
     * @throws UnsupportedEncodingException
     */
    public static String getSiteMinderToken() throws WSSecurityException, CredentialExpiredException, UnsupportedEncodingException {
        String result = null;

        // Retrieve the caller's subject
        Subject subject = WSSubject.getCallerSubject();

        // The caller subject is tried first and the run-as subject is the fallback; null is
        // returned when neither is set.
        if (subject == null) {
            // Retrieve the run-as subject
            subject = WSSubject.getRunAsSubject();
        }
        if (subject == null) {
            return null;
        }

        // Every SmUserPrincipal is visited and each one overwrites result, so with several
        // principals the last one the set yields decides. With none, the result is null.
        Set principals = subject.getPrincipals(SmUserPrincipal.class);
        Iterator i = principals.iterator();

        while (i.hasNext()) {
            SmUserPrincipal smUser = (SmUserPrincipal) i.next();
            String principal = smUser.getPrincipalInfo();

            // In a regex, [$$] is a character class holding a single '$', so the info is split at
            // every '$'. For example, "a$$b" gives "a", "", "b", and empty pieces still count
            // toward the index. The token is the piece at index 10, the eleventh; info with fewer
            // pieces throws ArrayIndexOutOfBoundsException.
            String[] parts = principal.split("[$$]");

            /* find SiteMinder token */
            result = parts[10].trim();
        }
        return result;
    }

    /**
     * Retrieve SiteMinder username from caller's Subject.
     * The username will be obtained from the SmUserPrincipal found in the caller Subject.
     * @return the SiteMinder user.
     * @throws WSSecurityException
     * @throws CredentialExpiredException
     * @throws UnsupportedEncodingException
     */
    public static String getSiteMinderUser() throws WSSecurityException, CredentialExpiredException, UnsupportedEncodingException {
        String result = null;

        // Retrieve the caller's subject
        Subject subject = WSSubject.getCallerSubject();

        if (subject == null) {
            // Retrieve the run-as subject
            subject = WSSubject.getRunAsSubject();
        }
        if (subject == null) {
            return null;
        }

        Set principals = subject.getPrincipals(SmUserPrincipal.class);
        Iterator i = principals.iterator();

        while (i.hasNext()) {
            SmUserPrincipal smUser = (SmUserPrincipal) i.next();

            // The user is the principal's name, not a field parsed from its info string; the last
            // principal wins as in getSiteMinderToken.
            result = smUser.getName();
        }
        return result;
    }    
}
