package com.ibm.mashuphub.helper;

import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.core.extension.IExecutionContext;
import com.ibm.mashuphub.core.extension.IGeneratorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.internal.extension.HubRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.runtime.ILog;
import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceCodes;
import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.service.credentialservice.ICredentialService;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpBasicAuthCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpFormBasedAuthCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpNoAuthCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IJaasSubjectCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IUserPasswordCredential;
import com.ibm.mashuphub.core.ui.BasicEditorViewBean;
import com.ibm.mashuphub.core.ui.ViewBean;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.ui.AuthenticationFormViewBean;
import com.ibm.mashuphub.util.Util;

/**
 * The AuthHelper class is responsible for managing the form values, and data 
 * defining the authentication state used to retrieve a feed. These are the 
 * same fields that are shown in the editor for a feed in its configuration 
 * panel. It allows the developer to extract these values from the request or 
 * datastore, or save these values when the editor action executes. 
 * It also provides methods to get the authentication HTML markup used in the 
 * editor panel for the feed, and to create an authenticated connection to 
 * resources requiring authentication during 'Test Connection' or feed parsing.
 *  
 */
public class AuthHelper
{
	// Resource bundle name for auth-related strings
	public static final String AUTH_RESFILE = "com.ibm.mashuphub.helper.nls.auth";

	// Parameter constants
	//form parameters
	private boolean isAuthFeed;
	/**
	 * The fields start as "" so that getters return non-null on a fresh helper.
	 * extractReqParameters overwrites them straight from the request, so an absent parameter
	 * leaves null here.
	 */
	private String authMethod = "";
	private String authName = "";
	private String authPwd = "";
	private String userIdAttrName = "";
	private String pwdAttrName = "";
	private String loginUrl = "";
	private String logoutUrl = "";
	private String formData = "";
	
	/**
	 * These have the same values as the AuthConstants defaults. getViewBean uses them when no form
	 * parameter name was added.
	 */
	public static final String DEFAULT_FORM_USERID_ATTR_NAME = "j_username";
	public static final String DEFAULT_FORM_PWD_ATTR_NAME    = "j_password";

	// Default authentication method and credential slot
	private String defaultAuthMethod;
	/**
	 * slotName is fixed at construction and names the vault slot for every credential read and
	 * save by this helper.
	 */
	private String slotName;

	// view vars
	private static final String JSPPATH = "/server/ui/plugin/viewbeans/auth.jsp";

	private static final String HTTPS_PREFIX = "https:";
	private static final String CREDENTIAL_PREFIX = "auth";
		
	// Form-based login state
	private IHttpFormBasedAuthCredential formAuthCred = null;
	
	// specify source map property constants
	public static final String REQUESTDATA = "requestdata_object";
	public static final String IEXECUTIONCONTEXT = "i_execution_context_object";
	public static final String DEFAULT_METHOD = "default_method";
	public static final String CREDSTORE_SLOTNAME = "cred_store_slot_name";
    
	public static final String BASIC_FORM_AUTH = "basic_form_auth";
    public static final String CREDENTIAL_PASSTHROUGH = "cred_passthrough";

