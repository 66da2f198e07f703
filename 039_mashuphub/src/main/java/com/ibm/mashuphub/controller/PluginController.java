/*
 * Servlet that handles each plugin request. doGet, which POST, PUT and DELETE also route to,
 * authenticates the caller and builds an execution context matching the action. It then turns the
 * request away when the memory threshold is passed, checks login, request origin and bans, and
 * dispatches on the action name to one private handler. Handlers share the per-request
 * RequestData, context, entry and message bundle, open and end DBHelper transactions themselves,
 * and report failures through the XML writers for generate and atom and the JSON writers
 * otherwise. Generated feeds are cached as serialized objects, and a per-context chain of feed
 * request ids limits nested generation depth.
 */
package com.ibm.mashuphub.controller;

import com.ibm.damia.extservice.DamiaExternalServiceException;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.cache.Cache;
import com.ibm.mashuphub.cache.CacheException;
import com.ibm.mashuphub.cache.CacheManager;
import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.CoreRuntimeException;
import com.ibm.mashuphub.core.atom.document.ErrorDocument;
import com.ibm.mashuphub.core.depends.DependencyManager;
import com.ibm.mashuphub.core.extension.ActionException;
import com.ibm.mashuphub.core.extension.EditorException;
import com.ibm.mashuphub.core.extension.EditorRuntimeException;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.extension.IAction;
import com.ibm.mashuphub.core.extension.IActionContext;
import com.ibm.mashuphub.core.extension.IAtomCollectionGenerator;
import com.ibm.mashuphub.core.extension.IAtomCollectionGeneratorContext;
import com.ibm.mashuphub.core.extension.IEditor;
import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.core.extension.IExecutionContext;
import com.ibm.mashuphub.core.extension.IGenerator;
import com.ibm.mashuphub.core.extension.IGeneratorContext;
import com.ibm.mashuphub.core.internal.extension.ActionContext;
import com.ibm.mashuphub.core.internal.extension.AtomCollectionGeneratorContext;
import com.ibm.mashuphub.core.internal.extension.BaseExecutionContext;
import com.ibm.mashuphub.core.internal.extension.EditorContext;
import com.ibm.mashuphub.core.internal.extension.EditorInfo;
import com.ibm.mashuphub.core.internal.extension.ExtensionManager;
import com.ibm.mashuphub.core.internal.extension.GeneratorContext;
import com.ibm.mashuphub.core.model.BasicFeedContent;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.core.model.impl.EntryImpl;
import com.ibm.mashuphub.core.runtime.IInternalPluginDescriptor;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.core.ui.RenderActionViewBean;
import com.ibm.mashuphub.core.ui.RenderContextImpl;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.xact.TransactionManager;
import com.ibm.mashuphub.fcm.FeedControl;
import com.ibm.mashuphub.fcm.FeedControlException;
import com.ibm.mashuphub.fcm.FeedControlImpl;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.helper.TrackingHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.memory.MemoryManager;
import com.ibm.mashuphub.model.FrameworkRequestDataAccess;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.ViewBean;
import com.ibm.mashuphub.model.dataobject.AjaxContent;
import com.ibm.mashuphub.model.exception.HubDataException;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.AssociationsTable;
import com.ibm.mashuphub.model.table.CategoryTable;
import com.ibm.mashuphub.model.table.FeedControlTable;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.RevisionsTable;
import com.ibm.mashuphub.model.table.TagsTable;
import com.ibm.mashuphub.security.AclManager;
import com.ibm.mashuphub.security.AuthHelper;
import com.ibm.mashuphub.security.HttpHelper;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.security.acf.ActiveContentProcessorFactory;
import com.ibm.mashuphub.security.acf.IActiveContentProcessor;
import com.ibm.mashuphub.ui.RenderEditorViewBean;
import com.ibm.mashuphub.util.Util;
import com.ibm.mashuphub.util.internal.plugin.ManagePlugins;
import com.ibm.mashuphub.workarea.WorkAreaManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds no per-request instance state; request data travels only as method arguments, and the one
 * mutable static written during requests is FATAL_OOM_MSG, which doGet touches only under the
 * class lock.
 */
public class PluginController extends MashupHubServlet {

	public static final long serialVersionUID = 101L;
	
	private static final Log log = LogFactory.getLog(PluginController.class);
	
	/**
	 * Read once when the class loads, so a later change to the log level does not switch the debug
	 * lines in doGet and checkAppTransactionState on or off.
	 */
	private static boolean isDebug = log.isDebugEnabled();

	/**
	 * Path segment that createGenerationURL inserts right after the base URL, giving
	 * base/plugin/generate/entryid/... for generated feed links.
	 */
	public static final String NAME = "plugin";

	/**
	 * Action names compared against RequestData.getAction in doGet; createExecutionContext maps
	 * the same names to context classes, and generate is the one action whose errors writeError
	 * renders as XML instead of JSON.
	 */
	public static final String CREATE = "create";
	public static final String EDITOR = "editor";
	public static final String AJAX = "ajax";
	public static final String GENERATE = "generate";
	public static final String PARAMS = "params";
	public static final String DELETE = "delete";
	public static final String CANCEL = "cancel";
	public static final String UPDATE = "update";
	/**
	 * addtoAction renders an action extension's page through renderAddtoAction, while
	 * addtoajaxAction passes the request to the same kind of extension's handleAjax in
	 * ajaxAddToAction.
	 */
	public static final String ADDTOACTION = "addtoAction";
	public static final String ADDTO_AJAX_ACTION = "addtoajaxAction";
	public static final String ATOM = "atom";
	/**
	 * Response header that carries a generator's fatal error as code::message;
	 * addFatalGeneratorErrorToResponse writes it and getConnFatalErrorInfo parses it back from a
	 * URLConnection.
	 */
	public static final String FATAL_PLUGIN_ERROR = "MHUB_PLUGIN_ERROR";
	
	/**
	 * Shared buffer rebuilt on each request by prepareOOMMessage while the class lock is held and
	 * copied to a local in the same block; it holds XML for generate and JSON for other actions.
	 */
	private static byte[] FATAL_OOM_MSG = null;
		
	/**
	 * Logged at warn level each time doGet turns a request away because MemoryManager reports the
	 * threshold as exceeded.
	 */
	private static String WARN_OOM_PREEMPT_DEBUG = "The request was rejected because the memory threshold has been passed.  OOME Pre-emption.";
	
	/**
	 * Bundle base name passed to Messages.createMsg; doGet resolves it for the request locale and
	 * getI18NBundle for a caller-supplied locale.
	 */
	private static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.controller.nls.PluginController";

	private static final String XML_CONTENT_TYPE = "application/xml";
	private static final String JSON_CONTENT_TYPE = "application/json";

	
	/**
	 * Gives static helpers the controller's messages for a locale; getFeedDepthExceededException
	 * relies on it because it receives only a Locale, not the request's bundle.
	 */
	public static Messages getI18NBundle(Locale locale) {
		
		Messages i18n = Messages.createMsg(RESOURCE_BUNDLE_NAME, locale);
		
		return i18n;
	}
						
	/**
	 * Routes one request. The outer finally destroys the execution context on every exit once it
	 * exists. The inner finally removes the temporary work area made for ajax and editor actions,
	 * so early returns and exceptions in a handler still clean up.
	 */
	protected void doGet(HttpServletRequest request, 
			HttpServletResponse response) throws ServletException, IOException {

		// Start time used to compute the execution time that TrackingHelper records after
		// generate, delete and update.
		long start = System.currentTimeMillis();
		RequestData rdata = new RequestData(request);
		
		String action = rdata.getAction();

		if (isDebug) {
			log.debug("Action: " + action);
		}
		
		// Prevent Caching		
		response.setHeader("Expires", "Thu, 19 Nov 1981 08:52:00 GMT");
		// Together with the Expires header set to a past date above, these headers ask browsers
		// and proxies to neither store nor reuse the response.
		response.setHeader("Cache-Control", "no-store, no-cache, must-revalidate, post-check=0, pre-check=0");
		response.setHeader("Pragma", "no-cache");
																	
		BaseExecutionContext context = null;
		
		try {			
			// Runs before any login check below; its result is not used here and only travels on
			// to the handlers as isAuth.
			boolean isAuth = AuthHelper.authenticate(request, getAppServer());
			// Chooses the context class from the action and registers it with PlatformObjects;
			// from this point on the outer finally is responsible for destroying it.
			context = createExecutionContext(action, rdata);			
			// Null when the request names no entry or the entry cannot be loaded; editorAction
			// creates one in that case, while generateAction and update answer with an error.
			IEntry entry = context.currentEntry();
		
			if (isDebug && entry == null) {
				log.debug("Entry object with id " + rdata.getEntryID() + " is null");
			}
				
			String eid = context.getEntryId();
			Messages i18n = Messages.createMsg(RESOURCE_BUNDLE_NAME, rdata.getLocale());
			
			// Copied inside the lock because another thread may rebuild FATAL_OOM_MSG for a
			// different action right afterwards; the local keeps the XML or JSON form that matches
			// this request's action.
			byte[] oomMsg;
			synchronized (PluginController.class) {
				prepareOOMMessage(action, i18n);
				oomMsg = FATAL_OOM_MSG;
			}
						
			// Checked before any login or database work, so when memory is short the request gets
			// the prebuilt 503 body and nothing else runs.
			if (MemoryManager.getInstance().isThresholdExceeded()) {
				// generate requests get an XML error, all others JSON
				if (GENERATE.equals(action)) {
					response.setContentType(XML_CONTENT_TYPE);
				} else { 
					response.setContentType(JSON_CONTENT_TYPE);
				}
				
				try {
					response.setStatus(503);
					response.getOutputStream().write(oomMsg);
					response.getOutputStream().flush();
				} catch (IOException ex) {
					log.error("Failed to write OOME msg", ex);
				}

				log.warn(WARN_OOM_PREEMPT_DEBUG);
				return;
			}
				
			String login = null;
			boolean isPlugin = false;

			// generate and params skip the login and origin checks here; their handlers check read
			// access themselves, and generate lets public entries through without that check.
			if (GENERATE.equals(action) || PARAMS.equals(action)) {
				isPlugin = true;
			}
					
			if (!isPlugin) {
				login = UserManager.getUserLogin();
							
				if (!UserManager.isAuthenticated()) {
					login = null; // <- Prevent OAuth login spoof
				}	
				
				// Resolved here only to decide how an anonymous AJAX call is answered below.
				String pluginId = ObjectHelper.getPluginIdForEntry(entry, eid, rdata.getPluginID());
				
				 // A missing login or a failed origin check ends the request here. Only AJAX calls
				 // to plugins that need tmp-table transactions get a JSON login-required message;
				 // every other case gets the authentication challenge from HttpHelper.
				 if (login==null || !AuthHelper.verifyRequestOrigins(rdata)) {
					if (AJAX.equals(action)) {
						if (ObjectHelper.requiresObjectTmpTablesXAct(pluginId)) {
							String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_LOGIN_REQUIRED, "E");												
							String message = i18n.getDisplayableMsg(msgId);
							String jsonMsg = HubHelper.createJSONResult(ControllerMsgCodes.ERROR_LOGIN_REQUIRED, message);
							// With the iframe transport the JSON is wrapped in a textarea element
							// and sent as text/html instead of the default content type.
							if ("iframe".equals(rdata.getParameter("transport"))) {
								jsonMsg = "<textarea>"+jsonMsg+"</textarea>";
								response.setContentType("text/html");
							}
							response.getWriter().write(jsonMsg);
							response.getWriter().flush();
								
							return;
						}
					}					
					
					HttpHelper.forceRequestAuthentication(response);
					
					return;						
				}
			}

			// If user is banned, do not allow non-generate and non-param actions					
			if (UserManager.isBanned() && !GENERATE.equals(action) && !PARAMS.equals(action) ) {						
				// generate and params are exempt from this ban check; generateAction and
				// paramsAction refuse banned users themselves, but only for entries that are not
				// public.
				String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_BANNED, "E");						
				String message = i18n.getDisplayableMsg(msgId);							
				writeError(action, HttpServletResponse.SC_FORBIDDEN, response, ControllerMsgCodes.ERROR_BANNED, message);						
				return;
			}
			
			// Defaults of 0 name the work area when no entry was loaded; the same pair is reused
			// in the inner finally to remove exactly the directory created here.
			String pluginId = "0";
			String entryId = "0";
			
			if (entry != null) {
				pluginId = entry.getPluginId();
				entryId = entry.getObjectId();
			}
			
			// Only ajax and editor requests get a temporary work area; a failure to create it is
			// logged and the request continues without it.
			if (action != null && (action.equals(AJAX) || action.equals(EDITOR))) {
				try	{
					WorkAreaManager.getInstance().createTempWorkAreaDir(pluginId, entryId);
				} catch (Exception ex)	{
					log.error("Error creating temp workarea for entry id: " + entryId, ex);
				}
			}
			
