package com.ibm.mashuphub.controller;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.atom.CollectionPlugin;
import com.ibm.mashuphub.core.atom.CollectionDelegator;
import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.PagedResultSet;
import com.ibm.mashuphub.data.PlainSQL;
import com.ibm.mashuphub.data.SQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.fcm.FeedControl;
import com.ibm.mashuphub.fcm.FeedControlException;
import com.ibm.mashuphub.fcm.FeedControlImpl;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.helper.TrackingHelper;
import com.ibm.mashuphub.helper.tdi.TDIHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.AclsTable;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.TrackingConfigTable;
import com.ibm.mashuphub.model.table.UserTable;
import com.ibm.mashuphub.security.AuthHelper;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.util.Util;
import com.sonoa.tools.DataFilter;
import com.sonoa.tools.Domain;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Each private method builds one JSON response string or object for the UI.
 */
public class UIController extends MashupHubServlet
{
   private static final Log log = LogFactory.getLog( UIController.class );
   /**
    * The debug flag is read once at class load, so a later log-level change does not affect it.
    */
   private static boolean isDebug = log.isDebugEnabled();


   // Return the currently logged in user (no matter which authentication
   // mechanism is used)
   private String currentUser ( HttpServletRequest request )
   {
      // Do incremental authentication only if the user hasn't been
      // authenticated already
      boolean isAuth = false;
      // Authentication is attempted only when nobody is logged in yet.
      if ( !UserManager.isAuthenticated() )
         isAuth = AuthHelper.authenticate( request, getAppServer() );
      // This is checked again because the authenticate call above may have just logged the user
      // in.
      if ( UserManager.isAuthenticated() )
      {
         String name = UserManager.getUserLogin();
         String qname = Util.quoteForJSON( name );
         String fname = UserManager.getUserFullName ();
         // Without a full name, the login name is shown instead.
         if ( fname == null ) fname=name;
         fname = Util.quoteForJSON( fname );
         String deployIWidgetPackage = ConfigFileHelper.getDeployIWidgetPackage();
         String enablePortalIntegration = ConfigFileHelper.getEnablePortalIntegration();
         String defaultPortalURL = ConfigFileHelper.getDefaultPortalURL();
         String enableBSpaceIntegration = ConfigFileHelper.getEnableBSpaceIntegration();
         String defaultBSpaceURL = ConfigFileHelper.getDefaultBSpaceURL();
         // quoteForJSON supplies its own quotes, so username and userfullname are not wrapped in
         // literal quotes here. isAdmin is true when either admin check passes.
         return "{\"username\":"+qname+",\"deployIWidgetPackage\":\""+deployIWidgetPackage+"\",\"enablePortalIntegration\":\""+enablePortalIntegration+"\",\"defaultPortalURL\":\""+defaultPortalURL+"\",\"enableBSpaceIntegration\":\""+enableBSpaceIntegration+"\",\"defaultBSpaceURL\":\""+defaultBSpaceURL+"\",\"userfullname\":"+fname+",\"configured\":\""+ConfigFileHelper.isConfigured()+"\",\"isAdmin\":\""+(UserManager.isAdmin() || UserManager.isAdmin(request))+"\",\"isBanned\":\""+UserManager.isBanned()+"\",\"osPrefPageSize\":"+ConfigFileHelper.getOsPrefferedPageSize()+"}";
      }
      // Anonymous callers still get configured and the page size, with an empty username.
      return "{\"username\":\"\",\"configured\":\""+ConfigFileHelper.isConfigured()+"\",\"osPrefPageSize\":"+ConfigFileHelper.getOsPrefferedPageSize()+"}";
   }

   // Return the JSON representation of the url to the palette
   private String paletteUrl( HttpServletRequest request )
   {
      HttpSession session = request.getSession( false );
      String paletteURL = (String) session.getAttribute( "serverUrl" );
      JSONObject result = new JSONObject();
      result.put( "palette_url", paletteURL );
      return result.toString();
   }

