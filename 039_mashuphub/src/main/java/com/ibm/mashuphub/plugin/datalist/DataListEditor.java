/*
 * Serves the editor side of a data-list plugin: it renders JSP view beans and answers JSON actions
 * sent from the editor page. The render methods read the connection profile stored under one fixed
 * alias and hand its id, plus an edit-permission flag, to the JSP. Most action methods parse
 * request parameters, delegate database and list work to DataListUtils, and wrap the outcome with
 * buildMessage, buildWarningMessage or buildErrorMessage, so failures reach the caller as a JSON
 * reply rather than a thrown exception. createList reads a remote table through the connection
 * stored under the same alias that saveConnection creates or changes, and records the resulting
 * list metadata as an entry attribute.
 */
package com.ibm.mashuphub.plugin.datalist;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.BaseEditor;
import com.ibm.mashuphub.core.extension.EditorException;
import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.service.IDBConnectionService;
import com.ibm.mashuphub.core.ui.BasicEditorViewBean;
import com.ibm.mashuphub.core.ui.FrameViewBean;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.plugin.datalist.model.DataListException;
import com.ibm.mashuphub.plugin.datalist.model.DataListWarning;
import com.ibm.mashuphub.plugin.datalist.utils.DataListUtils;
import com.ibm.mashuphub.plugin.datalist.utils.JSONObjectComparator;
import com.ibm.mashuphub.security.UserManager;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Each public method takes the editor context and returns either a view bean to render or a
 * JSONObject reply; the class keeps no per-request state in fields.
 */
public class DataListEditor extends BaseEditor {

	/**
	 * Returns a fixed license notice framed by blank lines; it takes no input and has no side
	 * effects.
	 */
	static final String copyright() {
		return "\n\n" + "Licensed Materials - Property of ExampleCo\n" + "Package: com.ibm.mashuphub\n" + "(C) Copyright ExampleCo 2007,2008. All Rights Reserved.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with ExampleCo.\n\n";
	}

    private static final Log log = LogFactory.getLog(DataListEditor.class);    
    /**
     * Both flags are read once when the class loads, so a later change of the log level at runtime
     * does not change which debug and trace guards below fire.
     */
    private static boolean isDebug = log.isDebugEnabled();
    private static boolean isTrace = log.isTraceEnabled();    

    /**
     * Every lookup, creation, modification and release of a database connection in this class goes
     * through this one alias, so the connection profile that saveConnection writes is the same one
     * the render methods and createList read.
     */
    public static final String MC_PLUGIN_CONN_ALIAS = "mcplugin_connection";
    public static final int DEFAULT_LIFE_TIME = 86400;
    	
	
    /**
     * Builds the bean for the frame JSP with the current entry, its message bundle and the
     * resource path; unlike render and renderEditor it reads no connection profile and passes no
     * permission flag.
     */
    public Object renderEditorStandalone(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();        
       
        //jsp 
        BasicEditorViewBean bevb = new BasicEditorViewBean("/server/plugins/com.ibm.mashuphub.plugin.datalist/datalistframe.jsp");        
        bevb.setI18NProperties("com.ibm.mashuphub.plugin.datalist.nls.datalist");
        bevb.setEntry(entry);
		// The resource path is derived from the request's base URL by
		// DataListUtils.getResourceUrl, so the JSP can find the plugin's static files under
		// whatever URL the hub is reached at.
		bevb.addAttribute("resourcePath", DataListUtils.getResourceUrl(request.getBaseUrl()));        

        return bevb;
    }

	
    @Override
    public Object renderEditor(IEditorContext context) throws EditorException {
        if (isTrace) log.trace("DataListEditor: Entering renderEditor()");

        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        
        Map<String,String>profile = null;        
        IDBConnectionService connService = null;
		final String method = "renderEditor";        
		
        // Stays the empty string when no profile exists under the alias or the lookup fails, so
        // the JSP always receives a string.
        String connId = "";
        
        // admins and the creator of the list may edit the connection
		String userId = request.getUsername();
		String creatorId = entry.getCreatorId();
		boolean isAdmin = UserManager.isAdmin();		
		Boolean canEditConn = Boolean.FALSE; 		
		// Example: creatorId "u1" and username "u1" gives TRUE; a null creatorId never matches, so
		// only an admin may edit in that case.
		if (isAdmin || (creatorId != null && creatorId.equals(userId))) {
			canEditConn = Boolean.TRUE;
		}

        FrameViewBean frame = new FrameViewBean();

		// A failed service lookup is only logged here; rendering goes on, since the page can be
		// shown without connection data.
		try  {
			connService=(IDBConnectionService)context.getService(IDBConnectionService.class);
		} catch (CoreException ex) {
			log.error("Unable to get db connection service", ex);								
		}
		
		// retrieve existing connection
		try {
			// The profile map's "id" entry is the connection id; a null map means nothing has been
			// saved under the alias yet.
			profile=connService.getConnectionProfile(MC_PLUGIN_CONN_ALIAS);
			if (profile != null) {
				connId = profile.get("id");	
			}				
		} catch (CoreException e) {
			// A lookup failure is logged and connId keeps its empty value, so the page still
			// renders.
			log.error("Error getting connection profile from database.", e);
		}       
        
        //jsp 
        BasicEditorViewBean bevb = new BasicEditorViewBean("/server/plugins/com.ibm.mashuphub.plugin.datalist/datalist.jsp");
        
        bevb.setI18NProperties("com.ibm.mashuphub.plugin.datalist.nls.datalist");
        bevb.setEntry(entry);
		bevb.addAttribute("resourcePath", DataListUtils.getResourceUrl(request.getBaseUrl()));	
		// The JSP receives the id as a string and the flag as a Boolean object, both as bean
		// attributes.
		bevb.addAttribute("connId", connId);
		bevb.addAttribute("canEditConn", canEditConn);

		frame.addComponent(bevb);
		// The frame label shows the entry's own title, while the frame title comes from the
		// "frame.title" key in the locale's message bundle.
		frame.setLabel(entry.getTitle());
		
		// Messages are looked up in the locale taken from the editor context, so two users with
		// different locales get different frame titles for the same entry.
		frame.setTitle(i18n.getMsg("frame.title"));  		    
		frame.setEntry(entry);

		
		// Set frame's Help link
		frame.setHelpPath("doc/userhelp/mancolhelp/help_mancol_editor.htm");
        if (isTrace) log.trace("DataListEditor: Exiting renderEditor()");
        return frame;
    }

