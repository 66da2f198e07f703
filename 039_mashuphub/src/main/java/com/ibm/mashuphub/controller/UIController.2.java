package com.ibm.mashuphub.controller;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.core.atom.CollectionDelegator;
import com.ibm.mashuphub.core.internal.extension.ActionInfo;
import com.ibm.mashuphub.core.internal.extension.ExtensionManager;
import com.ibm.mashuphub.core.runtime.IInternalPluginDescriptor;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.data.PagedResultSet;
import com.ibm.mashuphub.fcm.FeedControlException;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.ViewBean;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.AssociationsTable;
import com.ibm.mashuphub.model.table.CategoryNamesTable;
import com.ibm.mashuphub.model.table.CommentsTable;
import com.ibm.mashuphub.model.table.FeedControlTable;
import com.ibm.mashuphub.model.table.ObjectmetaTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.model.table.RevisionsTable;
import com.ibm.mashuphub.model.table.TagsTable;
import com.ibm.mashuphub.model.table.UserTable;
import com.ibm.mashuphub.security.AuthHelper;
import com.ibm.mashuphub.security.HttpHelper;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.tools.ImportExportUtil;
import com.ibm.mashuphub.tools.RemoteHubConnectionHelper;
import com.ibm.mashuphub.tools.export.ExportHelper;
import com.ibm.mashuphub.util.TMX2JSON;
import com.ibm.mashuphub.util.Util;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UIController extends MashupHubServlet {
	private static final Log log = LogFactory.getLog(UIController.class);
	private static boolean isDebug = log.isDebugEnabled();

	/**
	 * The doGet method of the servlet. <br>
	 *
	 * @param request
	 *            the request send by the client to the server
	 * @param response
	 *            the response send by the server to the client
	 * @throws ServletException
	 *             if an error occurred
	 * @throws IOException
	 *             if an error occurred
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		//Build request data.
		RequestData rdata = new RequestData();
		rdata.init(request);
		
		if (isDebug) {
			log.debug("Action: "+rdata.getAction());
		}

		//Set servlet header.
		response.setHeader("Expires", "Thu, 19 Nov 1981 08:52:00 GMT");
		response.setHeader("Cache-Control", "no-store, no-cache, must-revalidate, post-check=0, pre-check=0");
		response.setHeader("Pragma", "no-cache");
		//HTTP 1.1 keep alive
		response.setHeader("Connection","Keep-Alive");
		response.setHeader("Keep-Alive", "timeout=5, max=100");
		response.setContentType("application/json");
		
		UserManager umanager=UserManager.getInstance();
		
		if (rdata.getAction()==null || "show".equals(rdata.getAction()) || "index".equals(rdata.getAction())) {
			log.warn("The action is not implemeted. UI - Show, UI - index, UI - [no action, default]");		
		} else if ("home".equals(rdata.getAction())) {
			response.getWriter().write(home());
			response.getWriter().flush();
			
		} else if ("version".equals(rdata.getAction())) {
			response.getWriter().write(productVersionInfo());
			response.getWriter().flush();
						
		} else if ("permalink".equals(rdata.getAction())) {   //get permalink by entry
			String permalinkid = rdata.getParameter("entryid");
			Map<String, String> map = ObjectHelper.getItem(permalinkid);
			JSONObject result = new JSONObject();
			result.put("permalinkid", permalinkid);
			
			boolean isUserPermission = com.ibm.mashuphub.security.AclManager.getInstance().canUserReadObject(permalinkid, UserManager.getUserLogin());
			if (map!=null && isUserPermission) {
				String title = map.get("title");	
				result.put("title", title);
			} else {
				result.put("title", null);
			}
			
			response.getWriter().write(result.toString());
			response.getWriter().flush();
		} else if ("editor".equals(rdata.getAction())) {
			String editor = rdata.getParameter("name");
			Object viewBean = null;
			
			if (isDebug) {
				log.debug("Editor name: "+editor);
			}

			if ("login".equals(editor)) {
				log.warn("The action is not implemented. UI - Login");
			} else {
				if (!UserManager.ensureLogin(request, response, rdata))
					return;
				if(!UserManager.ensureAccess(request, response))
					return;		
				
				//Verify access to the action
				if (editor != null && editor.startsWith("admin") && !UserManager.isAdmin()) {
					log.error("User "+UserManager.getUserLogin()+" does not have sufficient access to execute "+rdata.getAction()+"("+editor+") action");
					response.getWriter().write(HubHelper.createJSONResult(18, PluginController.getI18NBundle(request.getLocale()).getDisplayableMsg(ControllerMsgCodes.getMessageId(9, "E"))));
					response.getWriter().flush();
					return;
				}
								
				if ("create".equals(editor)) {
					log.warn("The action is not implemented. UI - Edit - Create");					
				} else if ("update".equals(editor)) {
					log.warn("The action is not implemented. UI - Edit - Update");
				} else if ("profile".equals(editor)) {
					log.warn("The action is not implemented. UI - Edit - Profile");
				} else if ("adminpermissions".equals(editor)) {
					viewBean = permissionsEditor(request);
				} else if ("admintables".equals(editor)) {
					log.warn("The action is not implemented. UI - Edit - Tables");
				} else if ("adminobjects".equals(editor)) {
					viewBean = objectsEditor(request);
				} else if ("adminmanagePlugins".equals(editor)) {
					viewBean = getRegisteredPlugins(request);
				} else if ("adminidentityserviceconfig".equals(editor)) {
					viewBean = isConfigEditor(request);
				} else if ("adminusers".equals(editor)) {
					viewBean = usersEditor(request);
				} else if ("adminreports".equals(editor)) {
					viewBean = reportsEditor(request);
				} else if ("admincategory".equals(editor)) {
					viewBean = categoryEditor(request);
				} else if ("categories".equals(editor)) {
					log.warn("The action is not implemented. UI - Edit - Categories");
				} else if ("documentation".equals(editor)) {
					log.warn("The action is not implemented. UI - Edit - Documentation");
				} else if ("related".equals(editor)) {
					log.warn("The action is not implemented. UI - Edit - Related");
				} else if ("report".equals(editor)) {
					log.warn("The action is not implemented. UI - Edit - Report");
				} else if ("admintracking".equals(editor)) {
					viewBean = trackingEditor(request, rdata);
				} else if ("admintrackeddataconfig".equals(editor)) {
					viewBean = trackingEditorConfig(request, rdata);
				} else if ("adminbannedlist".equals(editor)) {
					viewBean = getBanned();
				} else if ("admintrackeddata".equals(editor)) {
					viewBean = trackedEditor(request, rdata);
				} else if ("admintdi".equals(editor)) {
					viewBean = tdiEditor(request, rdata);
				} else if ("adminconfig".equals(editor)) {
					viewBean = configEditor(request, rdata);
				} else if ("adminpolicystatus".equals(editor)) {
					JSONObject result = new JSONObject();
					result.put("code", -5);
					result.put("isOn", ConfigFileHelper.isFeedControlEnabled());
					viewBean = result;
				} else if ("adminpolicyfilter".equals(editor)) {
					String action = rdata.getParameter("action");
					if(action == null || action.equals(""))
					{
						viewBean = viewFeedPolicyFilter(request, rdata);
					}
					else
					{
						if("add".equals(action))
						{
							try {
								viewBean = addFeedPolicyFilter(request, rdata);
							} catch (FeedControlException e) {
								log.error(e.getMessage());
								JSONObject result = new JSONObject();
								result.put("code", 23);
								result.put("objects", "failure");
								result.put("result", e.getLocalizedMessage(rdata.getLocale()));
								viewBean = result;
							}
						}
						else if ("update".equals(action))
						{
							try {
								viewBean = updateFeedPolicyFilter(request, rdata);
							} catch (FeedControlException e) {
								log.error(e.getMessage());
								JSONObject result = new JSONObject();
								result.put("code", 23);
								result.put("objects", "failure");
								result.put("result", e.getLocalizedMessage(rdata.getLocale()));
								viewBean = result;
							}
						}
						else if("delete".equals(action))
						{
							try {
								viewBean = deleteFeedPolicyFilter(request, rdata);
							} catch (FeedControlException e) {
								log.error(e.getMessage());
								JSONObject result = new JSONObject();
								result.put("code", 23);
								result.put("objects", "failure");
								result.put("result", e.getLocalizedMessage(rdata.getLocale()));
								viewBean = result;
							}
						}
					}
				} else if ("adminpolicystatistics".equals(editor)) {
					viewBean = viewFeedPolicyStatistics(request, rdata);
				} else if ("adminipfilter".equals(editor)) {
					String action = rdata.getParameter("action");
					if(action == null || action.equals("")) {
						viewBean = viewIPAddressFilter(request, rdata);
					}
					else {
						if("addip".equals(action)) {
							try {
								viewBean = addIPAddressFilter(request, rdata);
							} catch (FeedControlException e) {
								log.error(e.getMessage());
								JSONObject result = new JSONObject();
								result.put("code", 23);
								result.put("objects", "failure");
								result.put("result", e.getLocalizedMessage(rdata.getLocale()));
								viewBean = result;
							}
						}
						else if ("updateip".equals(action)) {
							try {
								viewBean = updateIPAddressFilter(request, rdata);
							} catch (FeedControlException e) {
								log.error(e.getMessage());
								JSONObject result = new JSONObject();
								result.put("code", 23);
								result.put("objects", "failure");
								result.put("result", e.getLocalizedMessage(rdata.getLocale()));
								viewBean = result;
							}
						}
						else if("deleteip".equals(action))
						{
							try {
								viewBean = deleteIPAddressFilter(request, rdata);
							} catch (FeedControlException e) {
								log.error(e.getMessage());
								JSONObject result = new JSONObject();
								result.put("code", 23);
								result.put("objects", "failure");
								result.put("result", e.getLocalizedMessage(rdata.getLocale()));
								viewBean = result;
							}
						}
					}
				} else if ("adminfeedattack".equals(editor)) {
					try {
						viewBean = enableDisableFeedProtection(request, rdata);
					} catch (FeedControlException e) {
						log.error(e.getMessage());
						JSONObject result = new JSONObject();
						result.put("code", 23);
						result.put("objects", "failure");
						result.put("result", e.getLocalizedMessage(rdata.getLocale()));
						viewBean = result;
					}
				} else if ("adminfeedprotected".equals(editor)) {
					try {
						viewBean = isPolicyEnabled(request, rdata);
					} catch (FeedControlException e) {
						log.error(e.getMessage());
						JSONObject result = new JSONObject();
						result.put("code", 23);
						result.put("objects", "failure");
						result.put("result", e.getLocalizedMessage(rdata.getLocale()));
						viewBean = result;
					}
				} else if ("servicemonitor".equals(editor)) {
					viewBean = updateServiceMonitor(request, rdata);
				} else if ("adminproxy".equals(editor)) {
					viewBean = proxyEditor(request);
				} else if ("admingetpluginpkgnames".equals(editor)) {
					viewBean = getPluginPackageNames(rdata);
				} else if ("admingetudfpkgnames".equals(editor)) {
					viewBean = getUdfPackageNames(rdata);
				} else {
					log.error("Unknown editor name: "+rdata.getParameter("name"));
				}
			}
			
			if (viewBean!=null && viewBean instanceof ViewBean) {
				ViewBean vb = (ViewBean)viewBean;
				vb.putViewBeanIntoRequest(request);
				getServletContext().getRequestDispatcher(vb.getJSPPath()).forward(request, response);
			} else if (viewBean!=null) {
				response.getWriter().write(viewBean.toString());
				response.getWriter().flush();
			} else {
				log.error("ViewBean is null.");
				response.getWriter().write(HubHelper.createJSONResult(0));
				response.getWriter().flush();
			}
		} else if ("details".equals(rdata.getAction())) {
			try {
				if(!UserManager.isAuthenticated()) {  //the session may have timed out
					AuthHelper.authenticate(request, getAppServer());
				}
				String login = UserManager.getUserLogin();
				if (!UserManager.isAuthenticated()) {
					login = null;
				}
				
				UserTable usersTable = new UserTable();
				Map<String,String> row = usersTable.getUserByLogin(login, null);
				boolean isAdmin = usersTable.isAdmin(row);
				
				String objectid = rdata.getEntryID();
				//Checks first revision of object if meta status "dispose" show 101
				RevisionsTable rt = new RevisionsTable();
				
				Map<String, String> item = ObjectHelper.getCompleteItem(objectid);	
				if (item==null) {
					log.error("Entry is null.");
					String mnostatus = rt.makeNewObjectStatus(objectid);
					if (!mnostatus.equals("dispose")) {
						response.getWriter().write(createErrorJSONResult(10));
					} else
						response.getWriter().write(createErrorJSONResult(101));
					response.getWriter().flush();
					return;
				}
				
				String objectCreator = item.get("creatorid");
				boolean canUserRead = com.ibm.mashuphub.security.AclManager.getInstance().canUserReadObject(objectid, login, objectCreator, isAdmin);
				if(canUserRead) {
					boolean canUserEdit = com.ibm.mashuphub.security.AclManager.getInstance().canUserEditObject(objectid, login, objectCreator, isAdmin);
					List<Map<String, String>> parameters = ObjectHelper.getParams(objectid);
					
					JSONObject result = new JSONObject();
					result.put("code", -5);
					String pluginId = item.get("pluginid");
					
					JSONObject obj = new JSONObject();
					obj.put("id", item.get("objectid"));
					obj.put("title", item.get("title"));
					obj.put("description", item.get("description"));
					obj.put("url", ConfigFileHelper.getServerUrl(item.get("url")));
					obj.put("pluginid", pluginId);
					// revisions
					obj.put("revision", rt.getCurrentRevision(Integer.parseInt(objectid)));
					obj.put("firstrev", Boolean.toString(rt.isFirstRevision(item.get("objectid"))));
					obj.put("revmakenewobject", rt.makeNewObjectStatus(item.get("objectid")));
					obj.put("nextrev", item.get("revision"));
					obj.put("revdisable", rt.getRevisionCount(Integer.parseInt(objectid)) >= ConfigFileHelper.getMaxRevisions());
					
					obj.put("doc", item.get("concept"));
					obj.put("creator", item.get("creatorid"));
					obj.put("creationTime", item.get("creationtime"));
					obj.put("date", item.get("timestamp"));
					obj.put("version",item.get("version"));
					obj.put("isInFavorites", ObjectHelper.isFavorite(objectid, login));
					obj.put("hasParams", parameters.size() > 0);
					obj.put("hasPromptParams", ObjectHelper.hasPromptParams(parameters));
					obj.put("isSaved", "1".equals(item.get("saved")));
					obj.put("isTrackable", "1".equals(item.get("trackable")));
					obj.put("isTrackedPerm", "1".equals(item.get("trackedpermission")));
					obj.put("status", item.get("status"));
					obj.put("uuid", item.get("uuid"));
					
					int hits = 0;
					try{
						hits = Integer.parseInt(item.get("hits"));
					} catch (Exception e) {
					}
					obj.put("trackedhits", hits);
					
					String permitted = item.get("httpmethod");
					obj.put("permitHttpPost", false);
					obj.put("permitHttpGet", false);
					if(Integer.toString(3).equals(permitted)) {
						obj.put("permitHttpPost", true);
						obj.put("permitHttpGet", true);
					}
					else if(Integer.toString(1).equals(permitted))
						obj.put("permitHttpGet", true);
					else if(Integer.toString(2).equals(permitted))
						obj.put("permitHttpPost", true);
					
					String type = item.get("objecttype");
					String inheritedType = CollectionDelegator.getInstance().findParentType(type);
					obj.put("parentType", inheritedType);
					
					boolean isWidgetNotWGP = false;
					boolean isPage = false;
					if (PluginHelper.isMashupSystemPlugin(pluginId)) {
						obj.put("isMashup", true);
						obj.put("showACF",true);
						obj.put("showCache",true);
						obj.put("showAM",true);
					} else if(PluginHelper.isManagedCollectionSystemPlugin(pluginId)) {
						obj.put("isManagedCollection", true);
						obj.put("showACF",true);
						obj.put("showCache",true);
						obj.put("showAM",true);
					} else if("feed".equals(inheritedType)) {
						obj.put("isFeed", true);
						obj.put("showACF",true);
						obj.put("showCache",true);
						obj.put("showAM",true);
					} else if("restservice".equals(inheritedType)) {
						obj.put("isRestService", true);
						obj.put("showACF",true);
						obj.put("showCache",true);
						obj.put("showAM",true);
					} else if("widget".equals(inheritedType)) {
						obj.put("isWidget", true);
						obj.put("showACF",false);
						obj.put("showCache",false);
						obj.put("showAM",false);
						if ("widgetgen".equals(type))
							obj.put("isWidgetGen", true);
						else
							isWidgetNotWGP = true;
					} else if("page".equals(inheritedType)) {
						obj.put("isPage", true);
						obj.put("showACF",false);
						obj.put("showCache",false);
						obj.put("showAM",false);	
						isPage = true;
					
					} else if("space".equals(inheritedType)) {
						obj.put("isSpace", true);
						obj.put("showACF",false);
						obj.put("showCache",false);
						obj.put("showAM",false);						
					} else if("widgetTemplatePkg".equals(inheritedType)) {
						obj.put("isWidgetTemplate", true);
						obj.put("showACF",false);
						obj.put("showCache",false);
						obj.put("showAM",false);
						
					} else {
						obj.put("showACF",false);
						obj.put("showCache",false);
						obj.put("showAM",false);
					}
					
					
					String plugin_id = item.get("pluginid");
					IPluginDescriptor descriptor = PluginHelper.getPluginDescriptorById(plugin_id);
					String nameLabel = "";
			        if(descriptor instanceof IInternalPluginDescriptor) {
			           nameLabel = ((IInternalPluginDescriptor)descriptor).getNameLabel(request.getLocale());
			        }
					obj.put("source", nameLabel);	//plugin name label
					
					obj.put("objectType", type);
					type = item.get("lifetime");
					
					if ("0".equals(type))
						obj.put("useCache", false);
					else {
						obj.put("useCache", true);
						obj.put("lifeTime", type);
					}
					
					String acf = item.get("acf");
					if (acf!=null) {
						boolean isAcfEnabled = acf.equals("Y");
						obj.put("enableACF", isAcfEnabled);
					}
					
					String mimetype = item.get("mimetype");
					obj.put("mimetype", (mimetype!=null)?mimetype:"application/xml");
					
					//feed protection info
					boolean fcmConfigured = ConfigFileHelper.isFeedControlEnabled();
					obj.put("fcmConfigured", fcmConfigured);
					
					if (fcmConfigured) {
						Map rateLimitRowMap = new FeedControlTable().getRateLimitById(objectid);
						if (rateLimitRowMap != null)
						{
							type = (String)rateLimitRowMap.get("ratelimit");
						} else {
							type = null;
						}
						
						if (type == null || type.equals(""))
							obj.put("rateLimiting", false);
						else
						{
							obj.put("rateLimiting", true);
							obj.put("allowedAccesses", type);
						}
					} else
						obj.put("rateLimiting", false);
					
					obj.put("externalURL", ObjectHelper.generateExtenalURLWithoutParams(Util.getServerName(), request.getContextPath(), objectid, pluginId));
					obj.put("permalink", ObjectHelper.generateEntryPermalink(Util.getServerName(), request.getContextPath(), objectid));
					
					String objtype = CollectionDelegator.getInstance().findParentType(item.get("objecttype"));
					if ("feed".equalsIgnoreCase(objtype) || "mashup".equalsIgnoreCase(objtype) || "restservice".equalsIgnoreCase(objtype)) {
						List<Map<String, String>> deps = ObjectHelper.getFeedsEntryDependsOn(objectid);
						JSONArray arr1 = new JSONArray();
						
						if (deps.size()!=0) {
							obj.put("isDepends",true);
							if (canUserEdit) {
								for (Map<String, String> map : deps) {
									if (map.get("direct").equalsIgnoreCase("1")) {
										String id = map.get("objectid1");
										if (ObjectHelper.getItem(id)==null){
											JSONObject jsonobject1 = new JSONObject();
											jsonobject1.put("isDeleted",true);
											jsonobject1.put("dependency", map.get("title1"));
											jsonobject1.put("entryid", map.get("objectid1"));
											arr1.add(jsonobject1);
											continue;
										}
										if(com.ibm.mashuphub.security.AclManager.getInstance().canUserReadObject(id, login)) {
											JSONObject jsonobject1 = new JSONObject();
											jsonobject1.put("isDeleted",false);
											jsonobject1.put("dependency", map.get("title1"));
											jsonobject1.put("entryid", map.get("objectid1"));
											arr1.add(jsonobject1);
										}
									}
								}
							}
						} else {
							obj.put("isDepends",false);
						}
						
						obj.put("feedsEntryDependsOn",arr1);
						
						deps = ObjectHelper.getFeedsDependingOnEntry(objectid);
						JSONArray arr2 = new JSONArray();
						
						if (deps.size()!=0) {
							obj.put("isDepending",true);
							if (login!=null) {
								for (Map<String, String> map : deps) {
									String entryid = map.get("objectid0");
									if (map.get("direct").equalsIgnoreCase("1")) {
										  if (com.ibm.mashuphub.security.AclManager.getInstance().canUserEditObject(entryid, login)) {
													JSONObject jsonobject = new JSONObject();
													jsonobject.put("dependency", map.get("title"));
													jsonobject.put("entryid", entryid);
													arr2.add(jsonobject);
												}
									}
								}
							}
						} else {
							obj.put("isDepending",false);
						}
						
						obj.put("feedsDependingOnEntry", arr2);	
					}
					
					if (objectid != null && !"".equals(objectid)) {
						boolean canEditDependents = false;

						if ("feed".equals(inheritedType) || "restservice".equals(inheritedType) 
								|| "space".equals(inheritedType) || "page".equals(inheritedType) 
								|| "widget".equals(inheritedType) || "widgetTemplatePkg".equals(inheritedType))
							canEditDependents = canUserEdit;
						else if ("mashup".equals(objtype))
							canEditDependents = isUsercanEditDependents(objectid, login);
					
						obj.put("canEditDependents", canEditDependents);			
					}
						
					if (parameters.size() > 0) {
						JSONArray params = new JSONArray();
						for (Map<String, String> parameter : parameters) {
							JSONObject jsonobject = new JSONObject();
							jsonobject.putAll(parameter);
							params.add(jsonobject);
						}
						
						obj.put("parameters", params);
						obj.put("externalURL", ObjectHelper.appendParamsToURL(obj.get("externalURL").toString(), parameters));
					}
					
					//Add Metadata to details for UI     
					ObjectmetaTable metadataTable = new ObjectmetaTable();
					List <Map<String, String>> metadataList =  metadataTable.getAllMetadata(item.get("objectid"));
					JSONArray metaArray = new JSONArray();
					if  (metadataList != null) {
						for (Map<String, String> map: metadataList) {
							JSONObject metaObject = new JSONObject();
							String metaname = map.get("name");
							String metalabel = map.get("label");
							String metaval = map.get("value");
							String metadisplayable = map.get("displayable");
							metaObject.put("name", metaname);
							metaObject.put("label", metalabel);
							metaObject.put("value", metaval);
							metaObject.put("displayable", (metadisplayable != null && "Y".equals(metadisplayable)));  
							metaArray.add (metaObject);
						}
					}
					obj.put("metadata", metaArray);
					
					result.put("object", obj);
					
					if (login != null) {
						
						JSONObject user = new JSONObject();
						user.put("id", login);
						user.put("canRead", canUserRead);
						user.put("canEdit", canUserEdit);
						user.put("isOwner", login.equals(item.get("creatorid")));
						user.put("isBanned", usersTable.isBanned(row));
						
						boolean bAdmin = isAdmin || (UserManager.isAdmin(request));
						
						user.put("isAdmin", bAdmin);
						
						result.put("user", user);
					}
					else {
						result.put("loginURL", HttpHelper.getLoginURL(request));
						result.put("guestCanRead", com.ibm.mashuphub.security.AclManager.getInstance().canGroupReadObject("ANONYMOUS", objectid));
						result.put("guestCanEdit", com.ibm.mashuphub.security.AclManager.getInstance().canGroupEditObject("ANONYMOUS", objectid));
					}
					
					// categories
					JSONArray cats = new JSONArray();
					List<Map<String, String>> cats_map = new CategoryNamesTable().getCategoryNamesIDsByObject(objectid);
					for (Map<String, String> map : cats_map) {
						JSONObject tmp = new JSONObject();
						tmp.put("id", map.get("categoryid"));
						tmp.put("name", map.get("categoryname"));
						cats.add(tmp);
					}
					if (cats.size()!=0)
						result.put("categories", cats);
					
					// associations
					JSONArray rels = new JSONArray();
					List<Map<String, String>> rels_map = new AssociationsTable().getRelationsByObject(objectid);
					for (Map<String, String> map : rels_map) {
						JSONObject tmp = new JSONObject();
						tmp.put("id", map.get("objectid"));
						tmp.put("name", map.get("title"));
						rels.add(tmp);
					}
					if (rels.size()!=0)
						result.put("related", rels);
					
					//Ratings
					JSONObject rating = new JSONObject();
					rating.put("value", ObjectHelper.getUserRating(objectid, login));
					rating.put("totalValue", item.get("rating"));
					rating.put("totalCount", item.get("totalvoters"));
					result.put("rating", rating);
					
					//Tags
					List<Map<String, String>> tags = new TagsTable().getTagNamesForObjectWithOwner(objectid, false);
					result.put("mytags",HubHelper.implodeTags(ObjectHelper.getObjectTagNamesByUser(tags, login)));
					result.put("tags", HubHelper.implodeTags(ObjectHelper.getObjectTagNames(tags)));
					
					// comments
					List<Map<String, String>> comments = new CommentsTable().getCommentsForObject(objectid);
					result.put("comments", HubHelper.createJSONResultForListOfMaps(-3, comments));
					
					JSONObject pluginDataObj = new JSONObject();
					if(isWidgetNotWGP || isPage ) // build definitionUrl for UI rendering process
					{
						String definitionUrl = new PlugindataTable().getAttribute(objectid, pluginId, "definitionUrl"); 
						if (definitionUrl!=null && !"".equals(definitionUrl))
							pluginDataObj.put("definitionUrl", definitionUrl);
					}
					result.put("pluginData", pluginDataObj);
					
					List<ActionInfo> actions = ExtensionManager.getInstance().getActionExtensionsByPluginId(pluginId);
					if (actions.size()>0) {
						JSONArray pActions = new JSONArray();
						for (ActionInfo info : actions) {
							JSONObject actionInfos = new JSONObject();
							actionInfos.put("id", info.getId().replace("pluginid."+pluginId+".", ""));
							actionInfos.put("label", info.getLabel());
							actionInfos.put("description", info.getDescription());
							pActions.add(actionInfos);
						}
						
						result.put("pluginActions", pActions);
					}			

					response.getWriter().write(Util.prefixJSON(result));
					response.getWriter().flush();
				} else {
					response.getWriter().write(createErrorJSONResult(18, getNLSBundle(request.getLocale()).getString("error.read.required")));
					response.getWriter().flush();
				}
			} catch (IllegalArgumentException e) {
				log.error("Entry is null.", e);
				response.getWriter().write(createErrorJSONResult(10, e.getMessage()));
				response.getWriter().flush();
			} catch (Exception e)
			{
				log.error("Failed to prepare JSON for the details page.", e);
				response.getWriter().write(createErrorJSONResult(0, e.getMessage()));
				response.getWriter().flush();
			}
		} else if ("update".equals(rdata.getAction())) {
			if(!UserManager.ensureLogin(request, response, rdata))
				return;
			if(!UserManager.ensureAccess(request, response))
				return;		
			
			String editor = rdata.getParameter("name");
			if (isDebug) {
				log.debug("Update for editor: "+editor);
			}
			
			String rv = null;
			String login = UserManager.getUserLogin();
			if (!UserManager.isAuthenticated()) {
				login = null;
			}
			
			// access check for update actions
			if (editor != null && editor.startsWith("admin") && !UserManager.isAdmin()) {
				log.error("User "+UserManager.getUserLogin()+" does not have sufficient access to execute "+rdata.getAction()+"("+editor+") action");
				response.getWriter().write(HubHelper.createJSONResult(18, PluginController.getI18NBundle(request.getLocale()).getDisplayableMsg(ControllerMsgCodes.getMessageId(9, "E"))));
				response.getWriter().flush();
				return;
			}
			
			if ("adminmigratedb".equalsIgnoreCase(editor)) {
				rv = adminmigratedb(rdata); //runs outside a transaction
				response.getWriter().write(rv);
				response.getWriter().flush();
				return;
			}

			try {					
				DBHelper.beginTransaction();

				if ("categories".equalsIgnoreCase(editor)) {
					rv = categoriesUpdate(request, rdata);
				} else if ("documentation".equalsIgnoreCase(editor)) {
					rv = documentationUpdate(request, response, rdata);
				} else if ("related".equalsIgnoreCase(editor)) {
					rv = relatedUpdate(request, response, rdata);
				} else if ("stuff".equalsIgnoreCase(editor)) {
					rv = stuffUpdate(request, response, rdata);
				} else if ("favorites".equalsIgnoreCase(editor)) {
					rv = addFavorites(request, response, rdata);
				} else if ("comment".equalsIgnoreCase(editor)) {
					if (!com.ibm.mashuphub.security.AclManager.getInstance().canUserReadObject(rdata.getEntryID(), login)) {
						DBHelper.rollbackTransaction();
						return;
					}
					rv = commentUpdate(rdata, login);
				} else if ("tags".equalsIgnoreCase(editor)) {
					if (!com.ibm.mashuphub.security.AclManager.getInstance().canUserReadObject(rdata.getEntryID(), login)) {
						DBHelper.rollbackTransaction();
						return;
					}
					rv = tagsUpdate(rdata, login);
				} else if ("rating".equalsIgnoreCase(editor)) {
					if (!com.ibm.mashuphub.security.AclManager.getInstance().canUserReadObject(rdata.getEntryID(), login)) {
						DBHelper.rollbackTransaction();
						return;
					}
					rv = ratingUpdate(rdata, login);
				} else if ("metadata".equalsIgnoreCase(editor)) {
					if (!com.ibm.mashuphub.security.AclManager.getInstance().canUserReadObject(rdata.getEntryID(), login)) {
						DBHelper.rollbackTransaction();
						return;
					}
					rv = metadataUpdate(rdata, login);
				} else if ("report".equalsIgnoreCase(editor)) {
					rv = reportUpdate(rdata);
					
				} else if ("trackingedittype".equalsIgnoreCase(editor)) {
					rv = admintrackingtypeUpdate(rdata);
				} else if ("admintrackingglobal".equalsIgnoreCase(editor)) {
					rv = admintrackingglobalUpdate(rdata);
				} else if ("admineditpolicystatus".equalsIgnoreCase(editor)) {
					rv = editPolicyStatus(rdata);
				} else if ("adminconfig".equalsIgnoreCase(editor)) {
					rv = configUpdate(rdata);
				} else if ("adminpermissions".equalsIgnoreCase(editor)) {
					rv = permissionsUpdate(rdata);
				} else if ("adminaddannotators".equalsIgnoreCase(editor)) {	
					rv = addAnnotators(rdata);
					rv = "<textarea>" + rv + "</textarea>";
					response.setHeader("Content-Type", "text/html");
				} else if ("admintables".equalsIgnoreCase(editor)) {
					rv = reinitializeTables(rdata);
				} else if ("adminobjects".equalsIgnoreCase(editor)) {
					rv = objectsUpdate(rdata);
				} else if ("adminmanagePlugins".equalsIgnoreCase(editor)) {
					rv = managePluginsUpdate(rdata);
				} else if ("adminobjectsdependency".equalsIgnoreCase(editor)) {
					rv = objectsDependencyUpdate(rdata);
				} else if ("admincategory".equalsIgnoreCase(editor)) {
					rv = categoryUpdate(rdata);
				} else if ("adminusers".equalsIgnoreCase(editor)) {
					rv = usersUpdate(rdata);
				} else if ("adminreports".equalsIgnoreCase(editor)) {
					rv = reportsUpdate(rdata);
				} else if ("admintrackingobject".equalsIgnoreCase(editor)) {
					rv = admintrackingobjectUpdate(rdata);
				} else if ("admintdi".equalsIgnoreCase(editor)) {
					rv = admintdiUpdate(rdata);
				} else if ("adminproxy".equalsIgnoreCase(editor)) {
					rv = proxyUpdate(rdata);
				} else if ("admintrackingcleardata".equalsIgnoreCase(editor)) {
					rv = clearTrackedDataUpdate(rdata);
				} else if ("admintrackingautomaintenance".equals(editor)) {
					rv = autoClearTrackedDataUpdate(rdata);
				} else if ("adminaddjdbcdriver".equals(editor)) {
					rv = adminAddJdbcDriver(rdata, response);
				} else if ("adminmanageudfpkg".equals(editor)) {
					rv = manageUdfPackages(rdata, response);
				} else if ("adminmanagepluginpkg".equals(editor)) {
					rv = managePluginPackages(rdata, response);
				} else {
					rv = HubHelper.createJSONResult(12);
				}

				DBHelper.endTransaction();

			} catch (HubException ex) {

				log.error(ex);

				DBHelper.rollbackTransaction();
				
				rv = HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(97,"E")+": "+ex.getLocalizedMessage()); 

				if ("adminaddannotators".equalsIgnoreCase(editor)) {	
					rv = "<textarea>" + rv + "</textarea>";
					response.setHeader("Content-Type", "text/html");
				}


			} catch (Throwable t) {

				log.error("An error occured", t);

				DBHelper.rollbackTransaction();
				
				rv = HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(97,"E")+": "+t.getLocalizedMessage()); 

				if ("adminaddannotators".equalsIgnoreCase(editor)) {	
					rv = "<textarea>" + rv + "</textarea>";
					response.setHeader("Content-Type", "text/html");
				}

			}

			response.getWriter().write(rv);
			response.getWriter().flush();
			
		} else if ("pushentry".equals(rdata.getAction())) {
			if(!UserManager.ensureLogin(request, response, rdata))
				return;
			
			String entryid = rdata.getParameter("entryid");
			String url = null;
			String username  = null;
			String password  = null;
			String entryXml = null;
			
			//get form data
			Map<String, String> pageData = rdata.getParameters();
			if (pageData!=null && pageData.size()>0) {
				url = pageData.get("server_url");
				username = pageData.get("user_id");
				password = pageData.get("password");				
			}
			
			String importResult = null;
			int statusCode = -3;
			try {
				//Export the catalog entry
				if (entryid!=null && !"".equals(entryid)) {
					ExportHelper exportHelper = new ExportHelper(pageData);
					entryXml = exportHelper.exportCatalogEntry(entryid);
					if (isDebug) {
						log.debug("exported xml for entry ::"+entryid+" ::: = "+entryXml);
					}
				}

				if (entryXml == null || entryXml.equals("")){
					if (isDebug) {
						log.debug("Error in exporting the catalog entry :: " +entryid);
					}
					importResult = ImportExportUtil.getNLSString("CDHUB1606E.catalogFederation.export.object.failure", entryid);
				}
			} catch(Exception ex) {
				if (isDebug) {
					log.debug("Error in exporting the catalog entry :: " +entryid);
				}
				importResult = ImportExportUtil.getNLSString("CDHUB1606E.catalogFederation.export.object.failure", entryid);
			}
			
			try {
				if(url != null && username != null && password != null && entryXml != null){
					RemoteHubConnectionHelper conHelper = new RemoteHubConnectionHelper();
					String tempResult = conHelper.loginMashupHub(url.trim(), username.trim(), password.trim(), entryXml.trim());
					
					if (tempResult!=null && !"".equals(tempResult)) {
						int p = tempResult.indexOf("#");
						if (p>0 && p<tempResult.length()-1) {
							if (tempResult.substring(0,p).equals("1"))
								statusCode = -5;
							
							importResult = tempResult.substring(p+1);
						}
					}	
				}
							
			} catch (Exception ex) {
				if (isDebug) {
					log.debug("Error in importing the catalog entry :: " +entryid);
				}
				importResult = ImportExportUtil.getNLSString("CDHUB1607E.catalogFederation.import.object.failure.objectid", entryid);
		    }
						
			JSONObject object = new JSONObject();
			object.put("id", entryid);
			object.put("code", statusCode);
			object.put("result", importResult);			
							
			//send response back to client
			response.getWriter().write(object.toString());
			response.getWriter().flush();	
		} else if ("doc".equals(rdata.getAction())) {
			request.getRequestDispatcher("/client/doc/userhelp/help.html").forward(request, response);
			
		} else if ("searchusers".equals(rdata.getAction())) {
			response.setHeader("Content-Type", "text/plain");
			response.getWriter().write(searchUsers(rdata,umanager));
			response.getWriter().flush();
					
		} else if ("searchgroups".equals(rdata.getAction())) {
			response.setHeader("Content-Type", "text/plain");
			response.getWriter().write(searchUsers(rdata,umanager));
			response.getWriter().flush();
						
		} else if ("currentuser".equals(rdata.getAction())) {
			response.setHeader("Content-Type", "text/plain");
			response.getWriter().write(currentUser(request));
			response.getWriter().flush();
		
		} else if ("paletteurl".equals(rdata.getAction())) {
			response.setHeader("Content-Type", "text/plain");
			response.getWriter().write(paletteUrl(request));
			response.getWriter().flush();
			
		} else if ("pingSession".equals(rdata.getAction())) {
			response.setHeader("Content-Type", "text/plain");
			response.getWriter().write(pingSession(request));
			response.getWriter().flush();
			
		} else if ("searchtypes".equals(rdata.getAction())) {
			response.setHeader("Content-Type", "text/plain");
			response.getWriter().write(searchTypes(rdata));
			response.getWriter().flush();
		
		} else if ("loginURL".equals(rdata.getAction())) {
			response.setHeader("Content-Type", "text/plain");
			response.getWriter().write(loginUrl(request));
			response.getWriter().flush();

		} else if ("acl".equals(rdata.getAction())) {
			response.setHeader("Content-Type", "text/plain");
			response.getWriter().write(getACLForEntry(rdata));
			response.getWriter().flush();
			
		} else if ("adminlist".equals(rdata.getAction())) {
			response.setHeader("Content-Type", "text/plain");
			response.getWriter().write(getAdmins());
			response.getWriter().flush();
			
		} else if ("i18n".equals(rdata.getAction())) {
			response.setHeader("Content-Type", "text/html");
			response.getWriter().write(TMX2JSON.convertTMXResource2JSON("/com/ibm/mashuphub/tmx/en_US.tmx", rdata.getLocale()).toString());
			response.getWriter().flush();
				
		} else if ("tags".equals(rdata.getAction())) {
			response.getWriter().write(Util.prefixJSON(tags(rdata)));
			response.getWriter().flush();
			
		} else if ("revisions".equals(rdata.getAction())) {
			String login = UserManager.getUserLogin();
			if (!UserManager.isAuthenticated()) {
				login = null;
			}
			
			String objectid = rdata.getEntryID();
			
			boolean canEdit = com.ibm.mashuphub.security.AclManager.getInstance().canUserEditObject(objectid, login);
			if (!canEdit) {
				response.getWriter().write(HubHelper.createJSONResult(18, getNLSBundle(request.getLocale()).getString("error.edit.required")));
				response.getWriter().flush();
				return;
			}			
			
			JSONObject result = new JSONObject();
			result.put("code", -5);
		
			JSONObject obj = new JSONObject();
			RevisionsTable rt = new RevisionsTable();
			obj.put("revisions", rt.getRevisionsAsJSON(objectid));
			result.put("object", obj);
							
			response.getWriter().write(Util.prefixJSON(result));
			response.getWriter().flush();	
						
		} else if ("categories".equals(rdata.getAction())) {
			response.getWriter().write(Util.prefixJSON(categories()));
			response.getWriter().flush();
			
		} else if ("categorieslist".equals(rdata.getAction())) {
			String objectid = rdata.getEntryID();
			int offset = Integer.parseInt(rdata.getParameter("from", "0"));
			int count = (offset >= 0)? Integer.parseInt(rdata.getParameter("count", "10")) : -1;
			
			CategoryNamesTable table = new CategoryNamesTable();
			JSONObject result = new JSONObject();
			JSONArray arr = new JSONArray();
			JSONObject tmp = null;
			List<Map<String, String>> rows = null;
						
			try {
				result.put("code", -5);
				result.put("rows", arr);
				
				PagedResultSet cats = null;
					 
				if (objectid!=null) {
					rows = table.getCategoryNamesSelected(objectid);
				}else
					rows = table.getAllNamesIDs();
				
				//sort
				Collections.sort(rows,new Comparator<Map<String, String>>(){
					   @Override    
					   public int compare(Map<String, String> obj1, Map<String, String> obj2) {    

						   String name1 = obj1.get("categoryname");
						   String name2 = obj2.get("categoryname");
						   
						   return name1.compareTo(name2);
					   }    
					});
				
				boolean asc = rdata.getParameter("sortOrder")!= null && rdata.getParameter("sortOrder").equals("asc");
				
				if (!asc)
					Collections.reverse(rows);
				
				int j=0;
				for (int i=offset; i<offset+count && i<rows.size() && j<10; i++,j++) {
					Map<String, String> row = rows.get(i);
					tmp = new JSONObject();
					tmp.put("id", row.get("categoryid"));
					tmp.put("name", row.get("categoryname"));
					
					if (objectid!=null)
						tmp.put("isChecked",row.get("objectid")!=null);

					arr.add(tmp);
				}
				
				result.put("total", rows.size());
			} catch (Exception e) {
				log.error("Failed to prepare JSON object with categories.", e);
				HubHelper.renderError(request, response, 0, "Failed to prepare JSON object with categories.");
			}
			
			response.getWriter().write(Util.prefixJSON(result.serialize()));
			response.getWriter().flush();		
								
		} else if ("associationslist".equals(rdata.getAction())) {
			String objectid = rdata.getEntryID();
			int offset = Integer.parseInt(rdata.getParameter("from", "0"));
			int count = (offset >= 0)? Integer.parseInt(rdata.getParameter("count", "10")) : -1;
			if (objectid!=null) {
				AssociationsTable table = new AssociationsTable();
				JSONObject result = new JSONObject();
				JSONArray arr = new JSONArray();
				JSONObject tmp = null;
							
				try {
					result.put("code", -5);
					result.put("rows", arr);
					
					PagedResultSet asns = table.getRelationsByObjectSelected(objectid, offset, count);		
					
					String tmp_id = null;
					for (Map<String, String> map : asns.getRows()) {
						tmp_id = map.get("objectid");
						
						if (!objectid.equals(tmp_id)) {
							tmp = new JSONObject();
							tmp.put("id", tmp_id);
							tmp.put("name", map.get("title"));
							
							if (objectid!=null) {
							  tmp.put("isChecked",map.get("objectid1")!=null);
							}
							 
							arr.add(tmp);
						}
					}
					result.put("total", asns.getTotal());
					 
				} catch (Exception e) {
					log.error("Failed to prepare JSON object with categories.", e);
					HubHelper.renderError(request, response, 0, "Failed to prepare JSON object with categories.");
				}
				response.getWriter().write(Util.prefixJSON(result));
				response.getWriter().flush();
				
			}else {
				log.error("Bad entry id.");
				HubHelper.renderError(request, response, 10, "Bad entry id.");
			}
						
		} else if ("associationsidslist".equals(rdata.getAction())) {
			String objectid = rdata.getEntryID();
			if (objectid!=null) {
				AssociationsTable table = new AssociationsTable();
				JSONObject result = new JSONObject();
				JSONArray arr = new JSONArray();
							
				try {
					result.put("code", -5);
					result.put("ids", arr);
					
					List<Map<String, String>> asns = table.getRelationsIdsByObjectSelected(objectid);		
					
					for (Map<String, String> map : asns) {
						arr.add(map.get("objectid1"));
					}
				} catch (Exception e) {
					log.error("Failed to prepare JSON object with categories.", e);
					HubHelper.renderError(request, response, 0, "Failed to prepare JSON object with categories.");
				}
				response.getWriter().write(result.toString());
				response.getWriter().flush();			
			}else {
				log.error("Bad entry id.");
				HubHelper.renderError(request, response, 10, "Bad entry id.");
			}
			
		} else if ("pluginidbyname".equals(rdata.getAction())) {
			response.setHeader("Content-Type", "text/plain");
			response.getWriter().write(pluginIdByName(rdata));
			response.getWriter().flush();
			
		} else if ("comments".equals(rdata.getAction())) {
			String id = rdata.getParameter("entryid");
			String login = UserManager.getUserLogin();
			if (!UserManager.isAuthenticated()) {
				login = null;
			}
			if (!com.ibm.mashuphub.security.AclManager.getInstance().canUserReadObject(id, login)) {
				response.getWriter().write(HubHelper.createJSONResult(18, getNLSBundle(request.getLocale()).getString("error.read.required")));
				response.getWriter().flush();
				return;
			}
			CommentsTable ctable = new CommentsTable();
			List<Map<String, String>> comments = ctable.getCommentsForObject(id);
			String result = HubHelper.createJSONResultForListOfMaps(-3, comments);
			
			response.getWriter().write(Util.prefixJSON(result));
			response.getWriter().flush();
						
		} else if ("ratings".equals(rdata.getAction())) { 
			String id = rdata.getParameter("entryid");
			String login = UserManager.getUserLogin();
			if (!UserManager.isAuthenticated()) {
				login = null;
			}
			if (!com.ibm.mashuphub.security.AclManager.getInstance().canUserReadObject(id, login)) {
				response.getWriter().write(HubHelper.createJSONResult(18, getNLSBundle(request.getLocale()).getString("error.read.required")));
				response.getWriter().flush();
				return;
			}
			
			JSONObject rv = new JSONObject();
			rv.put("value", ObjectHelper.getObjectRatingAverage(id));
			rv.put("count", ObjectHelper.getObjectRatingCount(id));

			String result = HubHelper.createJSONResult(-3, rv);
			response.getWriter().write(Util.prefixJSON(result));
			response.getWriter().flush();

		} else if ("uiinit".equals(rdata.getAction())) {
			if (DBHelper.isDBDown()) {
				JSONObject uiinit = new JSONObject();
				uiinit.put("isDbDown", "true");
				uiinit.put("redirectTo", Util.getBaseURL(request) + "/setup/dberror.html");
				uiinit.put("currentUser", JSONObject.parse(currentUser(request)));
				response.setHeader("Content-Type", "text/plain");
				response.getWriter().write(Util.prefixJSON(uiinit));
				response.getWriter().flush();

			} else {

				JSONObject uiinit = new JSONObject();
				uiinit.put("isDbDown", "false");
				uiinit.put("currentUser", JSONObject.parse(currentUser(request)));
				uiinit.put("paletteUrl", JSONObject.parse(paletteUrl(request)));
				uiinit.put("mashupBuilderURL", ConfigFileHelper.getMashupBuilderURL());
				uiinit.put("searchTypes", JSONObject.parse(searchTypes(rdata)));
				uiinit.put("loginUrl", JSONObject.parse(loginUrl(request)));
				uiinit.put("tags", JSONObject.parse(tags(rdata)));
				uiinit.put("categories", JSONObject.parse(categories()));
				uiinit.put("home", JSONObject.parse(home()));
				if (ConfigFileHelper.isSystemTEnabled())
					uiinit.put("systemTEnabled", Boolean.toString(ConfigFileHelper.isSystemTEnabled()));
				uiinit.put("addiWidgetEntryToHubEnabled", Boolean.toString(ConfigFileHelper.isAddiWidgetEntryToHubEnabled()));
				uiinit.put("com.ibm.mashups.builder.contentShelf.mode", ConfigFileHelper.getContentShelfMode());
				uiinit.put("addto.display.mode", ConfigFileHelper.getAddToDisplayMode());
				uiinit.put("ajaxTimeout", ConfigFileHelper.getAjaxTimeout());
				uiinit.put("uploadTimeout", ConfigFileHelper.getUploadTimeout());
				uiinit.put("urlConnectionTimeout", ConfigFileHelper.getUrlConnectionTimeout());
				uiinit.put("isDbMigrated", DataSrcFactory.isMigrated());	
				uiinit.put("serverPlatform", System.getProperty("os.name"));	
				uiinit.put("servername", PlatformObjects.getServerName());	
				uiinit.put("serverport", PlatformObjects.getServerPort());
				uiinit.put("httpPort", ConfigFileHelper.getHttpPort());
				uiinit.put("sslPort", ConfigFileHelper.getSslPort());
				response.setHeader("Content-Type", "text/plain");
				response.getWriter().write(Util.prefixJSON(uiinit));
				response.getWriter().flush();
			}
		} else {
			log.error("Unknown action name: "+rdata.getAction());
		}
	}
	


}