   // Returns the current HTTP session and updates last access time if there is
   // any session
   private String pingSession ( HttpServletRequest request )
   {
      // When calling from the UI, the session has already been created and will
      // not be recreated here
      HttpSession session = request.getSession( false );
      
      Date clientDate = null;
      try {
         // A missing "dt" makes getParameter return null, and Long.parseLong(null) throws
         // NumberFormatException. clientDate then stays null and the log line prints "null".
         clientDate = new Date(Long.parseLong (request.getParameter ("dt")));
      } catch (NumberFormatException ngfe) {
         if (isDebug) {
            log.debug ("'dt' parameter was not passed");
         }
      }
      
      log.info ("Ping session from client at "+clientDate);

      // getLastAccessedTime throws IllegalStateException on an invalidated session. That case is
      // reported as no session.
      try
      {
      if ( session == null )
         return "{\"session\":\"none\"}";
      Date date = new Date( session.getLastAccessedTime() );
      return "{\"session\":\"last accessed at " +date+ "\"}";
      }
      catch ( RuntimeException e )
      {
         log.info( "HTTP session access error, it may have been expired", e );
         return "{\"session\":\"none\"}";
      }
   }
   
   /**
    * Matching is case-insensitive. A null type is returned as null, and unknown types are returned
    * unchanged, untranslated.
    */
   private String getSearchTypeDisplayName(String searchType, Messages i18n)
   {
		String displayName = searchType;
		if (searchType == null)
			return displayName;
		
		if (searchType.equalsIgnoreCase("All"))
		{
			displayName = i18n.getString("searchtypes.all");
		}
		else if (searchType.equalsIgnoreCase("Feeds"))
		{
			displayName = i18n.getString("searchtypes.feeds");
		}
		else if (searchType.equalsIgnoreCase("Pages"))
		{
			displayName = i18n.getString("searchtypes.pages");
		}
		else if (searchType.equalsIgnoreCase("Widgets"))
		{
			displayName = i18n.getString("searchtypes.widgets");
		}
		else if (searchType.equalsIgnoreCase("Spaces"))
		{
			displayName = i18n.getString("searchtypes.spaces");
		}
		else if (searchType.equalsIgnoreCase("widgettemplates"))
		{
			displayName = i18n.getString("searchtypes.widget_templates");
		}
		else if (searchType.equalsIgnoreCase("My favorites"))
		{
			displayName = i18n.getString("searchtypes.myfavorites");
		}
		else if (searchType.equalsIgnoreCase("Feeds by URL"))
		{
			displayName = i18n.getString("searchtypes.byurl");
		}
					
		return displayName;
   }
   
   // Outputs the list of search types for which we have a corresponding plugin
   // to the text buffer.
   private String searchTypes( RequestData rdata )
   {
      Map<String,? extends CollectionPlugin> plugins =
         PluginHelper.getCollectionPlugins();

      Messages i18n = getNLSBundle(rdata.getLocale());
            
      StringBuffer result = new StringBuffer();
      // The favorites entry is written first without a comma, so every later entry starts with
      // one.
      result.append( "{\"types\":[" );
      
      // Add favorites type
      result.append("{\"value\":\"favorites\",\"name\":\"" + getSearchTypeDisplayName("My favorites", i18n) + "\"}");	// only "My favorites", can not search on other's favorites

      // Only plugins whose request name starts with "ui." are listed, in the map's iteration
      // order.
      for ( CollectionPlugin tmp_plugin : plugins.values() )
         if ( tmp_plugin.getMetaInfo().getRequestName().startsWith( "ui." ) )
         {
    		 result.append(",");
            result.append( "{\"value\":" );
            result.append( Util.quoteForJSON( tmp_plugin.getMetaInfo().
               getRequestName() ) );
            result.append( ",\"name\":" );
            String title = getSearchTypeDisplayName(tmp_plugin.getMetaInfo().getTitle(), i18n);
            result.append( Util.quoteForJSON( title ) );
            result.append( "}" );
         }
      
      // The separator and the by-URL entry always come last, after the plugin types.
      result.append(",{\"value\":\"dijit.MenuSeparator\",\"name\":\"\"}");
      result.append(",{\"value\":\"byurl\",\"name\":\"" + getSearchTypeDisplayName("Feeds by URL", i18n) + "\"}");
      
      result.append( "]}" );
      return result.toString();
   }