	// Configurable property (string) to determine how the Auth HTML form is displayed on the parent 'feed editor form' 
	public static final String VIEWBEAN_DISPLAY_TYPE = "auth_form_display_type";
	
    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\n" + "Package: com.ibm.mashuphub\n"
                + "(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n"
                + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }


    /**
     * Static factory - create AuthHelper from the current configuration found in the context:
     * Read the configuration of Auth from the attributes...
     * 
     * @param config The context (must be IExecutionContext) and the default AuthMethod to use if none is found in the config 
     *              and optionally a credential slot name to use.  if slot name is empty will be assigned to a value built using the
     *              entry ID and plugin ID.
     *              Keys: IEXECUTIONCONTEXT - See IEXECUTIONCONTEXT constant
     *                    DEFAULT_METHOD    - See DEFAULT_METHOD constant
     *                    CREDSTORE_SLOTNAME    - See CREDSTORE_SLOTNAME constant (Optional)
     * 
     * @throws IllegalArgumentException Invalid config context provided (See config.get(IEXECUTIONCONTEXT))
     */
    public static AuthHelper createFromRequest(java.util.Map config)
    {
        String defaultMethod, slotName;
        
        //store requestData and default auth method for later reference
        if(!config.containsKey(IEXECUTIONCONTEXT) || !(config.get(IEXECUTIONCONTEXT) instanceof IExecutionContext))
            throw new IllegalArgumentException("context cannot be null and must be an instance of IExecutionContext");
        IExecutionContext context = (IExecutionContext)config.get(IEXECUTIONCONTEXT);

        defaultMethod = (config.containsKey(DEFAULT_METHOD)) ? (String)config.get(DEFAULT_METHOD) : "";
        slotName = (config.containsKey(CREDSTORE_SLOTNAME)) ? (String)config.get(CREDSTORE_SLOTNAME) : "";

        // Null and "" both fall back to Basic, so a caller may pass either to mean no preference.
        if (defaultMethod==null || "".equals(defaultMethod))
            defaultMethod = AuthConstants.AUTH_METHOD_BASIC;
        // The slot name is derived from the entry only when none was supplied. In that case
        // context.currentEntry() must return an entry.
        if (slotName==null || "".equals(slotName))
            slotName = getConnectId(context.currentEntry());

        AuthHelper ah = new AuthHelper(defaultMethod, slotName);
        // Unlike restoreFromEntry, the state comes only from the submitted request parameters. No
        // stored credential is read.
        ah.extractReqParameters(context);

        return ah;
    }


	/**
	 * Static factory - create AuthHelper from the current configuration found in the context.
	 * Simply read the configuration of Auth from the request parameters. 
	 * 
	 * @param context the ExecutionContext for the author extension.
	 * @param defaultMethod The default authorization method
	 * @param slotName optional credential slot name. If null, then construct using object ID and plugin ID
	 *    
	 * @throws IllegalArgumentException if context is null
	 */
	public static AuthHelper createFromRequest(IExecutionContext context, String defaultMethod, String slotName)
	{
        if(context == null)
            throw new IllegalArgumentException("context cannot be null");

		// A null defaultMethod or slotName goes into the map as-is and is replaced by a default in
		// the map-based factory.
		java.util.Map<String, Object> config = new java.util.HashMap<String, Object>();
        config.put(IEXECUTIONCONTEXT, context);
        config.put(DEFAULT_METHOD, defaultMethod);
        config.put(CREDSTORE_SLOTNAME, slotName);
		return createFromRequest(config);
	}

	
	/**
	 * Static factory - create AuthHelper by restoring from entry 
	 * 
	 * @param config the configuration of the AuthHelper:
	 *                 Keys: 
	 *                  - IEXECUTIONCONTEXT: The context (must be IExecutionContext)
	 *                  - DEFAULT_METHOD:    The default AuthMethod to use if none is found in the 
	 *                                        config  
	 *                  - CREDSTORE_SLOTNAME: The credential slot name to use.  Optional.
	 *                    If slot name is empty will be assigned to a value built using entry ID and plugin ID.
	 *
	 * @throws IllegalArgumentException Invalid config context provided (See config.get(IEXECUTIONCONTEXT))
	 */
	public static AuthHelper restoreFromEntry(java.util.Map config)
	{
        String defaultMethod, slotName;

        //store requestData and default auth method for later reference
		if(!config.containsKey("i_execution_context_object") || !(config.get("i_execution_context_object") instanceof IExecutionContext))
		    throw new IllegalArgumentException("context cannot be null and must be an instance of IExecutionContext");
		IExecutionContext context = (IExecutionContext)config.get("i_execution_context_object");

        defaultMethod = (config.containsKey(DEFAULT_METHOD)) ? (String)config.get(DEFAULT_METHOD) : "";
        slotName = (config.containsKey(CREDSTORE_SLOTNAME)) ? (String)config.get(CREDSTORE_SLOTNAME) : "";

		if (defaultMethod==null || "".equals(defaultMethod))
		    defaultMethod = AuthConstants.AUTH_METHOD_BASIC;
		if (slotName==null || "".equals(slotName))
		    slotName = getConnectId(context.currentEntry());

		AuthHelper ah = new AuthHelper(defaultMethod, slotName);
		// This reads the stored attributes and then the credential vault. The password is filled
		// in only over HTTPS.
		ah.extractFromEntry(context);

		return ah;
	}


	/**
	 * Static factory - create AuthHelper by restoring from entry
	 * 
	 * @param context ExecutionContext for the authoring action
	 * @param defaultMethod The default authorization method
	 * @param slotName optional credential slot name. If null, then construct using object ID and plugin ID
	 *    
	 * @throws IllegalArgumentException if context is null
	 */
	public static AuthHelper restoreFromEntry(IExecutionContext context, String defaultMethod, String slotName)
	{
        if(context == null)
            throw new IllegalArgumentException("context cannot be null");
        
        java.util.Map<String, Object> config = new java.util.HashMap<String, Object>();
        config.put(IEXECUTIONCONTEXT, context);
        config.put(DEFAULT_METHOD, defaultMethod);
        config.put(CREDSTORE_SLOTNAME, slotName);
        return restoreFromEntry(config);
	}


	private AuthHelper(String defaultMethod, String slotName)
	{
		this.defaultAuthMethod = defaultMethod;
		this.slotName          = slotName;
	}

	
	/**
	 * returns the state of whether or not this feed needs authentication
	 * @return true if this feed requires authentication, false otherwise
	 */	
	public boolean isAuthenticationRequired()
	{
		return isAuthFeed;
	}

	
	/**
	 * @param bAuthRequired boolean variable indicating if this feed require authentication.
	 */
	public void setAuthenticationRequired(boolean bAuthRequired)
	{
		this.isAuthFeed = bAuthRequired;
	}


	/**
	 * Returns the designated authentication method used for this feed
	 * @return the authentication method (Basic, Form, etc.)
	 */
	public String getAuthMethod()
	{
		return authMethod;
	}
	

	/**
	 * Set the authentication method used for this feed
	 * @param method authentication method (Basic, Form, etc.)
	 */
	public void setAuthMethod(String method)
	{
        authMethod = method;
	}


	/**
	 * @return the username parameter value of this feed
	 */
	public String getUsername()
	{
		return authName;
	}

	
	/**
	 * @param strName username parameter value of this feed 
	 */
	public void setUsername(String strName)
	{
		// A null value is ignored and the current value kept. setAuthMethod, setFormLoginUrl,
		// setFormLogoutUrl and setFormData store null as given.
		if (strName != null)
			this.authName = strName;
	}


	/**
	 * @return the password parameter value of this feed 
	 */
	public String getPassword()
	{
		return authPwd;
	}


	/**
	 * @param strPwd the password corresponding to the username parameter 
	 */
	public void setPassword(String strPwd)
	{
		if (strPwd != null)
			this.authPwd = strPwd;
	}

	/**
	 * @return the name attribute for the user id parameter in an authentication form
	 *         e.g. j_username
	 */
	public String getFormUseridParmName()
	{
		return userIdAttrName;
	}

	
	/**
	 * @param userIdAttrName the name attribute for the user id parameter in an authentication form
	 *         e.g. j_username
	 */
	public void setFormUseridParmName(String userIdAttrName)
	{
		if (userIdAttrName != null)
			this.userIdAttrName = userIdAttrName;
	}

	
	/**
	 * @return the name attribute of the password parameter in an authentication form
	 *         e.g. j_password
	 */
	public String getFormPasswordParmName()
	{
		return pwdAttrName;
	}
	

	/**
	 * @param pwdAttrName the name attribute of the password parameter in an authentication form
	 *         e.g. j_password
	 */
	public void setFormPasswordParmName(String pwdAttrName)
	{
		if (pwdAttrName != null)
			this.pwdAttrName = pwdAttrName;
	}

	/**
	 * @return the URL of the desired authentication form of this feed 
	 */
	public String getFormLoginUrl()
	{
		return loginUrl;
	}


	/**
	 * @param url the URL of the desired authentication form of this feed
	 */
	public void setFormLoginUrl(String url)
	{
		this.loginUrl = url;
	}
	

	/**
	 * @return the url of the desired logout form of this feed.
	 */
	public String getFormLogoutUrl()
	{
		return logoutUrl;
	}

	
	/**
	 * @param url the URL of the desired logout form/page of this feed
	 */
	public void setFormLogoutUrl(String url)
	{
		this.logoutUrl = url;
	}
	

	/**
	 * Return the additional form parameters to be submitted during authentication,
	 * formatted as a URL query string: param1=value2&param1=value2&...
	 * @return the additional parameters for the authentication step
	 */
	public String getFormData()
	{
		return formData;
	}
	
	
	/**
	 * Set the additional parameters to use in the authentication step, 
	 * represented as a URL query string: param1=value2&param1=value2&...	
	 * @param dat the additional authentication parameters. 
	 */
	public void setFormData(String dat)
	{
		this.formData = dat;
	}


	/**
	 * Allows this helper to extract parameters from the Request context.
	 * Gets the default authentication method to use, to facilitate the extraction process.
	 * 
	 * @param context IExecutionContext for the authoring action
	 */
	public void extractReqParameters(IExecutionContext context)
	{
        IEntry entry = context.currentEntry();
	    ILog logger = context.getLog();
        IRequestContext request = context.getRequestContext();
        // The entry must be non-null even when authentication is off, because its plugin ID is
        // read unconditionally.
        String pluginId = entry.getPluginId();

        // Retrieve the checked state of authentication
        isAuthFeed = isAuthenticatedFeed(request);
        // Get the authentication method used (Basic, Form, etc.)
		if (isAuthFeed)
		{
            authMethod = request.getParameter(AuthConstants.ATTR_AUTH_METHOD);

			// Initialize the authentication method to the default, if there is no authentication method set.
			if (authMethod==null || authMethod.equals(""))			    
			    authMethod = defaultAuthMethod; 
            logger.log(pluginId, "AuthHelper", 1,
            	"Authenticated feed: authMethod="+authMethod, null);
			
			// Get the username and password
			authName = request.getParameter(AuthConstants.ATTR_USERNAME);
			// The username and password are trimmed, so leading or trailing spaces typed into the
			// form are never kept. An absent parameter stays null.
			if (authName!=null)
			    authName = authName.trim();
			
			authPwd = request.getParameter(AuthConstants.ATTR_PASSWORD); 
			if (authPwd!=null)
			    authPwd = authPwd.trim();
			
			// Extract the other Form-based parameters, so only if the method is Form-based
			if (AuthConstants.AUTH_METHOD_FORM.equalsIgnoreCase(authMethod))
			{
				// Extract all the other parameters that are used by the Form, like url, etc.
				userIdAttrName = request.getParameter(AuthConstants.ATTR_AUTH_USERID_NAME);
				pwdAttrName    = request.getParameter(AuthConstants.ATTR_AUTH_PWD_NAME);
				loginUrl       = request.getParameter(AuthConstants.ATTR_AUTH_LOGINURL);
				logoutUrl      = request.getParameter(AuthConstants.ATTR_AUTH_LOGOUTURL);
				formData       = request.getParameter(AuthConstants.ATTR_AUTH_FORM_DATA);
			}
		}
	}


	/**
	 * Allows this helper to extract all parameters and properties of the feed from the entry.
	 * Gets the default authentication method to use, to facilitate the extraction process.
	 * @param context the IExecutionContext for the authoring action
	 */
	public void extractFromEntry(IExecutionContext context)
	{
        IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();
        ILog logger = context.getLog();

        // Set the default to no authentication
		setAuthenticationRequired(false);

        // Extract the Auth parameters from the entry. 
		String authFeed = entry.getAttribute(AuthConstants.ATTR_AUTH_FEED);
		// This is an exact, case-sensitive match on "on". saveParameters always writes lowercase
		// "on" or "off", while request input goes through isAuthenticatedFeed, which lowercases
		// first.
		boolean bAuthFeed = (authFeed != null && authFeed.equals(AuthConstants.AUTH_ON));

		// The flag ends up false whenever authfeed is absent or is anything other than "on".
		setAuthenticationRequired(bAuthFeed);
		// If the auth feed option is used, extract the remaining auth. parameters
		if (bAuthFeed)
		{
             // Initialize the authentication method to the default method if none is stored
			String authMethod = entry.getAttribute(AuthConstants.ATTR_AUTH_METHOD);
			// Only a null attribute falls back to the default. A stored empty string is kept as
			// the method.
			if (authMethod==null)
			    authMethod = defaultAuthMethod;
			setAuthMethod(authMethod);
			
			// If the Form-based Auth method is used, initialize the form-specific Auth parameters
			if (authMethod.equalsIgnoreCase(AuthConstants.AUTH_METHOD_FORM))
			{
				String userIdAttrName = entry.getAttribute(AuthConstants.ATTR_AUTH_USERID_NAME);
				if (userIdAttrName != null)
					setFormUseridParmName(userIdAttrName);
			
				String pwdAttrName = entry.getAttribute(AuthConstants.ATTR_AUTH_PWD_NAME);
				if (pwdAttrName != null)
					setFormPasswordParmName(pwdAttrName);
			
				String loginUrl = entry.getAttribute(AuthConstants.ATTR_AUTH_LOGINURL);
				if (loginUrl != null)
					setFormLoginUrl(loginUrl);
			
				String logoutUrl = entry.getAttribute(AuthConstants.ATTR_AUTH_LOGOUTURL);				
				if (logoutUrl != null)
					setFormLogoutUrl(logoutUrl);

				String formData = entry.getAttribute(AuthConstants.ATTR_AUTH_FORM_DATA);
				if (formData != null)
					setFormData(formData);
			}

			try
			{
				ICredentialService credVault = (ICredentialService) context.getService(ICredentialService.class);
				// The credential type is chosen by comparing with the default method, not with
				// Basic. Only a method equal to defaultAuthMethod reads HttpBasicAuth; every other
				// stored method reads HttpFormBasedAuth.
				IUserPasswordCredential credential = (IUserPasswordCredential)credVault.getCredential(
					slotName, 
                    (authMethod.equals(defaultAuthMethod)) ? "HttpBasicAuth" : "HttpFormBasedAuth", 
                    null, 
                    request);
				// A null credential is logged and leaves the username and password at their
				// previous values.
				if (credential!=null) 
				{
					setUsername(credential.getUsername());
				    // We only overwrite the password in the form if viewing over HTTPS
					String baseUrl = request.getBaseUrl();
					// The stored password is copied only when the base URL starts with "https:"
					// (case-sensitive). Over plain HTTP the password keeps its previous value,
					// which is "" on a freshly restored helper.
					if (baseUrl != null && baseUrl.startsWith(HTTPS_PREFIX))
					{
						setPassword(credential.getPassword());
					}
				} 
				else 
				{
				    logger.log(entry.getPluginId(), "AuthHelper", 2,
				    	"Connection info was null", null /* no exception */ );
				}
			}
			catch (Exception  e)
			{
				logger.log(entry.getPluginId(), "AuthHelper", 4,
					"An error occured retrieving credentials", e);
			}
		}			
	}


	/**
	 * Return a ViewBean for the Authentication panel section.
	 * @param context the IEditorContext for the authoring action
	 * @return the View bean representing the authentication HTML
	 */
	public ViewBean getViewBean(IEditorContext context)
	{
	    // The cast throws ClassCastException if the editor context is not also an
	    // IExecutionContext.
	    return getViewBean((IExecutionContext)context);
	}
	

	/**
	 * Return a ViewBean for the Authentication panel section.
	 * @param context the IExecutionContext for the authoring action
	 * @return the View bean representing the authentication HTML
	 */
	public ViewBean getViewBean(IExecutionContext context)
	{
		java.util.Map<String, Object> config = new java.util.HashMap<String, Object>();
        config.put(IEXECUTIONCONTEXT, context);
		return getViewBean(config);
	}


	/**
	 * Return a ViewBean for the Authentication panel section.
	 * @param config the configuration for the ViewBean. The following keys can be used:
	 *               - VIEWBEAN_DISPLAY_TYPE: A configurable value that specifies the desired display 
	 *		          mode of the  authentication panel on the parent 'Add Feed' panel. 
	 *                        Current values supported: AuthConstants.AUTH_FORM_DISPLAY_TYPE_INLINE, 
	 *                                                  AuthConstants.AUTH_FORM_DISPLAY_TYPE_POPUP
	 * @return the View bean representing the authentication HTML
	 */
	public ViewBean getViewBean(java.util.Map config)
	{
        // A missing key or a value that is not an IExecutionContext throws before anything is
        // read.
        if(!config.containsKey(IEXECUTIONCONTEXT) || !(config.get(IEXECUTIONCONTEXT) instanceof IExecutionContext))
            throw new IllegalArgumentException("context cannot be null and must be an instance of IExecutionContext");

        IExecutionContext context = (IExecutionContext)config.get(IEXECUTIONCONTEXT);
        IEntry entry = context.currentEntry();

		BasicEditorViewBean vBean = new BasicEditorViewBean(JSPPATH);
		vBean.setEntry(entry);
		// Register the authentication resource bundle file for NLS messages
		vBean.setI18NProperties(AUTH_RESFILE);
		
		// Set the other authentication parameters, only if the checked status is set to true.
		vBean.addAttribute(AuthConstants.ATTR_AUTH_FEED, isAuthFeed);
		// With authentication off, only the authfeed flag and the fallbacks below reach the view.
		// The page then receives no method, username or password.
		if (isAuthFeed)
	    {
			vBean.addAttribute(AuthConstants.ATTR_AUTH_METHOD, authMethod);
			vBean.addAttribute(AuthConstants.ATTR_USERNAME, authName);
			vBean.addAttribute(AuthConstants.ATTR_PASSWORD, authPwd);
			
			// Set form-specific attributes only if the method is Form-based
			if (AuthConstants.AUTH_METHOD_FORM.equalsIgnoreCase(authMethod))
			{
				vBean.addAttribute(AuthConstants.ATTR_AUTH_USERID_NAME, userIdAttrName);
				vBean.addAttribute(AuthConstants.ATTR_AUTH_PWD_NAME,    pwdAttrName);
				vBean.addAttribute(AuthConstants.ATTR_AUTH_LOGINURL,    loginUrl);
				vBean.addAttribute(AuthConstants.ATTR_AUTH_LOGOUTURL,   logoutUrl);
				vBean.addAttribute(AuthConstants.ATTR_AUTH_FORM_DATA,   formData);
			}
        }			
		
		// This falls back to j_username whenever no user ID name was added above. That includes
		// authentication being off and every non-form method.
		if (vBean.getAttribute(AuthConstants.ATTR_AUTH_USERID_NAME)==null)
		    vBean.addAttribute(AuthConstants.ATTR_AUTH_USERID_NAME, DEFAULT_FORM_USERID_ATTR_NAME);
		
		if (vBean.getAttribute(AuthConstants.ATTR_AUTH_PWD_NAME)==null)
		    vBean.addAttribute(AuthConstants.ATTR_AUTH_PWD_NAME, DEFAULT_FORM_PWD_ATTR_NAME);		
		
		// Include the config option that specifies the visual mode of the auth form.
		String displayType = (config.containsKey(VIEWBEAN_DISPLAY_TYPE)) ? (String)config.get(VIEWBEAN_DISPLAY_TYPE) : AuthConstants.AUTH_FORM_DISPLAY_TYPE_INLINE;
		// Null, empty and unrecognised values all collapse to inline. Only the inline and popup
		// constants pass through unchanged.
		if (displayType==null || "".equals(displayType) 
				|| !(displayType.equals(AuthConstants.AUTH_FORM_DISPLAY_TYPE_INLINE) 
					|| displayType.equals(AuthConstants.AUTH_FORM_DISPLAY_TYPE_POPUP)))
			displayType = AuthConstants.AUTH_FORM_DISPLAY_TYPE_INLINE;
	
		vBean.addAttribute(AuthConstants.AUTH_FORM_DISPLAY_TYPE, displayType);
		
		return vBean;
	}
	

	/**
	 * Save all authentication fields, except the credentials, to the entry data store
	 * @param context the Execution Context for the authoring action
	 */
	public void saveParameters(IExecutionContext context) throws CoreException
	{
	    // Username and password are not written here; saveCredential stores them in the credential
	    // vault.
	    IEntry entry = context.currentEntry();
		// The method is written even when authentication is off, so the entry keeps the last
		// chosen method. Form fields are written only for the form method and are not removed
		// otherwise.
		entry.addAttribute(AuthConstants.ATTR_AUTH_FEED, isAuthFeed?AuthConstants.AUTH_ON:AuthConstants.AUTH_OFF);
		entry.addAttribute(AuthConstants.ATTR_AUTH_METHOD, authMethod);
		
		if (isAuthFeed)
        {
		    // Set the form-specific fields, but only if the selected method is Form-based
		    if (AuthConstants.AUTH_METHOD_FORM.equalsIgnoreCase(authMethod))
			{
				entry.addAttribute(AuthConstants.ATTR_AUTH_USERID_NAME, userIdAttrName);
				entry.addAttribute(AuthConstants.ATTR_AUTH_PWD_NAME, pwdAttrName);
				entry.addAttribute(AuthConstants.ATTR_AUTH_LOGINURL, loginUrl);
				entry.addAttribute(AuthConstants.ATTR_AUTH_LOGOUTURL, logoutUrl);
				entry.addAttribute(AuthConstants.ATTR_AUTH_FORM_DATA, formData);
			}
        }
		
	}
	
	
	/**
	 * Save the credentials of the authentication fields of this extension  
	 * @param context the IExecutionContext of the authoring action
	 */
	public void saveCredential(IExecutionContext context)
	throws CoreException, CredentialServiceException
	{
	    IRequestContext request = context.getRequestContext();
        ICredentialService provider = (ICredentialService) context.getService(ICredentialService.class);
	    
		// With authentication off, nothing is written to the vault and any existing slot is left
		// untouched.
		if (isAuthFeed)
        {
		    // The credentials are created in the credential vault  
	    	// We also want it to be idempotent
			// If the credential slot does not exist, then a slot can be created.
		    
		    if (provider.getCredentialSlotConfig(slotName, request) == null) 
            {
		    	// The slot is created only when its config lookup returns null, so repeated saves
		    	// reuse the same slot.
		    	provider.createCredentialSlot( slotName, "", true, request);	
			}
		    // only save basic and form-based auth credentials
		    if(AuthenticationFormViewBean.isBasicOrFormAuth(authMethod))
		    { 
		    	// for Basic or form-based, save user and password
		    	// for passthrough, no additional credential parameters need be set.
		    	provider.setCredentialSecretUserPassword(
		    		slotName, authName, (this.authPwd == null) ? new char[0] : this.authPwd.toCharArray(), request);
		    }
        }
	}


	/**
	 * Creates an authenticated connection to the url specified. The method 
	 * to use for authentication (e.g. Basic, Form, etc.) and the credentials
	 * used are from persisted attributes in the IEntry object of the 
	 * IExecutionContext context.
	 * 
	 * @param context ExecutionContext for the authoring action
	 * @param url the URL of the authentication resource
	 * @return the Connection object to the authentication resource
	 * @throws IOException failure opening the resource
	 * @throws CredentialServiceException thrown if there's an error with the Credential
	 * @throws CoreException 
	 */
	public java.net.URLConnection connect(IExecutionContext context, java.lang.String url)
	throws java.io.IOException, CredentialServiceException, CoreException
	{
	    if(context == null)
	        throw new IllegalArgumentException("context cannot be null");

	    // Both null and "" are rejected before any credential is fetched.
	    if(url == null || "".equals(url))
	        throw new IllegalArgumentException("url cannot be null or empty string");
	        
	    IEntry entry = context.currentEntry();
	    ILog logger = context.getLog();
	    IRequestContext request = context.getRequestContext();
        String pluginId = entry.getPluginId();

	    // The same map is passed to every credential call. It stays empty except in the form
	    // branch, which fills in the five form settings.
	    java.util.Map<String, Object> config = new java.util.HashMap<String, Object>();
        java.net.URLConnection connection = null;
        
		ICredentialService provider = (ICredentialService) context.getService(ICredentialService.class);
        // With authentication on, any other method, including the LTPA and SiteMinder passthrough
        // values, matches no branch and leaves connection null.
        if(isAuthFeed)
        {
		    if(AuthConstants.AUTH_METHOD_BASIC.equalsIgnoreCase(authMethod)) 
		    {
		        IHttpBasicAuthCredential cred = (IHttpBasicAuthCredential) provider.getCredential(
					slotName, "HttpBasicAuth", config, request);  
		        connection = cred.getAuthenticatedConnection(url);
		    }
		    else if (AuthConstants.AUTH_METHOD_FORM.equalsIgnoreCase(authMethod))
		    {
		        config.put("USER_ID_ATTRIBUTE_KEY", userIdAttrName);
		        config.put("PASSWORD_ATTRIBUTE_KEY", pwdAttrName);
		        config.put("LOGIN_URL_KEY", loginUrl);
		        config.put("LOGOUT_URL_KEY", logoutUrl);
		        config.put("FORM_DATA_KEY", formData);
		        
				// This is kept in a field rather than a local so that logoff can later call logout
				// on the same form session. A later form-based connect replaces it.
				formAuthCred = (IHttpFormBasedAuthCredential) provider.getCredential(
					slotName, "HttpFormBasedAuth", config, request);  
				connection = formAuthCred.getAuthenticatedConnection(url);
		    }
		    else if (AuthConstants.TOKEN_PASSTHROUGH_METHOD.equalsIgnoreCase(authMethod))
		    {
		        // Token passthrough ignores slotName and reads the fixed "USER_JAAS_SUBJECT_SLOT"
		        // slot, so it uses no stored user or password.
		        IJaasSubjectCredential cred = (IJaasSubjectCredential) provider.getSSOTokenCredential(
		    		"USER_JAAS_SUBJECT_SLOT", config, request);
		        connection = cred.getAuthenticatedConnection(url);
		    }
        }
        else 
        {
		    // With authentication off, the connection still comes from the credential service,
		    // through the fixed no-auth slot.
		    IHttpNoAuthCredential cred = (IHttpNoAuthCredential) provider.getCredential(
				"NO_AUTH_SUBJECT_SLOT", "HttpNoAuth", config, request);
            connection = cred.getHttpURLConnection(url);
        }

		// if fatal errors are found in the connection, report error as 
		// exception and stop further processing.  
  		boolean forFeedGeneration = context instanceof IGeneratorContext;
		// Only generator contexts carry a feed request chain. Other contexts skip both the header
		// and the fatal-error check below.
		if (forFeedGeneration) // only when generating a feed
		{
			// This must run before getResponseCode below. That call sends the request, and an
			// HttpURLConnection rejects request header changes once it is connected.
			Util.setConnHeaderFromList(connection, 
					"MHUB_FEED_REQUEST_CHAIN", // request header 
					((IGeneratorContext) context).getFeedRequestChain(), // get feed request chain
					";");
		}
 
		if (connection != null && connection instanceof java.net.HttpURLConnection)
		{
		    java.net.HttpURLConnection httpConn = (java.net.HttpURLConnection)connection;
			// getResponseCode connects and reads the status line, so the request goes out here,
			// before the connection is handed back to the caller.
			int respCode = httpConn.getResponseCode();
	        // Both 401 and 407 become credential error 2021, carrying the url and the status code.
	        // Every other status, including other 4xx and 5xx codes, passes through to the caller.
	        if((respCode == java.net.HttpURLConnection.HTTP_UNAUTHORIZED) ||
	           (respCode == java.net.HttpURLConnection.HTTP_PROXY_AUTH))
	        {
                logger.log(pluginId, "connect", 4,
                	"Not authorized to access the url "+url, null /* no exception */);

		        throw new CredentialServiceException(2021,
		            CredentialServiceCodes.getErrorMessage(2021, url, Integer.valueOf(respCode))); 
			}
		}

        // error if fatal errors exist in the connection and stop further processing
 		if (forFeedGeneration)
 		{
 		    PluginController.getConnFatalErrorXML(connection, context);
 		}    
        return connection;
	}

	/**
	 * Attempts to log out the user after authentication, based on the method
	 *  and credentials in the IEntry of the context.
	 * 
	 * @param context ExecutionContext for the authoring action (only used for error handling)
	 */
	public void logoff (IExecutionContext context)
	{
	    if (context == null)
	        throw new IllegalArgumentException("context cannot be null");
        
        ILog logger = context.getLog();
        // Any failure during logout is logged and swallowed, so logoff throws only for a null
        // context.
        try
        {
            // Only a form-based login with a logout URL needs to be logged out
            if(isAuthFeed && AuthConstants.AUTH_METHOD_FORM.equalsIgnoreCase(authMethod) && formAuthCred != null && logoutUrl != null && !"".equals(logoutUrl))
            {
                // This runs only after a form-based connect has stored formAuthCred and a logout
                // URL is set. In every other case logoff does nothing.
                formAuthCred.logout();
            }
        }
        catch (Exception ex)
        {
            IEntry entry = context.currentEntry();
            logger.log(entry.getPluginId(), "connect", 4, "Failed to close FormBased connection", ex);
        }
	}

	// Helper methods
    /**
     * Return the state of the checked state of the authentication parameter of a URL request
     * @param req The request context of a URL
     * @return true if authenticationrequired, false otherwise
     */
    private static boolean isAuthenticatedFeed(IRequestContext req)
    {
    	boolean bAuthFeed = true;
    	if(req == null)
    	    throw new IllegalArgumentException("req cannot be null");
    	    
    	String authFeed = req.getParameter(AuthConstants.ATTR_AUTH_FEED);
        // A missing parameter means unchecked, since HTML forms omit unchecked checkboxes from the
        // submission.
        if(authFeed == null)
            return false;
            
    	// Lowercasing makes "ON" or "On" count as checked. Any other value, such as "true" or "1",
    	// means authentication is off.
    	authFeed = authFeed.toLowerCase();

    	if (!AuthConstants.AUTH_ON.equals(authFeed))
    		bAuthFeed = false;
    	return bAuthFeed;
    }
	
    /**
     * Construct an id to identify the connection between plugin & feed.
     * @param entry the IEntry of the feed.
     * @return the id in the form auth:pluginId:objectId
     */
    private static String getConnectId(IEntry entry)
    {
        // Example: plugin ID "p1" and object ID "42" give "auth:p1:42". The slot is therefore tied
        // to one entry, and entry must not be null.
        return CREDENTIAL_PREFIX + ":" + entry.getPluginId() + ":" + entry.getObjectId();
    }
    
    /**
     * Save the Auth parameters of the request to the entry
	 * @param rdata current RequestData 
	 * @param feed destination entry where the preference to be saved
	 * @param pluginId current plugin's ID
	 * 
	 * @deprecated This method exists to maintain compatibility with plugins which do not supply a IEditorAction
	 */
	@Deprecated
    static public void saveAuthenticationFormData (RequestData rdata, Entry feed, String pluginId)
			throws HubException
	{
		// This wraps the raw request and target entry so that the shared isAuthenticatedFeed check
		// can read the parameters.
		HubRequestContext context = new HubRequestContext(rdata, feed); 
    	// Simply write all the auth-related parameters to the entry, and perform the Authentication step later when it is needed.
		boolean isAuthFeed =  isAuthenticatedFeed(context);
		// This always writes "on" or "off", which extractFromEntry reads back with its exact
		// match.
		feed.addAttribute(AuthConstants.ATTR_AUTH_FEED, isAuthFeed ? AuthConstants.AUTH_ON : AuthConstants.AUTH_OFF, pluginId);
		if (isAuthFeed)
		{
			// Values are stored as submitted. There is no trimming and no fallback to a default
			// method, unlike extractReqParameters.
			String authMethod = context.getParameter(AuthConstants.ATTR_AUTH_METHOD);
			feed.addAttribute(AuthConstants.ATTR_AUTH_METHOD, authMethod, pluginId);
			
			if (AuthConstants.AUTH_METHOD_FORM.equalsIgnoreCase(authMethod))
			{
				String userIdAttrName = context.getParameter(AuthConstants.ATTR_AUTH_USERID_NAME);
				String pwdAttrName    = context.getParameter(AuthConstants.ATTR_AUTH_PWD_NAME);
				String loginUrl       = context.getParameter(AuthConstants.ATTR_AUTH_LOGINURL);
				String logoutUrl      = context.getParameter(AuthConstants.ATTR_AUTH_LOGOUTURL);
				String formData       = context.getParameter(AuthConstants.ATTR_AUTH_FORM_DATA);
				
				feed.addAttribute(AuthConstants.ATTR_AUTH_USERID_NAME, userIdAttrName, pluginId);
				feed.addAttribute(AuthConstants.ATTR_AUTH_PWD_NAME,    pwdAttrName, pluginId);
				feed.addAttribute(AuthConstants.ATTR_AUTH_LOGINURL,    loginUrl, pluginId);
				feed.addAttribute(AuthConstants.ATTR_AUTH_LOGOUTURL,   logoutUrl, pluginId);
				feed.addAttribute(AuthConstants.ATTR_AUTH_FORM_DATA,   formData, pluginId);
			}
	        }			
	}
}
