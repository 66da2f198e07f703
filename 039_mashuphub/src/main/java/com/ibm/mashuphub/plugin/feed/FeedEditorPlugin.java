package com.ibm.mashuphub.plugin.feed;

import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.core.internal.extension.HubRequestContext;
import com.ibm.mashuphub.core.service.credentialservice.ICredentialService;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpBasicAuthCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpFormBasedAuthCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IHttpNoAuthCredential;
import com.ibm.mashuphub.core.service.credentialservice.credentials.ILtpaTokenCredential;
import com.ibm.mashuphub.helper.AuthHelper;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.ViewBean;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.Parameter;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.ParametersTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.plugin.BaseEditorPlugin;
import com.ibm.mashuphub.ui.AuthenticationFormViewBean;
import com.ibm.mashuphub.ui.FormViewBean;
import com.ibm.mashuphub.ui.FrameViewBean;
import com.ibm.mashuphub.ui.JSONAJAXResponseViewBean;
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
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.abdera.Abdera;
import org.apache.abdera.model.Document;
import org.apache.abdera.parser.ParseException;
import org.apache.abdera.parser.stax.FOMExtensibleElement;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * com.ibm.mashuphub plugin for RSS feeds
 */

public class FeedEditorPlugin  extends BaseEditorPlugin
{
	// Copyright notice string
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	/**
	 * Commons Logging logger.
	 */
	private final static Log log = LogFactory.getLog(FeedEditorPlugin.class);
	private static boolean isDebug = log.isDebugEnabled();
	// Hidden parameter for debug output, to trace data read by plug-ins
	private static boolean isFullDebug = false;

	// Help file path
	private final static String HELPPATH = "doc/userhelp/feedhelp/help_feeds_register.htm";
	private final static String HTTPS_PREFIX = "https:";



	@Override
	public ViewBean renderEditor(RequestData rdata, Entry entry)
	{
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.feed.nls.feed", rdata.getLocale());
		return loadFeedEditor(rdata, entry, i18n);
	}

	/**
	 * Builds the feed registration editor: the feed form wrapped in a frame.
	 * 
	 * @param rdata
	 * @param entry
	 * @param i18n	
	 * @return     FrameViewBean.
	 */
	private ViewBean loadFeedEditor(RequestData rdata, Entry entry, Messages i18n) {

		FeedViewBean feed;
		feed = getFeedEditor(rdata, entry, i18n);
		String pluginId = getId();

		// Register feed form
		FormViewBean form = new FormViewBean();
		form.setSuffix("feed");
		form.addComponent(feed);
		form.setLabel(i18n.getString("form.submit.label"));
		form.setOnsubmit(PluginHelper.getClientMe(pluginId, entry.getObjectId()) +
			".invokeServer('saveURL'," + PluginHelper.getClientId(pluginId, entry.getObjectId()) + "_"+ form.getSuffix() + ",'xhr');");
		form.setEntry(entry);

		FrameViewBean frame = new FrameViewBean();
		frame.addComponent(form);
		frame.setLabel(entry.getTitle());
		frame.setTitle(i18n.getString("frame.title"));

		frame.setEntry(entry);
		frame.setHelpPath(HELPPATH);

		return frame;
	}

	/**
	 * This method composes the FeedViewBean that contains the URL, and authentication information.
	 * @param rdata
	 * @param entry
	 * @param i18n
	 * @return
	 */
	private FeedViewBean getFeedEditor(RequestData rdata, Entry entry, Messages i18n) {
		new HubRequestContext (rdata, entry);		

		FeedViewBean feed = new FeedViewBean();
		feed.setSuffix("feed");
		feed.setEntry(entry);

		//Defaulting the flag to false because there is a difference between displaying authorization information and having it being in the database
		feed.setAuthFeed(false);

		boolean bSaved = entry.isSaved();
		if (bSaved) {
			feed.setUrl(entry.getAttribute("url"));
		} 

		String pluginId = getId();
		// Name of the credentials slot that we use for this feed
		String slotName = "feed:" + pluginId + ":" + entry.getObjectId();
		Map<String, Object> config = new HashMap<String, Object> ();
		config.put("requestdata_object", rdata);
		config.put("cred_store_slot_name", slotName);
		config.put("auth_form_display_type", "auth_form_display_type_popup");

		try {
			feed.addAuthenticationComponent(config);
		} catch (Exception ex) {
			log.error("Error adding authentication form to upload form", ex);
		}
		return feed;
	}