    /**
     * Same connection lookup and permission check as renderEditor, but it returns the bare
     * datalisteditor.jsp bean with no surrounding frame, title or help link.
     */
    public Object render(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        
        Map<String,String>profile = null;        
        IDBConnectionService connService = null;
		final String method = "render";        
		
        String connId = "";
        
        // admins and the creator of the list may edit the connection
		String userId = request.getUsername();
		String creatorId = entry.getCreatorId();
		boolean isAdmin = UserManager.isAdmin();		
		Boolean canEditConn = Boolean.FALSE; 		
		// Admins and the entry's creator get TRUE; any other user, or any non-admin when the entry
		// has no creator, gets FALSE.
		if (isAdmin || (creatorId != null && creatorId.equals(userId))) {
			canEditConn = Boolean.TRUE;
		}

		try  {
			connService=(IDBConnectionService)context.getService(IDBConnectionService.class);
		} catch (CoreException ex) {
			log.error("Unable to get db connection service", ex);									
		}
		
		// retrieve existing connection
		try {
			// As in renderEditor, a missing profile or a lookup failure leaves connId as the empty
			// string.
			profile=connService.getConnectionProfile(MC_PLUGIN_CONN_ALIAS);
			if (profile != null) {
				connId = profile.get("id");	
			}				
		} catch (CoreException e) {
			log.error("Error getting connection profile from database.", e);
		}                
        
        //jsp 
        BasicEditorViewBean bevb = new BasicEditorViewBean("/server/plugins/com.ibm.mashuphub.plugin.datalist/datalisteditor.jsp");
        
        bevb.setI18NProperties("com.ibm.mashuphub.plugin.datalist.nls.datalist");
        bevb.setEntry(entry);
		bevb.addAttribute("resourcePath", DataListUtils.getResourceUrl(request.getBaseUrl()));	
		bevb.addAttribute("connId", connId);
		bevb.addAttribute("canEditConn", canEditConn);

		return bevb;
    }

    /**
     * Serves one page of bundled sample rows, sorted on request: the JSON resource is parsed on
     * each call, the items are sorted in place, and a slice starting at start with at most count
     * rows is returned with the total count and the field list.
     */
    public Object getSampleList(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        String msg = "";

        JSONObject result = new JSONObject();
        
		// Get paging parameters
		int start = Integer.valueOf(request.getParameter("start").trim());
		int count = Integer.valueOf(request.getParameter("count").trim());
		int tmpCnt = count; 		

		// Get query parameters
		String query = request.getParameter("serverQuery");
		String sort = request.getParameter("sort");		
		
		String sortBy = null;
		Boolean bSortDescending = false;		
		boolean sortDescending = false;		
		if (sort != null) {
			try {
				// Only the first element of the sort array is used, e.g.
				// [{"attribute":"name","descending":true}] sorts by name in descending order.
				JSONArray sortSpec = JSONArray.parse(sort);
				JSONObject sortProps = (JSONObject) sortSpec.get(0);
				sortBy = (String)sortProps.get("attribute");
				bSortDescending = (Boolean)sortProps.get("descending");
				// A missing or non-Boolean-true descending value counts as ascending, because
				// Boolean.TRUE.equals returns false for null.
				sortDescending = Boolean.TRUE.equals(bSortDescending);    				    				
			}
			catch (IOException e) {
				// On a parse failure sortBy stays null, and that null is what the comparator
				// receives below.
				log.error("getList error", e);
			}
		}
	
		JSONObject sampleData = null;    
		JSONArray items = null;
		JSONArray fields = null;
		
		try {
		
			// The resource is resolved relative to this class's package, and the finally block
			// closes the stream even when parsing fails.
			InputStream in = DataListEditor.class.getResourceAsStream("SampleData2.json");
			try {
				sampleData = JSONObject.parse(in);    
			} finally {
				if (in != null) in.close();
			}
			items = (JSONArray) sampleData.get("items");
			fields = (JSONArray) sampleData.get("fields");
		} catch (IOException e) {log.error("getList error", e);}
    
		// Descending order wraps the same comparator in Collections.reverseOrder, so one
		// comparator serves both directions.
		if (sort != null & items != null) {
			Comparator c = new JSONObjectComparator(sortBy);
			if (sortDescending) {
				Collections.sort(items, Collections.reverseOrder(c));
			}
			else {
				Collections.sort(items, c);	
			}		
		}
		
		try {
			result.put("code", HubConstants.JSON_CONTENT);			
			JSONArray data = new JSONArray();
			
			int size = 0;               
			// The loop stops at the end of the items or once count reaches zero. Example: start 5,
			// count 10 with 12 items copies indexes 5 to 11, seven rows; a start at or past the
			// item count yields an empty page.
			for (int i=start; i<items.size() && count>0; i++,count--) {
				data.add(items.get(i));
				size++;
        	}
				
			// The field definitions are copied element by element into a new array for the reply.
			JSONArray fieldArr = new JSONArray();
			for (int j=0; j<fields.size(); j++) {
				fieldArr.add(fields.get(j));
			}                   		

			result.put("items", data);
			result.put("itemStartIndex",start);			
			// numRows is the total item count, not the size of this page; with 12 items and a page
			// of 7 it is still 12.
			result.put("numRows", items.size());

			result.put("fields", fieldArr);
			// length is the number of field definitions, not the number of rows.
			result.put("length", fields.size());            

			
		} catch (Exception e) {
			// Any failure while building the reply is logged, and the result object is returned
			// with whatever keys were put before the failure.
			log.error("getList error", e);		
		}
  
		return result;
	}
    