   // Get ACL information of the provided entry
   private String getACLForEntry(RequestData rdata)
   {
      String entryid = rdata.getEntryID();
      // A null or empty entry id gives an empty object without touching the tables.
      if (entryid == null || "".equals(entryid))
          return "{}";

      JSONObject result = new JSONObject();
      JSONArray user_acls = new JSONArray();
      JSONArray group_acls = new JSONArray();
      JSONObject acl = null;
      String groupName = null;
      try {
         // get creator information
          Map<String,String> entry = new ObjectTable().getObjectById(entryid);
          result.put("creator", entry.get("creatorid"));
          List<Map<String, String>> rows = new AclsTable().getObjectRows(entryid);
          for (Map<String, String> row : rows) {
             acl = new JSONObject();
             acl.put("id", row.get("id"));
             acl.put("r", row.get("r"));
             acl.put("e", row.get("e"));
             groupName = row.get("groupname");
             // A row with a group name counts as a group ACL. Every other row is treated as a user
             // ACL.
             if ( groupName != null) {
                // ACL for group
                acl.put("groupname", groupName);
                group_acls.add(acl);
             } else {
             // ACL for user
                acl.put("username", row.get("username"));
                user_acls.add(acl);
             }
          }
          // These puts come after the loop, so an exception during lookup leaves both lists out of
          // the result, while creator may already be set.
          result.put("user_acls", user_acls);
          result.put("group_acls", group_acls);
      } catch (Exception e) {
          // Ignore the exception so that the partial result is still returned
          log.warn( "Got exception in the getACLForEntry method.", e );
      }
      return result.toString();
   }

   // Return list of all admins
   private String getAdmins()
   {
      JSONObject result = new JSONObject();
      JSONObject obj = new JSONObject();
      JSONArray arr = new JSONArray();
      try
         {
         // Code and the still-empty array are put first, so they are present even when the lookup
         // fails. Rows added to arr later appear in the output through the same reference.
         result.put( "code", -5 );
         result.put( "admins", arr );
         result.put( "currentUser", UserManager.getUserLogin() );

         List<Map<String, String>> objects = new UserTable().getAdmins();
         for ( Map<String, String> tmp_obj : objects )
         {
            obj = new JSONObject();
            obj.put( "id", tmp_obj.get( "username" ) );
            obj.put( "name", tmp_obj.get( "fullname" ) );
            arr.add( obj );
         }
      } catch ( Exception e ) {
         log.warn( "Problems during admins list compilation.", e );
      }

      return result.toString();
   }

   // Return list of all banned users
   private Object getBanned()
   {
      JSONObject result = new JSONObject();
      JSONObject obj = new JSONObject();
      JSONArray arr = new JSONArray();
      try
      {
         // Same pattern as getAdmins: the array is put before filling, so a failure midway returns
         // whatever rows were added.
         result.put( "code", -5 );
         result.put( "banned", arr );

         List<Map<String, String>> objects = new UserTable().getBannedUsers();
         for ( Map<String, String> tmp_obj : objects )
         {
            obj = new JSONObject();
            obj.put( "id", tmp_obj.get( "username" ) );
            obj.put( "name", tmp_obj.get( "fullname" ) );
            arr.add( obj );
         }
      } catch ( Exception e ) {
         log.warn( "Problems during banned list compilation.", e );
      }

      return result;
   }