	/**
	 * Get the authentication type for the specified method.
	 * 
	 * @param method	authentication method name
	 * @return	one of the authentication type values accepted by the authentication component
	 */
	private String getAuthType(String method) {
		String authType =  "noop";
		if (method != null && !method.equals("")) {
			if (method.equalsIgnoreCase("Basic")) {
				authType = "basic";
			} else if (method.equalsIgnoreCase("Form")) {
				authType = "form";
			} else if (method.equalsIgnoreCase("token_passthrough")) {
				authType = "token_passthrough";
			}
		}
		return authType;
	}


	/**
	 * URL save ajax widget action.   This is the main method for this plugin type.  The method checks
	 * that the URL delivers a feed, saves it and returns a status message.
	 * @param rdata
	 * @param entry
	 * @return
	 */
	public ViewBean saveURL(RequestData rdata, Entry entry)
	{
		HubRequestContext requestContext = new HubRequestContext(rdata, entry);	
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.feed.nls.feed", rdata.getLocale());
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();

		ajaxViewBean.setMethod("done");	
		ajaxViewBean.setAction("message");
		if("xhr".equals(rdata.getParameter("transport"))) { 
			ajaxViewBean.setTransport("xhr");
		}


		String authMethod = "";
		String authName = "";
		String authPwd = "";
		String message = "";
		int code = HubConstants.MESSAGE_CONTENT;

		String url = rdata.getParameter("url");
		if (url != null) {
			// Clean up input from the Dojo form: trim the URL
			url = url.trim();
		}

		// Determine if user wants authentication for the feed.
		boolean isAuthFeed = isAuthenticatedFeed(rdata);

		if (isAuthFeed) {
			authMethod = rdata.getParameter("authmethod");
			if (authMethod == null || authMethod.equals("")) {
				authMethod = "Basic";
			}
			if (isDebug)	log.debug("Authenticated feed: authMethod="+authMethod);

			authName = rdata.getParameter("authname");
			if (authName != null) {
				// Clean up input from the Dojo form: trim the user name
				authName = authName.trim();
			}
			authPwd = rdata.getParameter("authpwd");
			if (authPwd != null) {
				// Clean up input from the Dojo form: trim the password
				authPwd = authPwd.trim();
			}
		}
		String authType = getAuthType(authMethod);
		boolean isBasicOrFormAuth = AuthenticationFormViewBean.isBasicOrFormAuth(authType);

		if ((url == null) || ("".equals(url))) {
			if (isDebug)	log.debug("URL is empty");
			String msgid = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_URL_NOT_SPECIFIED, "E");
			message = msgid + ": " + i18n.getMsg(msgid);
			code = HubConstants.ERROR_PLUGIN_METHOD;
		} else if (isAuthFeed && isBasicOrFormAuth && ((authName == null) || ("".equals(authName)))) {
			if (isDebug)	log.debug("Username is empty");
			String msgid = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_USERID_NOT_SPECIFIED, "E");
			message = msgid + ": " + i18n.getMsg(msgid);
			code = HubConstants.ERROR_PLUGIN_METHOD;
		} else if (isAuthFeed && isBasicOrFormAuth && ((authPwd == null) || ("".equals(authPwd)))) {
			if (isDebug)	log.debug("Password is empty");
			String msgid = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_PASSWORD_NOT_SPECIFIED, "E");
			message = msgid + ": " + i18n.getMsg(msgid);
			code = HubConstants.ERROR_PLUGIN_METHOD;
		} else {
			URLConnection connection = null;
			InputStream in = null;
			String userIdAttrName = "";
			String pwdAttrName = "";
			String loginUrl = "";
			String logoutUrl = "";
			String formData = "";
			Map<String, Object> config = new HashMap<String, Object> ();

			try {
				// Get form-based auth details.
				if (isAuthFeed && authType.equalsIgnoreCase("Form")) {
					userIdAttrName = rdata.getParameter("authuseridattrname");
					pwdAttrName = rdata.getParameter("authpwdattrname");
					loginUrl = rdata.getParameter("authloginurl");
					logoutUrl = rdata.getParameter("authlogouturl");
					formData = rdata.getParameter("authformdata");

					config.put("USER_ID_ATTRIBUTE_KEY", userIdAttrName);
					config.put("PASSWORD_ATTRIBUTE_KEY", pwdAttrName);
					config.put("LOGIN_URL_KEY", loginUrl);
					config.put("LOGOUT_URL_KEY", logoutUrl);
					config.put("FORM_DATA_KEY", formData);
				}


				String pluginId = getId();
				ICredentialService provider = (ICredentialService) rdata.getService(ICredentialService.class);
				String slotName = "feed:" + pluginId + ":" + entry.getObjectId();

				if (isAuthFeed) {
					if (provider.getCredentialSlotConfig(slotName, requestContext) == null) {
						// Credential slot does not exist so create it
						String secretDescription = "";
						provider.createCredentialSlot(slotName, secretDescription, true, requestContext);
					}

					// Add the username and password to the Credential Store -- using a secret.
					if (isBasicOrFormAuth) {
						provider.setCredentialSecretUserPassword(slotName, authName, authPwd.toCharArray(), requestContext);
					}

				}

				IHttpFormBasedAuthCredential formAuthCred = null;
				if (authType.equalsIgnoreCase("Basic")) {
					// Basic authentication.
					IHttpBasicAuthCredential cred = (IHttpBasicAuthCredential) provider.getCredential(
							slotName, "HttpBasicAuth", config, requestContext);
					connection = cred.getAuthenticatedConnection(url);
				} else if (authType.equalsIgnoreCase("Form")) {
					// Form-based authentication.
					formAuthCred = (IHttpFormBasedAuthCredential) provider.getCredential(
							slotName, "HttpFormBasedAuth", config, requestContext);
					connection = formAuthCred.getAuthenticatedConnection(url);
				} else if (authType.equalsIgnoreCase("token_passthrough")) {
					// Token-based authentication.
					ILtpaTokenCredential cred = (ILtpaTokenCredential) provider.getLTPATokenCredential(
							"USER_JAAS_SUBJECT_SLOT", config, requestContext);
					connection = cred.getAuthenticatedConnection(url);
				} else {
					// No authentication.
					IHttpNoAuthCredential cred = (IHttpNoAuthCredential) provider.getCredential(
							"NO_AUTH_SUBJECT_SLOT", "HttpNoAuth", config, requestContext);
					connection = cred.getHttpURLConnection(url);
				}

				// If HTTP response code indicates authentication or authorization error, bail right away
				if (connection instanceof HttpURLConnection) {
					HttpURLConnection httpConn = (HttpURLConnection) connection;
					int respCode = httpConn.getResponseCode();
					if (respCode == HttpURLConnection.HTTP_UNAUTHORIZED ||
							respCode == HttpURLConnection.HTTP_PROXY_AUTH ||
							respCode == HttpURLConnection.HTTP_FORBIDDEN) {
						code = HubConstants.ERROR_PLUGIN_METHOD;
						String msgid = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_NOT_AUTHORIZED, "E");
						message = msgid + ": " + i18n.getMsg(msgid);
						ajaxViewBean.setText(message);
						ajaxViewBean.setCode("" + code);
						return ajaxViewBean;
					}
				}

				in = getFeedInputStream(connection);

				Document<org.apache.abdera.model.Entry> doc = Abdera.getNewParser().parse(in, url);

				doc.writeTo(new StringWriter());

				FOMExtensibleElement o = (FOMExtensibleElement) doc.getRoot();

				String root = o.getQName().getLocalPart();
				if ( root.equals("rss"))	   	{
					entry.updateMimetype("application/rss+xml");
				} else if (root.equals("feed"))	   {
					entry.updateMimetype("application/atom+xml");
				} else {
					entry.updateMimetype("application/xml");
				}

				// We have a real feed, so update entry and parameters with URL and params from URL.
				String oldUrl = entry.getAttributes().get("url");
				if(isDebug)	log.debug("oldUrl  ::: " + oldUrl);
				if(isDebug)	log.debug("newUrl  ::: " + url);
				if(oldUrl != null) {
					try {
						// Remove the parameters taken from the previously saved URL.
						entry.deleteAllParameters();
					} catch (HubException e) {
						// It is not fatal if old parameters cannot be removed.
						log.error("Error deleting old parameters from Param table ::: " + e.getMessage(), e);
					}
				}
				parseParameterizedFeedUrl(url, entry);

				entry.generateURL(pluginId);
				entry.addAttribute("url", url, pluginId);

				// Persist the authentication form data so that it can be reused next time the authentication form is shown.
				AuthHelper.saveAuthenticationFormData(rdata, entry, pluginId);

				try {
					// If the user enters an authenticated form based feed, we have to
					// do a logout here the first time authentication.
					if (isAuthFeed && authType.equalsIgnoreCase("Form") 
							&& (formAuthCred != null) && (logoutUrl != null) && (!"".equals(logoutUrl))) {
						formAuthCred.logout();
					}
				} catch(Exception ex) {
					log.error("Error occurred: " + ex.getMessage(), ex);
				}


				message = i18n.getString("form.submit.success");
				if(isDebug)	log.debug("Success");

			} catch (URISyntaxException e) {
				log.error("Invalid URL syntax", e);
				String msgid = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_INVALID_URL_SYNTAX, "E");
				message = msgid + ": " + i18n.getMsg(msgid);
				code = HubConstants.ERROR_PLUGIN_METHOD;
			} catch (MalformedURLException e) {
				log.error("Invalid URL syntax", e);
				String msgid = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_INVALID_URL_SYNTAX, "E");
				message = msgid + ": " + i18n.getMsg(msgid);
				code = HubConstants.ERROR_PLUGIN_METHOD;
			} catch (SSLHandshakeException e) {
				log.error("SSL Handshake error", e);
				String msgid = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_SSL_HANDSHAKE, "E");
				message = msgid + ": " + i18n.getMsg(msgid);
				code = HubConstants.ERROR_PLUGIN_METHOD;
			}  catch (ParseException e)   {
				log.error("No RSS/Atom feed at this URL", e);
				String msgid = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_NO_FEED, "E");
				message = msgid + ": " + i18n.getMsg(msgid);
				code = HubConstants.ERROR_PLUGIN_METHOD;
			}  catch (IOException e)	   {
				log.error("IO Error", e);
				String msgid = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_URL_UNACCESSIBLE, "E");
				// Report IO errors with a generic message.
				message = msgid + ": " + i18n.getMsg(msgid);
				code = HubConstants.ERROR_PLUGIN_METHOD;
			}  catch (IllegalArgumentException e)	   {
				log.error("Illegal Argument", e);
				// Report IllegalArgument errors using the invalid URL message.
				String lm = e.getLocalizedMessage();
				lm = (lm != null) ? " " + lm : "";
				String msgid = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_INVALID_URL_SYNTAX, "E");
				message = msgid + ": " + i18n.getMsg(msgid) + " " + lm;
				code = HubConstants.ERROR_PLUGIN_METHOD;
			} catch(Throwable e) {
				log.error("Error occurred", e);
				String lm = e.getLocalizedMessage();
				lm = (lm != null) ? " " + lm : "";
				String msgid = FeedMsgCodes.getMessageId(FeedMsgCodes.FEED_ERROR_UNKNOWN, "E");
				message = msgid + ": " + i18n.getMsg(msgid) + " " + lm;
				code = HubConstants.ERROR_PLUGIN_METHOD;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						log.error("Error closing feed input stream", e);
					}
				}
				if (connection instanceof HttpURLConnection) {
					((HttpURLConnection) connection).disconnect();
				}
			}
		}

		ajaxViewBean.setText(message);
		ajaxViewBean.setCode(""+code);
		return ajaxViewBean;
	}

	/**
	 * Process the URL query string, if present, converting each parameter into a Parameter and
	 * adding it to the Entry object. 
	 * 
	 * @param url	complete URL with query string if present with parameters embedded as
	 *   name=value pairs
	 * @param entry parent extension object for parameter
	 */
	public static void parseParameterizedFeedUrl(String url, Entry entry) {
		parseParameterizedFeedUrl(url, entry, null);
	}

	/**
	 * Process the URL query string, if present, converting each parameter into a Parameter and
	 * adding it to the Entry object or ParametersTable as appropriate. 
	 * 
	 * @param url	complete URL with query string if present with parameters embedded as
	 *   name=value pairs
	 * @param entry parent extension object for parameter, null if table update is being done
	 * @param objectid	hub objectid identifying plugin instance if table update is being done,
	 *   null if Entry update is being done
	 */
	private static void parseParameterizedFeedUrl(String url, Entry entry, String objectid) {
		if (url.indexOf("?") != -1 || url.indexOf("&") != -1) {
			url = (url.indexOf("?") != -1)
			? (url.substring(url.indexOf("?")))
					: (url.substring(url.indexOf("&")));
			String[] params = url.split("[?&]");
			int size = params.length;
			String param;
			String[] keyValue;
			String key;
			String value;
			for (int i = 0; i < size; i++) {
				param = params[i];
				if (param != null && !"".equals(param)) {
					keyValue = param.split("=", 2);
					if (keyValue != null) {
						if (keyValue.length == 2) {
							key = keyValue[0];
							value = keyValue[1];
						} else if (keyValue.length == 1) {
							key = keyValue[0];
							value = "";
						} else {
							continue;
						}
						Parameter eparam = new Parameter();
						eparam.setName(key);
						eparam.setType("string");
						eparam.setHelpText("string");
						eparam.setDefaultValue(value);
						eparam.setPrompt("Y");
						// Add the parameter to the list for this Entry.
						try {
							if (entry != null)
								entry.addParameter(eparam.getName(), eparam);
							else if (objectid != null){
								ParametersTable table = new ParametersTable();
								table.setParameter(objectid, eparam.getName(), eparam.getType(), eparam.getDefaultValue(),
										PluginHelper.getUserNameForInstall(), eparam.getHelpText(), 
										eparam.getPrompt(), eparam.getParameterOrder(),
										eparam.isOptional() ? "Y" : "N",
												eparam.getDisplayName());
							}
							else {
								throw new HubException(
										"FeedEditorPlugin.parseParameterizedFeedUrl called with both null Entry and objectid.");
							}
						} catch (HubException e) {
							log.error("Error adding entry parameter  '" + key + " '." , e);
						}
					}
				}
			}
		}
	}


	/**
	 * Create Samples
	 */
	@Override
	public void install() {
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.feed.nls.feed", Locale.getDefault());
		String creatorid = PluginHelper.getUserNameForInstall();
		try {
			String[] titles = {i18n.getString("sample.ietb.title"), i18n.getString("sample.nat.title"), i18n.getString("sample.tns.title"), i18n.getString("sample.ysn.title")};
			String[] descriptions = {i18n.getString("sample.ietb.desc"), i18n.getString("sample.nat.desc"), i18n.getString("sample.tns.desc"), i18n.getString("sample.ysn.desc")}; 
			String[] urls = { 
					"https://blogs.example/roller-ui/rendering/feed/etech/entries/rss",
					"http://news.example/news/atom/feed.atom",
					"http://rss.news.yahoo.com/rss/topstories",
					"http://rss.news.yahoo.com/rss/sports"
			};
			String[] tags = {i18n.getString("sample.ietb.tags"), i18n.getString("sample.nat.tags"), i18n.getString("sample.tns.tags"), i18n.getString("sample.ysn.tags")}; 

			String user = PluginHelper.getUserNameForInstall();
			String pluginid, objectid;
			for(int i=0; i<urls.length; i++) {
				try {
					pluginid = getId();
					// Create a unique objectId for this object.
					objectid = PluginHelper.createObject(user, titles[i], descriptions[i], "1.0", tags[i], pluginid, true);

					//  Create PluginDataTable entry to hold URL information
					PlugindataTable pdTable = new PlugindataTable();
					
					pdTable.setAttribute(objectid, pluginid, creatorid, "url", urls[i]);
					pdTable.setAttribute(objectid, pluginid, creatorid, "authfeed", "off");
					
					// Save parameters for the sample from its URL.
					parseParameterizedFeedUrl(urls[i], null, objectid);

					// Update ObjectId table to set the 'saved' flag.
					ObjectTable objTable = new ObjectTable();
					String url = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), objectid, pluginid);
					objTable.updateUrl(objectid, url);
					objTable.setSaved(objectid, 1);

					// The second sample is an Atom feed; the others are RSS.
					if (i != 1)    objTable.updateMimetype(objectid, "application/rss+xml");
					
					Util.saveObjectDetailsForSamples(objectid);

				}
				catch (Exception e) {
					log.error("Install failure:  (" + titles[i] + "): ", e);
				}
			}
		}
		catch (Throwable e) {
			log.error("Install failure: ", e);
		}
	}

	/**
	 * Based on whether the "authfeed" checkbox is checked or not, this method will indicate 
	 * whether authentication is performed or not.  
	 * 
	 * @param rdata	Call context
	 * @return		true if the feed requires user/password
	 */
	private static boolean isAuthenticatedFeed(RequestData rdata) {
		boolean bAuthFeed = true;
		// if the checkbox is selected, then a value of 'on' is posted
		String authFeed = rdata.getParameter("authfeed");
		if(authFeed == null) {
			return false;
		}
		authFeed = authFeed.toLowerCase();
		if (!"on".equals(authFeed)) {
			bAuthFeed = false;
		}
		return bAuthFeed;
	}

	private static InputStream getFeedInputStream(URLConnection conn) throws Exception {
		InputStream srcStream;

		srcStream = conn.getInputStream();

		InputStream result;		 
		int sz = 4096; 

		if (isFullDebug) {
			// Copy incoming byte stream to a byte array stream, so that we can use it
			// to send debug trace data
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] bytes = new byte[sz];
			int len;

			while ((len = srcStream.read(bytes, 0, sz)) != -1) {
				baos.write(bytes, 0, len);
			}
			byte[] data = baos.toByteArray();
			result = new ByteArrayInputStream(data);

			String dataString = new String(data);
			if (isDebug) {
				log.debug("Feed output='" + dataString + "'");
			}
		} else {
			result = srcStream;
		}

		return result;
	}
}