    /**
     * Delegates to DataListUtils.getList. The catch order matters: DataListException is handled
     * first so its own message code reaches buildErrorMessage, then Exception, then Throwable, so
     * even an Error comes back as a JSON error reply instead of propagating.
     */
    public Object getList (IEditorContext context) throws EditorException {
		JSONObject jsonResult = null;
		JSONObject jsonResp = null;
		final String action = "getList";
		
		try {
			jsonResult = DataListUtils.getList(context); 
			jsonResp = DataListUtils.buildMessage(action, jsonResult);

		} catch (DataListException dlex) {		
			log.error("Exception in " + action, dlex);			
			jsonResp = DataListUtils.buildErrorMessage(action, dlex);
		} catch (Exception ex) {
			log.error("Exception in " + action, ex);			    
			jsonResp = DataListUtils.buildErrorMessage(action,ex);
		} catch (Throwable t) {
			log.error("Error in " + action, t);
			jsonResp = DataListUtils.buildErrorMessage(action,t);
		}
		return jsonResp;
	}	    
	
    /**
     * Replies with an empty result object wrapped as a success message under the "getLists"
     * action; no list data is read.
     */
    public Object getLists(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        String msg = "";
        final String action = "getLists";
        
        JSONObject result = new JSONObject();

        return DataListUtils.buildMessage("getLists", result);
	}

    /**
     * Replies with an empty success message for "getViews"; nothing is looked up.
     */
    public Object getViews(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        String msg = "";
        final String action = "getViews";
        
        JSONObject result = new JSONObject();

        return DataListUtils.buildMessage("getViews", result);
	}
    
    /**
     * Replies with an empty success message for "getField"; no field is read.
     */
    public Object getField(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        String msg = "";
        final String action = "getField";
        
        JSONObject result = new JSONObject();

        return DataListUtils.buildMessage("getField", result);
	}

	/**
	 * Calls getFields directly, so both actions return the same object.
	 */
	public Object getAllFields(IEditorContext context) throws EditorException {
		return getFields(context);
	}
	
	/**
	 * Get all fields
	 * @param context
	 * @return
	 * @throws EditorException
	 */    
	public Object getFields(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        String msg = "";
    		
        JSONObject result = new JSONObject();

		// Parses the bundled SampleModel.json as the whole reply and adds the content code; if
		// reading or parsing fails, the empty object created above is returned without a code.
		try {
			InputStream in = DataListEditor.class.getResourceAsStream("SampleModel.json");
			try {
				result = JSONObject.parse(in);
			} finally {
				if (in != null) in.close();
			}
			result.put("code", HubConstants.JSON_CONTENT);			            
		} catch (Exception e) {
			
		}
		return result;
	}
	

	/**
	 * Replies with an empty success message for "getViewById"; no view id is read.
	 */
	public Object getViewById(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        String msg = "";
        final String action = "getViewById";
        
        JSONObject result = new JSONObject();

        return DataListUtils.buildMessage("getViewById", result);
	}

	/**
	 * Same delegation and three-level error handling as getList, using
	 * DataListUtils.getViewByName.
	 */
	public Object getViewByName(IEditorContext context) throws EditorException {
		JSONObject jsonResult = null;
		JSONObject jsonResp = null;
		final String action = "getViewByName";
		
		try {
			jsonResult = DataListUtils.getViewByName(context); 
			jsonResp = DataListUtils.buildMessage(action, jsonResult);

		} catch (DataListException dlex) {		
			log.error("Exception in " + action, dlex);			
			jsonResp = DataListUtils.buildErrorMessage(action, dlex);
		} catch (Exception ex) {
			log.error("Exception in " + action, ex);			    
			jsonResp = DataListUtils.buildErrorMessage(action,ex);
		} catch (Throwable t) {
			log.error("Error in " + action, t);
			jsonResp = DataListUtils.buildErrorMessage(action,t);
		}
		return jsonResp;	}

    /**
     * Replies with an empty success message for "getItems"; no rows are read.
     */
    public Object getItems(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        String msg = "";
        final String action = "getItems";
        
        JSONObject result = new JSONObject();

        return DataListUtils.buildMessage("getItems", result);
	}

    
	/**
	 * Returns the supported databases from DataListUtils; if that throws, the reply still has the
	 * identifier/label/items keys, with "value" as the identifier key, "label" as the label key
	 * and no items.
	 */
	public Object getSupportedDatabases(IEditorContext context) throws EditorException {
        JSONObject result = null;
        
        try {
            result = DataListUtils.getSupportedDatabases(context);
        }
        catch(Exception e) {
            log.error("Error getting supported dbs", e);
            result = new JSONObject();
			JSONArray items = new JSONArray();
            result.put("identifier", "value");
            result.put("label", "label");            
            result.put("items", items);
        }

		return result;
	}
    
	/**
	 * Same pattern as getSupportedDatabases: the table list from DataListUtils, or an empty
	 * identifier/label/items object if that throws.
	 */
	public Object getSQLTables(IEditorContext context) throws EditorException {
        JSONObject result = null;
        
        try {
            result = DataListUtils.getSQLTables(context);
        }
        catch(Exception e) {
            log.error("Error getting supported tables", e);
            result = new JSONObject();
            JSONArray items = new JSONArray();
            result.put("identifier", "value");
            result.put("label", "label");            
            result.put("items", items);
        }

		return result;
	}