   private Object trackingEditorConfig( HttpServletRequest request,
      RequestData rdata )
   {
      JSONObject result = new JSONObject();
      try
      {
         result.put( "code", -5 );
         Map<String,String> track_conf =
            new TrackingConfigTable().getConfig();
         if ( track_conf != null )
            result.put( "isOn",
               "2".equals( track_conf.get( TrackingConfigTable.TYPE ) ) );
         String clearDate = TrackingHelper.getAutoClearValue();
         result.put( "isAutoClearing", ( clearDate != null ) );
         // The stored value is in milliseconds and is divided by 86400000 (ms per day) with
         // integer division. For example, 172800000 gives 2 and 129600000 gives 1. A non-numeric
         // value throws, and the generic catch below handles it.
         result.put( "autoClearDate", ( clearDate != null ) ? 
            Long.parseLong( clearDate ) / 86400000 : "" );
      } catch ( Exception e ) {
         log.warn( "Problems during all objects list compilation.", e );
      }

      return result;
   }

   // Outputs the tracking information
   private Object trackingEditor( HttpServletRequest request,
      RequestData rdata )
   {
      JSONObject result = new JSONObject();
      JSONObject obj = new JSONObject();
      JSONArray arr = new JSONArray();
      try
      {
         result.put( "code", -5 );
         result.put( "rows", arr );

         String term = rdata.getParameter( "term", "" );

         // Set up where clause to only select "saved" rows
         CompositeSQL where = new CompositeSQL();
         where.add( new PlainSQL( "saved = 1" ) );
         // Add extra where clause for search term
         if ( term.length() > 0 && !term.equals( "*" ) )
         {
            where.add( new StringParamSQL(
               " AND UPPER(title) LIKE ?", "%" + term.toUpperCase() + "%" ) );
         }

         // Set up sort order
         String sortBy = rdata.getParameter( "sortBy", "title" );
         String orderBy = rdata.getParameter( "sortOrder", "asc" );
         // Only the whitelisted column and direction reach the SQL text. Any other pair adds no
         // ORDER BY at all.
         if ( ( sortBy.equals( "title" ) || sortBy.equals( "id" ) ) &&
            ( orderBy.equals( "asc" ) || orderBy.equals( "desc" ) ) )
         {
            // The UI's "id" maps to the objectid column.
            if ( sortBy.equals( "id" ) )
               sortBy = "objectid";
            where.add( new PlainSQL( " ORDER BY " + sortBy + " " + orderBy ) );
         }

         // A non-numeric "from" or "count" throws NumberFormatException. The generic catch then
         // returns code and empty rows without a total.
         int offset = Integer.parseInt( rdata.getParameter( "from", "0" ) );
         int count = -1;
         if ( offset >= 0 )
            count = Integer.parseInt( rdata.getParameter( "count", "10" ) );

         String[] columns = { "objectid", "title", "trackable",
            "trackedpermission" };
         PagedResultSet set = new ObjectTable().getAllObjects( columns,
            where, offset, count );
         List<Map<String, String>> objects = set.getRows();
         for ( Map<String, String> tmp_obj : objects )
         {
            obj = new JSONObject();
            obj.put( "id", tmp_obj.get( "objectid" ) );
            obj.put( "title", tmp_obj.get( "title" ) );
            obj.put( "isTrackable", "1".equals( tmp_obj.get( "trackable" ) ) );
            obj.put( "isPerm", "1".equals( tmp_obj.get( "trackedpermission" ) ) );
               
            arr.add( obj );
         }
         result.put( "total", set.getTotal() );
      } catch ( Exception e ) {
         log.warn( "Problems during all objects list compilation.", e );
      }

      return result;
   }

