package com.ibm.mashuphub.plugin.widgetgen.deploy;

import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.service.credentialservice.credentials.ISingleSignOnTokenCredential;
import com.ibm.mashuphub.credentialservice.CredentialServiceProvider;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * This class handles all the plugging in for the different types of
 * AddTo services that we need to implement .. currently, this is bookmarking
 * deploying to a portal/wps/whatsoever
 * TODO: refactor the portal content handling out of this to make a seperate portal session
 */
public class AddToSession {
    private String username = null;
    private String password = null;
    private String server = null;
    private String target = null;
    private Locale locale = null;
    private String authtype = null;
    
    private BookmarkSession bookmarkSession = null;
    private DeploymentSession deploymentSession = null;
    
    private boolean isValid = false;
    
    /**
     * Base constructor
     * @param username The username that will be used to connect with
     * @param password The user's password
     * @param server The url of the server to connect with
     * @param target The target system we are going to connect to
     * @param req The client request, used for the locale and SSO cookies
     * @param authType The authenticationtype .. this could be other things aswell
     */
    public AddToSession(String username, String password, String server, String target, HttpServletRequest req, String authType) 
    {
        this.init(username, password, server, target, req ,authType);
    }   
    
    /**
     * Get the username of the current user
     * @return The current user
     */
    public final String getUsername()
    {
        return this.username;
    }
    
    /**
     * Get the password of the current user
     * @return The password
     */
    public final String getPassword()
    {
        return this.password;
    }
    
    /**
     * Get the server url of the current target
     * @return The server url
     */
    public final String getServerUrl()
    {
        return this.server;
    }
    
    /**
     * Init the session based on the strings passed
     * @param username The username to use
     * @param password The password to use
     * @param server The server url to use
     * @param target The target to use
     * @param req The client request, used for the locale and SSO cookies
     * @param authType The authentication type .. 
     */
    private void init(String username, String password, String server, String target, HttpServletRequest req, String authType)
    {
        
        if(server != null && target != null && req != null)
        {
            //Reset currently running sessions before setting them up again
            this.reset();
            
            this.username = username;
            this.password = password;
            this.server = server;
            this.target = target;
            this.authtype = authType;
            this.locale = req.getLocale();
                    
            this.isValid = true;
            
            
            if(target.equals("connections"))
            {
                //Handle bookmarking
                this.bookmarkSession = new BookmarkSession();
                this.bookmarkSession.setTarget(target);
                this.bookmarkSession.authenticate(username, password, server);
                
                if(username == null || "".equals(username))
                {
                    String cookies = retrieveSSOCookies(server, req);
                    if(cookies != null && !"".equals(cookies))
                    {
                        this.bookmarkSession.setLtpaCookies(cookies);
                    }
                }
                
            }
            else
            {
                //Handle deployment
                this.deploymentSession = new DeploymentSession(server, locale);
                this.deploymentSession.setServerTypeFromString(target);
                this.deploymentSession.setUsername(username);
                this.deploymentSession.setPassword(password);
                this.deploymentSession.setAuthType(authType);
        
                if(username == null || "".equals(username))
                {
                    String cookies = retrieveSSOCookies(server, req);
                    if(cookies != null && !"".equals(cookies))
                    {
                        this.deploymentSession.setLtpaCookies(cookies);
                    }
                }

            }
        }
        else
        {
            this.isValid = false;
        }
    }
    