	public Object getSQLColumns(IEditorContext context) throws EditorException {
        JSONObject result = null;
        IRequestContext request = context.getRequestContext();

        try {
        	
        	// The table name comes straight from the request parameters; if it is absent, null is
        	// passed on to getSQLColumns.
        	String tableName = request.getParameters().get("tableName");
            result = DataListUtils.getSQLColumns(context, tableName);
        }
        catch(Exception e) {
            // Any failure, including one caused by a missing table name, gives the empty
            // identifier/label/items reply.
            log.error("Error getting supported tables", e);
            result = new JSONObject();
            JSONArray items = new JSONArray();
            result.put("identifier", "value");
            result.put("label", "label");            
            result.put("items", items);
        }
        
		return result;
	}
	
	/*
	 * Get available connection profile
	 */

	public Object getAvailableConnectionProfiles(IEditorContext context) throws EditorException {
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());        
        JSONObject result = null;
        
        try {
            result = DataListUtils.getAvailableConnectionProfiles(context);
        }
        catch(Exception e) {
            log.error("Error getting conn profiles", e);
            result = new JSONObject();
            JSONArray items = new JSONArray();
            result.put("identifier", "value");
            result.put("label", "label");            
            result.put("items", items);
        }
       
        // append NEW label item
		String label = i18n.getString("form.new.label");
        // Relies on the result holding an "items" JSONArray; the fallback above creates one, so
        // this holds on the error path too.
        JSONArray items = (JSONArray) result.get("items");
        JSONObject item = new JSONObject();
        item.put("label", label);
        // -1 is the value attached to the "new" entry, and add at index 0 puts it ahead of every
        // saved profile.
        item.put("value",new Integer(-1));
        items.add(0, item);

        log.debug("getAvailableConnectionProfiles: items: " + items.size());
        log.debug(result);
        