   // Outputs the tracking information
   private Object trackedEditor( HttpServletRequest request,
      RequestData rdata )
   {
      JSONObject result = new JSONObject();
      JSONObject obj = new JSONObject();
      JSONArray arr = new JSONArray();
      try
      {
         result.put( "code", -5 );
         result.put( "status", TrackingHelper.isTrackingEnabled() );
         result.put( "rows", arr );
         
         Map<String,String> track_conf =
            new TrackingConfigTable().getConfig();
         // When the tracking type is not "2", only code, status and empty rows are returned, with
         // no total.
         if ( track_conf == null ||
            !"2".equals( track_conf.get( TrackingConfigTable.TYPE ) ) )
         {
            return result;
         }

         String term = rdata.getParameter( "term", "" );
         rdata.getParameter( "sortBy" );
         String sortOrder = rdata.getParameter( "sortOrder" );
         // Only allow a known sort direction in the SQL text
         if ( !"desc".equalsIgnoreCase( sortOrder ) )
            sortOrder = "asc";

         // Set up where clause to only select "saved" rows
         SQL where = new PlainSQL( "saved = 1 ORDER BY title " + sortOrder );
         // Add extra where clause for search term
         if ( term.length() > 0 && !term.equals( "*" ) )
         {
            where = new StringParamSQL( "UPPER(title) LIKE ?" +
               "  ORDER BY title " + sortOrder, "%" + term.toUpperCase() + "%" );
         }

         int offset = Integer.parseInt( rdata.getParameter( "from", "0" ) );
         int count = -1;
         if ( offset >= 0 )
            count = Integer.parseInt( rdata.getParameter( "count", "10" ) );

         String[] columns = { "objectid", "title", "objecttype", "trackable",
            "trackedpermission" };
         // The query is run with a count of -1, and the loop below does the limiting.
         PagedResultSet set = new ObjectTable().getAllObjects( columns,
            where, offset, -1 );
         List<Map<String, String>> objects = set.getRows();
         
         result.put( "total", set.getTotal() );
         
         // The row count is limited here rather than in the query
         int obj_size = objects.size();
         // This cache lives only for this request. It ensures findParentType runs once per
         // distinct object type.
         Map<String,String> cachedTypes = new HashMap<String,String>();
         // Only the first count rows are emitted, counted from the start of the returned list.
         // When offset is negative, count stays -1 and no rows are emitted, though total is still
         // set.
         for ( int i = 0; i < obj_size && i < count; i++ )
         {
            Map<String, String> tmp_obj = objects.get( i );

            String type = tmp_obj.get( "objecttype" );
            obj = new JSONObject();
            obj.put( "id", tmp_obj.get( "objectid" ) );
            obj.put( "title", tmp_obj.get( "title" ) );
            String inheritedType = "";
            // Check cache to see if type has already been looked up
            if ( cachedTypes.containsKey( type ) )
               inheritedType = cachedTypes.get( type );
            else
            {
               inheritedType = CollectionDelegator.getInstance().findParentType( type );
               // Save to cache for better perf next time
               cachedTypes.put( type, inheritedType );
            }
            if ( "mashup".equals( inheritedType ) ||
                PluginHelper.isMashupSystemPlugin(tmp_obj.get("pluginid")) )
               obj.put( "img", "mashupSmall.gif" );
            else if ( "restservice".equals( inheritedType ) )
               obj.put( "img", "restServiceSmall.png" );
            else if ( "widget".equals( inheritedType ) )
               obj.put( "img", "widgetSmall.gif" );
            else if ( "page".equals( inheritedType ) )
               obj.put( "img", "pageSmall.gif" );
            else if ( "space".equals( inheritedType ) )
               obj.put( "img", "spaceSmall.gif" );
            else if ( "widgetTemplatePkg".equals( inheritedType ) )
               obj.put( "img", "widgetTemplateSmall.gif" );
            else
               obj.put( "img", "feedSmall.gif" );
            
            obj.put( "isTrackable", "1".equals( tmp_obj.get( "trackable" ) ) );
            obj.put( "isPerm", "1".equals( tmp_obj.get( "trackedpermission" ) ) );
            obj.put( "hits", 
               TrackingHelper.getHits( tmp_obj.get( "objectid" ) ) );
            obj.put( "avg_load",
               TrackingHelper.getAverageExecTime( tmp_obj.get( "objectid" ) ) );

            arr.add( obj );
         }
      } catch ( HubException e ) {
         log.warn( "Problems generating tracking statistics" );
      } catch ( Exception e ) {
         log.warn( "Problems during all objects list compilation.", e );
      }

      return result;
   }

