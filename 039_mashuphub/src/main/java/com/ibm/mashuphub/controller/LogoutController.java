/*
 * Ends a user's session and sends the browser back to the layout page. GET and POST both run
 * processLogout, which is reached through the inherited service method, so the request's session
 * is already registered with SessionManager. It looks up the user, does container-specific logout
 * work, cleans the user's objects and credentials, then always removes the session and redirects.
 */
package com.ibm.mashuphub.controller;

import com.ibm.mashuphub.core.util.Utils;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.security.HttpHelper;
import com.ibm.mashuphub.security.UserManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LogoutController extends MashupHubServlet
{
    private static final long serialVersionUID = 101L;

    /**
     * 
     * @return a copyright
     */
    static final String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }
    
    private static final Log log = LogFactory.getLog(LogoutController.class);
    /**
     * The debug flag is read once when the class loads, so later changes to the log level do not
     * affect this class's debug output.
     */
    private static boolean isDebug = log.isDebugEnabled();
    
    protected void doGet(HttpServletRequest request, HttpServletResponse response) 
                throws ServletException, IOException 
    {
        processLogout(request, response);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) 
                throws ServletException, IOException
    {
        // POST is delegated to GET, so both verbs perform the same logout and redirect.
        doGet(request, response);
    }
    
    private void processLogout(HttpServletRequest request, HttpServletResponse response) 
            throws ServletException, IOException 
    {
        String remoteUser = request.getRemoteUser();
        if (isDebug) log.debug("processLogout starts, user=" + remoteUser);

        request.getServletPath();
        request.getRequestURI();
        request.getHeader("Referer");        
        request.getContextPath();
        String appserver = getAppServer();

        // This is the default return page. On WebSphere it is wrapped as the logoutExitPage of the
        // container's security logout URL. For example, with base /hub the redirect is
        // /hub/ibm_security_logout?logoutExitPage=/client/layout/layout.html.
        String redirectPath = "/client/layout/layout.html";
        String userId = null;
        try {
            try {
                // A failure here only leaves userId null, which skips the object cleanup,
                // credential removal and UserManager logout below.
                userId = UserManager.getUserLogin();
            } catch(Exception ex) {
                if (isDebug) log.debug("processLogout: Error in UserManager.getUserLogin()", ex);
            }
            if ("WebSphere".equals(appserver)) {
                redirectPath = "/ibm_security_logout?" + "logoutExitPage=" + redirectPath;
            }  else if ("Tomcat".equals(appserver)) {
                HttpHelper.invalidateSessionCookies(request, response);
            }
            
            if (userId != null) {
                try {
                    // A cleanup failure is logged and does not stop the credential removal or the
                    // logout that follow.
                    ObjectHelper.cleanAndRestoreObjectsByUser(userId, true);
                } catch (HubException e) {
                    log.error("processLogout: Failed to clean/restore objects for user=" + userId, e);
                }
                // Drop the stored credentials
                HttpHelper.removeCredentials();
                
                try {
                    UserManager.logoutUser();
                } catch(Exception ex) {
                    if (isDebug) log.debug("processLogout Error in UserManager.logoutUser, user=" + remoteUser, ex);
                }
            }
        } catch (Exception ex) {
            // log error only
            log.error("processLogout: Error in logout, user=" + remoteUser, ex);
        } finally {
            // Session removal and the redirect sit in finally, so the browser is redirected even
            // when an earlier logout step throws.
            try {
                SessionManager.removeSession();                
            } catch (Exception ex) {
                log.error("processLogout: Error invalidating session, user=" + remoteUser, ex);
            }
            
            String appBasePath = Utils.getAppBaseUrl(request);
            // When no application base URL is available, the context path is used. For example, on
            // Tomcat with context /hub the redirect is /hub/client/layout/layout.html.
            if (appBasePath == null) appBasePath = request.getContextPath();

            // encodeRedirectURL lets the container add session tracking to the URL when needed,
            // before sendRedirect commits the response.
            String redirectUrl = response.encodeRedirectURL(appBasePath + redirectPath);                        
            if (isDebug) log.debug("processLogout:  Redirecting to " + redirectUrl);
            response.sendRedirect(redirectUrl);
        }
        if (isDebug) log.debug("processLogout ends, user=" + remoteUser);            
    }
        
}