		return result;
	}
	
	/*
	 * Save db connection parameters
	 */

	public Object saveConnection(IEditorContext context) throws EditorException {
		IRequestContext request = context.getRequestContext();
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());        
		String pluginId = request.getPluginId();
		IEntry entry = context.currentEntry();
		String entryID= entry.getObjectId();
		String msg = "";
		// get data list parameters
		String data = request.getParameters().get("data");


		JSONObject input = null;
		JSONObject result = new JSONObject();
		JSONObject jsonResp = null;

		final String action = "saveConnection";
		
		String userId = request.getUsername();
		String creatorId = entry.getCreatorId();
		boolean isAdmin = UserManager.isAdmin();		
		boolean canEditConn = false;		
		// The same admin-or-creator rule as the render methods; here it also guards writing, not
		// only what the page shows.
		if (isAdmin || (creatorId != null && creatorId.equals(userId))) {
			canEditConn = true;
		}	
      
		Map<String,String> params = new HashMap<String,String>();		        
		IDBConnectionService connService = null;		
		Map<String,String> profile = null;   
		
		String connId = "";
		String connType = "";
		String connProfileName = "";
		try {
			// The permission check runs before the request data is parsed, so an unauthorized
			// caller's input is never read.
			if (!canEditConn) {
				log.error("User " + userId + " is not authorized to perform editing of connection settings");
				throw new DataListException(DataListMsgCodes.ERROR_NOT_AUTHORIZED, 
	                	action, new String[]{userId});
			}
			
			try {
				input = JSONObject.parse(data);	
			} catch (Exception ex) {
				// the data may contain the database password, so it is not logged
				log.error("Data parsing exception", ex);
				throw new DataListException(DataListMsgCodes.ERROR_INVALID_REQUEST_FORMAT, action, ex);
			}

			try {
				connService =(IDBConnectionService)context.getService(IDBConnectionService.class);
			}catch (CoreException ex) {
				log.error("Unable to get db connection service. " + ex.getMessage(), ex);
				throw new DataListException(DataListMsgCodes.ERROR_DATA_SERVICE, ex);
			}
	
			String listType = (String)input.get("listType");
			// A null or empty listType is rejected before any connection work is done.
			if (listType == null || listType.equals(""))  {
				log.error("listType is null or empty");
				throw new DataListException(DataListMsgCodes.ERROR_FORM_LIST_TYPE);
			}
		
			// Only remote_datasource lists carry connection settings; for any other listType this
			// whole block is skipped and the reply holds an empty connId.
			if (listType.equals("remote_datasource")) {
				// Each input field is trimmed and stored under the lowercase key that the params
				// map uses, e.g. dbUser becomes dbusr and dbHost becomes dbhost; a null value is
				// stored as null.
				connProfileName = (String)input.get("name");
				if (connProfileName != null) {
					connProfileName = connProfileName.trim();
				}
				params.put("name", connProfileName);			
	
				String dbType = (String)input.get("dbType");
				if (dbType != null) {
					dbType=dbType.trim();
				}
				params.put("dbtype", dbType);
	
				String dbName = (String)input.get("dbName");
				if (dbName != null) {
					dbName=dbName.trim();
				}
				params.put("dbname", dbName);			
	
				String dbHost = (String)input.get("dbHost");
				if (dbHost != null) {
					dbHost=dbHost.trim();
				}			
				params.put("dbhost", dbHost);
	
				String dbPort = (String)input.get("dbPort");
				if (dbPort != null) {
					dbPort=dbPort.trim();
				}				
				params.put("dbport", dbPort);
				
				String dbUser = (String)input.get("dbUser");
				if (dbUser != null) {
					dbUser=dbUser.trim();
				}				
				params.put("dbusr", dbUser);
	
				String dbPassword = (String)input.get("dbPassword");
				// not trimmed
				params.put("dbpwd", dbPassword);
								
				String dbUrl = (String)input.get("dbUrl");
				if (dbUrl != null) {
					dbUrl=dbUrl.trim();
				}				
				params.put("dburl", dbUrl);
						
				String dbJndi = (String)input.get("dbJndi");
				if (dbJndi != null) {
					dbJndi = dbJndi.trim();
				}				
				params.put("dbjndi", dbJndi);			
			
				// jndiselect is read separately and passed as the connection type to validation,
				// not stored in params.
				connType = (String)input.get("jndiselect");

				// Validate connection input params
				DataListUtils.validateConnectionParameters(params, connType, i18n);

    			DataListUtils.testDatabaseConnection(connService, params);
    			            				
				// retrieve existing connection
				try {
					// The current profile decides which of the three paths below is taken.
					profile=connService.getConnectionProfile(MC_PLUGIN_CONN_ALIAS);
				} catch (CoreException ex) {
            		log.error("Failed to get connection parameters", ex);
    	            throw new DataListException(DataListMsgCodes.ERROR_MC_CONN_INFO_RETRIEVAL, ex);
				}
				
				
				// Create the connection if none exists yet, otherwise recreate or modify it
				try {
					// With no profile, a new connection is created. When compareConnectionMaps
					// returns true, the aliased connection is released and created afresh, giving
					// a new id. Otherwise it is modified in place and keeps the id already in the
					// profile.
					if (profile == null) {
    						connId = connService.createConnectionForObject(params, MC_PLUGIN_CONN_ALIAS);
    				} else if(connService.compareConnectionMaps(params, MC_PLUGIN_CONN_ALIAS)) {
    						connService.releaseConnection(MC_PLUGIN_CONN_ALIAS);
    						connId = connService.createConnectionForObject(params, MC_PLUGIN_CONN_ALIAS);						
    				} else {
    						connService.modifyConnection(params, MC_PLUGIN_CONN_ALIAS);
    						connId = profile.get("id");
    				}
				} catch (CoreException ex) {
						log.error("Error creating/updating connection profile", ex);
						throw new DataListException(DataListMsgCodes.ERROR_MC_CONN_INFO_UPDATE, ex);
	    		}
			
				if (isDebug) log.debug("MC Plugin Connection id: " + connId);

				// delete views in database
				DataListUtils.deleteViews(context);
			}
			// connId is the id from whichever path ran above, or the empty string when the list
			// type was not remote_datasource.
			result.put("connId", connId);

            jsonResp = DataListUtils.buildMessage("saveConnection", result); 

		} catch (DataListException ex) {		
			log.error("Exception in " + action, ex);			
			jsonResp = DataListUtils.buildErrorMessage(action, ex);
		} catch (Exception ex) {
			log.error("Exception in " + action, ex);			    
			jsonResp = DataListUtils.buildErrorMessage(action,ex);
		} catch (Throwable t) {
			log.error("Error in " + action, t);
			jsonResp = DataListUtils.buildErrorMessage(action,t);
		}
    	return jsonResp;			
	}

	/**
	 * Stores the list metadata in the entry.
	 * @param context
	 * @return
	 * @throws EditorException
	 */            
	public Object createList(IEditorContext context) throws EditorException {
		// Works under the existing javadoc: parses the request JSON, stores listType on the entry,
		// and for remote_datasource lists derives and validates a SQL query, runs it on the
		// aliased connection and saves the resulting metadata as list_meta. It then updates the
		// entry's title and generates its URL.
		IRequestContext request = context.getRequestContext();
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());   
		String pluginId = request.getPluginId();
		IEntry entry = context.currentEntry();
		String objectId = entry.getObjectId();

		String msg = "";
		String data = request.getParameters().get("data");		

		JSONObject input = null;
		JSONObject jsonResult = new JSONObject();
		JSONObject jsonResp = null;
		JSONObject queryResult = null;		

		final String action = "createList";
		JSONObject listMeta = new JSONObject();
				
		IDBConnectionService connService = null;
		try {
			try {
				input = JSONObject.parse(data);
				if (isDebug) 
					log.debug("json input: " + input);
			} catch (Exception ex) {
				log.error("Data parsing exception, data="+data, ex);
				// Unlike saveConnection, the raw data string is included in this log message.
				throw new DataListException(DataListMsgCodes.ERROR_INVALID_REQUEST_FORMAT, ex);
			}

			try {
				connService =(IDBConnectionService)context.getService(IDBConnectionService.class);
			}catch (CoreException ex) {
				log.error("Unable to get db connection service", ex);
				throw new DataListException(DataListMsgCodes.ERROR_DATA_SERVICE, ex);
			}
	
			// parse the JSON input
			String listType = (String)input.get("listType");
			if (listType == null || listType.equals(""))  {
				log.error("listType is null or empty");
				throw new DataListException(DataListMsgCodes.ERROR_FORM_LIST_TYPE);
			} else {
				// The attribute is set before the remote-datasource checks below, so a later
				// failure still leaves listType set on the entry object.
				entry.addAttribute("listType", listType);
			}

			if (listType.equals("remote_datasource")) {

				// The view object must be present in the input; tableName and a non-empty
				// selectList are required before any query is built.
				JSONObject view = (JSONObject)input.get("view");
				String tableName = (String)view.get("tableName");
				if (tableName == null || tableName.equals("")) {
					log.error("tableName is empty");				
					throw new DataListException(DataListMsgCodes.ERROR_FORM_TABLENAME);
				}				

				JSONArray selectList = (JSONArray)view.get("selectList");
				if (selectList == null || selectList.size() == 0) {
					log.error("selectList is null or empty");
					throw new DataListException(DataListMsgCodes.ERROR_FORM_SELECTLIST);
				}								

				// Only the first ten rows are fetched; the query here serves to obtain field
				// metadata and the generated statements, not to load the whole table.
				int start = 0;
				int count = 10;
				if (isDebug) {
					log.debug("tableName="+tableName+", selectList=" + selectList.serialize());
				}

				String dbType = (String)input.get("dbType");
				// Derive the SQL query from the view
				String dbQuery = DataListUtils.deriveSQLQueryFromView(view, dbType);
				DataListUtils.validateQuery(dbQuery, i18n);
				// Run the query to obtain the fields for the metadata
				Connection conn = connService.getConnection(MC_PLUGIN_CONN_ALIAS);
				queryResult = DataListUtils.selectFromDatabase(conn, dbType, view, start, count);

				// create list metadata
				listMeta.put("dbType", dbType);
        		listMeta.put("version", "1.0.0.0");
				listMeta.put("dbQuery", dbQuery.trim());   
				String dbInsertQuery = (String) queryResult.get("dbInsertQuery");
				listMeta.put("dbInsertQuery", dbInsertQuery);
				String dbUpdateQuery = (String) queryResult.get("dbUpdateQuery");
				listMeta.put("dbUpdateQuery", dbUpdateQuery);
				String dbDeleteQuery = (String) queryResult.get("dbDeleteQuery");
				listMeta.put("dbDeleteQuery", dbDeleteQuery);
				// The length value must be an Integer; any other type raises ClassCastException,
				// which the generic Exception handler turns into an error reply.
				int numFields = (Integer)queryResult.get("length");
				listMeta.put("length", numFields);
				JSONArray fields = (JSONArray) queryResult.get("fields");
				// The field, allFields and pks arrays are stored as serialized strings inside
				// listMeta, which is itself serialized below, so a reader of list_meta must parse
				// these members a second time.
				listMeta.put("fields", fields.serialize());
				JSONArray allFields = (JSONArray) queryResult.get("allFields");
				listMeta.put("allFields", allFields.serialize());
				JSONArray pKeys = (JSONArray) queryResult.get("pks");
				listMeta.put("pks", pKeys.serialize());

				JSONObject views = new JSONObject();
				String viewName = (String)view.get("viewName"); 
				// The views map is keyed by the view's viewName and holds the submitted view
				// object unchanged.
				views.put(viewName, view);
				listMeta.put("views", views.serialize());
				listMeta.put("tableName", tableName);
				// The whole metadata object is kept on the entry as one JSON string attribute.
				entry.addAttribute("list_meta",listMeta.serialize());
    				
			}

			String title = (String)input.get("title");
			String description = "";
			// The entry is written with an empty description and markSaved false.
			boolean waitsaved = false;
			updateEntry(objectId, title, description, waitsaved);
			
			boolean isPublic = false; 			
			// The URL is generated with isPublic false.
			entry.generateURL(isPublic);
			
			jsonResult.put("title", title);
			jsonResult.put("description", description);
			jsonResp = DataListUtils.buildMessage("createList", jsonResult);  

			// queryResult is only set for remote_datasource lists, so other list types always get
			// the plain success reply.
			if (queryResult != null) {
				JSONArray allSkippedFields = (JSONArray)queryResult.get("allSkippedFields");				
				if (allSkippedFields != null && !allSkippedFields.isEmpty()) {
					DataListWarning warn;
					String sf = "";
					// Skipped column names are joined with ", ", e.g. skipped columns a and b give
					// "a, b", with no separator after the last one.
					int sz = allSkippedFields.size();
					for (int i = 0; i < sz; i++) {
						JSONObject item = (JSONObject)allSkippedFields.get(i);
						sf = sf + (String)item.get("name");
						if (i+1 < sz) {
							sf = sf + ", ";
						}
					}
					warn = new DataListWarning(DataListMsgCodes.WARNING_VIEW_COLUMNS_EXCLUDED, 
								"createList", new String[]{sf});				
					// The warning reply replaces the success reply but carries the same title and
					// description.
					jsonResp = DataListUtils.buildWarningMessage("createList", warn, jsonResult);
				}
			}

		} catch (DataListException ex) {		
			log.error("Exception in " + action, ex);			
			jsonResp = DataListUtils.buildErrorMessage(action, ex);
		} catch (Exception ex) {
			log.error("Exception in " + action, ex);			    
			jsonResp = DataListUtils.buildErrorMessage(action,ex);
		} catch (Throwable t) {
			log.error("Error in " + action, t);
			jsonResp = DataListUtils.buildErrorMessage(action,t);
		}
    	return jsonResp;					
	}

    /**
     * Replies with an empty success message for "preview"; nothing is queried.
     */
    public Object preview(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        String msg = "";
        final String action = "preview";
        
        JSONObject result = new JSONObject();

        return DataListUtils.buildMessage("preview", result);
	}

    /**
     * Replies with an empty success message for "updateList"; the entry is not changed.
     */
    public Object updateList(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        String msg = "";
        final String action = "updateList";
        
        JSONObject result = new JSONObject();

        return DataListUtils.buildMessage("updateList", result);
	}

    /**
     * Replies with an empty success message for "deleteList"; nothing is deleted.
     */
    public Object deleteList(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        String msg = "";
        final String action = "deleteList";
        
        JSONObject result = new JSONObject();
        return DataListUtils.buildMessage("deleteList", result);
	}

    /**
     * Replies with an empty success message for "renameList"; the title is not touched.
     */
    public Object renameList(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        String msg = "";
        final String action = "renameList";
        
        JSONObject result = new JSONObject();

        return DataListUtils.buildMessage("renameList", result);
	}

	/**
	 * Replies with an empty success message for "renameField"; no metadata is changed.
	 */
	public Object renameField(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        String msg = "";
        final String action = "renameField";
        
        JSONObject result = new JSONObject();

        return DataListUtils.buildMessage("renameField", result);
	}    
    
    /**
     * Replies with an empty success message for "addField"; no field is added.
     */
    public Object addField(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        String msg = "";
        final String action = "addField";
        
        JSONObject result = new JSONObject();

        return DataListUtils.buildMessage("addField", result);
	}

    /**
     * Replies with an empty success message for "updateField".
     */
    public Object updateField(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        String msg = "";
        final String action = "updateField";
        
        JSONObject result = new JSONObject();

        return DataListUtils.buildMessage("updateField", result);
	}    
    
    /**
     * Replies with an empty success message for "deleteField".
     */
    public Object deleteField(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        String msg = "";
        final String action = "deleteField";
        
        JSONObject result = new JSONObject();

        return DataListUtils.buildMessage("deleteField", result);
	}

    /**
     * Replies with an empty success message for "deleteFields".
     */
    public Object deleteFields(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        String msg = "";
        final String action = "deleteFields";
        
        JSONObject result = new JSONObject();

        return DataListUtils.buildMessage("deleteFields", result);
	}

	/**
	 * Replies with an empty success message for "reorderFields"; field order is not changed.
	 */
	public Object reorderFields(IEditorContext context) throws EditorException {
    
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        String msg = "";
        final String action = "reorderFields";
        
        JSONObject result = new JSONObject();

        return DataListUtils.buildMessage("reorderFields", result);
	}    
    
    
	/**
	 * Passes 0 as the mode to DataListUtils.handleItem; updateItem passes 1 and deleteItem passes
	 * 2, and the three methods differ in nothing else.
	 */
	public Object addItem(IEditorContext context) throws EditorException {

    	JSONObject jsonResp = null;
		final String action = "addItem";
		
		try {
			int rowCount = DataListUtils.handleItem(context, 0);
			// A row count of -1 becomes a WARNING_DATABASE_UPDATE reply; any other value,
			// including 0, is returned as rowCount in a success reply.
			if (rowCount == -1) {
				log.debug("No rows have been inserted");
				jsonResp = DataListUtils.buildWarningMessage(action, new DataListWarning(DataListMsgCodes.WARNING_DATABASE_UPDATE));
			} else {
				JSONObject json = new JSONObject();
				json.put("rowCount", rowCount);
				jsonResp = DataListUtils.buildMessage(action, json);
			}

		} catch (DataListException dlex) {		
			log.error("Exception in " + action, dlex);
			jsonResp = DataListUtils.buildErrorMessage(action, dlex);
		} catch (Exception ex) {
			log.error("Exception in " + action, ex);			
			jsonResp = DataListUtils.buildErrorMessage(action,ex);
		} catch (Throwable t) {
			log.error("Error in " + action, t);
			jsonResp = DataListUtils.buildErrorMessage(action,t);
		}

		return jsonResp;
	}


	/**
	 * Mode 1 to handleItem, with the same -1 warning rule and error handling as addItem.
	 */
	public Object updateItem(IEditorContext context) throws EditorException {
    	JSONObject jsonResp = null;
		final String action = "updateItem";
		
		try {
			int rowCount = DataListUtils.handleItem(context, 1);
			if (rowCount == -1) {
				log.debug("No rows have been updated");
				jsonResp = DataListUtils.buildWarningMessage(action, new DataListWarning(DataListMsgCodes.WARNING_DATABASE_UPDATE));
			} else {
				JSONObject json = new JSONObject();
				json.put("rowCount", rowCount);
				jsonResp = DataListUtils.buildMessage(action, json);
			}
		} catch (DataListException dlex) {		
			log.error("Exception in " + action, dlex);
			jsonResp = DataListUtils.buildErrorMessage(action, dlex);
		} catch (Exception ex) {
			log.error("Exception in " + action, ex);			
			jsonResp = DataListUtils.buildErrorMessage(action,ex);
		} catch (Throwable t) {
			log.error("Error in " + action, t);
			jsonResp = DataListUtils.buildErrorMessage(action,t);
		}

		return jsonResp;
	}

	/**
	 * Mode 2 to handleItem, with the same -1 warning rule and error handling as addItem.
	 */
	public Object deleteItem(IEditorContext context) throws EditorException {
    	JSONObject jsonResp = null;
		final String action = "deleteItem";
		
		try {
			int rowCount = DataListUtils.handleItem(context, 2);

			if (rowCount == -1) {
				log.debug("No rows have been deleted");
				jsonResp = DataListUtils.buildWarningMessage(action, new DataListWarning(DataListMsgCodes.WARNING_DATABASE_UPDATE));
			} else {
				JSONObject json = new JSONObject();
				json.put("rowCount", rowCount);
				jsonResp = DataListUtils.buildMessage(action, json);
			}
		} catch (DataListException dlex) {		
			log.error("Exception in " + action, dlex);
			jsonResp = DataListUtils.buildErrorMessage(action, dlex);
		} catch (Exception ex) {
			log.error("Exception in " + action, ex);			
			jsonResp = DataListUtils.buildErrorMessage(action,ex);
		} catch (Throwable t) {
			log.error("Error in " + action, t);
			jsonResp = DataListUtils.buildErrorMessage(action,t);
		}

		return jsonResp;
	}

	/**
	 * Replies with an empty success message for "deleteItems"; no rows are removed.
	 */
	public Object deleteItems(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        String msg = "";
        final String action = "deleteItems";
        
        JSONObject result = new JSONObject();

        return DataListUtils.buildMessage("deleteItems", result);
	}
    
    
	/**
	 * Replies with an empty success message for "addView"; no view is stored.
	 */
	public Object addView(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        String msg = "";
        final String action = "addView";
        
        JSONObject result = new JSONObject();

        return DataListUtils.buildMessage("addView", result);
	}

	/**
	 * Delegates to DataListUtils.updateView, then, like createList, turns any skipped columns in
	 * its result into a WARNING_VIEW_COLUMNS_EXCLUDED reply carrying the same result.
	 */
	public Object updateView(IEditorContext context) throws EditorException {
		JSONObject jsonResult = null;
		JSONObject jsonResp = null;
		final String action = "updateView";
		
		try {
			jsonResult = DataListUtils.updateView(context); 
			jsonResp = DataListUtils.buildMessage(action, jsonResult);

			// A null result keeps the success reply built just above, so the skipped-field check
			// runs only when a result exists.
			if (jsonResult != null) {
				JSONArray allSkippedFields = (JSONArray)jsonResult.get("allSkippedFields");
				if (allSkippedFields != null && !allSkippedFields.isEmpty()) {
					DataListWarning warn;
					String sf = "";
					int sz = allSkippedFields.size();
					for (int i = 0; i < sz; i++) {
						JSONObject item = (JSONObject)allSkippedFields.get(i);
						sf = sf + (String)item.get("name");
						if (i+1 < sz) {
							sf = sf + ", ";
						}
					}
					warn = new DataListWarning(DataListMsgCodes.WARNING_VIEW_COLUMNS_EXCLUDED, action, new String[]{sf});				
					jsonResp = DataListUtils.buildWarningMessage(action, warn, jsonResult);
				}
			}

		} catch (DataListException dlex) {		
			log.error("Exception in " + action, dlex);			
			jsonResp = DataListUtils.buildErrorMessage(action, dlex);
		} catch (Exception ex) {
			log.error("Exception in " + action, ex);			    
			jsonResp = DataListUtils.buildErrorMessage(action,ex);
		} catch (Throwable t) {
			log.error("Error in " + action, t);
			jsonResp = DataListUtils.buildErrorMessage(action,t);
		}
		return jsonResp;
	}

	/**
	 * Replies with an empty success message for "deleteView"; the stored views are not touched
	 * here.
	 */
	public Object deleteView(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        String msg = "";
        final String action = "deleteView";
        
        JSONObject result = new JSONObject();

        return DataListUtils.buildMessage("deleteView", result);
	}

	/**
	 * Replies with an empty success message for "deleteViews"; unlike saveConnection, it does not
	 * call DataListUtils.deleteViews.
	 */
	public Object deleteViews(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        String msg = "";
        final String action = "deleteViews";
        
        JSONObject result = new JSONObject();

        return DataListUtils.buildMessage("deleteViews", result);
	}

	/**
	 * Replies with an empty success message for "getDefaultView".
	 */
	public Object getDefaultView(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        String msg = "";
        final String action = "getDefaultView";
        
        JSONObject result = new JSONObject();

        return DataListUtils.buildMessage("getDefaultView", result);
	}

	/**
	 * Replies with an empty success message for "setDefaultView".
	 */
	public Object setDefaultView(IEditorContext context) throws EditorException {
        IRequestContext request = context.getRequestContext();
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.datalist.nls.datalist",context.getLocale());
        String pluginId = request.getPluginId();
        IEntry entry = context.currentEntry();
        String msg = "";
        final String action = "setDefaultView";
        
        JSONObject result = new JSONObject();

        return DataListUtils.buildMessage("setDefaultView", result);
	}
	
	/**
	 * Does nothing for a null id or a null or empty title; otherwise writes the title through a
	 * new ObjectTable and turns a HubException into ERROR_SAVE_OBJ_METADATA.
	 */
	private void updateEntryTitle(String objectId, String title) throws DataListException {
		if (objectId == null || title == null || title.equals("")) 
			return;

		ObjectTable ot = new ObjectTable();
		try {
			ot.updateTitle(objectId, title);				
		} catch (HubException ex) {
	        log.error("Error occurred: " + ex.getMessage(), ex);
	        throw new DataListException(DataListMsgCodes.ERROR_SAVE_OBJ_METADATA, ex); 
		} 
	}
	
	/**
	 * Does nothing for a null id; otherwise updates the object's timestamp, with the same
	 * HubException conversion.
	 */
	private void updateEntryTimestamp(String objectId) throws DataListException {
		if (objectId == null) 
			return;

		ObjectTable ot = new ObjectTable();
		try {
			ot.updateTimestamp(objectId);				
		} catch (HubException ex) {
	        log.error("Error occurred: " + ex.getMessage(), ex);
	        throw new DataListException(DataListMsgCodes.ERROR_SAVE_OBJ_METADATA, ex); 
		} 
	}
	
	/**
	 * Does nothing for a null id; otherwise sets the saved flag to the given value, with the same
	 * HubException conversion.
	 */
	private void updateEntrySaveState(String objectId, boolean value) throws DataListException {
		if (objectId == null) 
			return;

		ObjectTable ot = new ObjectTable();
		try {
			ot.setSaved(objectId, value);				
		} catch (HubException ex) {
	        log.error("Error occurred: " + ex.getMessage(), ex);
	        throw new DataListException(DataListMsgCodes.ERROR_SAVE_OBJ_METADATA, ex); 
		} 
	}
	
	/**
	 * Unlike the helpers above, it has no null guard and catches any Exception, so every failure
	 * reaches the caller as ERROR_SAVE_OBJ_METADATA; createList's handlers then turn that into an
	 * error reply.
	 */
	private void updateEntry(String objectId, String title, String description, boolean markSaved) throws DataListException {
		ObjectTable ot = new ObjectTable();
		try {
			ot.updateObject(objectId, title, description, markSaved);				
		} catch (Exception ex) {
	        log.error("Error occurred: " + ex.getMessage(), ex);
	        throw new DataListException(DataListMsgCodes.ERROR_SAVE_OBJ_METADATA, ex);        
		}
	}

}