   // Outputs the initial TDI status for the editor
   private Object tdiEditor( HttpServletRequest request, RequestData rdata )
   {
       Messages i18n = getNLSBundle(rdata.getLocale());
       JSONObject result = new JSONObject();
       JSONArray arr = new JSONArray();
       
       String initialStatus = i18n.getString("tdi.admin.stop");
       
       // The status shows the start message only when testTDI succeeds. Otherwise it keeps the
       // stop message.
       if (TDIHelper.testTDI())
       {
           initialStatus = i18n.getString("tdi.admin.start");
       }
       
       // The objects array is always empty here.
       result.put( "code", -5 );
       result.put( "objects", arr );
       result.put("initialStatus", initialStatus);
       
       return result;
   }
   
   // Enable or disable feed policy processing
   private String editPolicyStatus( RequestData rdata )
   {
	   Messages i18n = getNLSBundle(rdata.getLocale());
	   boolean isCurrentlyOn = ConfigFileHelper.isFeedControlEnabled();
	   
	   boolean turnOn = false; // assume OFF
	   
	   // Any status other than exactly "on", including a missing one, means off.
	   if ("on".equals(rdata.getParameter("status", "off")))
	   {
		   turnOn = true;
	   }
	   
	   // UI is saying turn it on
	   if (!isCurrentlyOn && turnOn)
	   {
		   // turn on host by updating the config file
		   String fcmHost = ConfigFileHelper.getServerIp( "chostname" );
		   try
		   {
			   // The host is taken from the "chostname" server address, then status is synced and
			   // the config file is written.
			   ConfigFileHelper.setFCMHost( fcmHost );
			   ConfigFileHelper.syncFCMStatus( turnOn );
			   ConfigFileHelper.saveConfigFile( ConfigFileHelper.getWorkingDir()+HubConstants.CONFIG_FILE );
		   }
		   catch ( Exception e )
		   {
			   log.error( "Error updating feed policy processing settings", e );
			   int msgId = 40;
	           // Failures use code -3, the same code as success, with message id 40 marked "E".
	           // Turning off uses 41.
	           return HubHelper.createJSONResult( -3, ControllerMsgCodes.getMessageId(msgId, "E") + ": " +
	        		   i18n.getString("updated.feed.policy.processing.error.on") );
		   }
		   
	   }
	   else if (isCurrentlyOn && !turnOn)
	   {
		   // turn off host by updating the config file
		   ConfigFileHelper.getServerIp( "chostname" );
		   // The host is cleared before the try, so it stays cleared in memory even if syncing or
		   // saving the file fails.
		   ConfigFileHelper.setFCMHost( "" ); // turn off the host by clearing it
		   try
		   {
			   ConfigFileHelper.syncFCMStatus( turnOn );
			   ConfigFileHelper.saveConfigFile( ConfigFileHelper.getWorkingDir()+HubConstants.CONFIG_FILE );
		   }
		   catch ( Exception e )
		   {
			   log.error( "Error updating feed policy processing settings", e );
			   int msgId = 41;
	           return HubHelper.createJSONResult( -3, ControllerMsgCodes.getMessageId(msgId, "E") + ": " +
	        		   i18n.getString("updated.feed.policy.processing.error.off") );		   }
		   
	   }
	   
	   // ONLY turn ON/OFF processing
	   // NOT IF it was already on/off
       return HubHelper.createJSONResult( -3, i18n.getString("updated.feed.policy.processing.status")  );
   }
   
