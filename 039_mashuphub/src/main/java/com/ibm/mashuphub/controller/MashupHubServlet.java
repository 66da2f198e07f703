/*
 * Serves as both the base servlet and a filter, making each request's HttpSession available
 * through SessionManager for the duration of the request. As a filter, doFilter registers the
 * session, authenticates the user only when the "login" init parameter is "true" and nobody is
 * authenticated, runs the chain and then unregisters the session; subclasses that are servlets get
 * the same register and unregister around service. init records the filter config, configures feed
 * control and SSL, and destroy shuts down the database and helper services. getAppServer
 * classifies the container from its server info, and the working-directory and application-path
 * helpers branch on that result.
 */
package com.ibm.mashuphub.controller;

import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.TrackingHelper;
import com.ibm.mashuphub.helper.tdi.TDIHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.security.AuthHelper;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.util.ssl.SSLProtocolManager;
import com.ibm.mmms.data.Database;
import com.sonoa.tools.FCMContainer;

import java.io.File;
import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MashupHubServlet extends HttpServlet implements Filter
{
    private static final long serialVersionUID = 1L;
   
    private static final Log log = LogFactory.getLog(MashupHubServlet.class);
    /**
     * The debug flag is captured once at class load.
     */
    private static boolean debug = log.isDebugEnabled();
    
    /**
     * This field is set only by init(FilterConfig). When the class runs only as a servlet it stays
     * null, and getAppServer falls back to the servlet context.
     */
    private FilterConfig filterConfig;
    
    /*
     * Filter; sets up thread local SessionManager for the servlet.
     */

    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) 
                throws IOException, ServletException
    {
        // The casts assume an HTTP request and response; any other type would fail with
        // ClassCastException before a session is registered.
        HttpServletRequest request = (HttpServletRequest)req;
        HttpServletResponse response = (HttpServletResponse)res; 
        // Registration happens before the try block, so removeSession in finally only runs once a
        // session has been added.
        addSession(request);

        try {
            // Authenticate only when the "login" init parameter is true.
            if ((!UserManager.isAuthenticated()) && 
                 "true".equals(filterConfig.getInitParameter("login"))){        
                AuthHelper.authenticate(request, getAppServer());
            }         
            // Do the chain processing
            chain.doFilter(request, response);
        } finally {
            // Unregistering in finally keeps a session from staying attached to the pooled thread
            // after the chain throws.
            removeSession();
        }
    }
    
    public void init(FilterConfig filter) throws ServletException {
        this.filterConfig = filter;
        if( "Tomcat".equals(getAppServer())) {
            // This sets a JVM-wide system property, so it affects everything in the process and
            // not just this filter.
            System.setProperty("fcm.testing", "true");
        }
        boolean fcmEnabled = ConfigFileHelper.isFeedControlEnabled();
        try {
            FCMContainer.setEnabled(fcmEnabled);
        } catch (Exception e) {
            // A failure to enable feed control is only logged, and init still goes on to configure
            // SSL.
            log.error("Error enabling FCM : "+fcmEnabled);
        }
        SSLProtocolManager.configSSL();
    }
    
    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) 
                throws ServletException, IOException
    {
        // This mirrors doFilter, so servlet subclasses such as LogoutController run their doGet
        // and doPost with the session registered.
        addSession(request);
        try {
            super.service(request, response);
        } finally {
            removeSession();
        }
    }
    
    /*
     * Add HttpSession to the ThreadLocal based SessionManager.
     */
    protected void addSession(HttpServletRequest request) {
        // getSession() creates a session when none exists, so every request that passes through
        // here gets one.
        HttpSession session = request.getSession();
        SessionManager.addSession(session);

        String paletteURL = request.getParameter("serverUrl");
        // An empty or absent serverUrl parameter leaves any value already in the session
        // unchanged; only a non-empty value replaces it.
        if(paletteURL != null && paletteURL.length() > 0) {
            session.setAttribute("serverUrl", paletteURL);
        }
    }

    /*
     * Remove HttpSession from the ThreadLocal based SessionManager.
     */
    protected void removeSession() {
        SessionManager.removeSession(false);
    }
    
    /**
     * @return Tomcat, WebSphere or LotusExpeditor
     */
    protected String getAppServer()
    {
        String serverType = null;
        String webserver = null;
        if (filterConfig != null) {   
            // The filter's servlet context is preferred because filterConfig is set only when the
            // class is initialised as a filter.
            webserver = filterConfig.getServletContext().getServerInfo();
        }
        else if (getServletContext() != null) {
            webserver = getServletContext().getServerInfo();
        }
        String container = webserver.toLowerCase();
        // Case-insensitive substring match, where the first hit wins in the order Tomcat,
        // WebSphere, Lotus Expeditor. Any other container (e.g. Jetty) is a plain servlet
        // container and takes the Tomcat branch.
        if (container.indexOf("tomcat") != -1) {
            serverType = "Tomcat";
        } else if (container.indexOf("websphere") != -1) {
            serverType= "WebSphere";
        } else if (container.indexOf("lotus expeditor") != -1) {
            serverType= "LotusExpeditor";
        }

        if (serverType == null) {
            // An unmatched server info string defaults to "Tomcat", so code that branches on
            // "Tomcat" also covers generic containers.
            serverType = "Tomcat";
        }
        
        return serverType;       
    }
    
    /**
     * @return the working directory, ending with a file separator
     */
    protected String getWorkingDir() throws HubException
    {
        return getWorkingDir(getAppServer());
    }
    
    protected String getWorkingDir(String appServerType) throws HubException
    {
        // The system property takes precedence on every container. Only LotusExpeditor requires
        // it; the others fall back to the web application's real path.
        String workDir = System.getProperty("mashuphub.work.dir");
        if ("LotusExpeditor".equals(appServerType)) {
            if (workDir == null) {
                throw new IllegalStateException("The system property 'mashuphub.work.dir' is not defined.");
            }

        }  else {
            if (workDir == null) {
                workDir = getServletContext().getRealPath("/");
            }
        }
        if (!workDir.endsWith(File.separator)) {
            // A trailing separator is added when missing. For example, "/opt/work" becomes
            // "/opt/work/" on Unix, so callers can append file names directly.
            workDir += File.separator;            
        }
        
        return workDir;
    }
    
    /**
     * @return the application root path, ending with a file separator
     */
    protected String getApplicationPath()
    {
        return getApplicationPath(getAppServer());
    }

    protected String getApplicationPath(String appServerType)
    {
       
        String appPath = File.separator;
         // For LotusExpeditor the path stays as a bare separator, and only the other containers
         // resolve the real path of the web root.
         if (!"LotusExpeditor".equals(appServerType)) {
            appPath = getServletContext().getRealPath("/");
            if (!appPath.endsWith(File.separator)) {
                appPath += File.separator;            
            }
        }    
        return appPath;
    }
 
    @Override
    public void destroy(){
        if ( debug ) {
            log.debug("MashupHubServlet destroy called.");
        }

        // The database is closed before the helper services are stopped. TDIHelper and
        // TrackingHelper share one try block, so a NoClassDefFoundError from TDIHelper also skips
        // stopAutoClear.
        Database.closeConnection();
        DBHelper.close();
        try {
            TDIHelper.stopTDI();
            TrackingHelper.stopAutoClear();
        } catch (NoClassDefFoundError err) {
            if (debug) log.debug("TDIHelper class definition was not found");
        }
    }
    
    /**
     * Returns a fixed licence notice string.
     */
    static String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }    
}
