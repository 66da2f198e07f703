/*
 * Imports one exported feed into the hub database from a list of per-row maps, each keyed by table
 * name ("plugins", "objects", "connections", "params", "acls" and so on). Both importEntry
 * variants scan the whole list once per table. They first resolve the plugin id and then write the
 * objects row, which yields the target object id and a status code. Every later table write hangs
 * off that object id, so the steps must run in this order. All writes after the objects step share
 * one DBHelper transaction; it is committed on success or on "already exists", and rolled back on
 * any failure. The map-returning variant also records each imported object's old-to-new URL pair
 * in urlMappings, which stays on the instance across calls.
 */
package com.ibm.mashuphub.tools.imports;

import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.RevisionsTable;
import com.ibm.mashuphub.tools.ImportExportConstants;
import com.ibm.mashuphub.tools.ImportExportUtil;
import com.ibm.mashuphub.tools.exception.ImportException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FeedImport extends ImportImpl
{
	/**
	 * Returns a fixed multi-line licence notice built by string concatenation.
	 */
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Sample Vendor\n" + "Package: com.ibm.mashuphub\n" +
		"(C) Copyright Sample Vendor 2007,2008. All Rights Reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	}

	/**
	 * One logger shared by every instance of this class.
	 */
	private static final Log log = LogFactory.getLog(FeedImport.class);
	/**
	 * These level flags are read once when the class loads, so changing the log level at run time
	 * does not change which messages are built here.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isError = log.isErrorEnabled();
	private static boolean isWarn = log.isWarnEnabled();

	/**
	 * Key handed to the connection, db-connection and params writers in command-line mode; stays
	 * null for the no-argument constructor.
	 */
	private String pwdDecryptKey = null;
	/**
	 * Grows by one entry per successful objects-row write in the map-returning importEntry and is
	 * never cleared here, so a single instance gathers mappings across several imports.
	 */
	private Map<String /*old url*/, String /*new url*/> urlMappings ;
	
	/**
	 * Default set-up for non-command-line use, with no decryption key.
	 */
	public FeedImport()
	{
		super();
		this.urlMappings = new HashMap<String, String>();
		this.isCommandLine = false;
	}
	
	/**
	 * isCommandLine is inherited from ImportImpl; the key chosen here decides which writer
	 * overloads the map-returning importEntry calls.
	 */
	public FeedImport(boolean isCommandLine, String pwdDecryptKey)
	{
		this.isCommandLine = isCommandLine;
		this.pwdDecryptKey = pwdDecryptKey;
		this.urlMappings = new HashMap<String, String>();
	}
	
	/**
	 * Returns 0 when the import fails or is rejected, 1 when the feed is imported or already
	 * exists unchanged, and 2 when a password check in the connections, db_conns or params step
	 * reports false. Every path that returns 0 or 2 rolls the transaction back first.
	 */
	@Override
	public int importEntry(List<Map<String, Map<String,Object>>> tablesData, String creator, String dbPassword ) throws ImportException
	{
		// Stays 0 unless the method reaches its normal end or returns early with 2.
		int importResult = 0;
		String pluginId = null;
		String objectId = null;
		String objectTitle = null;
		// Assumed true until the objects step reports a status other than -1.
		boolean isNewFeed = true;
		// This variant takes no UI choices from its caller, so the defaults decide how
		// updateObjectsTable handles an existing feed.
		Map<String, String> uiParams = ImportExportConstants.getDefaultImportExportUIParams();

		try
		{
		/******************************************************************
		 *  Get plugin_id
		 ******************************************************************/

		Iterator<Map<String, Map<String,Object>>> itr = null;
		// Only the first row with a non-empty plugins map is used; if there is none, pluginId
		// stays null and this variant carries on regardless.
		if( tablesData != null && tablesData.size()>0 )
		{
			itr = tablesData.iterator();
			while (itr.hasNext()) {
				Map<String, Map<String,Object>> curMap = itr.next();
				Map<String, Object> plugins = curMap.get("plugins");
				if (plugins != null && plugins.size() > 0) {
					pluginId = getPluginId(plugins);
					break;
				}
			}
		}

		/******************************************************************
		 *  Update Objects Table
		 ******************************************************************/

		DBHelper.beginTransaction(); 
		// One-element array used as an out-parameter so that updateObjectsTable can report its
		// outcome next to the object id it returns.
		int[] status = new int[1];
		status[0] = -1;
		
		if ( tablesData != null && tablesData.size()>0 )
		{
			itr = null;
			itr = tablesData.iterator();
			while (itr.hasNext()) {
				Map<String, Map<String,Object>> curMap = itr.next();
				Map<String, Object> objects = curMap.get("objects");
				if (objects != null && objects.size() > 0) {
					// Returns the object id on the target instance and writes the outcome code
					// into status[0].
					objectId = updateObjectsTable(objects, uiParams, creator, pluginId, status);
					objectTitle = (String)objects.get("title");
					// A non-null message marks a status that must stop the import; this variant
					// drops the text and returns 0 after rollback.
					String msg =  getMsgFromStatus(status[0], objectId, objectTitle);
					if (msg != null){
						DBHelper.rollbackTransaction();
						return 0;
					}
					else {
						// Any status other than -1 that reaches this point refers to an existing
						// feed that is being overwritten.
						isNewFeed = (status[0] == -1) ? true : false; //-1 == new feed
						
						if(status[0] == -3){ //-3 = already exists and not overwritten
							DBHelper.endTransaction();
							return 1;
						}
						
						// Removes the existing feed's dependent data so that the steps below write
						// it again from the imported rows.
						if(!isNewFeed){
							//cleanup
							ImportExportUtil.clearFeedData(objectId);
						}
						
						if(isDebug) {
							log.debug("*****   New ObjectId for the feed on Target Instance ::: = " + objectId);
						}
					}
					// Only the first non-empty objects map is imported; any later ones are
					// ignored.
					break;
				}
			}
		}

		/******************************************************************
		 *  Logic for connections table
		 ******************************************************************/

		if ( tablesData != null &&  !tablesData.isEmpty() )  {
			// Skipped when an existing feed is overwritten.
			if (isNewFeed) {
				itr = null;
				itr = tablesData.iterator();
				while (itr.hasNext()) {
					Map<String, Map<String,Object>> curMap = itr.next();
					Map<String, Object> connections = curMap.get("connections");
					if (connections != null && connections.size() > 0) {
						// Only the first non-empty connections map is written, because of the
						// break below.
						boolean passwordFlag = updateConnectionsTable(connections, creator,objectId, pluginId, dbPassword);
						
						if(passwordFlag == false)
						{
							// roll back and return
							DBHelper.rollbackTransaction();
							// Code 2 tells the caller that a password check failed rather than a
							// general error.
							importResult = 2;
							return importResult;
						}
						break;
					}
				}
			}
		}

		//Logic for db_connections table
		if ( tablesData != null &&  !tablesData.isEmpty() )  {
			if (isNewFeed) {

				itr = null;
				itr = tablesData.iterator();
				while (itr.hasNext()) {
					Map<String, Map<String,Object>> curMap = itr.next();
					Map<String, Object> db_conns = curMap.get("db_conns");
					if (db_conns != null && db_conns.size() > 0) {
						// Same rule as connections: first non-empty db_conns map only, with code 2
						// on a false result.
						boolean passwordFlag = updateDBConnsTable(db_conns, creator,objectId, pluginId, dbPassword);
						if(passwordFlag == false)
						{
							// roll back and return
							DBHelper.rollbackTransaction();
							importResult = 2;
							return importResult;
						}
						break;
					}
				}
			}
		}

		/******************************************************************
		 *  Logic for plugindata table
		 ******************************************************************/

		if ( tablesData != null && tablesData.size()>0 )
		{
			itr = null;
			itr = tablesData.iterator();
			while (itr.hasNext()) {
				Map<String, Map<String,Object>> curMap = itr.next();
				Map<String, Object> plugindata = curMap.get("plugindata");
				// No break here, so every non-empty plugindata map is written, for new and
				// overwritten feeds alike.
				if (plugindata != null && plugindata.size() > 0) {
					updatePluginDataTable(plugindata,creator,objectId, pluginId);
				}
			}
		}

		/******************************************************************
		 *  Logic for params table
		 ******************************************************************/

		if ( tablesData != null && tablesData.size()>0 )
		{
			itr = null;
			itr = tablesData.iterator();
			while (itr.hasNext()) {
				Map<String, Map<String,Object>> curMap = itr.next();
				Map<String, Object> params = curMap.get("params");
				if (params != null && params.size() > 0) {
					// Every non-empty params map is written, and the first false result undoes the
					// whole import with code 2.
					boolean passwordFlag = updateParamsTable(params,creator,objectId, pluginId, dbPassword);
					
					if(passwordFlag == false)
					{
						// roll back and return
						DBHelper.rollbackTransaction();
						importResult = 2;
						return importResult;
					}
				}
			}
		}

		/******************************************************************
		 *  Logic for Tags table
		 ******************************************************************/

		if ( tablesData != null &&  !tablesData.isEmpty() )  {
			itr = null;
			itr = tablesData.iterator();

			// Comma-joined, comma-terminated list that grows with each non-empty tag name.
			String allTagNames = "";
			while (itr.hasNext())
			{
				Map<String, Map<String,Object>> curMap = itr.next();
				Map<String, Object> tags = curMap.get("tags");

				if (tags != null && tags.size() > 0) {
					String tagname = (String) tags.get("tagname");
					
					if(tagname != null && (!tagname.equals("")))
						allTagNames += tagname + ",";

					// Called once per non-empty tags map with the list built so far; tags "a" then
					// "b" give calls with "a," and then "a,b,".
					updateTagsTable(allTagNames, creator, objectId);
				}
			}
		}

		/******************************************************************
		 *  Logic for resources table
		 ******************************************************************/

		if ( tablesData != null && tablesData.size()>0 )
		{
			itr = null;
			itr = tablesData.iterator();

			while (itr.hasNext()) {
				Map<String, Map<String,Object>> curMap = itr.next();
				Map<String, Object> resources = curMap.get("resources");
				if (resources != null && resources.size() > 0) {
					// Every non-empty resources map is written, with no break.
					updateResourcesTable(resources,creator,objectId, pluginId);
				}
			}
		}

		/******************************************************************
		 *  Logic for acls table
		 ******************************************************************/

		if ( tablesData != null &&  !tablesData.isEmpty() )  {
			
			// ACL rows are written only for a new feed.
			if (isNewFeed) {
				itr = null;
				itr = tablesData.iterator();
				List<Map<String, Object>> aclList = new LinkedList<Map<String, Object>>();

				while (itr.hasNext()) {
					Map<String, Map<String,Object>> curMap = itr.next();
					Map<String, Object> acls = curMap.get("acls");
					if (acls != null && acls.size() > 0) {
						aclList.add(acls);
					}

					// Called once per row with that row's own acls value, including rows where it
					// is absent.
					updateAclsTable(acls,creator,objectId, pluginId);

				}//end while itr.hasNext()

			}//if isNewFeed

		}

		/******************************************************************
		 *  Revisions Table
		 ******************************************************************/
		try {

			// The revision is set inside the open transaction here; a HubException is only logged
			// and does not fail the import.
			RevisionsTable rt = new RevisionsTable();
			rt.setRevision(objectId);
						
		} catch (HubException e) {
			log.error("Error occurred: " + e.getMessage(),e);
			
		}

		// Commits every write made since beginTransaction.
		DBHelper.endTransaction();
		
		if (isWarn) {
			// Status -5 still counts as a successful import, so it is only logged as a warning
			// after the commit.
			if ( status[0] == -5) {
				log.warn(ImportExportUtil.getNLSString("CDHUB1615W.catalogFederation.conflict.ignored", objectTitle + " (" + objectId + ")"));
			}				
		}

		// Reached only after the commit, so 1 always means the data was stored.
		importResult = 1;
		
		} catch(Throwable t) {
			// Any Throwable, including runtime errors from the table writers, ends the import with
			// result 0.
			if(isError)
				log.error("Exception in importing a feed with object Id = " + objectId, t);	
			// Undoes whatever writes are still open.
			DBHelper.rollbackTransaction();
		}
		// Holds 0 here when the catch ran.
		return importResult;
	}

	/******************************************************************
	 *  Imports a feed and returns the import messages keyed by the result code.
	 * 
	 * @param creator =the user creating it
	 ******************************************************************/
	public Map importEntry(List<Map<String, Map<String,Object>>> tablesData, String creator,Map<String,String> uiParams ) throws ImportException
	{
		// Callers read the result map instead of this code: key "1" holds a list of success
		// messages and key "0" holds a list of failure messages, and only one of the two keys is
		// set.
		int importResult = 0;
		String pluginId = null;
		String objectId = null;
		String object_title = null;
		String src_owner = null;
		boolean ownerChange = false;
		boolean isNewFeed = true;
		String pluginName = null;
		// Lets the code after the try tell a missing plugin apart from other failures.
		boolean pluginNotPresent = false;
		
		// Messages collected in order and returned as the single value of finalResult.
		List<String> importHistory = new LinkedList<String>();
		// Raw map keyed by the strings "0" or "1".
		Map finalResult = new HashMap();
		
		try 
		{

		/******************************************************************
		 *  Get plugin_id
		 ******************************************************************/

		Iterator<Map<String, Map<String,Object>>> itr = null;
		// The plugin name is kept only so that the "plugin not installed" message can name it.
		if( tablesData != null && tablesData.size()>0 )
		{
			itr = tablesData.iterator();
			while (itr.hasNext()) {
				Map<String, Map<String,Object>> curMap = itr.next();
				Map<String, Object> plugins = curMap.get("plugins");
				if (plugins != null && plugins.size() > 0) {
					pluginId = getPluginId(plugins);
					pluginName = (String)plugins.get("name");
					break;
				}
			}
		}
		
		/**
		 * If the plugin doesn't exist in the target instance don't import the feed
		 */
		
		if (pluginId == null) {
			// No transaction is started on this path; importResult stays 0, so the code after the
			// try reports the invalid plugin.
			pluginNotPresent = true;
			if (isDebug) { log.debug(" Plugin :: " + pluginName + " :: is not installed on the target instance" ); }
		} else {

		/******************************************************************
		 *  Update Objects Table 
		 ******************************************************************/

		DBHelper.beginTransaction(); 
		
		// Starts as -1 (new feed) until updateObjectsTable reports otherwise.
		int[] status = new int[1];
		status[0] = -1;
		
		if ( tablesData != null && tablesData.size()>0 )
		{
			itr = null;
			itr = tablesData.iterator();
			while (itr.hasNext()) {
				Map<String, Map<String,Object>> curMap = itr.next();
				Map<String, Object> objects = curMap.get("objects");
				
				if (objects != null && objects.size() > 0) {
					// Here uiParams come from the caller, so the caller's choices decide how an
					// existing feed is treated.
					objectId = updateObjectsTable(objects, uiParams, creator, pluginId, status);
					String msg =  getMsgFromStatus(status[0], objectId, (String)objects.get("title"));
					// The status message is returned to the caller under "0" instead of being
					// dropped.
					if (msg != null){
						DBHelper.rollbackTransaction();
						importHistory.add(msg);
						finalResult.put("0", importHistory);
						return finalResult;
					}
					else { //success
						object_title = (String)objects.get("title");
						src_owner = (String)objects.get("creatorid");
						
						//save old url and new url
						String oldurl = (String) objects.get("url");
						// The new URL is derived from the target object id.
						String newurl = ImportExportUtil.getObjectsUrl(objectId);
						if(isDebug)
						{
							log.debug("oldurl in objects table = " + oldurl);
							log.debug("newurl in objects table = " + newurl);
						}
						// Recorded before the -3 check, so a feed that already exists still gets a
						// mapping entry.
						if(urlMappings != null)
							urlMappings.put(oldurl, newurl);
						
						isNewFeed = (status[0] == -1) ? true : false; //-1 == new feed
						
						// This outcome is reported as a success ("1") with the already-exists
						// message, and the transaction is committed, not rolled back.
						if(status[0] == -3){ //-3 = already exists and not overwritten
							DBHelper.endTransaction();
							String success = ImportExportUtil.getNLSString("CDHUB1453I.hubie.feed.already.exists", object_title);
							importHistory.add(success);
							finalResult.put("1", importHistory);
							return finalResult;
						}
						
						// Clears the old feed's dependent rows before they are imported again.
						if(!isNewFeed){
							//cleanup
							ImportExportUtil.clearFeedData(objectId);
						}
						
						if(isDebug) {
							log.debug("*****   New ObjectId for the feed on Target Instance ::: = " + objectId);
						}
					}
					break;
				}
			}
		}

		/******************************************************************
		 *  Connections table
		 ******************************************************************/

		if ( tablesData != null &&  !tablesData.isEmpty() )  {
			if (isNewFeed) {
				itr = null;
				itr = tablesData.iterator();
				while (itr.hasNext()) {
					Map<String, Map<String,Object>> curMap = itr.next();
					Map<String, Object> connections = curMap.get("connections");
					if (connections != null && connections.size() > 0) {
						
						// The key-checking overload is used only when a decryption key was given
						// in command-line mode.
						if(isCommandLine && pwdDecryptKey != null)
						{
							boolean isCorrectDBKey = updateConnectionsTable(connections, creator,objectId,pluginId, pwdDecryptKey);
							if(!isCorrectDBKey)
							{
								DBHelper.rollbackTransaction();
								// A false result is reported as a wrong decryption key, and
								// nothing from this import is kept.
								String failure = ImportExportUtil.getNLSString("CDHUB1446E.hubie.command.import.wrong.decryptionkey");
								importHistory.add(failure);
								finalResult.put("0", importHistory);
								return finalResult;
							}
						}
						else {
							// The return value of this overload is not checked. There is no break
							// in this loop, so every non-empty connections map is written.
							updateConnectionsTable(connections, creator,objectId,pluginId);
						}
					}
				}
			}
		}

		//Logic for db_connections table
		if ( tablesData != null &&  !tablesData.isEmpty() )  {
			if (isNewFeed) {

				itr = null;
				itr = tablesData.iterator();
				while (itr.hasNext()) {
					Map<String, Map<String,Object>> curMap = itr.next();
					Map<String, Object> db_conns = curMap.get("db_conns");
					if (db_conns != null && db_conns.size() > 0) {
						
						// Same key rule as connections, but the break below limits it to the first
						// non-empty db_conns map.
						if(isCommandLine && pwdDecryptKey != null)
						{
							boolean isCorrectDBKey = updateDBConnsTable(db_conns, creator,objectId, pluginId, pwdDecryptKey);
							if(!isCorrectDBKey)
							{
								DBHelper.rollbackTransaction();
								String failure = ImportExportUtil.getNLSString("CDHUB1446E.hubie.command.import.wrong.decryptionkey");
								importHistory.add(failure);
								finalResult.put("0", importHistory);
								return finalResult;
							}
						}
						else {
							updateDBConnsTable(db_conns, creator,objectId, pluginId);
						}
						break;
					}
				}
			}
		}

		/******************************************************************
		 *  Logic for plugindata table
		 ******************************************************************/

		if ( tablesData != null && tablesData.size()>0 )
		{
			itr = null;
			itr = tablesData.iterator();
			while (itr.hasNext()) {
				Map<String, Map<String,Object>> curMap = itr.next();
				Map<String, Object> plugindata = curMap.get("plugindata");
				if (plugindata != null && plugindata.size() > 0) {
					// Every non-empty plugindata map is written, with no break.
					updatePluginDataTable(plugindata,creator,objectId, pluginId);
				}
			}
		}

		/******************************************************************
		 *  Object_meta table
		 ******************************************************************/
		if (tablesData != null && tablesData.size()>0)
		{
			itr = null;
			itr = tablesData.iterator();
			// Gathers every row's objectmeta map; only null is skipped, so empty maps are passed
			// on too.
			List<Map<String, Object>> oMetaList = new LinkedList<Map<String, Object>>();
		
			while (itr.hasNext()) {
				Map<String, Map<String,Object>> curMap = itr.next();
				Map<String, Object> objectMeta = curMap.get("objectmeta");
				if (objectMeta != null)
					oMetaList.add(objectMeta);
			}
			// Called once with the whole list, even when the list is empty.
			updateObjectMetaTable(oMetaList,creator,objectId, pluginId);
		}
		
		/******************************************************************
		 *  Params table
		 ******************************************************************/

		if ( tablesData != null && tablesData.size()>0 )
		{
			itr = null;
			itr = tablesData.iterator();
			while (itr.hasNext()) {
				Map<String, Map<String,Object>> curMap = itr.next();
				Map<String, Object> params = curMap.get("params");
				if (params != null && params.size() > 0) {
					
					// Unlike the two connection steps, this check depends only on isCommandLine;
					// pwdDecryptKey is passed as it stands.
					if(isCommandLine)
					{
						boolean isCorrectDBKey = updateParamsTable(params,creator,objectId, pluginId, pwdDecryptKey);
						if(!isCorrectDBKey)
						{
							DBHelper.rollbackTransaction();
							String failure = ImportExportUtil.getNLSString("CDHUB1446E.hubie.command.import.wrong.decryptionkey");
							importHistory.add(failure);
							finalResult.put("0", importHistory);
							return finalResult;
						}
					}
					else {
						updateParamsTable(params,creator,objectId, pluginId);
					}				
				}
			}
		}

		/******************************************************************
		 *  Tags table
		 ******************************************************************/

		if ( tablesData != null &&  !tablesData.isEmpty() )  {
			itr = null;
			itr = tablesData.iterator();
			
			// Same cumulative list as in the other variant: each call receives all names seen so
			// far, each followed by a comma.
			String allTagNames = "";
			while (itr.hasNext())
			{
				Map<String, Map<String,Object>> curMap = itr.next();
				Map<String, Object> tags = curMap.get("tags");
				if (tags != null && tags.size() > 0) {
					String tagname = (String) tags.get("tagname");
					
					if(tagname != null && (!tagname.equals("")))
						allTagNames += tagname + ",";

					updateTagsTable(allTagNames, creator, objectId);
				}
			}
		}

		/******************************************************************
		 *  Resources table
		 ******************************************************************/
		if ( tablesData != null && tablesData.size()>0 )
		{
			itr = null;
			itr = tablesData.iterator();
			while (itr.hasNext()) {
				Map<String, Map<String,Object>> curMap = itr.next();
				Map<String, Object> resources = curMap.get("resources");
				if (resources != null && resources.size() > 0) {
					// Every non-empty resources map is written, with no break.
					updateResourcesTable(resources,creator,objectId, pluginId);
				}
			}
		}

		/******************************************************************
		 *  acls table
		 ******************************************************************/

		if ( tablesData != null &&  !tablesData.isEmpty() )  {
			if (isNewFeed) {
				itr = null;
				itr = tablesData.iterator();
				// ACL maps are collected and written in one call, and only for a new feed.
				List<Map<String, Object>> aclList = new LinkedList<Map<String, Object>>();
	
				while (itr.hasNext()) {
					Map<String, Map<String,Object>> curMap = itr.next();
					Map<String, Object> acls = curMap.get("acls");
					if (acls != null && acls.size() > 0) {
						aclList.add(acls);
					}
				}//end while itr.hasNext()
				
				// The source owner from the objects row is passed along with the importing user.
				updateAclsTable(aclList, src_owner, creator, objectId);
			}//if isNewFeed
		}
		
		/*
		 * Categories table
		 */
		if ( tablesData != null &&  !tablesData.isEmpty() )  {
			itr = null;
			itr = tablesData.iterator();
			// One entry per row that has a categorynames map; its categoryname value is added as
			// it stands, even if null.
			List<String> cNames = new ArrayList<String>();
			while (itr.hasNext())
			{
				Map<String, Map<String,Object>> curMap = itr.next();
				Map<String, Object> cNamesCol = curMap.get("categorynames");
				if (cNamesCol != null){
					cNames.add( (String) cNamesCol.get("categoryname") );
				}
			}
			// Called once, even when no row had categories.
			updateCategoriesTable(cNames, creator, objectId);
		}
		/******************************************************************
		 * Objects Table, check to see if owner has changed.
		 ******************************************************************/
		if ( tablesData != null && tablesData.size()>0 )
		{
			// Sets ownerChange at the first non-empty acls map whose username is non-null and
			// differs from the importing user.
			itr = null;
			itr = tablesData.iterator();
			
			while (itr.hasNext()) {
				Map<String, Map<String,Object>> curMap = itr.next();
				Map<String, Object> acls = curMap.get("acls");
				if (acls != null && acls.size() > 0) {				
					String userInXml = (String) acls.get("username");
					if (userInXml != null && ! userInXml.equals(creator)){
						ownerChange = true;
						break;
					}
				}
			}
		}
		
		
		// Commits the import; everything after this runs outside the transaction.
		DBHelper.endTransaction();
		
		if (isWarn) {
			if ( status[0] == -5) {
			// Status -5 still ends in success and is only logged here as a warning.
			log.warn(ImportExportUtil.getNLSString("CDHUB1615W.catalogFederation.conflict.ignored", object_title + " (" + objectId + ")"));
			}				
		}
		// Only this line sets 1, so any early return or exception keeps the failure path below.
		importResult = 1;
		} 
		} catch(Throwable t) {
			// Any Throwable thrown inside the try is turned into a failure map instead of being
			// thrown on.
			importResult = 0;
			if(isError)
				log.error("Exception in importing a feed with object Id = " + objectId, t);			
			// Undoes any writes still open; if the failure came before beginTransaction, nothing
			// from this import was written.
			DBHelper.rollbackTransaction();
				
			Map importFailed = new HashMap();
			// The title may still be null if the failure came before the objects row was read.
			String failure = ImportExportUtil.getNLSString("CDHUB1602E.catalogFederation.import.failure", object_title);
			importHistory.add(failure);
			importFailed.put("0", importHistory);
			return importFailed;
		}
		
		// The revision is recorded only after the commit; a HubException is logged and the import
		// still reports success.
		if(importResult == 1)
		{
			try {
				RevisionsTable rt = new RevisionsTable();
				rt.setRevision(objectId);
							
			} catch (HubException e) {
				log.error("Error occurred: " + e.getMessage(),e);
			}

			// A new feed and an overwritten feed each get a different success message; both
			// include the title and the target object id.
			String success = isNewFeed? ImportExportUtil.getNLSString("CDHUB1600I.catalogFederation.import.success", object_title, objectId):
										ImportExportUtil.getNLSString("CDHUB1610I.catalogFederation.import.overwrite.success", object_title, objectId);
			importHistory.add(success);
			
			// The owner-change note is added only for new feeds, because ACL rows are imported
			// only then.
			if (isNewFeed && ownerChange) {
				String ownerChanged = ImportExportUtil.getNLSString("CDHUB1601I.catalogFederation.import.change.owner", object_title, creator);
				importHistory.add(ownerChanged);
			}
			finalResult.put("1", importHistory);
		}
		else		
		{
			// A missing plugin gets its own message naming the plugin and returns straight away.
			if(pluginNotPresent)
			{
				String invalidPlugin = ImportExportUtil.getNLSString("CDHUB1605E.catalogFederation.import.remote.plugin.invalid", pluginName);
				importHistory.add(invalidPlugin);
				finalResult.put("0", importHistory);
				return finalResult;
			}
			
			// Any other non-success outcome that reaches here gets the generic failure message
			// under "0".
			String failure = ImportExportUtil.getNLSString("CDHUB1602E.catalogFederation.import.failure", object_title);
			importHistory.add(failure);
			finalResult.put("0", importHistory);
		}

		return finalResult;
	}

	/**
	 * Returns the live map itself, so callers see the mappings added by later imports on this
	 * instance.
	 */
	public Map<String, String> getUrlMappings() {
		return urlMappings;
	}
}