   private Object viewFeedPolicyFilter( HttpServletRequest request,RequestData rdata  ) {
	   Messages i18n = getNLSBundle(rdata.getLocale());
       JSONObject result = new JSONObject();
       JSONArray arr = new JSONArray();
       
       // Set paging paramaters
       int offset = Integer.parseInt( rdata.getParameter( "from", "0" ) );
       // A negative offset leaves count at -1 and "count" is not read. Parse errors here are
       // outside the try and propagate to the caller.
       int count = -1;
       if ( offset >= 0 )
          count = Integer.parseInt( rdata.getParameter( "count", "10" ) );
       
       try {
           FeedControl fcm = FeedControlImpl.getInstance();
        	   
		   List<DataFilter> lst = fcm.getAllDataFilters();
		   // Sort by the requested column
		   final String sortBy = rdata.getParameter ("sortBy", "type");
		   String order = rdata.getParameter ("sortOrder", "asc");
		   class DataFilterComparator implements Comparator<DataFilter>{

			   public int compare(DataFilter object1, DataFilter object2) {
				   // String.valueOf turns a null type into "null", so filters with a missing type
				   // sort without throwing.
				   if ("type".equals(sortBy)) {
					   String o1 = String.valueOf(object1.getFilterType()).toLowerCase();
					   String o2 = String.valueOf(object2.getFilterType()).toLowerCase();
					   return o1.compareTo (o2);
				   } else if ("ftype".equals(sortBy)) {
					   String o1 = String.valueOf(object1.getFeedType()).toLowerCase();
					   String o2 = String.valueOf(object2.getFeedType()).toLowerCase();
					   return o1.compareTo (o2);
				   }
				   return 0;
			   }
		   }
		   
		   // Collections.sort is stable, so when sortBy is neither "type" nor "ftype" every
		   // compare returns 0 and the list keeps its original order. This sorts the fetched list
		   // in place.
		   Collections.sort (lst, new DataFilterComparator());
		   // Reversal happens after sorting and applies even for an unknown sortBy, which then
		   // just reverses the original order.
		   if ("desc".equals(order)) Collections.reverse(lst);
		   DataFilter filter = null;
		   result.put( "code", -5 );
	       result.put( "rows", arr );
	       // The total is the full filter count before paging.
	       result.put( "total", lst.size() );
	       JSONObject obj;
	       int j = 0;
	       // Paging
	       for(int i = offset; i < offset + count && i < lst.size(); i++) {
	    	   filter = lst.get(i);
	           obj = new JSONObject();
	           // The id is the row's position within this page, starting at 0 on every page. It is
	           // not an identity of the filter.
	           obj.put( "id", j++);
	           // Feed types other than these four leave ftype and ftypeid unset.
	           if(Domain.FeedType.atom == filter.getFeedType()) {
	        	   obj.put( "ftypeid", "0");   
	        	   obj.put( "ftype", i18n.getString("fcm.feedtype.atom")); 
	           } else if(Domain.FeedType.rss == filter.getFeedType()) {
	        	   obj.put( "ftypeid", "1");
	        	   obj.put( "ftype", i18n.getString("fcm.feedtype.rss")); 
	           } else if(Domain.FeedType.xml == filter.getFeedType()) {
	        	   obj.put( "ftypeid", "2");
	        	   obj.put( "ftype", i18n.getString("fcm.feedtype.xml")); 
	           } else if(Domain.FeedType.json == filter.getFeedType()) {
	        	   obj.put( "ftypeid", "3");
	        	   obj.put( "ftype", i18n.getString("fcm.feedtype.json"));
	           }
	           
	           // Every filter type other than GLOBAL is shown as an element filter, with its
	           // element value as the mask.
	           if(filter.getFilterType() == DataFilter.FILTER_TYPE.GLOBAL) {
	        	   obj.put("type", i18n.getString("fcm.type.global")); 
	        	   obj.put("typeid", "0");
	        	   obj.put("mask", filter.getReplaceValue());
	           } else {
	        	   obj.put("type", i18n.getString("fcm.type.element"));
	        	   obj.put("typeid", "1");
	        	   obj.put("mask", filter.getElementValue());
	           }
	           obj.put("target", filter.getFilter());
	           
	           arr.add( obj );
	        }
		   	
		 return result;   
       
       }catch (FeedControlException e) {
    	   log.error(e.getMessage());   
    	   result.put("code", 23);
    	   result.put("objects", arr);
    	   result.put("result", e.getLocalizedMessage(rdata.getLocale()) );
    	   
    	   return result;
       }
       
   }	
}