			try {	
				// prevent invalid revision numbers
				if (GENERATE.equals(action)) {

					// An explicit revision must parse, be at least 1, be below the object's
					// current revision and have a stored row. Example: when ObjectTable reports 5
					// for the entry, revision=0 and revision=5 both give 400, and revision=3
					// passes only if RevisionsTable holds row (eid, 3).
					if (rdata.getParameter("revision") != null) {
						String rev = rdata.getParameter("revision");
						ObjectTable ot = new ObjectTable();
						try {
							int revint = Integer.parseInt(rev);
							int objectRev = ot.getRevision(eid);
							if (revint < 1 || revint >= objectRev) {
								String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_INVALID_REVISION, "E");												
								String message = i18n.getDisplayableMsg(msgId, rdata.getParameter("revision"));
								writeError(action, HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_PLUGIN_INVALID_REVISION, message);							
								return;
							} else {
								RevisionsTable rt = new RevisionsTable();
								// Integer.parseInt(eid) sits inside the same try, so a non-numeric
								// entry id is also reported as an invalid revision by the
								// NumberFormatException handler below.
								if(rt.getRevisionRow(Integer.parseInt(eid), revint) == null) {
									String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_INVALID_REVISION, "E");												
									String message = i18n.getDisplayableMsg(msgId, rdata.getParameter("revision"));
									writeError(action, HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_PLUGIN_INVALID_REVISION, message);
									return;								
								}
							}
						} catch (NumberFormatException nfe) {
							String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_INVALID_REVISION, "E");												
							String message = i18n.getDisplayableMsg(msgId, rdata.getParameter("revision"));
							writeError(action, HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_PLUGIN_INVALID_REVISION, message);
							return;
						} catch (HubException e) {
							writeError(action, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, 57, "Error getting next revision id for objectid: " + eid);
							return;
						}
					}
					
					// Client address for tracking: the forwarding header when present, else the
					// socket address; delete and update below record only the socket address.
					String ip = request.getHeader("X-Forwarded-For");
					if (ip == null) ip = request.getRemoteAddr();
					
					generateAction(request, response, rdata, context, entry, eid, i18n, isAuth);
					
					// Runs after generateAction has returned, whatever it wrote; a tracking
					// failure is only logged, so it cannot change the reply.
					if (entry != null && entry.isTrackable()) {
						long executionTime = System.currentTimeMillis() - start;
						try {
							TrackingHelper.trackData(entry.getObjectId(), ip, UserManager.getUserLogin(), Calendar.getInstance().getTime().toString(), String.valueOf(executionTime), System.currentTimeMillis(), null, action);
						}
						catch (Exception e) {
							log.error("Problem with submitting tracking data.", e);
						}
					}
					return;
				} else if (CREATE.equals(action)) {
					createAction(request, response, rdata, context, entry, eid, i18n, isAuth);
					return;
				} else if (EDITOR.equals(action)) {
					editorAction(request, response, rdata, context, entry, eid, i18n, isAuth);
					return;
				} else if (AJAX.equals(action)) {
					ajaxAction(request, response, rdata, context, entry, eid, i18n, isAuth);
					return;
				} else if (ADDTOACTION.equals(action)) {
					createAddtoAction(request, response, rdata, context, entry, eid, i18n, isAuth);
					return;
				} else if (ADDTO_AJAX_ACTION.equals(action)) {
					ajaxAddToAction(request, response, rdata, context, entry, eid, i18n, isAuth);
					return;
				} else if (PARAMS.equals(action)) {		
					paramsAction(request, response, rdata, context, entry, eid, i18n, isAuth);
					return;
				} else if (DELETE.equals(action)) {
					// Unlike update, delete records its tracking row before deleteAction runs, so
					// the row is submitted even when the delete then fails or is refused.
					long executionTime = System.currentTimeMillis() - start;
					try {
						TrackingHelper.trackData(eid, request.getRemoteAddr(), UserManager.getUserLogin(), Calendar.getInstance().getTime().toString(), String.valueOf(executionTime), System.currentTimeMillis(), null, action);
					}
					catch (Exception e) {
						log.error("Problem with submitting tracking data.", e);
					}
					deleteAction(request, response, rdata, context, entry, eid, i18n, isAuth);
					return;
				} else if (CANCEL.equals(action)) {
					cancelAction(request, response, rdata, context, entry, eid, i18n, isAuth);
					return;
				} else if (UPDATE.equals(action)) {

					// An update without a loaded entry is answered with 400. An empty editor key
					// from ObjectHelper selects the session-expired message and code; any other
					// key selects the entry-deleted one.
					if (entry == null) {
						// the entry is gone: either the editing session timed out or the entry was deleted
						String editor = ObjectHelper.getEditorKeyForTmpTables(null);
						String message = "";
						int code = 0;
						
						if ("".equals(editor)) {
							log.error("Failed to update the " + rdata.getEntryID() + " object. The editing session most likely timed out.");	
							String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_UPDATE_SESSION_EXP, "E");												
							message = i18n.getDisplayableMsg(msgId, action);
							code = ControllerMsgCodes.ERROR_PLUGIN_UPDATE_SESSION_EXP;
						}
						
						else {			
							log.error("Failed to update the " + rdata.getEntryID() + " object. The entry was deleted.");
							String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_UPDATE_DELETED, "E");												
							message = i18n.getDisplayableMsg(msgId, action);
							code = ControllerMsgCodes.ERROR_PLUGIN_UPDATE_DELETED;
						}
						
                        writeError(action, HttpServletResponse.SC_BAD_REQUEST, response, code, message);
						
						return;
					}
				
					// Read before updateAction runs, so the tracking label below reflects the
					// state the request started from: a saved entry is tracked as update, an
					// unsaved one as create.
					boolean isSaved = entry.isSaved();
					
					updateAction(request, response, rdata, context, entry, eid, i18n, isAuth);
					long executionTime = System.currentTimeMillis() - start;

					// tracking for update and create
					try {
						// The tracking payload is a JSON array: one {acl: public|private|custom}
						// object, plus for custom the group and user delta objects when they
						// parse; deltas that fail to parse are dropped without a log line. Any
						// other permissions value gives an empty array.
						String permissions = rdata.getParameter("permissions");
						JSONArray jarray = new JSONArray();
						if ("public".equalsIgnoreCase(permissions)) {
							JSONObject tobj = new JSONObject();
							tobj.put("acl", "public");
							jarray.add(tobj);
						}
						else if ("private".equalsIgnoreCase(permissions)) {
							JSONObject tobj = new JSONObject();
							tobj.put("acl", "private");
							jarray.add(tobj);
						}
						else if ("custom".equalsIgnoreCase(permissions)) {
							JSONObject tobj = new JSONObject();
							tobj.put("acl", "custom");
							jarray.add(tobj);

							try {
								JSONObject acl = JSONObject.parse(Util.unescapeHtmlString(rdata.getParameter("_acl_group_delta")));
								jarray.add(acl);
							} catch (Exception ee){

							}

							try {
								JSONObject acl = JSONObject.parse(Util.unescapeHtmlString(rdata.getParameter("_acl_user_delta")));
								jarray.add(acl);
							} catch (Exception ee){

							}							
						}

						if (isSaved)
							TrackingHelper.trackData(entry.getObjectId(), request.getRemoteAddr(), UserManager.getUserLogin(), Calendar.getInstance().getTime().toString(), String.valueOf(executionTime), System.currentTimeMillis(), jarray.serialize(), "update");
						else
							TrackingHelper.trackData(entry.getObjectId(), request.getRemoteAddr(), UserManager.getUserLogin(), Calendar.getInstance().getTime().toString(), String.valueOf(executionTime), System.currentTimeMillis(), jarray.serialize(), "create");
					} 
					catch (Exception e) {
						log.error("Problem with submitting tracking data.", e);
					}
					return;
				} else if (ATOM.equals(action)) {
					atomAction(request, response, rdata, context, entry, eid, i18n, isAuth);
					return;
				} else {
					// An unrecognized or null action is answered with 400 through writeError, as
					// JSON since it is not generate.
					log.error("Unknown action name: " + action);
					String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UNKNOWN_PLUGIN_ACTION, "E");												
					String message = i18n.getDisplayableMsg(msgId, action);
					writeError(action, HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_UNKNOWN_PLUGIN_ACTION, message);				
				}

			} catch (HubException e) {
				log.error("Exception in the PluginController", e);
				String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UNKNOWN, "E");												
				String message = i18n.getDisplayableMsg(msgId);
				writeError(action, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_UNKNOWN, message);
			} catch (Exception e) {
				log.error("Exception in the PluginController", e);
				String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UNKNOWN, "E");												
				String message = i18n.getDisplayableMsg(msgId);
				writeError(action, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_UNKNOWN, message);
			} catch (OutOfMemoryError e) {
				try {
					response.setStatus(503);
					response.getOutputStream().write(oomMsg);
					response.getOutputStream().flush();
				} catch (IOException ex) {
					log.error("Failed to write OOME msg", ex);
				}
			} finally {
				// Mirrors the creation step with the same pluginId and entryId, so the temporary
				// directory goes away even when a handler throws.
				if (action != null && (action.equals(AJAX) || action.equals(EDITOR))) {					
					try	{
						WorkAreaManager.getInstance().removeTempWorkAreaDir(pluginId, entryId);
					} catch (Exception ex)	{
						log.error("Error removing temp workarea for entry id: " + entryId, ex);
					}
				}
			}
		} finally {
			// Releases the context on every path, including the early returns for memory, login,
			// origin and ban.
			if (context != null) {
				context.destroy();
			}
		}					
	}

	
	/**
	 * Serves an Atom service document through the atom-collection generator registered for plugin
	 * id 27, reusing a serialized copy from the default cache when the generator supplies a key.
	 * Exceptions after the generator lookup are logged and roll back the transaction without
	 * writing an error body.
	 */
	private void atomAction(HttpServletRequest request, 
			HttpServletResponse response, 
			RequestData rdata,			
			BaseExecutionContext context,
			IEntry entry,
			String eid,	Messages i18n, boolean isAuth) {
	
		ExtensionManager extensionMgr = ExtensionManager.getInstance();
		CacheManager cacheManager = CacheManager.getInstance();
		Cache feedCache = null;
		byte[] cachedData = null;
		IFeedContent fc = null;
		
		try {
			IAtomCollectionGenerator generator = null;
			
			DBHelper.beginTransaction();
			
			try {
				generator = extensionMgr.getAtomExtensionByPluginId("27");
			} catch (CoreException e) {
				log.error("Generator extension was not found for pluginid: 27");
				DBHelper.rollbackTransaction();
				String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_BAD_PLUGIN_ID, "E");												
				String message = i18n.getDisplayableMsg(msgId, "27");
				writeXMLError(HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_PLUGIN_BAD_PLUGIN_ID, message);
				return;
			}
				
			// A null key turns off both the cache lookup here and the write-back after the
			// document is sent.
			String key = generator.getAtomDocumentCacheKey((IAtomCollectionGeneratorContext)context);
				
			if (key != null) {
				ObjectInputStream ois = null;
					
				try {
					feedCache = (cacheManager != null) ? cacheManager.getDefaultCache() :  null;
						
					if(feedCache != null) {						
						// The lookup passes a lifetime of 0, whereas generateAction passes the
						// entry's own lifetime.
						cachedData = feedCache.get(key, 0);								
						
						if(cachedData != null) {
							ByteArrayInputStream bis = new ByteArrayInputStream(cachedData);
							ois = new ObjectInputStream(bis);
							fc = (IFeedContent)ois.readObject();
						}
					}
						
				} catch (CacheException ce) {
					log.error(ce);
				} catch (ClassNotFoundException cnfe) {
						log.error(cnfe);
				} catch (OutOfMemoryError e) {						
					Runtime.getRuntime().gc();						
					feedCache = null;
					cachedData = null;
						
					if (fc != null) {
						fc.dispose();
						fc = null;
					}
						
					// release the entry
					if (entry != null) {
						entry.clear();
						entry = null;
					}
						
					FrameworkRequestDataAccess.destroy(rdata);						
					generator = null;
					Runtime.getRuntime().gc();					
					DBHelper.rollbackTransaction();						
					throw e;
						
				} catch (IOException ioe) {					
					log.error("Unable to deserialize.",ioe);					
				} finally {
					try{
						if (ois != null) {
							ois.close();
						}
					} catch (IOException ex) {
						// cleaning up localized references no need to take further action
					}
						
					// Runs even when deserialization failed, so a cache hit whose bytes could not
					// be read is not written back either; the large array is released in both
					// cases.
					if (cachedData != null) {
						cachedData = null;
						cachedData = "a".getBytes(); // keep a non-null marker so the result is not written back to the cache
					}
				}
			}

			// Generated only on a cache miss or when the cached bytes could not be turned back
			// into content.
			if (fc == null) {	
				fc = generator.generateAtomDocument((IAtomCollectionGeneratorContext)context);							
			}

			// A status the generator set on the context replaces the default 200.
			if (context.isStatusSet()) {
				int sc = context.getStatus();
				response.setStatus(sc);
			}	

			// Headers come from the feed content itself, so a document restored from the cache
			// keeps the headers it was stored with.
			for (String name : fc.getHeaders().keySet()) {			 
				response.setHeader(name, fc.getHeaders().get(name));				
			}	

			response.setContentType("application/atomsvc+xml");
									
			fc.writeTo(response.getOutputStream());
			response.getOutputStream().flush();

			// Write-back happens only for a freshly generated document with a key and a cache. ttl
			// stays 0 unless the content reports a time to live other than -1, and no dependency
			// ids are attached.
			if (cachedData == null && key != null && feedCache != null) {		
				ObjectOutputStream oos = null;
				
				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					
					oos = new ObjectOutputStream(bos);					
					oos.writeObject(fc);					
					oos.flush();	
					
					int ttl = 0;									
				
					if (fc.getTimeToLive() != -1) {
						ttl = fc.getTimeToLive();
					}
					
					feedCache.put(key, bos.toByteArray(), ttl, new String[]{});
				} catch (IOException ioe) {					
					log.error("Unable to serialize.",ioe);					
				} finally {
					try {
						if (oos != null) {
							oos.close();
						}	
					} catch (IOException e) {
						
					}
				}	
			}
												
			DBHelper.endTransaction();							
		}
		catch (GeneratorException e) {
			log.error("Generator exception.", e);
			DBHelper.rollbackTransaction();
		}
		catch (IOException e) {
			log.error("IOException", e);
			DBHelper.rollbackTransaction();
		} 
		catch (Throwable t) {		
			log.error("An error occured", t);
			DBHelper.rollbackTransaction();
		}
	}
	
	/**
	 * Renders the editor page for pluginid. Plugins with manifest version 1.0 use the legacy view
	 * bean and a JSP include; all others use the core view bean, which renders itself. In both
	 * paths the editor's script and editor output become child view beans when they are view
	 * beans, otherwise their toString text. Returns the path of the view used.
	 */
	private String renderEditor(HttpServletRequest request, HttpServletResponse response, IEditorContext pluginContext, IEntry aEntry, String pluginid) throws Exception {
		ExtensionManager extensionMgr = ExtensionManager.getInstance();
		IEditor editor = extensionMgr.getEditorByPluginId(pluginid);

		IPluginDescriptor descriptor = pluginContext.getPluginDescriptor();
		IInternalPluginDescriptor internalDescriptor = (IInternalPluginDescriptor)descriptor;
		String pluginName = descriptor.getName();
		String icon32Path = internalDescriptor.getIcon32Path();
        String manifestVersion = internalDescriptor.getManifestVersion();
		
        String jspPath = null;
        
        // Compared against the literal 1.0, so any other manifest version, such as 1.1 or 2.0,
        // takes the core rendering path.
        if (manifestVersion.equals("1.0")) {
        	RenderEditorViewBean reViewBean = new RenderEditorViewBean();
            jspPath = reViewBean.getJSPPath();
            // Put into the request before its fields and components are set; the include at the
            // end reads it from the request.
            reViewBean.putViewBeanIntoRequest(request);
            reViewBean.setCode(String.valueOf(HubConstants.PAGE_CONTENT));
            reViewBean.setPluginId(pluginid);
            reViewBean.setPluginName(pluginName);
            reViewBean.setObject_id(aEntry.getObjectId());
            
            // The script is rendered before the editor body; both calls receive the same context,
            // which already points at the entry being edited.
            Object script = editor.renderScript(pluginContext);
            if(script instanceof ViewBean) {
            	ViewBean viewBean = (ViewBean)script;
            	viewBean.setPluginId(pluginid);
            	viewBean.setPluginName(pluginName);
            	viewBean.setIcon32Path(icon32Path);
            	viewBean.putViewBeanIntoRequest(request);
            	reViewBean.addComponent(viewBean);	            	
            } else {
            	reViewBean.setScript(script.toString());
            }
                 
            Object result = editor.renderEditor(pluginContext);
            if (result instanceof ViewBean) {
            	ViewBean viewBean = (ViewBean)result;
            	viewBean.setPluginId(pluginid);
            	viewBean.setPluginName(pluginName);
            	viewBean.setIcon32Path(icon32Path);
            	viewBean.putViewBeanIntoRequest(request);
            	reViewBean.addComponent(viewBean);
            } else {
            	reViewBean.setEditor(result.toString());
            }
            // The content type is set before the include; the included view then writes the page
            // body.
            response.setContentType("text/plain");
            getServletContext().getRequestDispatcher(jspPath).include(request, response);
        } else {
        	com.ibm.mashuphub.core.ui.RenderEditorViewBean reViewBean = new com.ibm.mashuphub.core.ui.RenderEditorViewBean();
            jspPath = reViewBean.getViewPath();
            reViewBean.putViewBeanIntoRequest(request);
            reViewBean.setCode(String.valueOf(HubConstants.PAGE_CONTENT));
            reViewBean.setPluginId(pluginid);
            reViewBean.setPluginName(pluginName);
            reViewBean.setObjectId(aEntry.getObjectId());
            
            Object script = editor.renderScript(pluginContext);
            if(script instanceof com.ibm.mashuphub.core.ui.ViewBean) {
            	com.ibm.mashuphub.core.ui.ViewBean viewBean = (com.ibm.mashuphub.core.ui.ViewBean)script;
            	viewBean.setPluginId(pluginid);
            	viewBean.setPluginName(pluginName);
            	viewBean.setIconPath(icon32Path);
            	viewBean.putViewBeanIntoRequest(request);
            	reViewBean.addComponent(viewBean);	            	
            } else {
            	reViewBean.setScript(script.toString());
            }
                 
            Object result = editor.renderEditor(pluginContext);
            if (result instanceof com.ibm.mashuphub.core.ui.ViewBean) {
            	com.ibm.mashuphub.core.ui.ViewBean viewBean = (com.ibm.mashuphub.core.ui.ViewBean)result;
            	viewBean.setPluginId(pluginid);
            	viewBean.setPluginName(pluginName);
            	viewBean.setIconPath(icon32Path);
            	viewBean.putViewBeanIntoRequest(request);
            	reViewBean.addComponent(viewBean);
            } else {
            	reViewBean.setEditor(result.toString());
            }
            response.setContentType("text/plain");
            // The core bean renders itself with a context built from this request, response and
            // its own attributes instead of going through the request dispatcher.
            reViewBean.render(new RenderContextImpl(request, response, reViewBean.getAttributes()));
            
        }
        
		return jspPath;
	}

	/**
	 * Answers an editor request without a plugin id with the editors grouped for the picker named
	 * by the source parameter. Output is {code, payload: {categories: [{category, plugins: [{name,
	 * description, pluginid}]}]}} with localized labels; an unknown source gets a 400 JSON error
	 * instead. Assembly failures are only logged, leaving payload without categories.
	 */
	private void returnListOfEditors(HttpServletResponse response, RequestData rdata, Messages i18n) throws IOException{
		JSONObject obj = new JSONObject();
		
		obj.put("code", HubConstants.JSON_CONTENT);
		
		JSONObject payload = new JSONObject();
		obj.put("payload", payload);
		
		// Maps category keys such as enterprise or widget to display names for the locale; a key
		// absent from the map yields a null category label.
		Map<String, String> sourceMap = UIController.getPluginTypeDisplayNames(rdata.getLocale());

		ExtensionManager extensionMgr = ExtensionManager.getInstance();
		
		String src = rdata.getParameter("source");

		// check if getting enterprise and departmental plugins 
		if ("Feeds".equals(src)) {
			JSONArray dep = new JSONArray();
			JSONArray ent = new JSONArray();

			try {
				List<EditorInfo> editors = extensionMgr.getSortedDisplayableEditors(rdata.getLocale());
				String tmp_category = null;
				JSONObject tmp_obj = null;
				// A JSON object is built for every editor but added only when its category
				// matches, so the order from getSortedDisplayableEditors is kept within each
				// group.
				if (editors != null) {
					for (int i = 0; i < editors.size(); i++){
						EditorInfo editorInfo = editors.get(i);
						tmp_category = editorInfo.getCategory();
						tmp_obj = new JSONObject();
						tmp_obj.put("name", editorInfo.getNameLabel(rdata.getLocale()));
						tmp_obj.put("description", editorInfo.getDescriptionLabel(rdata.getLocale()));
						tmp_obj.put("pluginid", editorInfo.getPluginId());

						if ("departmental".equals(tmp_category)) {
							  if (ManagePlugins.isPluginEditorEnabled(editorInfo.getPluginId()))
							  {
								  dep.add(tmp_obj);
							  }
						}
						else if ("enterprise".equals(tmp_category)) {
							  if (ManagePlugins.isPluginEditorEnabled(editorInfo.getPluginId()))
							  {
								  ent.add(tmp_obj);
							  }
							  
						}							
					}
				}
				
				JSONArray categories = new JSONArray();
				
				JSONObject entPlugins = new JSONObject();
				entPlugins.put("category", sourceMap.get("enterprise"));
				entPlugins.put("plugins", ent);				
				categories.add(entPlugins);
				
				JSONObject depPlugins = new JSONObject();
				depPlugins.put("category", sourceMap.get("departmental"));
				depPlugins.put("plugins", dep);
				categories.add(depPlugins);
				
				payload.put("categories", categories);			
				
			} catch (Exception e) {
				log.error("Failed to assemble JSON message.", e);
			}
 
		} else if ("Widgets".equals(src)) {
			// Widgets, Services, Spaces and widgettemplates each repeat the same loop with one
			// category key, widget, service, space and widgettemplatepackage, and without the
			// enabled check that Feeds applies.
			JSONArray wid = new JSONArray();

			try {
				List<EditorInfo> editors = extensionMgr.getSortedDisplayableEditors(rdata.getLocale());
				String tmp_category = null;
				JSONObject tmp_obj = null;
				if (editors != null) {
					for (int i = 0; i < editors.size(); i++){
						EditorInfo editorInfo = editors.get(i);
						tmp_category = editorInfo.getCategory();
						tmp_obj = new JSONObject();
						tmp_obj.put("name", editorInfo.getNameLabel(rdata.getLocale()));
						tmp_obj.put("description", editorInfo.getDescriptionLabel(rdata.getLocale()));
						tmp_obj.put("pluginid", editorInfo.getPluginId());

						if ("widget".equals(tmp_category)) {
						  wid.add(tmp_obj);
						} 							
					}
				}
				
				JSONArray categories = new JSONArray();
				
				JSONObject widPlugins = new JSONObject();
				widPlugins.put("category", sourceMap.get("widget"));
				widPlugins.put("plugins", wid);				
				categories.add(widPlugins);
				
				payload.put("categories", categories);			
				
			} catch (Exception e) {
				log.error("Failed to assemble JSON message.", e);
			}		
		
		} else if ("Services".equals(src)) {
			JSONArray srv = new JSONArray();

			try {
				List<EditorInfo> editors = extensionMgr.getSortedDisplayableEditors(rdata.getLocale());
				String tmp_category = null;
				JSONObject tmp_obj = null;
				if (editors != null) {
					for (int i = 0; i < editors.size(); i++){
						EditorInfo editorInfo = editors.get(i);
						tmp_category = editorInfo.getCategory();
						tmp_obj = new JSONObject();
						tmp_obj.put("name", editorInfo.getNameLabel(rdata.getLocale()));
						tmp_obj.put("description", editorInfo.getDescriptionLabel(rdata.getLocale()));
						tmp_obj.put("pluginid", editorInfo.getPluginId());

						if ("service".equals(tmp_category)) {
						  srv.add(tmp_obj);
						} 							
					}
				}
				
				JSONArray categories = new JSONArray();
				
				JSONObject srvPlugins = new JSONObject();
				srvPlugins.put("category", sourceMap.get("service"));
				srvPlugins.put("plugins", srv);				
				categories.add(srvPlugins);
				
				payload.put("categories", categories);			
				
			} catch (Exception e) {
				log.error("Failed to assemble JSON message.", e);
			}		
		}  else if ("Spaces".equals(src)) {
			JSONArray spa = new JSONArray();

			try {
				List<EditorInfo> editors = extensionMgr.getSortedDisplayableEditors(rdata.getLocale());
				String tmp_category = null;
				JSONObject tmp_obj = null;
				if (editors != null) {
					for (int i = 0; i < editors.size(); i++){
						EditorInfo editorInfo = editors.get(i);
						tmp_category = editorInfo.getCategory();
						tmp_obj = new JSONObject();
						tmp_obj.put("name", editorInfo.getNameLabel(rdata.getLocale()));
						tmp_obj.put("description", editorInfo.getDescriptionLabel(rdata.getLocale()));
						tmp_obj.put("pluginid", editorInfo.getPluginId());

						if ("space".equals(tmp_category)) {
						  spa.add(tmp_obj);
						} 							
					}
				}
				
				JSONArray categories = new JSONArray();
				
				JSONObject spaPlugins = new JSONObject();
				spaPlugins.put("category", sourceMap.get("space"));
				spaPlugins.put("plugins", spa);				
				categories.add(spaPlugins);
				
				payload.put("categories", categories);			
				
			} catch (Exception e) {
				log.error("Failed to assemble JSON message.", e);
			}			
		} else if ("widgettemplates".equals(src)) {
			JSONArray wtp = new JSONArray();

			try {
				List<EditorInfo> editors = extensionMgr.getSortedDisplayableEditors(rdata.getLocale());
				String tmp_category = null;
				JSONObject tmp_obj = null;
				if (editors != null) {
					for (int i = 0; i < editors.size(); i++){
						EditorInfo editorInfo = editors.get(i);
						tmp_category = editorInfo.getCategory();
						tmp_obj = new JSONObject();
						tmp_obj.put("name", editorInfo.getNameLabel(rdata.getLocale()));
						tmp_obj.put("description", editorInfo.getDescriptionLabel(rdata.getLocale()));
						tmp_obj.put("pluginid", editorInfo.getPluginId());

						if ("widgettemplatepackage".equals(tmp_category)) {
						  wtp.add(tmp_obj);
						} 							
					}
				}
				
				JSONArray categories = new JSONArray();
				
				JSONObject wtpPlugins = new JSONObject();
				wtpPlugins.put("category", sourceMap.get("widgettemplatepackage"));
				wtpPlugins.put("plugins", wtp);				
				categories.add(wtpPlugins);
				
				payload.put("categories", categories);			
				
			} catch (Exception e) {
				log.error("Failed to assemble JSON message.", e);
			}		
		} else {
			// Any other source value, including a missing one, is refused with 400 before anything
			// is written.
			log.error("Problems with showing editor: Bad source parameter - " + src);
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_EDITOR_BADSRC, "E");												
			String message = i18n.getDisplayableMsg(msgId, src);
			writeJSONError(HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_PLUGIN_EDITOR_BADSRC, message);
			return;
		}
		
		// Reached by every valid source even when assembly failed; the payload is then an empty
		// object.
		response.getWriter().write(obj.serialize());
		response.getWriter().flush();		
	}
   
	/**
	 * Reports the first error recorded on the context as a fatal-error header and returns it, or
	 * returns null when there is no error or it is not fatal. A CoreException is always treated as
	 * fatal with its numeric code. Any other error is searched down its cause chain for fatal
	 * external-service exceptions, and the deepest one found wins because later matches overwrite
	 * earlier ones.
	 */
	private static Throwable addFatalGeneratorErrorToResponse(IExecutionContext context, HttpServletResponse response ) {
		Throwable errors[] = context.getErrors();
		
		if (errors == null || errors.length == 0) {
			return null;
		}
		
		String errorCode = null; String errorMessage = null;
		Throwable fatalError = null;
		// only the first error is reported
		if ( errors[0] != null && errors[0] instanceof CoreException) {
			CoreException ce = (CoreException) errors[0];
			errorCode = String.valueOf(ce.getCode());
			errorMessage = ce.getMessage();
			fatalError = ce;
		} else {
			Throwable cause = errors[0]; // top-level error
			while (cause != null) {								  
				if (cause instanceof DamiaExternalServiceException) {
					DamiaExternalServiceException de = (DamiaExternalServiceException) cause;
					if (de.isFatal()) {
						errorCode = de.getMashupMessageKey();
						// Uses the wrapped cause's message when the exception has a cause,
						// otherwise the exception's own message.
						errorMessage = de.getCause()!=null ? de.getCause().getMessage() : de.getMessage();
						fatalError = de;
					}
				}
				cause = cause.getCause();
			}
		}
		if (fatalError != null) {
			// The value is code::message, for example 1234::Timeout, the exact shape
			// getConnFatalErrorInfo splits apart.
			response.addHeader(FATAL_PLUGIN_ERROR, errorCode+"::"+errorMessage);
		}
		return fatalError;
	}

	/**
	 * Turns the fatal-error header of a connection's response into an error XML document and
	 * records the same error on the context as a GeneratorException. Returns null when the header
	 * is absent or malformed. Example: header 1234::Timeout gives code 1234 and message Timeout.
	 */
	public static String getConnFatalErrorXML(URLConnection conn, IExecutionContext context) {
		String [] fatalErrInfo = getConnFatalErrorInfo(conn, context.getLocale());
		String errXML = null;
		
		if (fatalErrInfo != null) {
			int eCode = Integer.valueOf(fatalErrInfo[0]).intValue();
			context.addError(new GeneratorException(eCode, fatalErrInfo[1]));
			errXML = ErrorDocument.createErrorXML(eCode, fatalErrInfo[1]);
		}
		return errXML;		
	}
	
	/**
	 * Parses the header into {code, message}, splitting at the first ::. Returns null when the
	 * header is missing or blank, has no separator, or its code part is not an integer. The
	 * message may contain :: itself, for example 7::a::b gives {7, a::b}.
	 */
	public static String[] getConnFatalErrorInfo(URLConnection conn, Locale i18nLocale) {
		String[] errInfo = null;
		
		String fatalErrInfo = conn.getHeaderField(FATAL_PLUGIN_ERROR);
		if (fatalErrInfo != null && fatalErrInfo.trim().length()>0 ) {
			int pos = fatalErrInfo.indexOf("::");
			if (pos<0) { // message is not structured properly
				return null;
			}
			String eCodeStr = fatalErrInfo.substring(0, pos);
			try {
				// Parsed only to validate; the original text is returned, so a code written as 007
				// stays 007.
				Integer.valueOf(eCodeStr).intValue();
			} catch(NumberFormatException nfe) {
				// The eCode extracted is not a number code
				return null;
			}
			String eMessage = fatalErrInfo.substring(pos+2);
			errInfo = new String[]{String.valueOf(eCodeStr), eMessage };
		} 
	
		return errInfo;
	}
	
	/**
	 * POST, DELETE and PUT share the GET handling; the action comes from the request data, not the
	 * HTTP method, although generateAction still checks the method against the entry's allowed
	 * set.
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {		
		doGet(request, response);
	}
	
	protected void doDelete(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {		
		doGet(request, response);
	}
	
	protected void doPut(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {		
		doGet(request, response);
	}

	/**
	 * Creates a new entry for the requested plugin in its own transaction, points the context at
	 * it, then renders the editor. An invalid or missing plugin id is rejected with 400 before
	 * anything is written. Creation failures roll back and return 500; rendering failures return
	 * 500 after the entry was already committed.
	 */
	private void createAction(HttpServletRequest request, 
                              HttpServletResponse response, 
                              RequestData rdata,
                              BaseExecutionContext context,
                              IEntry entry,
                              String eid,
                              Messages i18n, boolean isAuth)
                                             throws ServletException,
                                                    IOException,
                                                    HubException {
		
		String pluginid = ObjectHelper.getPluginIdForEntry(entry, eid, rdata.getPluginID());
		String object_id = null;
		String jspPath = null;

		// isValidPluginId runs before any transaction opens, so a rejected plugin id leaves no
		// entry behind.
		if (pluginid == null || !PluginHelper.isValidPluginId(pluginid)) {			
			log.error("Problems with entry creation: Bad plugin id - " + pluginid);
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_BAD_PLUGIN_ID, "E");												
			String message = i18n.getDisplayableMsg(msgId, pluginid);
			writeJSONError(HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_PLUGIN_BAD_PLUGIN_ID, message);
			return;
		}

		try {			
			DBHelper.beginTransaction();
			
			// The entry is created with the login UserManager reports for this request.
			object_id = PluginHelper.createEntry(rdata, UserManager.getUserLogin());

			entry = PluginHelper.getEntryById(object_id);
			
			// The context must point at the new entry before renderEditor runs, because the editor
			// calls there receive only the context.
			context.setEntry(entry);
			
			DBHelper.endTransaction();
		} catch (HubException e) {
			log.error("Failed to create an entry", e);
			DBHelper.rollbackTransaction();
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_CREATE, "E");												
			String message = i18n.getDisplayableMsg(msgId, e.getMessage());
			writeJSONError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_PLUGIN_CREATE, message);
			return;
		} catch (Throwable t) {
			log.error("Failed to create an entry", t);
			DBHelper.rollbackTransaction();
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_CREATE, "E");												
			String message = i18n.getDisplayableMsg(msgId, t.getMessage());
			writeJSONError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_PLUGIN_CREATE, message);
			return;
		}
		
		try {
			jspPath = renderEditor(request, response, (IEditorContext)context, entry, pluginid);
		}  catch (EditorException e) {
			log.error("EditorException thrown: ", e);
			writeJSONError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_PLUGIN_EDITOR_NOT_FOUND, e.getMessage());
			return;
		} catch (CoreException e) {
			log.error("Editor extension not found.", e);
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_EDITOR_NOT_FOUND, "E");												
			String message = i18n.getDisplayableMsg(msgId);
			writeJSONError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_PLUGIN_EDITOR_NOT_FOUND, message);
			return;			
		} catch (Exception e) {
			log.error("Editor extension not found.", e);
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_EDITOR_NOT_FOUND, "E");												
			String message = i18n.getDisplayableMsg(msgId);
			writeJSONError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_PLUGIN_EDITOR_NOT_FOUND, message);
			return;
		}
	}

	/**
	 * Renders an action extension's page for the current entry; every lookup or render failure is
	 * reported as action-extension-not-found with status 500.
	 */
	private void createAddtoAction(HttpServletRequest request, HttpServletResponse response, 
			RequestData rdata, BaseExecutionContext context, IEntry entry, String eid,			
			Messages i18n, boolean isAuth)
	throws ServletException, IOException, HubException, ActionException{
		
		boolean debug = log.isDebugEnabled();		
		if (debug) {
			log.debug("in createAddtoAction :: entryid  = "+eid);
			log.debug("ActionExtension's actionid = "+ rdata.getParameter("actionid"));
		}
		
		String jspPath = null;
		// Built from the request data alone, separately from the execution context that doGet
		// created.
		ActionContext actionContext = new ActionContext(rdata);
		try {
			jspPath = renderAddtoAction(request, response, actionContext); 
		} catch (CoreException e) {
			log.error("Action extension not found.", e);
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_ACTION_EXTENSION_NOT_FOUND, "E");												
			String message = i18n.getDisplayableMsg(msgId);
			writeJSONError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_PLUGIN_ACTION_EXTENSION_NOT_FOUND, message);
			return;
		} catch (Exception e) {
			log.error("Action extension not found.", e);
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_ACTION_EXTENSION_NOT_FOUND, "E");												
			String message = i18n.getDisplayableMsg(msgId);
			writeJSONError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_PLUGIN_ACTION_EXTENSION_NOT_FOUND, message);
			return;
		}
		
	}
	
	/**
	 * Looks up the action by the composite id pluginid.<plugin>.<action>, for example plugin 5 and
	 * action share give pluginid.5.share. It runs the action and renders the result inside a
	 * RenderActionViewBean. The catches rethrow unchanged, so createAddtoAction decides the reply.
	 */
	private String renderAddtoAction(HttpServletRequest request, HttpServletResponse response, IActionContext actionContext) throws Exception {
		IEntry aEntry = actionContext.currentEntry();
		String pluginid = aEntry.getPluginId();

		ExtensionManager extensionMgr = ExtensionManager.getInstance();
		String actionId = actionContext.getId();
		actionId = "pluginid." + pluginid + "." + actionId;
		IAction action = extensionMgr.getActionByActionId(actionId);
		
        String jspPath = null;
        try {
    	  RenderActionViewBean reViewBean = new RenderActionViewBean();
          jspPath = reViewBean.getViewPath();
          reViewBean.putViewBeanIntoRequest(request);
          reViewBean.setCode(String.valueOf(HubConstants.PAGE_CONTENT));
          reViewBean.setPluginId(pluginid);
          reViewBean.setObjectId(aEntry.getObjectId());
          // A view bean result becomes a child component; any other result is shown as text
          // through the bean's editor field.
          Object result = action.execute(actionContext);
          if (result instanceof com.ibm.mashuphub.core.ui.ViewBean) {
          	com.ibm.mashuphub.core.ui.ViewBean viewBean = (com.ibm.mashuphub.core.ui.ViewBean)result;
          	viewBean.setPluginId(pluginid);
            viewBean.putViewBeanIntoRequest(request);
            reViewBean.addComponent(viewBean);
          } else{
          	reViewBean.setEditor(result.toString());
          }
          response.setContentType("text/plain");
          reViewBean.render(new RenderContextImpl(request, response, reViewBean.getAttributes()));
        } catch (CoreException cex) {
        	throw cex;
        	
        } catch (Exception ex) {
        	throw ex;
        	
        }         
		return jspPath;     
	}
	
	/**
	 * Passes an AJAX call to an action extension's handleAjax and writes the result: view beans
	 * render themselves, AjaxContent is written as raw bytes with its own mime type, and other
	 * objects are written as text. Request-data initialization errors short-circuit to an AJAX
	 * error view. Any failure inside the transaction rolls back and returns a 500 JSON error.
	 */
	private void ajaxAddToAction(HttpServletRequest request, HttpServletResponse response, 
			RequestData rdata, BaseExecutionContext context, IEntry entry, String eid,			
			Messages i18n, boolean isAuth)
	throws ServletException, IOException, HubException, ActionException {
		
		String pluginId = context.getPluginId();
		String pluginName = context.getPluginDescriptor().getName();
		
		
		// Collected init errors are joined with a blank line between messages; for example errors
		// A and B give A, two newlines, then B.
		if (rdata.hasInitErrors()) {
			List<Throwable> errors = rdata.getInitErrors();
            JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
            ajaxViewBean.setMethod("done");
            ajaxViewBean.setCode(String.valueOf(HubConstants.ERROR_REQUESTDATA));
            ajaxViewBean.setAction("message");
            
            if ("iframe".equals(rdata.getParameter("transport"))) {
            	ajaxViewBean.setTransport("iframe");
            }
            
            String errorText = "";
            for (Throwable t : errors) {
            	if (!"".equals(errorText)) {
            		errorText += "\n\n";
            	}
            	errorText += t.getMessage();
            }
            
            ajaxViewBean.setText(errorText);
                    
            ajaxViewBean.putViewBeanIntoRequest(request);
            // forward hands the response to the AJAX view, so nothing more may be written here and
            // the method returns at once.
            getServletContext().getRequestDispatcher(ajaxViewBean.getViewPath()).forward(request, response);
            return;
		}		
		
		ExtensionManager extensionMgr = ExtensionManager.getInstance();
		ActionContext actionContext = new ActionContext(rdata);
		String actionid = actionContext.getId();
		
	try {
		DBHelper.beginTransaction();
		
		// A missing action id is answered with 400, but the transaction is still ended normally
		// after it.
		if (actionid != null) {
			actionid = "pluginid." + pluginId + "." + actionid;
			IAction action = extensionMgr.getActionByActionId(actionid);
			Object obj = action.handleAjax(actionContext);
			if (obj != null) {
				
				if (obj instanceof com.ibm.mashuphub.core.ui.ViewBean) {
					com.ibm.mashuphub.core.ui.ViewBean viewBean = (com.ibm.mashuphub.core.ui.ViewBean)obj;
					viewBean.setPluginId(pluginId);
					viewBean.setPluginName(pluginName);
					viewBean.putViewBeanIntoRequest(request);
					viewBean.render(new RenderContextImpl(request, response, viewBean.getAttributes()));
				} else if (obj instanceof AjaxContent){
					AjaxContent ajaxContent = (AjaxContent)obj;  
					// Falls back to application/xml when the content names no mime type;
					// Content-Length and the body are written only when data exists.
					response.setContentType(ajaxContent.getMimeType()!=null ? ajaxContent.getMimeType() : XML_CONTENT_TYPE);
					if (ajaxContent.getData() != null) {
						response.setContentLength(ajaxContent.getData().length);
						response.getOutputStream().write(ajaxContent.getData());
						response.getOutputStream().flush();
					}					
				}  else {
					response.getWriter().write(obj.toString());
					response.getWriter().flush();
				}	
			} else {
				log.error("handleAjax method returned NULL value: [actionid: " + actionid + ", entry id: " + entry.getObjectId() + "]");
			}
		} else {		
			log.error("Problems with handling AJAX request: Bad action id - " + actionid);
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_ACTION_EXTENSION_NOT_FOUND, "E");												
			String message = i18n.getDisplayableMsg(msgId);
			writeJSONError(HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_PLUGIN_ACTION_EXTENSION_NOT_FOUND, message);
		}
		
		if (entry != null) {
			entry.clear();
		}
	
		DBHelper.endTransaction();
	} catch (Throwable t) {
		log.error("Failed in Ajax", t);
		DBHelper.rollbackTransaction();
		String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UNKNOWN, "E");												
		String message = i18n.getDisplayableMsg(msgId);
		writeJSONError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_UNKNOWN, message);
	}
}

	/**
	 * Saves an edited entry. After the edit ACL check, three revision operations (revisiondelete,
	 * revisionmakenew and revisionrevert) answer at once and skip the rest. Otherwise it checks
	 * the app transaction state and update collisions, then in one database transaction writes
	 * cache, ACF, HTTP method, rate limit, revision, object fields, dependencies, tags, ACL,
	 * categories and relations. Cache invalidation and publishing follow even when the save
	 * failed, and the reply is written last as text/javascript.
	 */
	private void updateAction(HttpServletRequest request, HttpServletResponse response, 
			RequestData rdata, BaseExecutionContext pluginContext, IEntry entry, String eid,			
			Messages i18n, boolean isAuth)
	throws ServletException, IOException, HubException, CoreException {
		
		String login = UserManager.getUserLogin();
		
		if (!UserManager.isAuthenticated()) {
			login = null; // <- Prevent OAuth login spoof
		}
		
		// check ACL here
		if (!AclManager.getInstance().canUserEditObject(rdata.getEntryID(), login)) {
			if ( login == null ) {
				HttpHelper.forceRequestAuthentication(response);
				return;
			} else {
				String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_INVALID_PERMISSION, "E");												
				String message = i18n.getDisplayableMsg(msgId);
				writeJSONError(HttpServletResponse.SC_FORBIDDEN, response, ControllerMsgCodes.ERROR_INVALID_PERMISSION, message);
				return;
			}
		}
		
		String objectid = rdata.getEntryID();
		pluginContext.getPluginId();
		String rv = null;
		
		String revisionDelete = rdata.getParameter("revisiondelete");
		// A non-numeric entry id or revision number in these three branches throws
		// NumberFormatException, which reaches the generic 500 handler in doGet.
		if( revisionDelete != null ) {
			RevisionsTable rt = new RevisionsTable();
			rt.deleteRevision(Integer.parseInt(objectid), Integer.parseInt(revisionDelete));
			JSONObject obj = new JSONObject();
			obj.put("code", HubConstants.MESSAGE_CONTENT);
			obj.put("result", "Revision deleted.");
			obj.put("entryid", rdata.getEntryID());
			rv = obj.toString();	
			response.getWriter().write(rv);
			response.getWriter().flush();
			return;
		}
		
		String revisionMakeNew = rdata.getParameter("revisionmakenew");
		if( revisionMakeNew != null ) {
			RevisionsTable rt = new RevisionsTable();
			int newrev = rt.createFromRevision(Integer.parseInt(objectid), Integer.parseInt(revisionMakeNew));
			JSONObject obj = new JSONObject();
			obj.put("code", HubConstants.MESSAGE_CONTENT);
			obj.put("result", "New object created.");
			// Unlike the other two replies, entryid here carries the number that
			// createFromRevision returned.
			obj.put("entryid", newrev);
			rv = obj.toString();	
			response.getWriter().write(rv);
			response.getWriter().flush();
			return;
		}
		
		String revisionRevert = rdata.getParameter("revisionrevert");
		if( revisionRevert != null ) {
			RevisionsTable rt = new RevisionsTable();
			int newrev = 0;
			
			try {
				newrev = rt.revertToRevision(Integer.parseInt(objectid), Integer.parseInt(revisionRevert));
			} catch (HubException e) {
				// Hitting the revision limit while reverting is reported as an ordinary message
				// with status 200 and the message-content code; other failures are rethrown to
				// doGet.
				if(e.getCode() == ControllerMsgCodes.ERROR_PLUGIN_UPDATE_MAX_REVS_EXCEEDED) {
					String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_UPDATE_MAX_REVS_EXCEEDED, "E");												
					String message = i18n.getDisplayableMsg(msgId);
					writeJSONError(HttpServletResponse.SC_OK, response, HubConstants.MESSAGE_CONTENT, message);	
					return;
				}
				throw e;
			}

			JSONObject obj = new JSONObject();
			obj.put("code", HubConstants.MESSAGE_CONTENT);
			obj.put("result", "Object reverted, new revision id is: " + newrev);
			obj.put("entryid", objectid);
			rv = obj.toString();	
			response.getWriter().write(rv);
			response.getWriter().flush();
			return;
		}	
				
		// Returns false only after it has already written a reply, so the caller just stops.
		if (!checkAppTransactionState(rdata, entry, i18n, response)) {
			return;
		}
		
		// Refuses the save with 409 when checkRejectUpdate reports a change after the last updated
		// time held by this entry.
		if (ObjectHelper.checkRejectUpdate(objectid, entry.getLastUpdatedTime())) {
			log.warn("Failed to update the " + rdata.getEntryID() + " object. The entry was modified.");	
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_UPDATE_COLLISION, "E");												
			String message = i18n.getDisplayableMsg(msgId);
			writeJSONError(HttpServletResponse.SC_CONFLICT, response, ControllerMsgCodes.ERROR_PLUGIN_UPDATE_COLLISION, message);	
			return;
		}
			
		// If we got here we are ready to save the data.
		try {			
			DBHelper.beginTransaction();
			
			// 0 is stored when caching is off. With usecache=on the lifetime must parse as an int:
			// 300 passes, while 5m rolls back and gets a JSON error with status 200.
			String lifeTime = "0";
			boolean isACFEnabled = false;
			
			if("on".equals(rdata.getParameter("usecache"))){
				lifeTime  = rdata.getParameter("lifetime");
				try {
					Integer.parseInt(lifeTime);
				} catch (NumberFormatException nfe) {
					DBHelper.rollbackTransaction();					
					String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_UPDATE_INVALID_LIFETIME, "E");												
					String message = i18n.getDisplayableMsg(msgId);
					writeJSONError(HttpServletResponse.SC_OK, response, ControllerMsgCodes.ERROR_PLUGIN_UPDATE_INVALID_LIFETIME, message);
					return;
				}
			}	
			
			if("on".equals(rdata.getParameter("enableacf"))){
				isACFEnabled = true;			
			}

			// Allowed methods as a bit sum: httpget adds 1 and httppost adds 2, so both give 3,
			// post alone 2, get alone 1 and neither 0.
			int permittedHttpMethods = 0;			
			if("on".equals(rdata.getParameter("httppost")))
				permittedHttpMethods = permittedHttpMethods + 2;  // "2"
			if("on".equals(rdata.getParameter("httpget")))
				permittedHttpMethods ++;  // "1"
			
			// Rate limits live in the feed-control table and in the FeedControl service, where
			// they are kept under both the object id and the object's UUID; any exception in this
			// block rolls back the whole save and returns the feed-control-down error.
			if (ConfigFileHelper.isFeedControlEnabled()) {			
				FeedControl feedControl = null;
				try {
					feedControl = FeedControlImpl.getInstance();					
					FeedControlTable ft = new FeedControlTable();
					String rateLimit = "0";
                                                
					// A missing row or an empty ratelimit value counts as no stored limit, which
					// selects add instead of update below.
					Map<String,String> rateLimitRow = ft.getRateLimitById(objectid);	
					String rateLimitFromDB = null;
					if (rateLimitRow != null) {
						rateLimitFromDB = rateLimitRow.get("ratelimit");
					}

					if("on".equals(rdata.getParameter("rateLimiting"))) {
						rateLimit = rdata.getParameter("allowedAccesses");
						// A non-numeric allowedAccesses throws here and lands in the generic catch
						// below, so it gets the same feed-control-down reply.
						Integer.parseInt(rateLimit); // validating parameter
						
						if(rateLimitFromDB != null && !rateLimitFromDB.equals("")){									
							ft.updateRateLimit(objectid, rateLimit);
							feedControl.updateRateLimit(objectid, Integer.parseInt(rateLimit));
							// also update the rate limit kept under the object's UUID
							try {
								// A failure to update the limit kept under the UUID is only logged
								// and does not stop the save.
								feedControl.updateRateLimit(ObjectHelper.getUUID(objectid), Integer.parseInt(rateLimit));
							} catch (Exception e) {
								log.error("Error updating rate limit for: " + ObjectHelper.getUUID(objectid), e);
							}
						} else {
							ft.addRateLimit(objectid, rateLimit);
							feedControl.addRateLimit(objectid, Integer.parseInt(rateLimit));
							// also set the rate limit under the object's UUID
							feedControl.addRateLimit(ObjectHelper.getUUID(objectid), Integer.parseInt(rateLimit));
						}											
					} else {
						// With limiting off, a stored limit is removed from the table and from
						// both service keys; when none was stored nothing happens.
						if(rateLimitFromDB != null && !rateLimitFromDB.equals("")){							
							ft.deleteRateLimitById(objectid);
							feedControl.removeRateLimit(objectid);
							try {
								feedControl.removeRateLimit(ObjectHelper.getUUID(objectid));
							}
							catch (Exception ee) {
								log.error("Error removing rate limit for: " + ObjectHelper.getUUID(objectid), ee);
							}
						}
					}
				} catch (FeedControlException fe) {
					log.error("Feed control server is down.Please try saving feed without rate limiting.");
					DBHelper.rollbackTransaction();
					String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_FCM_DOWN, "E");												
					String message = i18n.getDisplayableMsg(msgId);
					writeJSONError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_PLUGIN_FCM_DOWN, message);
					return;
				} catch (Exception ex) {
					log.error("Feed control server is down.Please try saving feed without rate limiting.");		
					DBHelper.rollbackTransaction();
					String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_FCM_DOWN, "E");												
					String message = i18n.getDisplayableMsg(msgId);
					writeJSONError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_PLUGIN_FCM_DOWN, message);
					return;
				}									
			}
			
			RevisionsTable rt = new RevisionsTable();
			// firstrev=true records the first revision with the given comment; otherwise
			// revcreate=on creates a new revision, and reaching the revision limit rolls back and
			// returns 403.
			if ("true".equals(rdata.getParameter("firstrev"))) {
				rt.setRevision(Integer.parseInt(objectid), rdata.getParameter("revcomment"));
			}
			else {
				if("on".equals(rdata.getParameter("revcreate"))) {
					try {
						rt.createNewRevision(Integer.parseInt(objectid), rdata.getParameter("revcomment"));
					} catch (HubException e) {
						if(e.getCode() == ControllerMsgCodes.ERROR_PLUGIN_UPDATE_MAX_REVS_EXCEEDED) {
							DBHelper.rollbackTransaction();												
							String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_UPDATE_MAX_REVS_EXCEEDED, "E");												
							String message = i18n.getDisplayableMsg(msgId);
							writeJSONError(HttpServletResponse.SC_FORBIDDEN, response, ControllerMsgCodes.ERROR_PLUGIN_UPDATE_MAX_REVS_EXCEEDED, message);
							return;
						} else {
							throw e;
						}
					}
				}
			}
			
			// Absent means true; any present value other than true in any letter case means false,
			// so TRUE updates the timestamp and no does not.
			String sUpdateLastModified = rdata.getParameter("updateLastModified");
			boolean updateLastModified = true;
			if (sUpdateLastModified != null) updateLastModified = "true".equalsIgnoreCase(sUpdateLastModified) ? true : false;
			
			ObjectTable ot = new ObjectTable();
			ot.updateObject(objectid, 
					rdata.getParameter("title"), 
					rdata.getParameter("description"),
					rdata.getParameter("version"), 
					rdata.getParameter("docurl"),
					lifeTime,
					true,
					isACFEnabled,
					permittedHttpMethods,
					updateLastModified); 					
			
			DependencyManager.getInstance().updateDependency(objectid, rdata.getParameter("title"));
				
			TagsTable ttable = new TagsTable();
			ttable.updateTagsForObject(rdata.getEntryID(), login,
					rdata.getParameter("tags"));
			
			// updateACL returning 1 is passed to generateURL as true, any other value as false.
			int isPublic = PluginHelper.updateACL(rdata, login, rdata.getEntryID());
			entry.generateURL(isPublic == 1? true : false);
			
			CategoryTable ctable = new CategoryTable();
			
			// Category and relation changes come from parameters named cat_<id> and rel_<id>: the
			// value on adds, off removes, other values are ignored, and the id undefined is
			// skipped. Example: cat_12=on adds category 12 and rel_40=off removes the relation to
			// object 40.
			Map<String, String> params = rdata.getAllParameters(); 
			
			for (String key : params.keySet()) {
				if (key.startsWith("cat_")) {
					String cid = key.substring(4);							
					if (cid != null && !cid.equals("undefined")) {
						if (params.get(key).equals("on")) {
							ctable.addCategoryForObject(cid, objectid, login);
						} else if (params.get(key).equals("off")) {
							ctable.deleteCategoryForObject(cid,	objectid);										
						}
					}
				}						
			}
			
			AssociationsTable atable = new AssociationsTable();
			for(String key : params.keySet()){
				if(key.startsWith("rel_")){
					String rid = key.substring(4);
					if(rid != null && !rid.equals("undefined")){
						// A relation to the object itself aborts the whole save with 400 after a
						// rollback, which also discards categories and relations already written
						// in this transaction.
						if(rid.equals(objectid)) {
							// An object cannot be added as a related object of itself.
							log.error("Related id equaled current object id.  An object cannot be added as a related object of itself.");
							DBHelper.rollbackTransaction();					
							String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_UPDATE_RELID_IS_OBJID, "E");												
							String message = i18n.getDisplayableMsg(msgId);
							writeJSONError(HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_PLUGIN_UPDATE_RELID_IS_OBJID, message);
							return;
						}
						if(params.get(key).equals("on")){
							atable.addRelationForObject(objectid, rid, login);									
						}else if(params.get(key).equals("off")){
							atable.deleteAssociationForObject(objectid, rid);
						}
					}
				}						
			}
			
			// Plugins without a tmp-table app transaction get their saved data copied back into
			// the tmp tables; plugins with one get TransactionManager.commitTransaction after the
			// database commit instead.
			boolean preserveTmpData = !ObjectHelper.requiresObjectTmpTablesXAct(pluginContext.getPluginId());

			if (preserveTmpData) {
				// no app transaction, so keep the data in the tmp tables
              	ObjectHelper.copyObjectDataToTmpTables(objectid, entry.getCreatorId(), null);            
			}
			

			JSONObject obj = new JSONObject();
			
			obj.put("code", HubConstants.MESSAGE_CONTENT);
			obj.put("result", "Changes saved.");
			obj.put("entryid", rdata.getEntryID());					
			obj.put("hasPromptParams", ObjectHelper.hasPromptParams(rdata.getEntryID()));
			
			rv = obj.toString();	// rv return for below
			
			// The app transaction commit runs after this database commit but still inside the try,
			// so its failure is handled by the catch below.
			DBHelper.endTransaction();
			
			if (!preserveTmpData) {
				TransactionManager tm = TransactionManager.getInstance();
				tm.commitTransaction(objectid);	
			}
		} catch (Throwable t) {
			log.error("Failed to update the " + rdata.getEntryID() + "object", t);
			DBHelper.rollbackTransaction();
			
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_UPDATE, "E");												
			String message = i18n.getDisplayableMsg(msgId);
			rv = HubHelper.createJSONResult(ControllerMsgCodes.ERROR_PLUGIN_UPDATE, message);
			
			// Only the status is set here; the error JSON held in rv is written through the normal
			// reply path at the end.
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} 
		
		try {
			// Runs after success and failure alike; an invalidation failure is logged and does not
			// change the reply.
			invalidateObjectCache(entry);
		} catch (Exception ex) {
			log.error("Error invalidating cache for entry id " + entry.getObjectId(), ex);
		}
			
		// Only EntryImpl entries are published; other IEntry implementations skip this step.
		if (entry instanceof EntryImpl) {
			EntryImpl entryImpl = (EntryImpl)entry; 
			entryImpl.publish();					
		}			

		response.setContentType("text/javascript");
		response.getWriter().write(rv);
		response.getWriter().flush();
}
	
	/**
	 * Deletes an entry and its tracking data in one transaction after checking edit rights, then
	 * invalidates cached feeds for it. A missing plugin id or entry id gives 400. When no entry
	 * was loaded, the rights check and deletion are skipped and the success JSON is still written.
	 */
	private void deleteAction(HttpServletRequest request, HttpServletResponse response, 
			RequestData rdata, BaseExecutionContext pluginContext, IEntry entry, String eid,			
			Messages i18n, boolean isAuth)
	throws ServletException, IOException, HubException {
		
		String pluginid = ObjectHelper.getPluginIdForEntry(entry, eid, rdata.getPluginID());
		
		if (pluginid == null || pluginid.length() == 0) {			
			log.error("Problems with deleting an entry: No plugin id.");
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_MISSING_PID, "E");												
			String message = i18n.getDisplayableMsg(msgId);
			writeJSONError(HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_PLUGIN_MISSING_PID, message);
			return;
		}
		
		String entryid = rdata.getEntryID();
		
		if (entryid == null || entryid.length() == 0) {
			log.error("Problems with deleting an entry: No entry id.");	
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_MISSING_OID, "E");												
			String message = i18n.getDisplayableMsg(msgId);
			writeJSONError(HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_PLUGIN_MISSING_OID, message);
			return;
		}
		
		if (null != entry) {

			String login = UserManager.getUserLogin();
			
			if (!UserManager.isAuthenticated()) {
				login = null; // <- Prevent OAuth login spoof
			}

			// check ACL here
			if (!AclManager.getInstance().canUserEditObject(rdata.getEntryID(), login)) {
				if ( login == null ) {
					HttpHelper.forceRequestAuthentication(response);
					return;
				} else {
					String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_INVALID_PERMISSION, "E");												
					String message = i18n.getDisplayableMsg(msgId);
					writeJSONError(HttpServletResponse.SC_FORBIDDEN, response, ControllerMsgCodes.ERROR_INVALID_PERMISSION, message);
					return;
				}
			}		
			
			try {			
				DBHelper.beginTransaction();
				
				// Tracking rows are removed before the entry itself, both between the same begin
				// and end transaction calls.
				TrackingHelper.deleteEntry(entryid);
				PluginHelper.deleteEntry(entryid, pluginid);
				
				DBHelper.endTransaction();				
			
				try {
					// Invalidation follows the commit, so the cache is cleared only after the
					// delete has gone through.
					invalidateObjectCache(entry);
				} catch (Exception ex) {
					log.error("Error invalidating cache for entry id " + entry.getObjectId(), ex);
				}
			} catch (HubException e) {
				log.error("Problems with deleting the " + entryid + " entry", e);
				DBHelper.rollbackTransaction();
				String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_DELETE, "E");												
				String message = i18n.getDisplayableMsg(msgId);
				writeJSONError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_PLUGIN_DELETE, message);
				return;
			} catch (Throwable t) {
				log.error("Problems with deleting the " + entryid + " entry", t);
				DBHelper.rollbackTransaction();
				String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UNKNOWN, "E");												
				String message = i18n.getDisplayableMsg(msgId);
				writeJSONError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_UNKNOWN, message);
				return;
			}
		}
		JSONObject obj = new JSONObject();
		
		obj.put("code", HubConstants.MESSAGE_CONTENT);
		obj.put("result", "Entry deleted");
		obj.put("entryid", rdata.getEntryID());					
		
		String rv = obj.toString();
		
		response.getWriter().write(rv);
		response.getWriter().flush();
	}
	
	/**
	 * Cancels an edit session. It requires a login, checks edit rights when an entry was loaded,
	 * deletes the entry when RevisionsTable reports MAKENEWOBJECT_SAVE for it, then rolls back the
	 * app transaction for the entry id. Any failure rolls back the database transaction and
	 * returns 400 with the unknown-error code.
	 */
	private void cancelAction(HttpServletRequest request, HttpServletResponse response, 
			RequestData rdata, BaseExecutionContext pluginContext, IEntry entry, String eid,			
			Messages i18n, boolean isAuth)
	throws ServletException, IOException, HubException {
		
		// Unlike the other handlers, an unauthenticated caller gets a JSON result with code 22
		// from checkLogin instead of an authentication challenge.
		if (!checkLogin(request, response, rdata.getAction())) {
			return; 
		}
		
		String login = UserManager.getUserLogin();

		if (!UserManager.isAuthenticated()) {
			login = null; // <- Prevent OAuth login spoof
		}

		try {			
			DBHelper.beginTransaction();
					
			// check ACL here
			if (entry != null && !AclManager.getInstance().canUserEditObject(rdata.getEntryID(), login)) {
				// The transaction is already open, so it is rolled back before the refusal is
				// written.
				DBHelper.rollbackTransaction();
				if ( login == null ) {
					HttpHelper.forceRequestAuthentication(response);
					return;
				} else {
					String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_INVALID_PERMISSION, "E");												
					String message = i18n.getDisplayableMsg(msgId);
					writeJSONError(HttpServletResponse.SC_FORBIDDEN, response, ControllerMsgCodes.ERROR_INVALID_PERMISSION, message);
					return;
				}
			}
			
			String pluginid = ObjectHelper.getPluginIdForEntry(entry, eid, rdata.getPluginID());
			
			if (pluginid == null || pluginid.length() == 0) {
				DBHelper.rollbackTransaction();				
				log.error("Problems with deleting an entry: No plugin id.");
				String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_MISSING_PID, "E");												
				String message = i18n.getDisplayableMsg(msgId);
				writeJSONError(HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_PLUGIN_MISSING_PID, message);
				return;
			}
			
			String entryid = rdata.getEntryID();
			
			if (entryid == null || entryid.length() == 0) {
				DBHelper.rollbackTransaction();				
				log.error("Problems with deleting an entry: No entry id.");	
				String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_MISSING_OID, "E");												
				String message = i18n.getDisplayableMsg(msgId);
				writeJSONError(HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_PLUGIN_MISSING_OID, message);
				return;
			}						
			
			// delete the entry when its new-object status is MAKENEWOBJECT_SAVE
			RevisionsTable rt = new RevisionsTable();
			// The plugin id for the deletion is looked up again from the entry id instead of using
			// pluginid from above.
			if(rt.makeNewObjectStatus(entryid).equals(RevisionsTable.MAKENEWOBJECT_SAVE)) {
				PluginHelper.deleteEntry(entryid, PluginHelper.getPluginIdByObjectId(entryid));
			}
			
			TransactionManager tm = TransactionManager.getInstance();			
			// Discards the app transaction for the entry whether or not the entry was deleted
			// above.
			tm.rollbackTransaction(entryid);			
	
			JSONObject obj = new JSONObject();
			
			obj.put("code", HubConstants.MESSAGE_CONTENT);
			obj.put("result", " ");
			obj.put("entryid", rdata.getEntryID());		

			// The reply JSON is built before the commit but written only after it.
			DBHelper.endTransaction();	
			
			response.getWriter().write(obj.toString());
			response.getWriter().flush();
			
			return;
		} catch (Throwable t) {
			log.error("Failed to Cancel the " + rdata.getEntryID() + "object", t);
			DBHelper.rollbackTransaction();
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UNKNOWN, "E");												
			String message = i18n.getDisplayableMsg(msgId);
			writeJSONError(HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_UNKNOWN, message);			
			return;
		}
	}
	
	/**
	 * Passes an editor AJAX call to the plugin editor's handleAjax and writes the result according
	 * to its type. Before that it reports request-data init errors, refuses a named entry that
	 * could not be loaded, checks the app transaction state, and checks read rights for
	 * method=metadata or edit rights for any other method.
	 */
	private void ajaxAction(HttpServletRequest request, HttpServletResponse response, 
			RequestData rdata, BaseExecutionContext context, IEntry entry, String eid,			
			Messages i18n, boolean isAuth)
	throws ServletException, IOException, HubException {		
		
		String pluginId = context.getPluginId();
		String pluginName = context.getPluginDescriptor().getName();
		
		
		if (rdata.hasInitErrors()) {
			List<Throwable> errors = rdata.getInitErrors();
            JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
            ajaxViewBean.setMethod("done");
            ajaxViewBean.setCode(String.valueOf(HubConstants.ERROR_REQUESTDATA));
            ajaxViewBean.setAction("message");
            
            if ("iframe".equals(rdata.getParameter("transport"))) {
            	ajaxViewBean.setTransport("iframe");
            }
            
            String errorText = "";
            for (Throwable t : errors) {
            	if (!"".equals(errorText)) {
            		errorText += "\n\n";
            	}
            	errorText += t.getMessage();
            }
            
            ajaxViewBean.setText(errorText);
                        
            ajaxViewBean.putViewBeanIntoRequest(request);
            getServletContext().getRequestDispatcher(ajaxViewBean.getViewPath()).forward(request, response);
            return;
		}		
					
		// An entry id in the request with no loaded entry is answered with code 10, status 404 and
		// a message read directly from the bundle.
		if (rdata.getEntryID() != null && entry == null) {
			String message = i18n.getString("error.bad.update.deleted");
			writeJSONError(HttpServletResponse.SC_NOT_FOUND, response, 10, message);
			return;
		}
				
		// Placed after the missing-entry check; when it returns false it has already written its
		// own reply.
		if (!checkAppTransactionState(rdata, entry, i18n, response)) {
			return;
		}
		
		String login = UserManager.getUserLogin();

		if (!UserManager.isAuthenticated()) {
			login = null; // <- Prevent OAuth login spoof
		}
		
		String ajaxMethod = rdata.getParameter("method");
		// metadata is checked against read rights, every other method against edit rights;
		// anonymous callers who fail get an authentication challenge, signed-in ones a 403.
		if (ajaxMethod != null && ajaxMethod.equals("metadata")) {
			
			if (!AclManager.getInstance().canUserReadObject(rdata.getEntryID(), login)) {
				if ( login == null ) {
					HttpHelper.forceRequestAuthentication(response);
					return;
				} else {
					String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_INVALID_PERMISSION, "E");												
					String message = i18n.getDisplayableMsg(msgId);
					writeJSONError(HttpServletResponse.SC_FORBIDDEN, response, ControllerMsgCodes.ERROR_INVALID_PERMISSION, message);
					return;
				}
			}	
			
		} else {
			if (!AclManager.getInstance().canUserEditObject(rdata.getEntryID(), login)) {
				if ( login == null ) {
					HttpHelper.forceRequestAuthentication(response);
					return;
				} else {
					String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_INVALID_PERMISSION, "E");												
					String message = i18n.getDisplayableMsg(msgId);
					writeJSONError(HttpServletResponse.SC_FORBIDDEN, response, ControllerMsgCodes.ERROR_INVALID_PERMISSION, message);
					return;
				}
			}
		}
			
		ExtensionManager extensionMgr = ExtensionManager.getInstance();
		
		String pluginid = ObjectHelper.getPluginIdForEntry(entry, eid, rdata.getPluginID());
			
		try {
			DBHelper.beginTransaction();
			
			if (pluginid == null) {
				log.error("Problems with handling AJAX request: Bad plugin id - " + pluginid);
				String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_BAD_PLUGIN_ID, "E");												
				String message = i18n.getDisplayableMsg(msgId, pluginid);
				writeJSONError(HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_PLUGIN_BAD_PLUGIN_ID, message);
				return;
			}
				
			IEditor editor = extensionMgr.getEditorByPluginId(pluginid);		
			Object obj = editor.handleAjax((IEditorContext)context);
			
			String iconPath = ((IEditorContext)context).getIconPath();
			if (obj != null) {
				// The core view bean type is tested first and renders itself; a legacy ViewBean is
				// forwarded to its JSP instead.
				if (obj instanceof com.ibm.mashuphub.core.ui.ViewBean) {
					com.ibm.mashuphub.core.ui.ViewBean viewBean = (com.ibm.mashuphub.core.ui.ViewBean)obj;
					viewBean.setPluginId(pluginId);
					viewBean.setPluginName(pluginName);
					viewBean.setIconPath(iconPath);
					viewBean.putViewBeanIntoRequest(request);
					viewBean.render(new RenderContextImpl(request, response, viewBean.getAttributes()));
				}			
				else if (obj instanceof ViewBean) {
					ViewBean viewBean = (ViewBean)obj;
					viewBean.setPluginId(pluginId);
					viewBean.setPluginName(pluginName);
					viewBean.setIcon32Path(iconPath);
					viewBean.putViewBeanIntoRequest(request);
					getServletContext().getRequestDispatcher(viewBean.getJSPPath()).forward(request, response);
				} else if (obj instanceof AjaxContent){
					AjaxContent ajaxContent = (AjaxContent)obj; 
					String mimeType = ajaxContent.getMimeType()!=null ? ajaxContent.getMimeType() : XML_CONTENT_TYPE;
					String usrAgent = request.getHeader("User-Agent");
					// For the one old user agent matched here, Atom and RSS mime types are served
					// as application/xml; generateAction applies the same rule.
					if(usrAgent != null && usrAgent.contains("MSIE 6.0")){
						if (mimeType.contains("application/atom+xml") || mimeType.contains("application/rss+xml")){
							mimeType = XML_CONTENT_TYPE;
						}
					}
					response.setContentType(mimeType);
					// A mime type that names a charset also gets UTF-8 set as the response
					// character encoding.
					if (mimeType.contains("charset")){
						response.setCharacterEncoding("UTF-8");
					}
					if (ajaxContent.getData() != null) {
						response.setContentLength(ajaxContent.getData().length);
						response.getOutputStream().write(ajaxContent.getData());
						response.getOutputStream().flush();
					}
					
				} else {
					response.getWriter().write(obj.toString());
					response.getWriter().flush();
				}
			} else {
				log.error("handleAjax method returned NULL value: [plugin id: " + pluginid + ", entry id: " + entry.getObjectId() + "]");
			}
				
			if (entry != null) {
				entry.clear();
			}
				
			DBHelper.endTransaction();		
		} catch (EditorException e) {
			log.error("Failed in Ajax, EditorException thrown", e);
			DBHelper.rollbackTransaction();
			writeJSONError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_UNKNOWN, e.getMessage());
		} catch (Throwable t) {
			log.error("Failed in Ajax", t);
			DBHelper.rollbackTransaction();		
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UNKNOWN, "E");												
			String message = i18n.getDisplayableMsg(msgId);
			writeJSONError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_UNKNOWN, message);
		}				
	}

	/**
	 * Opens the editor. With no plugin id it lists the available editors; otherwise it creates an
	 * entry if none was loaded, may clone a saved system mashup, checks edit rights on the
	 * resulting entry, starts the app transaction, restores the current revision and renders the
	 * editor. The rights check uses the id after any creation or clone, and the app transaction
	 * starts only after access is confirmed.
	 */
	private void editorAction(HttpServletRequest request, HttpServletResponse response, 
			RequestData rdata, BaseExecutionContext context, IEntry entry, String eid,			
			Messages i18n, boolean isAuth)
	throws ServletException, IOException, HubException {
		
		String pluginid = ObjectHelper.getPluginIdForEntry(entry, eid, rdata.getPluginID());
		String login = UserManager.getUserLogin();
			
		if (pluginid == null || "".equals(pluginid) ) { // no plugin chosen: list the available editors
			returnListOfEditors(response, rdata, i18n);
			return; 
		}
		
		boolean isSysMashupPlugin = false;
		boolean bNewEntry = false;
		
		if (entry == null) {
			// The new entry gets a default title from PluginHelper for the plugin and locale, and
			// the context is switched to it before rendering.
			String newEid = PluginHelper.createEntry(rdata, login);
			
			entry = PluginHelper.getEntryById(newEid);				
			PluginHelper.setDefaultEntryTitle(newEid, entry.getTitle(), rdata.getLocale(), pluginid);
			
			context.setEntry(entry);
			eid = newEid;			
			bNewEntry = true;
		}
		
		isSysMashupPlugin = PluginHelper.isMashupSystemPlugin(pluginid);
		boolean bClone = false;
		
		try {
			DBHelper.beginTransaction();
			
			// Only saved entries of system mashup plugins are cloned, and only when
			// cloneentry=true and the caller can read the source; a null id from cloneEntry keeps
			// the original entry.
			if (entry.isSaved() && isSysMashupPlugin) {
				// saved system mashups are edited as a clone when requested

				String cloneParam =  rdata.getParameter("cloneentry");
				if (cloneParam != null) bClone = Boolean.parseBoolean(cloneParam);
				
				if (bClone) bNewEntry = true;
				
				if (bClone && AclManager.getInstance().canUserReadObject(eid, login)) {
						String cid = PluginHelper.cloneEntry(eid, login);
						if (cid != null) {
							eid = cid;
							entry = PluginHelper.getEntryById(eid);
							context.setEntry(entry);
						}
				}
			}
			
			DBHelper.endTransaction();
									
		} catch (Throwable t) {
			log.error("Failed to Edit an entry", t);
			DBHelper.rollbackTransaction();
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UNKNOWN, "E");												
			String message = i18n.getDisplayableMsg(msgId);
			writeJSONError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_UNKNOWN, message);
			return;
		}
			
		// Edit rights are checked on eid, which by now names the new or cloned entry when one was
		// made.
		if (!AclManager.getInstance().canUserEditObject(eid, login)) {
			if ( login == null ) {
				HttpHelper.forceRequestAuthentication(response);
				return;
			} else {				
				
				String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_INVALID_PERMISSION, "E");												
				String message = i18n.getDisplayableMsg(msgId);
				writeJSONError(HttpServletResponse.SC_FORBIDDEN, response, ControllerMsgCodes.ERROR_INVALID_PERMISSION, message);
				return;
			}
		}

		String objId = entry.getObjectId();	
		
		try {
			TransactionManager tm = TransactionManager.getInstance();			
			// A HubDataException from starting the app transaction or restoring the revision is
			// logged as a failed copy to the tmp tables and answered with 409 object-locked.
			tm.startTransaction(objId);
			
			RevisionsTable revt = new RevisionsTable();
			// Revision numbers start at 1; for a current revision of 0 setRevision is not called.
			if(revt.getCurrentRevision(Integer.parseInt(objId)) >= 1) // Has a current revision
				revt.setRevision(Integer.parseInt(objId));
			
		} catch (HubDataException ex) {
			// Can't set data from revisions, so don't allow changes
			log.error("Failed to copy the entry data to the tmp tables: entry id - " + 
					objId + ", msg: " + ex.getMessage(), ex);
					
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_EDITOR_OBJ_LOCKED, "E");												
			String message = i18n.getDisplayableMsg(msgId);
			writeJSONError(HttpServletResponse.SC_CONFLICT, response, ControllerMsgCodes.ERROR_PLUGIN_EDITOR_OBJ_LOCKED, message);
			return;
		}

		if (entry instanceof EntryImpl) {
			EntryImpl entryImpl = (EntryImpl)entry; 		
			// Records on the entry whether this plugin needs the tmp-table transaction;
			// updateAction and checkAppTransactionState ask ObjectHelper the same question.
			boolean requireXact = ObjectHelper.requiresObjectTmpTablesXAct(pluginid);			
			
			entryImpl.setAppTransaction(requireXact); // need this regardless
		}
		
		if (PluginHelper.isValidPluginId(pluginid)) {
			String jspPath = null;
			
			try {
				jspPath = renderEditor(request, response, (IEditorContext)context, entry, pluginid);
			} catch (EditorException e) {
				log.error("EditorException thrown: ", e);
				// EditorException and EditorRuntimeException keep their own code and message;
				// every other failure maps to editor-not-found.
				writeJSONError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, e.getCode(), e.getMessage());
				return;
			} catch (CoreException e) {
				log.error("Editor extension not found.", e);
				String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_EDITOR_NOT_FOUND, "E");												
				String message = i18n.getDisplayableMsg(msgId);
				writeJSONError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_PLUGIN_EDITOR_NOT_FOUND, message);
				return;
			} catch (EditorRuntimeException e) {
				writeJSONError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, e.getCode(), e.getMessage());
				return;						
			} catch (Exception e) {
				log.error("Editor extension not found.", e);
				String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_EDITOR_NOT_FOUND, "E");												
				String message = i18n.getDisplayableMsg(msgId);
				writeJSONError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_PLUGIN_EDITOR_NOT_FOUND, message);
				return;
			}
		}  
		
		else {
			log.error("Problems with showing editor: Bad plugin id - " + pluginid);
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_BAD_PLUGIN_ID, "E");												
			String message = i18n.getDisplayableMsg(msgId, pluginid);
			writeJSONError(HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_PLUGIN_BAD_PLUGIN_ID, message);
		}
		
	}

	/**
	 * Produces an entry's feed. It checks in order: entry present, HTTP method allowed, not banned
	 * and readable for non-public entries, plugin id matching the entry, custom plugin enabled. It
	 * then takes the feed from the default cache or runs the generator under a request-depth
	 * limit, filters active content when ACF is on, writes the feed with its headers and mime
	 * type, caches fresh results and counts hits. Every error here is an XML document.
	 */
	private void generateAction(HttpServletRequest request, HttpServletResponse response, 
			RequestData rdata, BaseExecutionContext context, IEntry entry, String eid,			
			Messages i18n, boolean isAuth)
			throws ServletException, IOException, HubException {
		if (entry == null) {
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_GENERATE_ENTRY, "E");												
			String message = i18n.getDisplayableMsg(msgId);
			writeXMLError(HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_PLUGIN_GENERATE_ENTRY, message);			
			return;
		}
		
		// check that the HTTP method is permitted for this entry
		boolean canUse = false;
		
		// Managed collection system plugins are always allowed; others compare the request method
		// with the entry's allowed set, taken from the loaded EntryImpl when available and
		// otherwise looked up by object id.
		boolean isSysCollectionPlugin = PluginHelper.isManagedCollectionSystemPlugin(entry.getPluginId());
		
		if(isSysCollectionPlugin) {
			canUse = true;
		} else {
			if (entry instanceof EntryImpl) {
				canUse = ObjectHelper.canUseHttpMethod(((EntryImpl)entry).getAllowedHttpMethod(), rdata.getHTTPMethod());
			} else {
				canUse = ObjectHelper.canUseHttpMethod(entry.getObjectId(), rdata.getHTTPMethod());
			}
		}
		
		if (!canUse) {
			log.error("Access method  " + rdata.getHTTPMethod() + " not permited for objectid=" + entry.getObjectId());
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_GENERATE_HTTP_METHOD, "E");												
			String message = i18n.getDisplayableMsg(msgId);
			writeXMLError(HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_PLUGIN_GENERATE_HTTP_METHOD, message);			
			return;
		}
				
		CacheManager cacheManager = CacheManager.getInstance();
		String login = UserManager.getUserLogin();
		
		if (!UserManager.isAuthenticated()) {
			login = null; // <- Prevent OAuth login spoof
		}
		
		// isPub stays false for entries that are not EntryImpl, so they always go through the ban
		// and read checks.
		boolean isPub = false;
		
		if (entry instanceof EntryImpl) {
			isPub = ((EntryImpl)entry).isPub();
		}
		
		
		// check if user is banned
		if (!isPub &&
			UserManager.isBanned()) {
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_BANNED, "E");												
			String message = i18n.getDisplayableMsg(msgId);
			writeXMLError(HttpServletResponse.SC_FORBIDDEN, response, ControllerMsgCodes.ERROR_BANNED, message);
			return;
		}
		
		if (!isPub) {
			// Anonymous callers without read rights get 401 with a Basic authentication challenge
			// header and an XML body; signed-in callers get 403.
			if (!AclManager.getInstance().canUserReadObject(rdata.getEntryID(), login, entry.getCreatorId())) { 
				if ( login == null ) {
					response.setHeader("WWW-Authenticate","BASIC realm=\"MashupHub\"");
					String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_INVALID_PERMISSION, "E");												
					String message = i18n.getDisplayableMsg(msgId);
					writeXMLError(HttpServletResponse.SC_UNAUTHORIZED, response, ControllerMsgCodes.ERROR_INVALID_PERMISSION, message);
					return;
				} else {
					String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_INVALID_PERMISSION, "E");												
					String message = i18n.getDisplayableMsg(msgId);
					writeXMLError(HttpServletResponse.SC_FORBIDDEN, response, ControllerMsgCodes.ERROR_INVALID_PERMISSION, message);
					return;
				}
			}
		}
		
		String pluginid = ObjectHelper.getPluginIdForEntry(entry, eid, rdata.getPluginID());		
		
		// the plugin id in the request must match the entry's plugin
		if (pluginid != null) {
			if (!entry.getPluginId().equals(pluginid)) {
				String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_GENERATE_PID_MISMATCH, "E");												
				String message = i18n.getDisplayableMsg(msgId);
				writeXMLError(HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_PLUGIN_GENERATE_PID_MISMATCH, message);
				return;
			}
		} else {
			log.error("Problems with feed generation: No plugin id.");
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_BAD_PLUGIN_ID, "E");												
			String message = i18n.getDisplayableMsg(msgId, pluginid);
			writeXMLError(HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_PLUGIN_BAD_PLUGIN_ID, message);
			return;
		}
				
		// a disabled custom plugin cannot generate
		if (ManagePlugins.isCustomPluginEditor(pluginid) && !ManagePlugins.isPluginEditorEnabled(pluginid)) {
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_EXTENSION_IS_DISABLED, "E");												
			String message = i18n.getDisplayableMsg(msgId);
			writeXMLError(HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_PLUGIN_EXTENSION_IS_DISABLED, message);				
			return;
		}
						
		IGenerator generator = null;
		IFeedContent fc = null;		
		String feedReqId = null;
		Cache feedCache = null;
		byte[] cachedData = null;
		
		ExtensionManager extensionMgr = ExtensionManager.getInstance();
		
		try {
			DBHelper.beginTransaction();
						
			try {
				generator = extensionMgr.getGeneratorByPluginId(pluginid);
			} catch(CoreException e) {
				log.error("Generator extension was not found for pluginid: " + pluginid);
				DBHelper.rollbackTransaction();				
				String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_BAD_PLUGIN_ID, "E");												
				String message = i18n.getDisplayableMsg(msgId, pluginid);
				writeXMLError(HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_PLUGIN_BAD_PLUGIN_ID, message);
				return;
			}
			
			// The generator derives the key from the entry and request parameters; a null key
			// turns caching off for this request.
			String key = generator.getCacheKey(entry, rdata.getParameters());
			
			if (key != null) {
				ObjectInputStream ois = null;
				
				try {					
					feedCache = (cacheManager != null) ? cacheManager.getDefaultCache() :  null;
					
					if(feedCache != null) {						
						// The entry's lifetime is passed with the lookup, unlike atomAction, which
						// passes 0.
						cachedData = feedCache.get(key, entry.getLifeTime());
						if(cachedData != null) {
							ByteArrayInputStream bis = new ByteArrayInputStream(cachedData);
							ois = new ObjectInputStream(bis);
							fc = (IFeedContent)ois.readObject();
						}
					}				
				} catch (OutOfMemoryError e) {     			
	       			// try to free as much mem as possible to send oome as response
	       			Runtime.getRuntime().gc();
	       			feedCache = null;
	       			cachedData = null;
	       			if (fc!=null) {
	       				fc.dispose();
	       				fc=null;
	       			}
	       			if (entry != null) {
	       				entry.clear();
	       				entry = null;
	       			}
	       			FrameworkRequestDataAccess.destroy(rdata);
	       			generator = null;
	       			Runtime.getRuntime().gc();
	       			DBHelper.rollbackTransaction();
	       			throw e; // for outer handler		
	       			
				} catch (IOException ioe) {				
					log.error("Unable to deserialize.", ioe);	
				} finally {
					try {
						if (ois != null) {
							ois.close();
						}					
					}
					catch (IOException ex) {
						// attempt at clean up		
					}
					// Runs even after a failed deserialization, so unreadable cached bytes are not
					// replaced by the fresh result in this request.
					if (cachedData != null) {
						cachedData = null;
						cachedData = "a".getBytes(); // keep a non-null marker so the result is not written back to the cache
					}
				}				
			}
			
			// Holds the fatal error found after generation; a non-null value keeps this result out
			// of the cache.
			Throwable t[] = new Throwable[1];
			if (response.containsHeader(FATAL_PLUGIN_ERROR)) {
				response.addHeader(FATAL_PLUGIN_ERROR, null);
			}
			
			if (fc == null) {
				// The chain is shared through the context. This request's id is pushed before the
				// depth check, so it counts toward the limit, and the finally pops it again.
				List<String> reqIdChain = ((IGeneratorContext)context).getFeedRequestChain();
				feedReqId = buildFeedRequestId(rdata);					
				pushFeedRequestId(feedReqId, reqIdChain);
				
				// Over the limit no generator runs; the reply becomes an XML error document
				// carried as normal feed content, and the error is also added to the context,
				// where addFatalGeneratorErrorToResponse can pick it up.
				if ( !checkFeedRequestDepth(reqIdChain) ) {					
					Locale loc = context.getLocale();
					GeneratorException ge = getFeedDepthExceededException(loc);
					context.addError(ge);
					log.error(ge);
					
					String errXML = ErrorDocument.createErrorXML(ge.getCode(), ge.getMessage());
					fc = new BasicFeedContent(errXML.getBytes());
				} else {
					//////////////////////////////////////////////////////////////////
					////////   Here is where the feed is generated!!!  ////////////////
					//////////////////////////////////////////////////////////////////
					
					fc = generator.generateFeed((IGeneratorContext)context);
				}
				t[0] = addFatalGeneratorErrorToResponse(context, response);				
			}	
	
			boolean isACFEnabled = false;
			
			if (entry instanceof EntryImpl) {
				isACFEnabled = ((EntryImpl)entry).isACFEnabled();				
			} else {
				isACFEnabled = ObjectHelper.isACFEnabled(entry.getObjectId());				
			}
									
			// With ACF on, non-empty content with a mime type is copied into a BasicFeedContent
			// whose bytes are replaced by the processor's output for that mime type; the original
			// content is disposed after its bytes were read.
			if (isACFEnabled) {				
				if (fc != null && !fc.isEmpty()) {
					// run the content through the active content processor for its mime type
					String mimeType = fc.getMimeType();				
					if (mimeType != null) {
						IActiveContentProcessor processor = ActiveContentProcessorFactory.getActiveContentProcessor(mimeType);
						BasicFeedContent bfc = new BasicFeedContent(fc);						
						byte[] content = fc.getFeed();
						fc.dispose();
						bfc.setFeed(processor.process(content));
						fc = bfc;
					}
				}
			}
			
			// Missing or empty content rolls back and gives a 500 XML error before any header or
			// body of the feed is written.
			if ( fc == null || fc.isEmpty() ) {	
				DBHelper.rollbackTransaction();				
				String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_GENERATE, "E");												
				String message = i18n.getDisplayableMsg(msgId);
				writeXMLError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_PLUGIN_GENERATE, message);				
				return;
			}

			if (context.isStatusSet()) {
				int sc = context.getStatus();
				response.setStatus(sc);
			}	

			for (String name : fc.getHeaders().keySet()) {			 
				response.setHeader(name, fc.getHeaders().get(name));				
			}	

			// application/xml is used when the content names no mime type.
			String mimeType = fc.getMimeType()!=null ? fc.getMimeType() : XML_CONTENT_TYPE;
			String usrAgent = request.getHeader("User-Agent");
			if( usrAgent!=null && usrAgent.contains("MSIE 6.0")) {
				if (mimeType.contains("application/atom+xml") || mimeType.contains("application/rss+xml")) {
					mimeType = XML_CONTENT_TYPE;
				}
			}
			
			response.setContentType(mimeType);
			
			if (mimeType.contains("charset"))
                response.setCharacterEncoding("UTF-8");
				
			fc.writeTo(response.getOutputStream());
			response.getOutputStream().flush();
			
			// Write-back needs all four conditions: no fatal error, not served from the cache, a
			// key and a cache.
			if (t[0] == null /*should be null if error returned from conn above*/
				&& cachedData == null && key != null && feedCache != null) {
					
				ObjectOutputStream oos = null;
					
				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
						
					oos = new ObjectOutputStream(bos);							
					fc.getFeed(); // load the feed data before serializing
					oos.writeObject(fc);							
					oos.flush();	
						
					// ttl starts at the entry lifetime and is replaced by the content's own time
					// to live unless that is -1; for example lifetime 600 with content TTL 60
					// stores for 60, and content TTL -1 keeps 600.
					int ttl = entry.getLifeTime();											
					
					if (fc.getTimeToLive() != -1) {
						ttl = fc.getTimeToLive();
					}
					
					String depId = entry.getObjectId();				
					
					// Tagged with the object id, the same id that invalidateObjectCache later
					// passes to remove after update and delete.
					feedCache.put(key, bos.toByteArray(), ttl, new String[]{depId});
				} catch (IOException ioe) {							
					log.error("Unable to serialize.", ioe);						
				} finally {
					try {
						if (oos != null) {
							oos.close();
						}	
					} catch (IOException e) {
						
					}
				}	
			}				
								
			try {
				// Counts a hit for this entry and for each id PlatformObjects collected as a
				// deferred hit; a HubException here is logged and does not fail the request.
				PluginHelper.registerHit(entry.getObjectId());
				List<String> deferredHits = PlatformObjects.getDeferredHits();
				if (deferredHits != null && deferredHits.size()>0) {
					for (String oid: deferredHits) {
						PluginHelper.registerHit(oid);
					}
				}
			} catch (HubException e) {
				log.error("Problem updating number of times accessed for entryid " + entry.getObjectId(), e);				
			}
				
			DBHelper.endTransaction();		
		} catch (OutOfMemoryError e) { // see above for explanation
			// Same memory release as in the cache branch; the rethrow reaches doGet, whose
			// OutOfMemoryError handler writes the prebuilt 503 reply after the finally below has
			// run.
			Runtime.getRuntime().gc();
			cachedData = null;
			feedCache = null;
			
			if (entry != null) {
				entry.clear();
				entry = null;
			}
			if (fc!=null){
				fc.dispose();
				fc=null;
			}
			FrameworkRequestDataAccess.destroy(rdata);		
       		generator = null;
			Runtime.getRuntime().gc();			
			DBHelper.rollbackTransaction(); 
			throw e;
			
		} catch (CoreException e) {
			log.error("Generator Exception: " + e.getMessage(), e);
			DBHelper.rollbackTransaction();
			// Core exceptions keep their own code and message in the XML error body.
			writeXMLError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, e);
			return;
		} catch (CoreRuntimeException e) {
			log.error("Runtime Generator Exception: " + e.getMessage(), e);
			DBHelper.rollbackTransaction();
			writeXMLError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, e);
			return;
		} catch (Throwable t) {
			log.error("Error occurred.", t);
			DBHelper.rollbackTransaction();
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_GENERATE, "E");												
			String message = i18n.getDisplayableMsg(msgId);
			writeXMLError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_PLUGIN_GENERATE, message);				
			return;
		} finally {
			// Pops this request's id on every exit; a null id, as on a cache hit or when no id
			// could be built, leaves the chain untouched, matching the skipped push.
			popFeedRequestId(feedReqId, ((IGeneratorContext)context).getFeedRequestChain());
			if (entry != null) {
				entry.clear();
				entry = null;
			}
			if (fc!=null){
				fc.dispose();
				fc=null;
			}
			generator = null;
		}	
	}	

	/**
	 * Renders the parameters form of an entry's generator. It checks read rights, refuses banned
	 * users for non-public entries with an XML error, sets the entry URL without parameters, then
	 * renders what the generator's renderEditor returns: legacy view beans through their JSP, core
	 * view beans by rendering, anything else as text.
	 */
	private void paramsAction(HttpServletRequest request, HttpServletResponse response, 
			RequestData rdata, BaseExecutionContext context, IEntry entry, String eid,			
			Messages i18n, boolean isAuth)
			throws ServletException, IOException, HubException {
		
		String login = UserManager.getUserLogin();
		
		if (!UserManager.isAuthenticated()) {
			login = null; // <- Prevent OAuth login spoof
		}
		
		if (!AclManager.getInstance().canUserReadObject(rdata.getEntryID(), login)) { 
			if ( login == null ) {
				HttpHelper.forceRequestAuthentication(response);
				return;
			} else {
				String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_INVALID_PERMISSION, "E");												
				String message = i18n.getDisplayableMsg(msgId);
				writeJSONError(HttpServletResponse.SC_FORBIDDEN, response, ControllerMsgCodes.ERROR_INVALID_PERMISSION, message);
				return;
			}
		}
		
		boolean isPub = false;
		
		if (entry instanceof EntryImpl) {
			isPub = ((EntryImpl)entry).isPub();
		}
		
		
		// check if user is banned
		if (!isPub &&
			UserManager.isBanned()) {
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_BANNED, "E");												
			String message = i18n.getDisplayableMsg(msgId);
			writeXMLError(HttpServletResponse.SC_FORBIDDEN, response, ControllerMsgCodes.ERROR_BANNED, message);
			return;
		}
		
		
		String pluginid = ObjectHelper.getPluginIdForEntry(entry, eid, rdata.getPluginID());
		// A null plugin id and one that isValidPluginId rejects both end in the 400 JSON error at
		// the bottom.
		if (pluginid != null && PluginHelper.isValidPluginId(pluginid)) {
			// the parameters form uses the entry URL without parameters
			((EntryImpl)entry).setUrl(ObjectHelper.generateExtenalURLWithoutParams(Util.getServerName(), request.getContextPath(), entry.getObjectId(), pluginid, request.isSecure()));
			
			
			ExtensionManager extensionMgr = ExtensionManager.getInstance();
			IGenerator generator = null;
			
			try {
				generator = extensionMgr.getGeneratorByPluginId(pluginid);
				
			} catch (CoreException e) {
				log.error("Generator extension was not found for pluginid: " + pluginid);
				String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_BAD_PLUGIN_ID, "E");												
				String message = i18n.getDisplayableMsg(msgId, pluginid);
				writeJSONError(HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_PLUGIN_BAD_PLUGIN_ID, message);
				return;				
			}
			try {
				Object obj = generator.renderEditor((IGeneratorContext)context);
				if (obj != null) {
					// The legacy ViewBean is tested first here, the reverse of ajaxAction; a core
					// bean that fails to render gets a 500 JSON error.
					if (obj instanceof ViewBean) {
						ViewBean viewBean = (ViewBean)obj;
						viewBean.putViewBeanIntoRequest(request);
						getServletContext().getRequestDispatcher(viewBean.getJSPPath()).forward(request, response);
					} else if (obj instanceof com.ibm.mashuphub.core.ui.ViewBean) {
						com.ibm.mashuphub.core.ui.ViewBean viewBean = (com.ibm.mashuphub.core.ui.ViewBean)obj;
						viewBean.putViewBeanIntoRequest(request);
						try {
							viewBean.render(new RenderContextImpl(request, response, viewBean.getAttributes()));
						} catch (Exception ex) {
							log.error("Params Action:  Problem rendering viewbean", ex);
							String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_EDITOR, "E");
							String message = i18n.getDisplayableMsg(msgId);
							writeJSONError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_PLUGIN_EDITOR, message);
						}
					} else {
						response.getWriter().write(obj.toString());
						response.getWriter().flush();
					}
					return;
				} else {
					log.error("Editor for parameters wasn't created. Editor plugin returned was null.");
					String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_EDITOR, "E");												
					String message = i18n.getDisplayableMsg(msgId);
					writeJSONError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_PLUGIN_EDITOR, message);
					return;
				}
			} catch (GeneratorException e) {
				log.error("GeneratorException thrown: ", e);
				writeJSONError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, response, ControllerMsgCodes.ERROR_PLUGIN_EDITOR, e.getMessage());
				return;
			}		
		} else {			
			log.error("Problems with showing parameters form: Bad plugin id - " + pluginid);
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_BAD_PLUGIN_ID, "E");												
			String message = i18n.getDisplayableMsg(msgId, pluginid);
			writeJSONError(HttpServletResponse.SC_BAD_REQUEST, response, ControllerMsgCodes.ERROR_PLUGIN_BAD_PLUGIN_ID, message);
		}
		
	}
		
	/**
	 * Builds base/plugin/generate/entryid/<id>/pluginid/<plugin>, using the object's UUID when
	 * objectId is an entry id and the given value otherwise. Example: base B, a numeric entry id
	 * whose UUID is U and plugin 5 give B/plugin/generate/entryid/U/pluginid/5. When
	 * unprotected-URI auth is disabled, each client path segment is rewritten to its secured form.
	 */
	public static String createGenerationURL(String baseURL, String objectId, String pluginId){
		StringBuilder result = new StringBuilder();

		result.append(baseURL);
		result.append("/");
		result.append(NAME);
		result.append("/");
		result.append(GENERATE);
		result.append("/");
		result.append("entryid");
		result.append("/");
		
		String uuid = "";
		
		try {
			uuid = ObjectHelper.isEntryId(objectId)? ObjectHelper.getUUID(objectId) : objectId;
		} catch (HubException e) {	
			log.error(e);
		}
		
		// A null UUID from the lookup falls back to the given objectId.
		if (uuid == null)
			uuid = objectId;
		
		result.append(uuid);		
		result.append("/");
		result.append("pluginid");
		result.append("/");
		result.append(pluginId);
				
		String url = result.toString();
		
		if (!ConfigFileHelper.isUnprotectedURIAuthEnabled()) {
			url = url.replace("/mashuphub/client","/mashuphub/secured/client");
		}
				
		return url;
	}

	/**
	 * Returns false for an unauthenticated caller after writing a JSON result with code 22, the
	 * login-required text for the request locale and the action name; the HTTP status is left as
	 * it was.
	 */
	private static boolean checkLogin(HttpServletRequest request, HttpServletResponse response, String action)
	throws ServletException, IOException {
		
		if (!UserManager.isAuthenticated()) {
			// return a JSON result object that indicates the login should be rendered
			response.getWriter().write(HubHelper.createJSONResult(22, 
					UIController.getNLSBundle(request.getLocale()).getString("error.login.required"), action));
			response.getWriter().flush();
			
			return false;
		}
			
		return true;
		
	}
	
	/**
	 * ajax, editor and create get an EditorContext, generate and params a GeneratorContext, atom
	 * an AtomCollectionGeneratorContext, and anything else, null included, a BaseExecutionContext.
	 * The handlers cast the context to the matching interface, so this mapping must stay in line
	 * with those casts. The context is also registered through
	 * PlatformObjects.setHubExecutionContext.
	 */
	private static BaseExecutionContext createExecutionContext(String action, RequestData rdata) {
		BaseExecutionContext context = null;
		
		if (action != null) {
			if (action.equals(AJAX) || action.equals(EDITOR) || action.equals(CREATE)) {
				context = new EditorContext(rdata);					
			} else if (action.equals(GENERATE) || action.equals(PARAMS)) {
				context = new GeneratorContext(rdata);					
			} else if (action.equals(ATOM)) {
				context = new AtomCollectionGeneratorContext(rdata);
			} else {
				context = new BaseExecutionContext(rdata);
			}					
		} else {
			context = new BaseExecutionContext(rdata);
		}
		
		PlatformObjects.setHubExecutionContext(context);
		
		return context;		
	}
	
	/**
	 * Localizes the memory error and stores it as bytes in FATAL_OOM_MSG: an XML error document
	 * for generate, a JSON result for any other action. Callers must hold the class lock, as doGet
	 * does, because every request shares the field.
	 */
	private void prepareOOMMessage(String action, Messages i18n) {
		String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_MEMORY, "E");												
		String message = i18n.getDisplayableMsg(msgId);
		
		if (GENERATE.equals(action)) {
			FATAL_OOM_MSG = ErrorDocument.createErrorXML(ControllerMsgCodes.ERROR_MEMORY, message).getBytes();
		} else {
			FATAL_OOM_MSG = createErrorJSON(ControllerMsgCodes.ERROR_MEMORY, message).getBytes();
		}
	}
	
	/**
	 * Chooses the error format by action: XML for generate, JSON for every other action, null
	 * included.
	 */
	private static void writeError(String action, int httpCode, HttpServletResponse response, int errorCode, String message) {
		if (GENERATE.equals(action)) {
			writeXMLError(httpCode, response, errorCode, message);
		} else {
			writeJSONError(httpCode, response, errorCode, message);
		}
	}
	
	/**
	 * Writes the body as UTF-8 bytes through the output stream; an IOException is printed and
	 * swallowed, so callers cannot tell that the write failed.
	 */
	private static void writeErrorToResponse(int httpCode, HttpServletResponse response, String i18nResponse) {
		try {			
			response.setStatus(httpCode);
			response.getOutputStream().write(i18nResponse.getBytes("UTF-8"));
			response.getOutputStream().flush();			
		} catch (IOException ex) {
			ex.printStackTrace();
		}	
	}
	
	/**
	 * The three XML overloads build the same error document from a runtime exception, a checked
	 * exception, or a code and message.
	 */
	private static void writeXMLError(int httpCode, HttpServletResponse response, CoreRuntimeException e) {
		String error = ErrorDocument.createErrorXML(e.getCode(), e.getMessage());
		response.setContentType("application/xml");
		writeErrorToResponse(httpCode, response, error);	
	}
	
	private static void writeXMLError(int httpCode, HttpServletResponse response, CoreException e) {
		String error = ErrorDocument.createErrorXML(e.getCode(), e.getMessage());
		response.setContentType("application/xml");
		writeErrorToResponse(httpCode, response, error);	
	}
	
	private static void writeXMLError(int httpCode, HttpServletResponse response, int errorCode, String message) {
		String error = ErrorDocument.createErrorXML(errorCode, message);
		response.setContentType("application/xml");
		writeErrorToResponse(httpCode, response, error);	
	}
	
	/**
	 * JSON counterparts of the XML writers, building the body with HubHelper.createJSONResult
	 * through createErrorJSON.
	 */
	private static void writeJSONError(int httpCode, HttpServletResponse response, CoreRuntimeException e) {
		String error = createErrorJSON(e.getCode(), e.getMessage());
		response.setContentType("application/json");
		writeErrorToResponse(httpCode, response, error);	
	}
	
	private static void writeJSONError(int httpCode, HttpServletResponse response, int errorCode, String message) {
		String error = createErrorJSON(errorCode, message);
		response.setContentType("application/json");
		writeErrorToResponse(httpCode, response, error);	
	}
	
	private static String createErrorJSON(int code, String message) {
		return HubHelper.createJSONResult(code, message);
	}
	
	/**
	 * Decides whether an edit request may proceed against the entry's app transaction, writing the
	 * reply itself and returning false when it may not. Metadata calls, updates with
	 * editsource=false and objects whose new-object revision is in flight pass at once, as does a
	 * pending transaction. Otherwise plugins without the tmp-table requirement get a transaction
	 * started, and plugins with it get a JSON prompt with code 27 and action invalidate.
	 */
	private static boolean checkAppTransactionState(RequestData rdata, IEntry entry, Messages i18n,	HttpServletResponse response) throws IOException {
				
		String objectid = entry.getObjectId();		
		String pluginId = entry.getPluginId();
		// Fixed to invalidate in this method, so msgCode below is always 2302 and only plugins
		// without the app transaction requirement start a transaction here.
		String action = "invalidate";
		int msgCode = 0;	
		boolean isValid = true;
	
		String ajaxMethod = rdata.getParameter("method");
		
		if (ajaxMethod != null && ajaxMethod.equals("metadata")) {
			
			return isValid; // does not require app transaction
		} 
		
		if (UPDATE.equals(rdata.getAction())) {
			String editsource = rdata.getParameter("editsource");
			
			if (isDebug) {
				log.debug("editsource="+editsource);
			}
			
			if (editsource != null && editsource.equals("false")) {
				return isValid;
			}
		}
			
		RevisionsTable rt = new RevisionsTable();
		if(rt.isNewObjectInflight(objectid)) {
			return isValid; // Nothing to do with app transaction in this case
		}

		if (action.equals("reset")) {
            msgCode = 2301;
        } else {
            msgCode = 2302;
        }
		
		TransactionManager tm =	TransactionManager.getInstance();

		try {
			if (!tm.isTransactionPending(objectid)) {
	            boolean requireAppXact = ObjectHelper.requiresObjectTmpTablesXAct(pluginId);
				
	            if (action.equals("reset") || !requireAppXact) {
	            	try {
	            		tm.startTransaction(objectid);	            		
	    			} catch (HubDataException ex) {
	    				log.error("Failed to copy the entry data to the tmp tables: entry id - " + 
	    						objectid + ", msg: " + ex.getMessage(), ex);
	    						
	    				String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_EDITOR_OBJ_LOCKED, "E");												
	    				String message = i18n.getDisplayableMsg(msgId);
	    				writeJSONError(HttpServletResponse.SC_CONFLICT, response, ControllerMsgCodes.ERROR_PLUGIN_EDITOR_OBJ_LOCKED, message);
	    				isValid = false;
	    			}
	            }
	            
				if (requireAppXact) {
                    String msgId = ControllerMsgCodes.getMessageId(msgCode, "E");												
                    String message = i18n.getDisplayableMsg(msgId);
                    JSONObject obj = new JSONObject();                    

                    obj.put("code", 27);
                    obj.put("result", message);
                    obj.put("entryid", objectid);
                    obj.put("action", action);
                    
                    String jsonMsg = obj.toString();
                    if ("iframe".equals(rdata.getParameter("transport"))) {
                    	jsonMsg = "<textarea>"+jsonMsg+"</textarea>";
                    	response.setContentType("text/html");
                    }
                    
                    response.getWriter().write(jsonMsg);
                    response.getWriter().flush();
                    
                    isValid = false;                   
                }
			}
		} catch (HubDataException ex) {
			log.error("Failed to check the tmp table: entry id - " + 
					objectid + ", msg: " + ex.getMessage(), ex);
					
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_EDITOR_OBJ_LOCKED, "E");												
			String message = i18n.getDisplayableMsg(msgId);
			writeJSONError(HttpServletResponse.SC_CONFLICT, response, ControllerMsgCodes.ERROR_PLUGIN_EDITOR_OBJ_LOCKED, message);
			isValid = false;
		}
	
		return isValid;
	}
	
	/**
	 * Removes the object's id from the default cache, the id generateAction attaches to the feeds
	 * it stores. A null entry is logged and ignored, and a missing cache manager or cache makes
	 * the call do nothing.
	 */
	private static void invalidateObjectCache(IEntry entry) throws Exception {		
		boolean isDebug = log.isDebugEnabled();		
		if (entry == null) {
			log.error("invalidateObjectCache:  entry is null");
			return;
		}		
		String depId = entry.getObjectId();				
		if (isDebug) {
			log.debug("invalidateObjectCache:  invalidating cache for entry id: " + depId);
		}
		CacheManager cacheManager = CacheManager.getInstance();
		Cache feedCache = (cacheManager != null) ? cacheManager.getDefaultCache() :  null;		
		if(feedCache != null) {						
			feedCache.remove(depId);
		}		
	}
	
	/**
	 * True when the chain is null or holds at most the configured maximum; with a maximum of 3, a
	 * chain of 3 ids passes and 4 fails. generateAction pushes the current id before calling this,
	 * so that id is counted.
	 */
	public static boolean checkFeedRequestDepth(List<String> reqIdChain) {
		int maxDepth = ConfigFileHelper.getMaxFeedRequestChainDepth();
		return  reqIdChain==null || reqIdChain.size()<=maxDepth;
	}
	
	/**
	 * Builds the depth-exceeded error with code 2300 and the configured maximum as message
	 * argument, localized for the given locale since no request bundle is available here.
	 */
	public static GeneratorException getFeedDepthExceededException(Locale i18nLocale ) {
		Messages i18n = getI18NBundle(i18nLocale);
		int errCode = 2300;		
		String msgId = ControllerMsgCodes.getMessageId(errCode, "E");	
		String message = i18n.getDisplayableMsg(msgId, ConfigFileHelper.getMaxFeedRequestChainDepth());
		return new GeneratorException(errCode, message);
	}
   
	/**
	 * Ignores a null id or chain, so a request whose id could not be built never enters the chain.
	 */
	public static void pushFeedRequestId(String feedReqId, List<String> feedRequestChain) {
		if (feedReqId!=null && feedRequestChain!=null) {
			feedRequestChain.add(feedReqId);
		}
	}
	
	/**
	 * Removes the id only when it is the last element, keeping the chain a stack; any other state
	 * is logged as a warning and the chain is left unchanged.
	 */
	public static void popFeedRequestId(String feedReqId, List<String> feedRequestChain) {
		if (feedReqId==null || feedRequestChain==null) {
			return;
		}
		
		int sz = feedRequestChain.size();
		if (sz!=0 && feedReqId.equals(feedRequestChain.get(sz-1))) {
			feedRequestChain.remove(sz-1);
		} else {
			if (log.isWarnEnabled()) {
				log.warn("Unexpected feed request chain; last id should have been "+feedReqId+
						" but was not: "+feedRequestChain.toString());
			}
		}
	}
	
	/**
	 * Strips a port from the Host header, so h:9080 becomes h, then builds the id from the request
	 * URI; a missing Host header makes the other overload take the host from the URI.
	 */
	public static String buildFeedRequestId(RequestData rdata) {
		String hostName = rdata.getRequestHeader("host");
		if (hostName!=null) {
			int pos = hostName.indexOf(":");
			if (pos>0) {
				hostName = hostName.substring(0, pos);
			}
		}
		String reqURI = rdata.getRequestURI();
		
		return buildFeedRequestId(reqURI, hostName);
	}

	/**
	 * Builds <host IP>/<object id>/<plugin id>, so two names for the same host give the same id.
	 * Returns null when the host cannot be found or resolved, the URI lacks entryid or pluginid,
	 * or the plugin segment does not start with a digit. Example: .../entryid/42/pluginid/7 gives
	 * <host IP>/42/ followed by object 42's plugin id, or 7 when the lookup returns none.
	 */
	public static String buildFeedRequestId(String uri, String hostName) {
		StringBuilder sb = new StringBuilder();
		
		// Without a Host header the URI must be absolute for its host to be used; a relative URI
		// returns null.
		if (hostName == null) {
			try {
				URL hostURL = new URL(uri);
				hostName = hostURL.getHost();
				if (hostName == null) {
					return null;
				}
			} catch (MalformedURLException ex) {
				return null;
			}
		}
		
		String hostIP = null;
		InetAddress hostAddr = null;
		
		// localhost is resolved through InetAddress.getLocalHost, so its id carries the address
		// that call reports for this machine.
		if (hostName.equals("localhost")) {
			try	{
				hostAddr = InetAddress.getLocalHost();
			} catch (UnknownHostException uhe) {
				hostAddr = null;
			}
		} else {
			try	{
				hostAddr = InetAddress.getByName(hostName);
			} catch (UnknownHostException uhe) {
				hostAddr = null;
			}
		}
		
		if (hostAddr == null) {
			return null;
		}
		hostIP = hostAddr.getHostAddress();	
		sb.append(hostIP);
		
		int pos1 = uri.indexOf("entryid");
		if (pos1<0) { // problem with URI..
			return null;
		}
		int uriLen = uri.length();
		// Skips the keyword and the slash after it; the scan starts one character further, so the
		// id has at least one character. Example: in /entryid/42/pluginid/7, pos1 lands on 4 and
		// pos2 stops at the slash after 2, giving 42.
		pos1 = pos1 + "entryid".length() + 1; // add one for "/"
		int pos2 = pos1 + 1; // start
		while (pos2 < uriLen && uri.charAt(pos2) != '/') {
			pos2++;
		}
		String eid = uri.substring(pos1, pos2);		
		
		try {
			// Normalizes the segment through ObjectHelper.getObjectId; if that throws, the raw
			// segment from the URI is kept.
			eid = ObjectHelper.getObjectId(eid);
		} catch (HubException he) {
			// keep the id as given in the URI
		}
		
		sb.append("/");
		sb.append(eid);
		
		pos1 = uri.indexOf("pluginid");
		if (pos1<0) { // problem with URI..
			return null;
		}
		pos1 = pos1 + "pluginid".length() + 1; // add one for "/"
		if (!Character.isDigit(uri.charAt(pos1))) {
			return null; // plugin id in the URI is not numeric
		}
		// The plugin id registered for the object takes precedence; the id in the URI is read only
		// when the lookup returns null.
		String pluginId = PluginHelper.getPluginIdByObjectId(eid);
		if (pluginId == null) {
			// fall back to the plugin id given in the URI
			pos2 = pos1 + 1; // start
			while (pos2 < uriLen && uri.charAt(pos2) != '/') {
				pos2++;
			}
			pluginId = uri.substring(pos1, pos2);
		}		
		
		sb.append("/");
		sb.append(pluginId);
		return sb.toString();
	}
	
}
