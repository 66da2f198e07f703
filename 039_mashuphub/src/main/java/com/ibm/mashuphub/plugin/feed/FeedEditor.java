package com.ibm.mashuphub.plugin.feed;

import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.BaseEditor;
import com.ibm.mashuphub.core.extension.EditorException;
import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.core.extension.IExecutionContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IParameter;
import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.ui.BasicContainerViewBean;
import com.ibm.mashuphub.core.ui.FormViewBean;
import com.ibm.mashuphub.core.ui.FrameViewBean;
import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.core.ui.ViewBean;
import com.ibm.mashuphub.helper.AuthHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.util.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.abdera.Abdera;
import org.apache.abdera.model.Document;
import org.apache.abdera.model.Entry;
import org.apache.abdera.parser.ParseException;
import org.apache.abdera.parser.Parser;
import org.apache.abdera.parser.stax.FOMExtensibleElement;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FeedEditor extends BaseEditor {
	
	/**
	 * Copyright message
	 */
	static final String copyright() {
		return ""
		+"\n\nLicensed Materials - Property of Example Corp.\n"
		+"Package: com.ibm.mashuphub\n"
		+"(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n"
		+"US Government Users Restricted Rights - Use, duplication or\n"
		+"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"
		;
	}
	
	private static final Log log = LogFactory.getLog(FeedEditor.class);
	private static boolean isDebug = log.isDebugEnabled();
	
	private static boolean isFullDebug = false;

	
	private static final String HELPPATH = "doc/userhelp/feedhelp/help_feeds_register.htm";
	private static final String HTTPS_PREFIX = "https:";
	
	/**
	 * Auth Types
	 */
	public static final String AUTH_TYPE_NOOP = "noop";
	public static final String AUTH_TYPE_BASIC = "basic";
	public static final String AUTH_TYPE_FORM = "form";
	
	/**
	 * Credentials keys
	 */
	public static final String KEY_USERID = "userid";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_USERID_ATTRIBUTE_NAME = "useridAttrName";
	public static final String KEY_PASSWORD_ATTRIBUTE_NAME = "passwordAttrName";
	public static final String KEY_LOGIN_URL = "loginUrl";
	public static final String KEY_LOGOUT_URL = "logoutUrl";
	public static final String KEY_FORM_DATA = "formData";

	@Override
	public Object renderEditor(IEditorContext context) throws EditorException {
		context.getRequestContext();
		// Load localized messages
		Messages i18n = Messages.createMsg(
				"com.ibm.mashuphub.plugin.feed.nls.feed", context.getLocale(),
				context.getPluginDescriptor().getPluginClassLoader() );
		
		try {
			// Load the main feed editor JSP into a frame
			Object frame = loadFeedEditor(context, i18n);
			
			return frame;
		} catch (CoreException e) {
			log.error("Error occurred: " + e.getMessage(), e);
			throw new EditorException(e);
		} catch (Exception e) {
			log.error("Error occurred: " + e.getMessage(), e);
			throw new EditorException(e);
		}
	}
			
	private Object loadFeedEditor(IEditorContext context, Messages i18n) throws CoreException, CredentialServiceException {
		ViewBean vb = getFeedEditor(context, i18n);
		IEntry entry = context.currentEntry();

		FormViewBean form = new FormViewBean();
		form.setSuffix(FeedConstants.FEED_SUFFIX);
		form.addComponent(vb);
		form.setLabel(i18n.getString("form.submit.label"));		
		form.setOnsubmit(context.getClientMe()+ ".invokeServer('saveURL',"+
				context.getClientId()+"_"+form.getSuffix()+",'xhr');");
		form.setEntry(entry);
		
		FrameViewBean frame = new FrameViewBean();
		frame.addComponent(form);
		frame.setLabel(entry.getTitle());
		frame.setTitle( i18n.getString( "frame.title" ) );
		frame.setEntry(entry);
		frame.setHelpPath(HELPPATH);  // Get path to OnlineHelp file.
		
		return frame;
	}

	private ViewBean getFeedEditor(IEditorContext context, Messages i18n) throws CoreException, CredentialServiceException {
		context.getRequestContext();
		
		// Create basic container view bean
		BasicContainerViewBean bcvb = new BasicContainerViewBean(FeedConstants.FEED_JSP);
		bcvb.setI18NProperties("com.ibm.mashuphub.plugin.feed.nls.feed");
		
		IEntry entry = context.currentEntry();
		String pluginId = entry.getPluginId();		
		bcvb.setEntry(entry);
		
		// Default values:
		// isAuthFeed = false
		bcvb.addAttribute("isAuthFeed", false);
		// url = entry URL attribute
		boolean bSaved = entry.isSaved();
		if( bSaved ) {
			bcvb.addAttribute(FeedConstants.FILE_URL, entry.getAttribute(FeedConstants.FILE_URL));
			
			String authFeed = entry.getAttribute(FeedConstants.AUTH_FEED);
			boolean bAuthFeed = authFeed != null && authFeed.equals(FeedConstants.AUTH_ON) ? true : false;
			bcvb.addAttribute("isAuthFeed", bAuthFeed);
		}
			
		// Create authentication form		
		// This authSlotName corresponds to the connection name to be used to store the user credentials		
		Map<String, Object> config = new HashMap<String, Object>();
		String slotName = FeedConstants.FEED_SUFFIX + ":" + pluginId + ":" + entry.getObjectId();
		config.put( "i_execution_context_object", context );
		// Set display type to pop-up
		config.put( "auth_form_display_type",
				"auth_form_display_type_popup" );
		config.put( "cred_store_slot_name", slotName );
		try {
			// Create authentication form
			bcvb.addAuthenticationComponent( config );
		} catch (CoreException ce) {
			log.error("Error adding authentication form to the basic container view bean", ce);
		}

		return bcvb;
	}
	
	/**
	 * This method has to be public as it's referenced as java method in the publish/edit editor JSP
	 */
	public Object saveURL(IEditorContext context) throws EditorException {
		IRequestContext request = context.getRequestContext();

		// Load localized messages
		Messages i18n = Messages.createMsg(
				"com.ibm.mashuphub.plugin.feed.nls.feed", context.getLocale(),
				context.getPluginDescriptor().getPluginClassLoader() );
		
		IEntry entry = context.currentEntry();
		String pluginId = entry.getPluginId();
		String slotName = FeedConstants.FEED_SUFFIX + ":" + pluginId + ":" + entry.getObjectId();
		
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);
		ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE);
		
		if ("xhr"
				.equals(request
						.getParameter("transport"))) {
			ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_XHR);
		}
		
		AuthHelper helper = AuthHelper.createFromRequest(context, FeedConstants.DEFAULT_AUTH_METHOD, slotName);
		
		String authMethod = FeedConstants.NO_AUTH_METHOD; // ""
		String authName = "";
		String authPwd = "";
		String message = "";
		int code = HubConstants.MESSAGE_CONTENT;

		// Get URL input parameter and trim it
		String url = request.getParameter( "url" );
		if(url != null)
			url = url.trim();
		
		boolean isAuthFeed = isAuthenticatedFeed(context);
		if(isAuthFeed) {
			// Get authentication method - Basic or Form at this point
			authMethod = helper.getAuthMethod();
			if(isDebug)
				log.debug("Authenticated feed: authMethod=" + authMethod);
			
			// Get username and password - required for Basic or Form authentication
			// Note that blanks space will be trimmed from Username and Password
			authName = helper.getUsername();
			if (authName != null)
				authName = authName.trim();
			
			authPwd = helper.getPassword();
			if (authPwd != null)
				authPwd = authPwd.trim();
		}
		
		String authType = getAuthType(authMethod);
		boolean isBasicOrFormAuth = isBasicOrFormAuth(authType);
		
		if (url == null || "".equals(url)) { //$NON-NLS-1$
			// The connection hasn't been set up yet
			if(isDebug)
				log.debug("URL is empty");
			
			String messageId = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_URL_NOT_SPECIFIED, "E");
			message = messageId + ": " + i18n.getMsg(messageId);
			
			code = HubConstants.ERROR_PLUGIN_METHOD;
		} 
		else if (isAuthFeed && isBasicOrFormAuth && (authName == null || "".equals(authName ))) { //$NON-NLS-1$
			// Empty user name
			if(isDebug)
				log.debug("Username is empty");
			
			String messageId = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_USERID_NOT_SPECIFIED, "E");
			message = messageId + ": " + i18n.getMsg(messageId);
			
			code = HubConstants.ERROR_PLUGIN_METHOD;
		} 
		else if (isAuthFeed && isBasicOrFormAuth 
				&& (authPwd == null || "".equals(authPwd))) { //$NON-NLS-1$
			// Empty password
			if(isDebug)
				log.debug("Password is empty");
			
			String messageId = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_PASSWORD_NOT_SPECIFIED, "E");
			message = messageId + ": " + i18n.getMsg(messageId);
			
			code = HubConstants.ERROR_PLUGIN_METHOD;			
		} else {
			// URL, Username and Password have been provided --> update entry. 			
			URLConnection connection = null;
			InputStream in = null;
			String oldUrl = null;
			
			try {
				// Need to check whether the current user can republish the specified feed URL
				//	Only check this if the url points to a local hub feed,
				//	otherwise, no need to check.
				String baseUrl = request.getBaseUrl();				
				
				if( ! canUserRepublishFeed( url, baseUrl )) {
					if(isDebug) log.debug("User is not authorized to republish the local feed " + url);

					String messageId = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_CANNOT_REPUBLISH, "E");
					message = messageId + ": " + i18n.getMsg(messageId);
					ajaxViewBean.setText(message);
					ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
					
					return ajaxViewBean;
				}
				
				// Save the authentication info to the the credential store first
				helper.saveCredential(context);
				
				
				connection = helper.connect(context, url);
				
				in = getFeedInputStream(connection);
				
				Parser parser = Abdera.getNewParser();
				Document<Entry> doc = parser.parse(in, url);

				StringWriter writer = new StringWriter();
				doc.writeTo(writer);
				
				FOMExtensibleElement o = (FOMExtensibleElement) doc.getRoot();
				
				String root = o.getQName().getLocalPart();

				if (root.equals("rss")) { //$NON-NLS-1$
					entry.updateMimetype("application/rss+xml");
				} else if (root.equals("feed")) { //$NON-NLS-1$
					entry.updateMimetype("application/atom+xml");
				} else {
					// otherwise, generic XML
					entry.updateMimetype("application/xml");
				}
				
				// URL GET Parameters handling: Retrieve the existing URL first
				oldUrl = entry.getAttributes().get(FeedConstants.ATTR_EXTERNAL_SOURCE_URL);
				if( isDebug ) {
					log.debug("oldUrl  ::: " + oldUrl );
					log.debug("newUrl  ::: " + url );
				}
				if (oldUrl != null){
					// Existing feed's URL was found - delete parameters 
					try {	
						entry.deleteParameters();
					} catch ( CoreException cex ) {
						// It is O.K. to ignore 
						log.error("Error deleting old parameters from Param table ::: " + cex.getMessage(), cex);
					}
				}
				// Add the URL parameters to the entry
				// Check to see if this might be a parameterized URL
				parseParameterizedFeedUrl (url, entry);
			
				// Save the authentication info to the form in the entry
				saveState( context, helper, url );
				
				try {
					helper.logoff(context);
				} catch( Exception e ) {
					log.warn( e );
				}
		
				message = i18n.getString("form.submit.success"); //$NON-NLS-1$
				
				if(isDebug)
					log.debug("Success");
			} catch (URISyntaxException e) {
				log.error("Invalid URL syntax", e);
				String messageId = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_INVALID_URL_SYNTAX, "E");
				message = messageId + ": " + i18n.getMsg(messageId);
				
				code = HubConstants.ERROR_PLUGIN_METHOD;
			} catch (MalformedURLException e) {
				log.error("Invalid URL syntax", e);
				String messageId = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_INVALID_URL_SYNTAX, "E");
				message = messageId + ": " + i18n.getMsg(messageId);
				
				code = HubConstants.ERROR_PLUGIN_METHOD;
			} catch (SSLHandshakeException e) {
				log.error("SSL Handshake error", e);
				String messageId = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_SSL_HANDSHAKE, "E");
				message = messageId + ": " + i18n.getMsg(messageId);
				
				code = HubConstants.ERROR_PLUGIN_METHOD;
			} catch (ParseException e) {
				log.error("No RSS/Atom feed at this URL", e);
				String messageId = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_NO_FEED, "E");
				message = messageId + ": " + i18n.getMsg(messageId);
				
				code = HubConstants.ERROR_PLUGIN_METHOD;
			} catch (IOException e) {
				log.error("IO Error", e);

				String messageId = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_URL_UNACCESSIBLE, "E");
				message = messageId + ": " + i18n.getMsg(messageId);
				
				code = HubConstants.ERROR_PLUGIN_METHOD;
			} catch(IllegalArgumentException e) {
				log.error("Illegal Argument", e);
				String lm = e.getLocalizedMessage();
				lm = lm != null ? " " + lm : ""; //$NON-NLS-1$
				String messageId = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_INVALID_URL_SYNTAX, "E");
				message = messageId + ": " + i18n.getMsg(messageId) + " " + lm;
				
				code = HubConstants.ERROR_PLUGIN_METHOD;
			} 
			catch (CredentialServiceException e) {
				log.error("Credential service error occurred", e);
				message = e.getMessage();
			
				code = HubConstants.ERROR_PLUGIN_METHOD;
			} catch(Throwable e) {
				log.error("Error occurred", e);
				String lm = e.getLocalizedMessage();
				lm = lm != null ? " " + lm : ""; //$NON-NLS-1$
				
				String messageId = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_UNKNOWN, "E");			
				message = messageId + ": " + i18n.getMsg(messageId) + " " + lm;
				
				code = HubConstants.ERROR_PLUGIN_METHOD;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						log.warn(e);
					}
				}
				if (connection instanceof HttpURLConnection) {
					((HttpURLConnection) connection).disconnect();
				}
			}
		}
		
		ajaxViewBean.setText(message);
		ajaxViewBean.setCode(String.valueOf(code));

		return ajaxViewBean;
	}

	/**
	 * Adds the GET parameters of the feed URL to the entry as parameters
	 * @param url
	 * @param entry
	 */
	public static void parseParameterizedFeedUrl(String url, IEntry entry) {
		parseParameterizedFeedUrl(url, entry, null);
	}
	
	static void parseParameterizedFeedUrl(String url, IEntry entry, String objectid) {
		if(url.indexOf("?") == -1 && url.indexOf("&") == -1) { //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}

		url = url.indexOf("?") != -1 ? url.substring(url.indexOf("?")) : url.substring(url.indexOf("&")); //$NON-NLS-1$ //$NON-NLS-2$

		String[] params = url.split("[?&]"); //$NON-NLS-1$

		int size = params.length;
		String key = ""; //$NON-NLS-1$
		String value = ""; //$NON-NLS-1$

		for(int i = 0; i < size; i++) {
			String param = params[i];
			if(param == null || "".equals(param)) continue; //$NON-NLS-1$

			String[] keyValue = param.split("=", 2); //$NON-NLS-1$
			if(keyValue != null) {
				if(keyValue.length == 2) {
					key = keyValue[0];
					value = keyValue[1];
				} else if (keyValue.length == 1) {
					key = keyValue[0];
					value = ""; //$NON-NLS-1$
				} else {
					continue;
				}

				IParameter eparam = entry.createParameter();
				eparam.setName(key);
				eparam.setType( "string" );
				eparam.setHelpText( "string" );
				eparam.setDefaultValue(value);
				eparam.setPrompt("Y");	// promptable

				try {
					entry.addParameter(eparam);
				} catch (CoreException e) {
					log.error("Error adding entry parameter  '" + key + " '.", e); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
	}

	/**
	 * Check whether the request marks the feed as requiring authentication
	 */
	private static boolean isAuthenticatedFeed(IExecutionContext context) {
		boolean bAuthFeed = true;
		IRequestContext request = context.getRequestContext();
		String authFeed = request.getParameter(FeedConstants.ATTR_AUTH_FEED);
		if(authFeed == null)
		{
			return false;
		}
		
		authFeed = authFeed.toLowerCase();
		if(!authFeed.equals(FeedConstants.AUTH_ON))
		{
			bAuthFeed = false;
		}
		
		return bAuthFeed;
	}

// Maps an authentication method to the authentication type used by the feed
	private String getAuthType(String method)
	{
		String authType = FeedConstants.AUTH_TYPE_NOOP;
		if(method != null && !method.equals("")) //$NON-NLS-1$
		{
			if(method.equalsIgnoreCase(FeedConstants.BASIC_AUTH_METHOD))
			{
				authType = FeedConstants.AUTH_TYPE_BASIC;
			}
			else if(method.equalsIgnoreCase(FeedConstants.FORM_AUTH_METHOD))
			{
				authType = FeedConstants.AUTH_TYPE_FORM;
			}
			else if(method.equalsIgnoreCase("token_passthrough"))
			{
				authType = "token_passthrough";
			}
		}
		
		return authType;
	}

	private static InputStream getFeedInputStream(URLConnection conn) throws Exception {
		InputStream srcStream = conn.getInputStream();
		InputStream result;
		int sz = 4096;

		if (isFullDebug) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			byte[] bytes = new byte[sz];
			int length;
			while ((length = srcStream.read(bytes, 0, sz)) != -1) {
				baos.write(bytes, 0, length);
			}

			byte[] data = baos.toByteArray();
			result = new ByteArrayInputStream(data);

			String dataString = new String(data);
			if (isDebug) {
				log.debug("Feed output='" + dataString + "'"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else {
			result = srcStream;
		}
		return result;
	}
	

	// Is this a Basic or Form authentication scheme?
	private static boolean isBasicOrFormAuth(String type)
	{
		return (FeedConstants.BASIC_AUTH_METHOD.equalsIgnoreCase(type) ||
					FeedConstants.FORM_AUTH_METHOD.equalsIgnoreCase(type));
	}
	
	private static void saveState(IEditorContext context, AuthHelper helper, String url) throws Exception
	{	
		IEntry entry = context.currentEntry();
		
		entry.addAttribute( FeedConstants.ATTR_EXTERNAL_SOURCE_URL, url);
		
		helper.saveParameters(context);

		// Save credential
		helper.saveCredential(context);
	}
	
	/**
	 * Check whether the current user can republish the specified feed URL
	 */
	private static boolean canUserRepublishFeed(String inputUrl, String baseUrl) {
		if( ! Util.isLocalHubFeed(inputUrl, baseUrl)) {
			// The specified url is not a local feed URL --> it can be republished
			if(isDebug) log.debug("Specified url " + inputUrl + " is not a local feed.");
			return true;
		}
		
		// If here, it's a local feed URL 
		//	--> parse out the objectid, find out whether current user is a republisher
		String objectid = Util.getObjectIdFromUrl(inputUrl);
		if(isDebug) log.debug("objectid parsed from the URL: " + objectid);
		if(objectid == null) {
			// It's not a internal hub URL - can be republished
			return true;
		}
		
		// Check specified user's ACL on the specified object- whether a republisher or not
		String username = UserManager.getUserLogin();
		if(( Util.getACLLevel(objectid, username) == 0) && 
				( ! UserManager.hasRepublishRole(username))) {
			
			// Neither an object owner nor a republisher
			if(isDebug) log.debug("User " + username + " does not have republish role.");
			return false;
		}
		
		if(isDebug) log.debug("User " + username + " can republish the local feed " + inputUrl);
		return true;
	}
}
