/*
 * Handles every entry request, GET or POST, and always ends in a redirect. It checks that the
 * server config file is readable and the database is set up, and sends plain-http requests for
 * "/secured" to the secured base URL. It then authenticates the user, sets their admin or user
 * role, and runs a per-session object restore through cleanUp. The final redirect goes to the
 * client layout page and carries permalink and serverUrl parameters along. The session attribute
 * CLEAN, shared by doGet and cleanUp, marks a session whose restore has already run or must be
 * skipped.
 */
package com.ibm.mashuphub;

import com.ibm.mashuphub.controller.MashupHubServlet;
import com.ibm.mashuphub.controller.SessionManager;
import com.ibm.mashuphub.core.util.Utils;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.security.AuthHelper;
import com.ibm.mashuphub.security.UserManager;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 *  Entry servlet which checks the hub setup, authenticates the user
 *  and redirects to the client layout page
 */
public class Startup extends MashupHubServlet {

	private static final long serialVersionUID = -7661640785161798704L;
	static final String copyright() {return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mashuphub\n(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";}

	
	private static final Log log = LogFactory.getLog(Startup.class);
	/**
	 * Used as both the attribute name and its value; only its presence is ever checked.
	 */
	private static final String CLEAN = "__clean__";
	
    /**
     * POST requests get exactly the GET handling, including every redirect.
     */
    @Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
    	// just re-route to GET
		doGet(request, response);
	}
	
    @Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    	boolean debug = log.isDebugEnabled();
    	String path = request.getServletPath();
    	String contextPath = request.getContextPath();
    	
		String uri =  request.getRequestURI();
		String serverUrl = request.getParameter(HubConstants.PALETTE_URL_PARAMETER);
		request.getHeader("Referer");
		String remoteUser = request.getRemoteUser();
		
		String appServer = getAppServer();


		String workDir = null;
		try {
			// If the working directory cannot be resolved, the error is only logged and processing
			// goes on with workDir still null.
			workDir = getWorkingDir(getAppServer());
		} catch (HubException e1) {
			log.fatal(e1);
		}

		//Get base includes the path to the root of MashuHubv
		String appBasePath = Utils.getAppBaseUrl(request);
		// Falls back to the servlet context path when Utils returns no base URL.
		if(appBasePath == null)
			appBasePath = contextPath;
		
		// Server configuration file
		File metaInfConfigFile = new File(workDir + HubConstants.CONFIG_FILE);	

		// The path is a plain string join, so it names the intended file only when workDir ends
		// with a separator. A missing or unreadable file skips every branch and lands on the
		// huberror redirect at the end.
		if(metaInfConfigFile.exists() && metaInfConfigFile.canRead())
		{
			if(!DBHelper.isInitialized())
			{
			//Additional safety check - the config file could exist,
			//but the database components\tables may not have been
			//restored.  If so, have user try to restore from backup
			//which will restore RSS feeds from the filesystem also.
				if(DBHelper.checkBootstrap() || !DBHelper.isInitialized())
				{
					// The return keeps the layout redirect below from also being sent on the same
					// response.
					response.sendRedirect(response.encodeRedirectURL(appBasePath + "/client/setup/dberror.html")); //$NON-NLS-1$	
					return;
				} else {
					// Marking the session here makes cleanUp skip its restore for the rest of this
					// session. This branch then falls through to the layout redirect without
					// running authentication.
					HttpSession mySession = SessionManager.getSession();
					if (mySession!=null && mySession.getAttribute(CLEAN)==null){
						mySession.setAttribute(CLEAN, CLEAN);
					}
				}
			} else {

				// MashupHub is initialized
				//
	    		// not Expeditor with http request to switch to https connection pass the
	    		// request URI as secured URL
				//
	    		if (!HubConstants.APP_SERVER_TYPE_EXPD.equals(appServer) && "/secured".equals(path) && "http".equals(request.getScheme())) {
	    			// Rebuilds the query that getRequestURI leaves out: entryid wins over landing.
	    			// For example, "/ctx/secured/permalink" with entryid=42 becomes
	    			// "/ctx/secured/permalink?entryid=42".
	    			if (uri.indexOf("permalink")>-1){
	    				String entryid, landing;
	    				entryid = request.getParameter("entryid");
	    				landing = request.getParameter("landing");
	    				if (entryid!=null) uri = uri + "?entryid=" + entryid;
	    				else if (landing!=null) uri = uri + "?landing=" + landing;
	    			}
	    			
	    			if (serverUrl != null && !"".equals(serverUrl)) {
	    				// Picks '&' or '?' by whether a query already exists. The example above
	    				// with serverUrl=s becomes "...?entryid=42&serverUrl=s".
	    				uri = uri + (uri.indexOf("?") > -1 ? "&serverUrl=" : "?serverUrl=") + serverUrl;
	    			}
	    			response.sendRedirect(response.encodeRedirectURL(Utils.getSecuredBaseUrl(request) + uri)); //$NON-NLS-1$
		    		
	    			// Returning here means the secured request later repeats these checks and goes
	    			// through authentication.
	    			return;
	    		}
	    		if (debug) {log.debug("Startup: Login starts, user="+ remoteUser);}
	    		//Ensure that authentication was completed.
	   			boolean isAuth = AuthHelper.authenticate(request, appServer);				
	   			// A failed authentication sets no roles and runs no cleanup, but the request still
	   			// gets the layout redirect.
	   			if(isAuth)
	   			{
	   				String userId = UserManager.getUserLogin();
		    		// If authenticated, 
	   				//we now need t ensure that we get their roles right.
	   				if(remoteUser != null) {
	   					// Roles are updated only when the container reported a remote user;
	   					// cleanUp below depends only on userId.
	   					boolean isAdmin = UserManager.isAdmin(request);
	   					try {
	   						if (isAdmin) {
	   							UserManager.setAsAdmin(userId);
	   						} else {
	   							UserManager.setAsUser(userId);
	   						}
	   					} catch (Exception ex) {
	   						// A failure to set the role is logged and login carries on, leaving
	   						// the stored role as it was.
	   						log.error("Error occurred: " + ex.getMessage(), ex);
	   					}
	   					
	   					UserManager.checkRepublishRole(request);
	   				}
	   				
	   				if (userId != null) cleanUp(userId); // restore objects after DB is bootstrapped
	   			}
	    		
	    		if (debug) {log.debug("Startup: Login ends, user="+ remoteUser);}
	    		
			}
	    		
	    		// redirect to the client layout page
	    		String redirectPath = "/client/layout/layout.html";
	   			// Only the permalinkid or permalink parameter is forwarded. A landing value passes
	   			// only on the "/secured" path and only for newfeed, newmashup or newwidget; any
	   			// other landing is dropped.
	   			if (uri.indexOf("permalink")>-1){
	   				String entryid, landing;
	   				entryid = request.getParameter("entryid");
	   				if (entryid!=null) redirectPath = redirectPath + "?permalinkid=" + entryid;
	   				else {
	   					landing = request.getParameter("landing");
	   					if ("/secured".equals(path) && landing!=null
	   							&& (landing.equals("newfeed") || landing.equals("newmashup") || landing.equals("newwidget"))){
	   						redirectPath = redirectPath + "?permalink=" + landing;
	   					}
	   				}
	   			}
	   			
	   			// redirect to secured URL must append serverUrl again
	   			//
    			if (serverUrl != null && !"".equals(serverUrl)) {
    				// For example, entryid=42 and serverUrl=s give
    				// "/client/layout/layout.html?permalinkid=42&serverUrl=s".
    				redirectPath = redirectPath + (redirectPath.indexOf("?") > -1 ? "&serverUrl=" : "?serverUrl=") + serverUrl;
    			}

	   			String redirectUrl = response.encodeRedirectURL(appBasePath + redirectPath);
	   			if (debug) {log.debug("Startup:  Redirecting to "+ redirectUrl);}
	   			response.sendRedirect(redirectUrl);
	   			return;
		}
		// Every other branch returns after its redirect, so this is reached only when the config
		// file is missing or unreadable.
		log.warn("Config file does not exist or cannot be read. Re-install MashupHub.");
		response.sendRedirect(response.encodeRedirectURL(appBasePath + "/client/errors/huberror.jsp")); //$NON-NLS-1$	
	}
    /**
     * Restores a user's objects at most once per session, through ObjectHelper. It does nothing
     * when SessionManager gives no session.
     */
    private void cleanUp(String userId)
    {
		boolean debug = log.isDebugEnabled();
		if (debug) {log.debug("Entering Startup.cleanup for user: " + userId);}
    	HttpSession mySession = SessionManager.getSession();
		if (mySession!=null && mySession.getAttribute(CLEAN)==null){
			try
			{
				if (debug) {log.debug("restore objects for user "+userId);}
				ObjectHelper.cleanAndRestoreObjectsByUser(userId, false);
				// The flag is set only after a successful restore, so a HubException leaves it
				// unset and the next entry request in the same session tries again.
				mySession.setAttribute(CLEAN, CLEAN);
				if (debug) {log.debug("restored and cleaned objects for user: "+userId);}
			}
			catch (HubException ex)
			{
				log.error("Failed to restore objects for user "+ userId, ex);
			}
		}
		if (debug) {log.debug("Exiting Startup.cleanup for user: " + userId);}
    }
}
