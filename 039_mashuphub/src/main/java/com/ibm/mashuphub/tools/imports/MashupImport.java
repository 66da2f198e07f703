/*
 * Imports one exported mashup (feed) into the hub database from table maps read out of exported
 * XML, writing the rows inside a single DBHelper transaction. Each list element maps a table name
 * such as "objects", "connections" or "acls" to one row's column values. Both importEntry
 * overloads walk the list once per table in a fixed order: the plugin lookup first, then the
 * object row whose new id keys every later write, then connections, database connections, plugin
 * data, params, tags and ACLs. A reported conflict or a thrown error rolls the transaction back.
 * The three-argument form returns an int code and passes a password to the connection and param
 * writers, while the two-argument form also writes categories and returns localized messages for
 * the UI.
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

public class MashupImport extends ImportImpl {
	/**
	 * Standard copyright() method
	 */
	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	private static final Log log = LogFactory.getLog(MashupImport.class);
	/**
	 * Levels are read once when the class loads, so changing the log level at runtime does not
	 * switch these checks.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isError = log.isErrorEnabled();
	private static boolean isWarn = log.isWarnEnabled();
	
	/**
	 * This is where the databases calls related to import take place
	 * @param content_map_from_exported_xml table data read from the exported xml
	 * @param targetUser user that becomes the creator on the target instance
	 * @param dbPassword password used for connections, database connections and params
	 * @return 1 on success, 2 if a password is needed, 0 on failure
	 */
	@Override
	public int importEntry(List<Map<String, Map<String, Object>>> content_map_from_exported_xml, String targetUser, String dbPassword) throws ImportException {
		// Stays 0 unless the run reaches the final commit; the catch leaves it at 0, so a thrown
		// error yields failure.
		int importResult = 0;
		
		String pluginId = null, objectId = null, objectTitle = null, srcOwner = null;
		boolean isNewFeed = true;
		Map<String,String> uiParams = ImportExportConstants.getDefaultImportExportUIParams();;
		
		try{
			Iterator<Map<String, Map<String, Object>>> itr = null;

			// Takes the plugin from the first list entry with a non-empty "plugins" map; unlike
			// the other overload, a missing plugin does not stop the import, and pluginId stays
			// null for the later writes.
			if(content_map_from_exported_xml != null && content_map_from_exported_xml.size() > 0 ){
				itr = content_map_from_exported_xml.iterator();
				while(itr.hasNext()){
					Map<String, Map<String, Object>> curMap = itr.next();
					Map<String, Object> plugins = curMap.get("plugins");
					if(plugins != null && plugins.size() > 0 ){  // null check
						pluginId = getPluginId(plugins);
						break;
					}
				}
			}
			// Everything from here to endTransaction is one transaction, so each early return
			// below first ends it with endTransaction or rollbackTransaction.
			DBHelper.beginTransaction();
			// One-element array so updateObjectsTable can report an outcome code back alongside
			// the returned id; it stays -1 when no objects entry is found, which counts as a new
			// feed.
			int[] status = {-1};
			if(content_map_from_exported_xml != null && content_map_from_exported_xml.size() > 0 ){
				itr = null;
				itr = content_map_from_exported_xml.iterator();
				while(itr.hasNext()){
					Map<String, Map<String, Object>> curMap = itr.next();
					Map<String, Object> objects = curMap.get("objects");
					if(objects != null && objects.size() > 0 ){  // null check
						// Only the first non-empty objects map is written (see the break); its id
						// is the objectId that every later table write attaches to.
						objectId = updateObjectsTable(objects, uiParams, targetUser, pluginId, status);
						objectTitle = (String) objects.get("title");
						srcOwner = (String)objects.get("creatorid");
						// A non-null message means the object could not be imported; the whole
						// transaction is rolled back and 0 returned.
						String msg = getMsgFromStatus(status[0], objectId, objectTitle);
						if (msg != null)
						{
							DBHelper.rollbackTransaction();
							return 0;
						}
						// Only -1 is treated as a new feed; for any other code the connection,
						// database-connection and ACL writes below are skipped, while plugin data,
						// params and tags are still written.
						isNewFeed = (status[0] == -1);
						// -3 commits what was written so far and reports success (1) without
						// touching other tables; the other overload reports this case as the feed
						// already existing.
						if (status[0] == -3)
						{
							DBHelper.endTransaction();
							return 1;
						}
						if (isDebug) {
							log.debug("*****   New ObjectId for the feed on Target Instance ::: = " +objectId);
						}
						break;
					}
				}
			}
			
			boolean passwordFlag = false;

			// Connections and database connections each take only the first non-empty map; a false
			// return from the writer means a password is needed, so the transaction is rolled back
			// and 2 returned, matching the documented code.
			if (content_map_from_exported_xml != null && !content_map_from_exported_xml.isEmpty() && isNewFeed) {
				itr = null;
				itr = content_map_from_exported_xml.iterator();
				while(itr.hasNext()){
					Map<String, Map<String, Object>> curMap = itr.next();
					Map<String, Object> connections = curMap.get("connections");
					if(connections != null && connections.size() > 0 ){  // null check
						passwordFlag = updateConnectionsTable(connections, targetUser, objectId, pluginId, dbPassword);
						if(!passwordFlag){
							DBHelper.rollbackTransaction();
							importResult = 2;
							return 2;
						}
						break;
					}
				}
			}
			if (content_map_from_exported_xml != null && !content_map_from_exported_xml.isEmpty() && isNewFeed) {
				itr = null;
				itr = content_map_from_exported_xml.iterator();
				while(itr.hasNext()){
					Map<String, Map<String, Object>> curMap = itr.next();
					Map<String, Object> db_conns = curMap.get("db_conns");
					if(db_conns != null && db_conns.size() > 0 ){  // null check
						passwordFlag = updateDBConnsTable(db_conns, targetUser, objectId, pluginId, dbPassword);
						if(!passwordFlag){
							DBHelper.rollbackTransaction();
							importResult = 2;
							return 2;
						}
						break;
					}
				}
			}
			// Unlike connections, every non-empty plugindata and params map is written, not just
			// the first.
			if(content_map_from_exported_xml != null && content_map_from_exported_xml.size() > 0 ){
				itr = null;
				itr = content_map_from_exported_xml.iterator();
				while(itr.hasNext()){
					Map<String, Map<String, Object>> curMap = itr.next();
					Map<String, Object> plugindata = curMap.get("plugindata");
					if(plugindata != null && plugindata.size() > 0 ){  // null check
						updatePluginDataTable(plugindata, targetUser, objectId, pluginId);
					}
				}
			}

			if(content_map_from_exported_xml != null && content_map_from_exported_xml.size() > 0 ){
				itr = null;
				itr = content_map_from_exported_xml.iterator();
				while(itr.hasNext()){
					Map<String, Map<String, Object>> curMap = itr.next();
					Map<String, Object> params = curMap.get("params");
					if(params != null && params.size() > 0 ){  // null check
						// A false result from any params entry rolls back everything, including
						// rows already written for earlier entries, and returns 2.
						passwordFlag = updateParamsTable(params, targetUser, objectId, pluginId, dbPassword);
						if(!passwordFlag){
							DBHelper.rollbackTransaction();
							importResult = 2;
							return 2;
						}
					}
				}
			}

			// append the tag names and update the tags table with the names collected so far
			if(content_map_from_exported_xml != null && !content_map_from_exported_xml.isEmpty()){
				itr = null;
				itr = content_map_from_exported_xml.iterator();
				// The string grows across entries, and updateTagsTable is called once per
				// non-empty tags map with the names gathered so far; for entries tagged "a" then
				// "b", the calls receive "a," and then "a,b,". An entry with an empty tagname
				// still triggers a call with the unchanged string.
				String allTagNames= "";
				while(itr.hasNext()){
					Map<String, Map<String, Object>> curMap = itr.next();
					Map<String, Object> tags = curMap.get("tags");
					if(tags != null && tags.size() > 0 ){  // null check
						String tagname = (String)tags.get("tagname");
						if((tagname != null) && !(tagname.equals(""))){
							allTagNames = allTagNames + tagname + ",";
						}
						updateTagsTable(allTagNames, targetUser, objectId);
					}
				}
			}

			// collect all ACL entries and update them together
			if (content_map_from_exported_xml != null && !content_map_from_exported_xml.isEmpty() && isNewFeed) {
				itr = null;
				itr = content_map_from_exported_xml.iterator();
				// All non-empty ACL maps go to a single updateAclsTable call, together with the
				// exported creatorid and targetUser.
				List aclList = new LinkedList();
				while(itr.hasNext()){
					Map<String, Map<String, Object>> curMap = itr.next();
					Map<String, Object> acls = curMap.get("acls");
					if(acls != null && acls.size() > 0 ){  // null check
						aclList.add(acls);
					}
				}
				updateAclsTable(aclList, srcOwner, targetUser, objectId);
			}
	
			// Call RevisionsTable.setRevision()
			try {
				RevisionsTable rt = new RevisionsTable();
				rt.setRevision(objectId);
			}catch (HubException e) {
				log.error("Error occurred: " + e.getMessage(), e);
			}
			DBHelper.endTransaction();
			// Status -5 still commits; the conflict is only reported as a warning after the
			// commit.
			if (isWarn && status[0] == -5)
				log.warn(ImportExportUtil.getNLSString("CDHUB1615W.catalogFederation.conflict.ignored", objectTitle + " (" + objectId + ")"));
			importResult =  1;
		}catch(Throwable t){
			if(isError) {
				log.error("Exception in importing a mashup with object Id = " + objectId + " and error was ::: " + t.getMessage(),t);
			}
			DBHelper.rollbackTransaction();
		}
		
		return importResult;
	}
	
	
	/**
	 * Performs the same import as the int overload but without a password, and adds category
	 * writes and an owner-change check. It returns a map whose single key is "1" on success or "0"
	 * on failure, holding the list of localized messages to show, for example a success line
	 * followed by an owner-change line.
	 */
	public Map importEntry(List<Map<String, Map<String, Object>>> content_map_from_exported_xml, String targetUser) throws ImportException {

		int importResult = 0;
		
		String pluginId = null, objectId = null, object_title = null, src_owner = null;
		boolean ownerChange = false, pluginNotPresent = false, isNewFeed = true;
		String pluginName = null;
		Map<String,String> uiParams = ImportExportConstants.getDefaultImportExportUIParams();
		List<String> importHistory = new LinkedList();
		Map finalResult = new HashMap();
		try{
			Iterator<Map<String, Map<String, Object>>> itr = null;

			if(content_map_from_exported_xml != null && content_map_from_exported_xml.size() > 0 ){
				itr = content_map_from_exported_xml.iterator();
				while(itr.hasNext()){
					Map<String, Map<String, Object>> curMap = itr.next();
					Map<String, Object> plugins = curMap.get("plugins");
					if(plugins != null && plugins.size() > 0 ){  // null check
						pluginId = getPluginId(plugins);
						pluginName = (String)plugins.get("name");
						break;
					}
				}
			}

			// With no plugin installed, nothing is written and no transaction is begun;
			// importResult stays 0, and the else branch at the end reports the plugin as invalid
			// by name.
			if(pluginId == null){
				pluginNotPresent = true;
				if(isDebug){
					log.debug(" Plugin :: "+pluginName+" :: is not installed on the target instance");
				}
			} else {
				DBHelper.beginTransaction();
				
				int[] status = {-1};

				if(content_map_from_exported_xml != null && content_map_from_exported_xml.size() > 0 ){
					itr = null;
					itr = content_map_from_exported_xml.iterator();
					while(itr.hasNext()){
						Map<String, Map<String, Object>> curMap = itr.next();
						Map<String, Object> objects = curMap.get("objects");
						if(objects != null && objects.size() > 0 ){  // null check
							
							// The same rules apply as in the int overload: only the first
							// non-empty objects map is written, and a non-null message from
							// getMsgFromStatus rolls back and is returned under "0".
							objectId = updateObjectsTable(objects, uiParams, targetUser, pluginId, status);
							String msg = getMsgFromStatus(status[0], objectId, (String) objects.get("title"));
							if (msg != null)
							{
								DBHelper.rollbackTransaction();
								importHistory.add(msg);
								finalResult.put("0", importHistory);
								return finalResult;
							}
							object_title = (String) objects.get("title");
							src_owner = (String)objects.get("creatorid");
							isNewFeed = (status[0] == -1);
							// -3 commits and returns under "1" without the revision update or the
							// usual success message.
							if (status[0] == -3) {
								DBHelper.endTransaction();
								String success = ImportExportUtil.getNLSString("CDHUB1453I.hubie.feed.already.exists", object_title);
								importHistory.add(success);
								finalResult.put("1", importHistory);
								return finalResult;
							}
							
							if (isDebug) {
								log.debug("*****   New ObjectId for the feed on Target Instance ::: = " +objectId);
							}
							break;
						}
					}
				}

				if (content_map_from_exported_xml != null && !content_map_from_exported_xml.isEmpty() && isNewFeed) {
					itr = null;
					itr = content_map_from_exported_xml.iterator();
					while(itr.hasNext()){
						Map<String, Map<String, Object>> curMap = itr.next();
						Map<String, Object> connections = curMap.get("connections");
						if(connections != null && connections.size() > 0 ){  // null check
							// The return values of these writers are not examined in this
							// overload.
							updateConnectionsTable(connections, targetUser, objectId, pluginId);
							break;
						}
					}
				}
				if(content_map_from_exported_xml!= null && !content_map_from_exported_xml.isEmpty() && isNewFeed){
					itr = null;
					itr = content_map_from_exported_xml.iterator();
					while(itr.hasNext()){
						Map<String, Map<String, Object>> curMap = itr.next();
						Map<String, Object> db_conns = curMap.get("db_conns");
						if(db_conns != null && db_conns.size() > 0 ){  // null check
							updateDBConnsTable(db_conns, targetUser, objectId, pluginId);
							break;
						}
					}
				}
				if(content_map_from_exported_xml != null && content_map_from_exported_xml.size() > 0 ){
					itr = null;
					itr = content_map_from_exported_xml.iterator();
					while(itr.hasNext()){
						Map<String, Map<String, Object>> curMap = itr.next();
						Map<String, Object> plugindata = curMap.get("plugindata");
						if(plugindata != null && plugindata.size() > 0 ){  // null check
							updatePluginDataTable(plugindata, targetUser, objectId, pluginId);
						}
					}
				}

				if(content_map_from_exported_xml != null && content_map_from_exported_xml.size() > 0 ){
					itr = null;
					itr = content_map_from_exported_xml.iterator();
					while(itr.hasNext()){
						Map<String, Map<String, Object>> curMap = itr.next();
						Map<String, Object> params = curMap.get("params");
						if(params != null && params.size() > 0 ){  // null check
							updateParamsTable(params, targetUser, objectId, pluginId);
						}
					}
				}

				// append the tag names and update the tags table with the names collected so far
				if(content_map_from_exported_xml != null && !content_map_from_exported_xml.isEmpty()){
					itr = null;
					itr = content_map_from_exported_xml.iterator();
					String allTagNames= "";
					while(itr.hasNext()){
						Map<String, Map<String, Object>> curMap = itr.next();
						Map<String, Object> tags = curMap.get("tags");
						if(tags != null && tags.size() > 0 ){  // null check
							String tagname = (String)tags.get("tagname");
							if((tagname != null) && !(tagname.equals(""))){
								allTagNames = allTagNames + tagname + ",";
							}
							updateTagsTable(allTagNames, targetUser, objectId);
						}
					}
				}

				// collect all ACL entries and update them together
				if(content_map_from_exported_xml != null && !content_map_from_exported_xml.isEmpty() && isNewFeed){
					itr = null;
					itr = content_map_from_exported_xml.iterator();
					List aclList = new LinkedList();
					while(itr.hasNext()){
						Map<String, Map<String, Object>> curMap = itr.next();
						Map<String, Object> acls = curMap.get("acls");
						if(acls != null && acls.size() > 0 ){  // null check
							aclList.add(acls);
						}
					}
					updateAclsTable(aclList, src_owner, targetUser, objectId);
				}

				if(content_map_from_exported_xml != null && !content_map_from_exported_xml.isEmpty()){
					itr = null;
					itr = content_map_from_exported_xml.iterator();
					// Any entry holding a "categorynames" map contributes its categoryname, even
					// when that map is empty, so the list can contain nulls. All names go to
					// updateCategoriesTable in one call, and this runs whether or not the feed is
					// new.
					List<String> cNames = new ArrayList<String>();
					while(itr.hasNext()){
						Map<String, Map<String, Object>> curMap = itr.next();
						Map<String, Object> cNamesCol = curMap.get("categorynames");
						if(cNamesCol != null ){
							cNames.add((String)cNamesCol.get("categoryname"));
						}
					}
					updateCategoriesTable(cNames, targetUser, objectId);
				}

				// Only the first non-empty acls map is checked; a username that differs from
				// targetUser marks an owner change, which is reported later only for new feeds.
				if(content_map_from_exported_xml != null && content_map_from_exported_xml.size() > 0 ){
					itr = null;
					itr = content_map_from_exported_xml.iterator();
					while(itr.hasNext()){
						Map<String, Map<String, Object>> curMap = itr.next();
						Map<String, Object> acls = curMap.get("acls");
						if(acls != null && acls.size() > 0 ){  // null check
							String userInXml = (String)acls.get("username");
							if(userInXml != null && !userInXml.equals(targetUser)){
								// owner change needs to be logged in importHistory
								ownerChange = true;
							}
							break;
						}
					}
				}

				// The revision is set after this commit and outside the try, so it is not part of
				// the transaction and its failures do not roll the import back.
				DBHelper.endTransaction();
				if (isWarn && status[0] == -5)
					log.warn(ImportExportUtil.getNLSString("CDHUB1615W.catalogFederation.conflict.ignored", object_title + " (" + objectId + ")"));
				importResult = 1;
			}
		}catch(Throwable t){

			// Rolls back and returns a fresh map with the failure message under "0"; object_title
			// may still be null if the error came before the objects row was read.
			importResult = 0;
			
			if(isError) {
				log.error("Exception in importing a mashup with object Id = " + objectId + " and error was ::: " + t.getMessage(),t);
			}
			DBHelper.rollbackTransaction();
			Map importFailed = new HashMap();
			String failure = ImportExportUtil.getNLSString("CDHUB1602E.catalogFederation.import.failure", object_title);
			importHistory.add(failure);
			importFailed.put("0", importHistory);
			return importFailed;
		}
		// Reached with importResult 1 only after a commit, or with 0 when the plugin was missing;
		// a thrown error has already returned.
		if (importResult == 1) {

			// Call RevisionsTable.setRevision()
			try {
				RevisionsTable rt = new RevisionsTable();
				rt.setRevision(objectId);
			} catch (HubException e) {
				log.error("Error occurred: " + e.getMessage(), e);
			}

			String success = ImportExportUtil.getNLSString("CDHUB1600I.catalogFederation.import.success", object_title, objectId);
			importHistory.add(success);

			// The owner-change line is added only for new feeds, since ACLs are written only in
			// that case.
			if (isNewFeed && ownerChange) {
				String ownerChanged = ImportExportUtil.getNLSString("CDHUB1601I.catalogFederation.import.change.owner", object_title, targetUser);
				importHistory.add(ownerChanged);
			}
			finalResult.put("1", importHistory);
		} else {
			if(pluginNotPresent ){  // return appropriate message to the UI
				String invalidPlugin = ImportExportUtil.getNLSString("CDHUB1605E.catalogFederation.import.remote.plugin.invalid", pluginName);
				importHistory.add(invalidPlugin);
				finalResult.put("0", importHistory);
				return finalResult;
			}	
			String failure = ImportExportUtil.getNLSString("CDHUB1602E.catalogFederation.import.failure", object_title);
			importHistory.add(failure);
			finalResult.put("0", importHistory);
		}
		return finalResult;
	}

}