   //Returns the LTPA cookies for a given domain
    public String retrieveSSOCookies(String url, HttpServletRequest request) {
        CredentialServiceProvider provider = new CredentialServiceProvider();
        IRequestContext requestContext = new IRequestContext() {

            @Override
            public String getAction() {
                return null;
            }

            @Override
            public String getBaseUrl() {
                return null;
            }

            @Override
            public String getContextPath() {
                return null;
            }

            @Override
            public String getEntryId() {
                return null;
            }

            @Override
            public String getHeader(String name) {
                return null;
            }

            @Override
            public Enumeration getHeaderNames() {
                return null;
            }

            @Override
            public Enumeration getHeaders(String name) {
                return null;
            }

            @Override
            public String getHTTPMethod() {
                return null;
            }

            @Override
            public Locale getLocale() {
                return null;
            }

            @Override
            public String getParameter(String arg, String defaultValue) {
                return null;
            }

            @Override
            public String getParameter(String arg) {
                return null;
            }

            @Override
            public Map<String, String> getParameters() {
                return null;
            }

            @Override
            public String getPluginId() {
                return null;
            }

            @Override
            public HttpServletRequest getRequest() {
                return request;
            }

            @Override
            public String getRequestURI() {
                return null;
            }

            @Override
            public String getUserAgent() {
                return null;
            }

            @Override
            public String getUsername() {
                return null;
            }

            
        };
        try {
            ISingleSignOnTokenCredential cred = (ISingleSignOnTokenCredential) provider.getSSOTokenCredential("USER_JAAS_SUBJECT_SLOT", null, requestContext);
            return cred.getCookieString(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reset the currently running sessions
     */
    public void reset()
    {
        this.bookmarkSession = null;
        this.deploymentSession = null;
    }
    
    /**
     * Update the current information, 
     * if this request is of a different
     * type then the current type, then 
     * set these to null, else simply
     * update the current session's information.
     */
    public void update(String username, String password, String server, String target, HttpServletRequest req, String authType)
    {
        
        if(server == null || target == null || req == null)
        {
            return;
        }
        
        if(!(this.isBookmark() || this.isDeployment()))
        {
            this.init(username, password, server, target, req, authType);
        }
        
        if(this.isBookmark())
        {
            if(target.equals("connections"))
            {
                //Re-authenticate with the new credentials
                this.bookmarkSession.authenticate(username, password, server);
                this.username = username;
                this.password = password;
                this.server = server;
            }
            else
            {
                //TODO: Could throw away the session here perhaps?
                this.init(username, password, server, target, req, authType);
            }
            
        }
        else if(this.isDeployment())
        {
            
            if(target.equals("connections"))
            {
               this.init(username, password, server, target, req, authType);
               return;
            }
            
            //TODO: Optimize this
            
            int oldServerType = this.deploymentSession.getServerType();
            String oldUsername = this.deploymentSession.getUsername();
            String oldPassword = this.deploymentSession.getPassword();
            String oldServer = this.deploymentSession.getServerUrl();
            
            this.deploymentSession.setServerTypeFromString(target);
            this.deploymentSession.setUsername(username);
            this.deploymentSession.setPassword(password);
            this.deploymentSession.setAuthType(authType);
            this.deploymentSession.setServerUrl(server);
                        
            
            
            if(oldServerType != this.deploymentSession.getServerType() ||
               !oldServer.equals(this.deploymentSession.getServerUrl()) ||
               oldUsername != null && this.deploymentSession.getUsername() == null ||
               this.deploymentSession.getUsername() != null && oldUsername == null ||
               oldUsername != null && !oldUsername.equals(this.deploymentSession.getUsername()) ||
               oldPassword != null && this.deploymentSession.getPassword() == null ||
               this.deploymentSession.getPassword() != null && oldPassword == null ||
               oldPassword != null && !oldPassword.equals(this.deploymentSession.getPassword()))
            {
                DeploymentSession newSession = new DeploymentSession(server, this.locale);
            newSession.setUsername(username);
            newSession.setPassword(password);
            newSession.setServerTypeFromString(target);
            newSession.setServerUrl(server);
            newSession.setAuthType(authType);
            
            this.deploymentSession = newSession;
            
            
            this.username = username;
            this.password = password;
            this.server = server;
            this.target = target;
            this.authtype = authType;
            this.locale = locale;
                if(this.authtype.equals("ltpa"))
                {
                    String cookies = retrieveSSOCookies(this.server, req);
                    if(cookies != null && !"".equals(cookies))
                    {
                        this.deploymentSession.setLtpaCookies(cookies);
                    }
                }
            
            }
        }
    }
    
    /**
     * Check to see if this is a deployment
     * @return True if this is a deployment session, false otherwise
     */
    public boolean isDeployment()
    {
        return this.deploymentSession != null;
    }
    
    /**
     * check to see if this is a bookmarking session
     * @return True if this is a bookmarking session, false otherwise
     */
    public boolean isBookmark()
    {
        return this.bookmarkSession != null;
    }
    
    /**
     * Get the validity of the current session
     * @return True if the current session information is valid, false otherwise
     */
    public final boolean isValid()
    {
        return this.isValid;
    }
    
    public void addto()
    {
        
    }
    
    public DeploymentSession getDeploymentSession()
    {
        return this.deploymentSession;
    }
    
    public BookmarkSession getBookmarkSession()
    {
        return this.bookmarkSession;
    }

}
