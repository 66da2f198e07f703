/*
 * Provides reads and writes for the objects table, where each row is a hub entry keyed by a
 * numeric objectid and also carrying a uuid, using the inherited HubTable helpers fetchRow,
 * fetchAll, fetchColumnsForAll, insert and update. Write methods build a map from column name to
 * string value and pass it to update or insert with a WHERE fragment made of StringParamSQL,
 * IntParamSQL, PlainSQL or CompositeSQL pieces. Inserts do not hand back the new key, so
 * addObject, importObject and cloneObject re-read the row by creator, uuid and timestamp to learn
 * its objectid, which requires those three values to be set together in the insert. Many methods
 * have a Connection overload that passes the caller's connection through to the helpers and
 * declares no HubException. Deletion, save and revision methods also reach PlugindataTable,
 * ObjectHelper and RevisionsTable.
 */
package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.EmptySQL;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.PagedResultSet;
import com.ibm.mashuphub.data.PlainSQL;
import com.ibm.mashuphub.data.SQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.security.UserManager;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getTableName returns the bare name "objects", while getFullTableName, inherited, supplies the
 * name used when this class writes raw SELECT text.
 */
public class ObjectTable extends HubTable
{
	/**
	 * YES and NO are the string flags written to the saved, trackable and trackedpermission
	 * columns; readers such as isSaved compare against YES exactly.
	 */
	public static final String YES = "1";
	public static final String NO = "0";
	/**
	 * ENABLED and DISABLED are the flags written to the acf column; isAcfEnabled treats only "Y"
	 * as on.
	 */
	public static final String ENABLED = "Y";
	public static final String DISABLED = "N";
	public static final String TYPE_FEED = "feed";
	public static final String TYPE_RESTSERVICE = "restservice";
	public static final String TYPE_WMQ = "wmq";
	public static final String TYPE_WIDGET = "widget";
	public static final String TYPE_QEDWIDGET = "qedwidget";
	public static final String TYPE_IWIDGET = "iwidget";
	public static final String TYPE_IWIDGETURL = "iwidgetURL";
	public static final String TYPE_IWIDGETPACKAGE = "iwidgetPackage";
	public static final String TYPE_WIDGETGEN = "widgetgen";
	public static final String TYPE_MASHUP = "mashup";
	public static final String TYPE_PAGE = "page";
	public static final String TYPE_MASHUPPAGE = "mashuppage";
	public static final String TYPE_LIGHTWEIGHT_WIDGET_PACKAGE = "lightweightWP";
	public static final String TYPE_SPACE = "space";
	public static final String TYPE_SPACETEMPLATE = "spacetemplate";
	public static final String TYPE_WIDGET_TEMPLATE_PACKAGE = "widgetTemplatePkg";
	public static final String TYPE_MANAGED_COLLECTION = "mcs";

	@Override
	public String getTableName() { return TABLE_NAME; }
	
	/**
	 * The column constants serve both as SQL identifiers in WHERE fragments and as keys into the
	 * row maps returned by the fetch helpers, as in result.get(OBJECTID_COLUMN).
	 */
	protected static final String TABLE_NAME = "objects";
	public static final String OBJECTID_COLUMN = "objectid";
	public static final String CREATORID_COLUMN = "creatorid";
	public static final String TITLE_COLUMN = "title";
	public static final String DESCRIPTION_COLUMN = "description";
	public static final String URL_COLUMN = "url";
	public static final String SAVED_COLUMN = "saved";
	public static final String TRACKEDPERMISSION_COLUMN = "trackedpermission";
	public static final String TRACKABLE_COLUMN = "trackable";
	public static final String PLUGINID_COLUMN = "pluginid";
	public static final String OBJECTTYPE_COLUMN = "objecttype";
	public static final String CONCEPT_COLUMN = "concept";
	public static final String TIMESTAMP_COLUMN = "timestamp";
	public static final String VERSION_COLUMN = "version";
	public static final String LIFETIME_COLUMN = "lifetime";
	public static final String UUID_COLUMN = "uuid";
	public static final String ACF_COLUMN = "acf";
	public static final String HTTPMETHOD_COLUMN = "httpmethod";
	public static final String CREATIONTIME_COLUMN = "creationtime";
	public static final String MIMETYPE_COLUMN = "mimetype";
	public static final String STATUS_COLUMN = "status";
	public static final String REVISION_COLUMN = "revision";
	public static final String LAST_IMPORT_TS_COLUMN = "lastimportts";
	public static final String LAST_IMPORTED_EDIT_TS_COLUMN = "lastimportededitts";
	
	/**
	 * Limits passed to DBHelper.truncate before title and description values are written by the
	 * add, import and update methods.
	 */
	public static final int TITLE_COLUMN_SIZE = 200;
	public static final int DESC_COLUMN_SIZE = 1000;
	/**
	 * Written as the mimetype by addObject, and by imports whose data has no mimetype or an empty
	 * one.
	 */
	public static final String DEFAULT_MIMETYPE = "application/atom+xml";
	
	/**
	 * Returns only the creatorid and objectid columns of each row whose creatorid equals user_id,
	 * which is bound as a string parameter.
	 */
	public List<Map<String,String>> getObjectIdsByUser(String user_id)
	{
		String[] columns = { CREATORID_COLUMN, OBJECTID_COLUMN };
		return fetchColumnsForAll(columns, new StringParamSQL(CREATORID_COLUMN + " = ?", user_id));
	}

	/**
	 * Returns only objectid for each matching row; the plugin id is bound through IntParamSQL.
	 */
	public List<Map<String,String>> getObjectsIdsByPluginId(String pluginid)
	{
		String[] columns = { OBJECTID_COLUMN };
		return fetchColumnsForAll(columns, new IntParamSQL(PLUGINID_COLUMN + " = ?", pluginid));
	}

	/**
	 * Returns full rows for the plugin id, bound through StringParamSQL.
	 */
	public List<Map<String,String>> getObjectsByPluginId(String pluginid)
	{
		return fetchAll(new StringParamSQL(PLUGINID_COLUMN + " = ?", pluginid));
	}

	/**
	 * Callers below treat a null or empty map from this lookup as "no such object" and raise
	 * HubException themselves.
	 */
	public Map<String,String> getObjectById(String objectid)
	{
		return fetchRowByObjectID(objectid);
	}
	
	/**
	 * A LEFT JOIN keeps the objects row even when objectdata has no row for it; the WHERE names
	 * the table before objectid because both tables have that column and a bare name would be
	 * ambiguous.
	 */
	public Map<String,String> getAllObjectDataById(String objectid)
	{
		String objectdatatbl = new ObjectdataTable().getFullTableName();
		String objecttbl = getFullTableName();
		CompositeSQL sql = new CompositeSQL();
		sql.add("select * from "+objecttbl);
		sql.add(" LEFT JOIN "+objectdatatbl);
		sql.add(" ON "+objecttbl+"."+OBJECTID_COLUMN+"="+objectdatatbl+"."+OBJECTID_COLUMN);
		sql.add(" WHERE ");
		sql.add(new IntParamSQL(objecttbl+"."+OBJECTID_COLUMN+" = ?", objectid));
		List<Map<String, String>> rows = DBHelper.executeQuery(sql);
		
		// Only the first joined row is returned, so if objectdata holds several rows for the
		// object the rest are dropped; null when nothing matched.
		return (rows!=null && rows.size()>0) ? rows.get(0):null;
	}

	/**
	 * A null or empty title returns null without querying; otherwise the match on title is exact.
	 */
	public Map<String,String> getObjectByTitle(String object_title)
	{
		if (object_title != null && object_title.length() != 0)
			return fetchRow(new StringParamSQL(TITLE_COLUMN + " = ?", object_title));
		return null;
	}

	/**
	 * Find an object that is owned by a user, has a unique ID, and has the given timestamp. 
	 */
	protected Map<String,String> getObjectByIdentityFields(String creatorId, String uuid, String timestamp)
	{
		// Used after inserts to find the row just written: uuid alone is not enough because
		// imports and clones take uuids without a uniqueness check, so creator and timestamp
		// narrow the match. The timestamp is bound as an integer, matching how other methods parse
		// getTimestamp values with Integer.valueOf. An empty or null uuid returns null without a
		// query.
		if (uuid != null && uuid.length() != 0)
		{
			CompositeSQL where = new CompositeSQL();
			where.add(new StringParamSQL(UUID_COLUMN + " = ?", uuid));
			where.add(" and ");
			where.add(new IntParamSQL(TIMESTAMP_COLUMN + " = ?", timestamp));
			where.add(" and ");
			where.add(new StringParamSQL(CREATORID_COLUMN + " = ?", creatorId));
			return fetchRow(where);
		}
		return null;
	}
	
	/**
	 * Find an object that is owned by a user, has a unique ID, and has the given timestamp. 
	 */
	protected Map<String,String> getObjectByIdentityFields(Connection connection, String creatorId, String uuid, String timestamp)
	{
		// Same three-field lookup run on the caller's connection, so it reads on the same
		// connection that performed the preceding insert in the Connection overload of addObject.
		if (uuid != null && uuid.length() != 0)
		{
			CompositeSQL where = new CompositeSQL();
			where.add(new StringParamSQL(UUID_COLUMN + " = ?", uuid));
			where.add(" and ");
			where.add(new IntParamSQL(TIMESTAMP_COLUMN + " = ?", timestamp));
			where.add(" and ");
			where.add(new StringParamSQL(CREATORID_COLUMN + " = ?", creatorId));
			return fetchRow(connection, where);
		}
		return null;
	}

	/**
	 * Find the objects that have a unique ID and belong to the plugin. 
	 */
	public List<Map<String,String>> getObjectByImportCriteria(String uuid, String pluginId)
	{
		// Returns every row with this uuid and plugin id, or null rather than an empty list when
		// uuid is null or empty.
		if (uuid != null && uuid.length() != 0)
		{
			CompositeSQL where = new CompositeSQL();
			where.add(new StringParamSQL(UUID_COLUMN + " = ?", uuid));
			where.add(" and ");
			where.add(new StringParamSQL(PLUGINID_COLUMN + " = ?", pluginId));
			return fetchAll(where);
		}
		return null;
	}

	public void setConceptForObject(String object_id, String concept)
	throws HubException
	{
		// Changes only the concept column; the timestamp is left as it was.
		Map<String, String> values = new HashMap<String, String>();
		values.put(CONCEPT_COLUMN, concept);
		update(values, new IntParamSQL(OBJECTID_COLUMN + " = ?", object_id));
	}

	public void setPrivate(String objectid) throws HubException
	{
		setPubField(objectid, false);
	}
	
	public void setPublic(String objectid) throws HubException
	{
		setPubField(objectid, true);
	}
	
	protected void setPubField(String objectid, boolean pub) throws HubException
	{
		// Reads the whole row, sets a "pub" key on it and writes every column of that map back, so
		// the update rewrites the row with the values just read.
		Map<String,String> row = fetchRowByObjectID(objectid);
		row.put("pub", pub ? "1" : "0");
		update(row, new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
	}
	
	/**
	 * Get a page of objects with the given columns, filtered by term
	 */
    @Deprecated
	public PagedResultSet getAllObjects(String[] columns, String term, int offset, int count) 
	{
	    // Passes the raw filter string straight to the inherited paged fetch; the overload below
	    // takes the filter as an SQL fragment instead.
	    return fetchColumnsForAll(columns, term, offset, count);
	}
    
	public PagedResultSet getAllObjects(String[] columns, SQL term, int offset, int count) 
	{
	    return fetchColumnsForAll(columns, term, offset, count);
	}

	public List<Map<String,String>> getAllObjects() 
	{
		// EmptySQL supplies no condition, so every row in the table is returned.
		return fetchAll(new EmptySQL()); 
	}

	public int deleteObject(String objectid, Connection connection)
	{
		// Returns the count from deleteAllForObject on the caller's connection; neither
		// deleteObject overload calls PlugindataTable or ObjectHelper the way the unsaved-object
		// sweeps below do.
		return deleteAllForObject(objectid, connection);
	}
	
	public void deleteObject(String objectid)
	throws HubException 
	{ 
		deleteAllForObject(objectid); 
	}
	
	public void deleteUnsavedObjectsForUser(String username)
	throws HubException 
	{
	    //first find all unsaved objects of this user, so we can remove plugin data as well  
	    CompositeSQL where = new CompositeSQL();
        where.add(new StringParamSQL(CREATORID_COLUMN + " = ?", username));
        where.add(" AND " + SAVED_COLUMN + " != 1");
        // The filter matches this user's rows whose saved value is anything other than 1; under
        // SQL comparison rules a NULL saved value fails != and such rows are kept.
        String[] columns = { OBJECTID_COLUMN };
        List<Map<String, String>> items = fetchColumnsForAll(columns, where);
        
        String entryid = null;
        PlugindataTable pdtable = new PlugindataTable(); 
		// For each object the plugin data goes first, then ObjectHelper.deleteObject, then the
		// objects row. A HubException stops the loop partway, and objects already handled stay
		// deleted since no transaction spans the loop.
		for (Map<String, String> item : items)
		{
			entryid = item.get(OBJECTID_COLUMN);
			//delete all plugin data for this object
			pdtable.deleteAllForObject(entryid);
			//delete any feed data for this object
			ObjectHelper.deleteObject(entryid);
			//delete the object
			deleteAllForObject(entryid);
		}        										
	}
	
	/**
	 * Sweeps all users, but matches only rows whose saved value equals 0 exactly, then deletes
	 * each object's plugin data, feed data and row in the same order as
	 * deleteUnsavedObjectsForUser.
	 */
	public void deleteAllUnsavedObjects()
	throws HubException 
	{
	    //find all unsaved objects
        CompositeSQL where = new CompositeSQL();
        where.add(SAVED_COLUMN+" = 0");
        String[] columns = { OBJECTID_COLUMN };
        List<Map<String, String>> items = fetchColumnsForAll(columns, where);
        
        //delete each of the objects and their associated feed data or plugindata if any
        String entryid = null;
        PlugindataTable pdtable = new PlugindataTable(); 
		for (Map<String, String> item : items)
		{
			entryid = item.get(OBJECTID_COLUMN);
			//delete all plugin data for this object
			pdtable.deleteAllForObject(entryid);
			//delete any feed data for this object
			ObjectHelper.deleteObject(entryid);
			//delete the object
			deleteAllForObject(entryid);
		}        										
	}
	
	private boolean checkUUIDExist(Connection conn, String uuid)
	{
		// True when any row already holds this uuid; addObject's Connection overload calls this to
		// retry with a fresh uuid.
		CompositeSQL where = new CompositeSQL();
		where.add(new StringParamSQL(UUID_COLUMN + " = ?", uuid));
		Map<String,String> result = fetchRow(conn, where);
		return (result != null) ? true : false;
	}
	
	private boolean checkUUIDExist(String uuid)
	{
		// Same check without a caller connection, used by the addObject overload that accepts a
		// fixed uuid.
		CompositeSQL where = new CompositeSQL();
		where.add(new StringParamSQL(UUID_COLUMN + " = ?", uuid));
		Map<String,String> result = fetchRow(where);
		return (result != null) ? true : false;
	}

	/**
	 * Add an entry
	 * @param title 
	 * @param description 
	 * @param version 
	 * @param collection 
	 * @param pluginid 
	 * @return entry id
	 */
	public int addObject(String title, String description, String version, String collection, String pluginid)
	throws HubException 
    	{
		// The creator is taken from the current login, the object is inserted unsaved with no url,
		// concept or implementation, and the collection argument is stored as the objecttype. The
		// string id from the full overload is converted with Integer.valueOf.
		String userName = UserManager.getUserLogin();
		return Integer.valueOf(addObject(title, description, version, userName, null, null, null, false, collection, pluginid));
	}

	/**
	 * Add an entry and return its objectid
	 * @param title 
	 * @param description 
	 * @param version 
	 * @param userName 
	 * @param url 
	 * @param concept 
	 * @param implementation 
	 * @param saved 
	 * @param objectType 
	 * @param pluginId 
	 * @return object id
	 */
	public String addObject(String title, String description, String version,
							String userName, String url, String concept, String implementation,
							boolean saved, String objectType, String pluginId)
	throws HubException
	{
		// Delegates with a null fixedUUID, so a fresh uuid is generated.
		return addObject(title, description, version, userName, url, concept, implementation, saved,
							objectType, pluginId, null);
	}
	
	public String addObject(String title, String description, String version,
			String userName, String url, String concept, String implementation,
			boolean saved, String objectType, String pluginId, String fixedUUID)
	throws HubException
	{
        // Read once so the timestamp and creationtime columns and the later identity lookup all
        // use the same value; a second getTimestamp call could differ and the lookup would miss
        // the new row.
        final String timestamp = getTimestamp();
        
        // A fixedUUID is tried first, but if a row already has it the loop swaps in a generated
        // uuid, so the stored uuid may differ from the one requested.
        String uuid = (fixedUUID == null) ? getUUID() : fixedUUID;
        // 1 << 12 gives 4096 attempts, each one a database query through checkUUIDExist.
        int maxAttempts = 1 << 12;
        int attempts = 0;
        boolean bUnique = false;
        // The post-increment lets attempts 0 through 4095 run, so at most 4096 uuids are checked;
        // after each collision a new one is drawn before the next check.
        while (attempts++ < maxAttempts)
        {
        	if (!checkUUIDExist(uuid))
        	{
        		bUnique = true;
        		break;
        	}
        	uuid = getUUID();
        }
        // If every candidate already existed, nothing is inserted and null is returned.
        if (!bUnique) return null;
        
		Map<String, String> values = new HashMap<String, String>();
		values.put(TITLE_COLUMN, DBHelper.truncate(title, TITLE_COLUMN_SIZE));
		values.put(CREATORID_COLUMN, userName);
		values.put(DESCRIPTION_COLUMN, DBHelper.truncate(description, DESC_COLUMN_SIZE));
		values.put(VERSION_COLUMN, version);
		values.put(TIMESTAMP_COLUMN, timestamp);
		// saved becomes "1" or "0" via YES and NO.
		values.put(SAVED_COLUMN, saved ? YES : NO);
		values.put(OBJECTTYPE_COLUMN, objectType);
		values.put(PLUGINID_COLUMN, pluginId);
		values.put(UUID_COLUMN, uuid);
		values.put(CREATIONTIME_COLUMN, timestamp);
		values.put(MIMETYPE_COLUMN, DEFAULT_MIMETYPE);
		// url and concept are only put when non-empty, so an empty value leaves the column out of
		// the insert.
		if (url != null && url.length() > 0) 
			values.put(URL_COLUMN, url);
		if (concept != null && concept.length() > 0) 
			values.put(CONCEPT_COLUMN, concept);
		// implementation fills the concept column only when no concept was given: concept null
		// with implementation "x" stores "x", while concept "a" with implementation "x" stores
		// "a".
		if (implementation != null && implementation.length() > 0 && !values.containsKey(CONCEPT_COLUMN)) 
			values.put(CONCEPT_COLUMN, implementation);
		
		insert(values);
		// The generated objectid is found by re-reading the row on creator, uuid and the shared
		// timestamp.
		return getObjectByIdentityFields(userName, uuid, timestamp).get(OBJECTID_COLUMN);
	}

	/**
	 * Add an entry and return its objectid
	 * @param connection
	 * @param title
	 * @param description
	 * @param version
	 * @param userName
	 * @param url
	 * @param concept
	 * @param implementation
	 * @param saved
	 * @param objectType
	 * @param pluginId
	 * @return object id
	 */
	public String addObject(Connection connection, String title, String description, String version, String userName,
							String url, String concept, String implementation,
							boolean saved, String objectType, String pluginId)
	{
		// Same insert as the overload above, but with no fixed uuid, and with the uniqueness
		// checks, insert and lookup all running on the caller's connection; failures surface as a
		// null return rather than HubException.
		final String timestamp = getTimestamp();
		
        String uuid = getUUID();
        int maxAttempts = 1 << 12;
        int attempts = 0;
        boolean bUnique = false;
        while (attempts++ < maxAttempts)
        {
        	if (!checkUUIDExist(connection, uuid))
        	{
        		bUnique = true;
        		break;
        	}
        	uuid = getUUID();
        }
        if (!bUnique) return null;
        
		Map<String, String> values = new HashMap<String, String>();
		values.put(TITLE_COLUMN, DBHelper.truncate(title, TITLE_COLUMN_SIZE));
		values.put(CREATORID_COLUMN, userName);
		values.put(DESCRIPTION_COLUMN, DBHelper.truncate(description, DESC_COLUMN_SIZE));
		values.put(VERSION_COLUMN, version);
		values.put(TIMESTAMP_COLUMN, timestamp);
		values.put(SAVED_COLUMN, saved ? YES : NO);
		values.put(OBJECTTYPE_COLUMN, objectType);
		values.put(PLUGINID_COLUMN, pluginId);
		values.put(UUID_COLUMN, uuid);
		values.put(CREATIONTIME_COLUMN, timestamp);
		values.put(MIMETYPE_COLUMN, DEFAULT_MIMETYPE);
		if (url != null && url.length() > 0) 
			values.put(URL_COLUMN, url);
		if (concept != null && concept.length() > 0) 
			values.put(CONCEPT_COLUMN, concept);
		if (implementation != null && implementation.length() > 0 && !values.containsKey(CONCEPT_COLUMN)) 
			values.put(CONCEPT_COLUMN, implementation);
		
		insert(connection, values);

		// look up the entry we just created
		Map<String, String> identityFields = getObjectByIdentityFields(connection, userName, uuid, timestamp);

		// Null when the re-read on this connection finds no row with the creator, uuid and
		// timestamp just inserted.
		if (identityFields == null) {
			return null;
		}
		
		return identityFields.get(OBJECTID_COLUMN);
	}

	/***
	 * Reimport a feed. Update the existing entry in the DB with the new information found in the feed.
	 * 
	 * @param objectId Object Id of the entry to be updated.
	 * @param importObjData
	 * @param revComment
	 * @throws HubException
	 */
	public void reimportObject(String objectId, 
				Map<String,Object> importObjData,
				String revComment) throws HubException
	{
		// Returns without writing when the id is missing or the import data is null or empty.
		if (objectId == null || importObjData == null || importObjData.isEmpty()) {
			return;
		}
		
		String currTS = getTimestamp();

		RevisionsTable revTable = new RevisionsTable();
		// The revision entry is created before the row is changed, stamped with the same currTS
		// that the update writes; objectId and currTS go through Integer.valueOf, so both must be
		// decimal strings.
		revTable.createNewRevision(Integer.valueOf(objectId), revComment, Integer.valueOf(currTS));

		Map<String, String> values = new HashMap<String, String>();

		// status returns to "0", and the timestamp and last import columns share currTS, while
		// lastimportededitts takes the timestamp carried in the import data itself. uuid,
		// creatorid and pluginid are left untouched.
		values.put(STATUS_COLUMN, "0");
		values.put(TIMESTAMP_COLUMN, currTS);
		values.put(LAST_IMPORT_TS_COLUMN, currTS);
		values.put(LAST_IMPORTED_EDIT_TS_COLUMN, (String)importObjData.get(TIMESTAMP_COLUMN));

		// Overwrites title, description, version, objecttype, mimetype and lifetime; acf and
		// httpmethod change only when the import supplies non-empty values.
		copyFeedDetailsForImport(importObjData, values);

		updateObjectFields(objectId, values);

		return;
	}
	
	/***
	 * Import a new feed. Create an Object entry and save the information from the feed in the new entry.
	 * @param importObjData Data for an object (feed).
	 * @param userName User Name.
	 * @param pluginId Plugin name.
	 * @param revComment Revision comment.
	 * @returns Object Id of the new entry
	 * @throws HubException
	 */
	public String importObject(Map<String,Object> importObjData,
						String userName,
						String pluginId,
						String revComment) throws HubException
	{
		// The new row is always saved, and its uuid comes straight from the import data without
		// the uniqueness loop addObject uses.
		String currTS = getTimestamp();
        String uuid = (String)importObjData.get(UUID_COLUMN);

		Map<String, String> values = new HashMap<String, String>();

		values.put(UUID_COLUMN, uuid);
		values.put(PLUGINID_COLUMN, pluginId);
		values.put(CREATORID_COLUMN, userName);
		values.put(TIMESTAMP_COLUMN, currTS);
		values.put(CREATIONTIME_COLUMN, currTS);
		values.put(SAVED_COLUMN, YES);
		values.put(LAST_IMPORT_TS_COLUMN, currTS);
		values.put(LAST_IMPORTED_EDIT_TS_COLUMN, (String)importObjData.get(TIMESTAMP_COLUMN));

		copyFeedDetailsForImport(importObjData, values);

		// After the insert the row is found by creator, imported uuid and currTS, and only then
		// can the revision be created, since it needs the new objectid.
		insert(values);
		
		Map<String, String> newRow = getObjectByIdentityFields(userName, uuid, currTS);
		String objId = newRow.get(OBJECTID_COLUMN);
		
		RevisionsTable revTable = new RevisionsTable();
		revTable.createNewRevision(Integer.valueOf(objId), revComment, Integer.valueOf(currTS));		

		return objId;
	}
	
	/**
	 * Copy the feed details from the imported data into the new column values
	 * 
	 */
	private void copyFeedDetailsForImport(Map<String,Object> importObjData, Map<String, String> newVals)
	{
		// Copy the feed data
		String val = (String)importObjData.get(TITLE_COLUMN);
		// Each value is cast from Object to String. Version, objecttype and lifetime are put even
		// when absent from the import data, so they carry null; mimetype falls back to
		// DEFAULT_MIMETYPE for null or "", and acf and httpmethod are skipped when null or "".
		newVals.put(TITLE_COLUMN, DBHelper.truncate(val, TITLE_COLUMN_SIZE));

		val = (String)importObjData.get(DESCRIPTION_COLUMN);
		newVals.put(DESCRIPTION_COLUMN, DBHelper.truncate(val, DESC_COLUMN_SIZE));

		val = (String)importObjData.get(VERSION_COLUMN);
		newVals.put(VERSION_COLUMN, val);

		val = (String)importObjData.get(OBJECTTYPE_COLUMN);
		newVals.put(OBJECTTYPE_COLUMN, val);

		val = (String)importObjData.get(MIMETYPE_COLUMN);
		newVals.put(MIMETYPE_COLUMN, (val != null && val.length() > 0) ? val : DEFAULT_MIMETYPE);

		val = (String)importObjData.get(ACF_COLUMN);
		if (val != null && !val.equals("")) {
			newVals.put(ACF_COLUMN, val);
		}

		val = (String)importObjData.get(HTTPMETHOD_COLUMN);
		if (val != null && !val.equals("")) {
			newVals.put(HTTPMETHOD_COLUMN, val);
		}

		val = (String)importObjData.get(LIFETIME_COLUMN);
		newVals.put(LIFETIME_COLUMN, val);
}

	/**
	 * Clones an entry (no plugin data copied or anything). Appends " - <entry id>" to the end of the title;
	 * the resulting title is truncated to TITLE_COLUMN_SIZE
	 * @param objectid 
	 * @param username 
	 * @return Object Id of the new clone.
	 * @throws HubException 
	 */
	public String cloneObject(String objectid, String username) throws HubException
	{
		// Returns null when the source row is not found. The copy keeps every other column of the
		// source, including saved, concept, mimetype and creationtime.
		Map<String,String> oldRow = fetchRowByObjectID(objectid);
		if (oldRow == null) return null;  // nothing to clone
        final String timestamp = getTimestamp();
        String uuid = getUUID();
		// Removing objectid lets the insert obtain a new key; creator, timestamp, url, uuid and
		// revision are then replaced so the clone can be found by the identity lookup.
		oldRow.remove(OBJECTID_COLUMN);  // unset objectid
		oldRow.put(CREATORID_COLUMN, username);
		oldRow.put(TIMESTAMP_COLUMN, timestamp);
		oldRow.put(URL_COLUMN, ""); // clear URL
		oldRow.put(UUID_COLUMN, uuid);
		oldRow.put(REVISION_COLUMN, "0");
		// The title needs the clone's id, which only exists after the insert, so the row is
		// written first and its title updated second.
		insert(oldRow);
		
		String cloneId = getObjectByIdentityFields(username, uuid, timestamp).get(OBJECTID_COLUMN);
		// The suffix is appended before truncation: a source title "Sales" cloned as id 42 becomes
		// "Sales - 42", cut to 200 characters by updateTitle.
		String cloneTitle = oldRow.get(TITLE_COLUMN) + " - " + cloneId;
		updateTitle(cloneId, cloneTitle);
		return cloneId;
	}

	public void updateTitle(String object_id, String title) throws HubException
	{
		Map<String, String> values = new HashMap<String, String>();
		// Only the title changes; the timestamp keeps its value.
		values.put(TITLE_COLUMN, DBHelper.truncate(title, TITLE_COLUMN_SIZE));
		updateObjectFields(object_id, values);
	}
	
	/** 
	 * Updates timestamp column for an object
	 * @param object_id
	 * @throws HubException
	 */
	public void updateTimestamp(String object_id) throws HubException
	{
		Map<String, String> values = new HashMap<String, String>();
		// Only the timestamp column is rewritten, using a fresh getTimestamp value.
		values.put(TIMESTAMP_COLUMN, getTimestamp());
		updateObjectFields(object_id, values);
	}
	
	/**
	 * Get timestamp of the last update to the entry with objectid
	 * @param objectid 
	 * @return timestamp
	 * @throws HubException 
	 */
	public String getLastUpdated(String objectid) throws HubException
	{
		// Throws HubException when no row matches; otherwise returns the timestamp column as
		// stored.
		Map<String, String> result = getObjectById(objectid);
		if (result==null||result.size()==0)
		{
			throw new HubException("Failed to get an entry with objectid = " + objectid);
		}
		return result.get(TIMESTAMP_COLUMN);
	}

	public void updateObject(String object_id, String title, String description, boolean pub)
	throws HubException
	{
		// The pub argument is written to the saved column as "1" or "0", and the timestamp is
		// refreshed.
		Map<String, String> values = new HashMap<String, String>();
		values.put(TITLE_COLUMN, DBHelper.truncate(title, TITLE_COLUMN_SIZE));
		values.put(DESCRIPTION_COLUMN, DBHelper.truncate(description, DESC_COLUMN_SIZE));
		values.put(TIMESTAMP_COLUMN, getTimestamp());
		values.put(SAVED_COLUMN, pub? YES:NO);
		updateObjectFields(object_id, values);
	}

	public void updateObject(String object_id, String title, String description, String version, boolean pub)
	throws HubException
	{
		// Same as above, with the version also written untruncated.
		Map<String, String> values = new HashMap<String, String>();
		values.put(TITLE_COLUMN, DBHelper.truncate(title, TITLE_COLUMN_SIZE));
		values.put(DESCRIPTION_COLUMN, DBHelper.truncate(description, DESC_COLUMN_SIZE));
		values.put(VERSION_COLUMN, version);
		values.put(TIMESTAMP_COLUMN, getTimestamp());
		values.put(SAVED_COLUMN, pub ? YES : NO);
		updateObjectFields(object_id, values);
	}

	public void updateObject(String object_id, String url, boolean pub) 
	throws HubException
	{
		// Writes the url as given, with no length limit applied, refreshing the timestamp and
		// saved flag.
		Map<String, String> values = new HashMap<String, String>();
		values.put(URL_COLUMN, url);
		values.put(TIMESTAMP_COLUMN, getTimestamp());
		values.put(SAVED_COLUMN, pub ? YES : NO);
		updateObjectFields(object_id, values);
	}


	public void updateObject(String object_id,
							 String title, String description, String version, String docurl,
							 boolean pub)
	throws HubException 
	{
		// docurl is stored in the concept column.
		Map<String, String> values = new HashMap<String, String>();
		values.put(TITLE_COLUMN, DBHelper.truncate(title, TITLE_COLUMN_SIZE));
		values.put(DESCRIPTION_COLUMN, DBHelper.truncate(description, DESC_COLUMN_SIZE));
		values.put(VERSION_COLUMN, version);
		values.put(CONCEPT_COLUMN, docurl);
		values.put(TIMESTAMP_COLUMN, getTimestamp());
		values.put(SAVED_COLUMN, pub ? YES : NO);
		updateObjectFields(object_id, values);
	}
	
	public void updateObject(String object_id,
							 String title, String description, String version, String docurl,
							 String lifetime,
							 boolean pub, boolean acf, int permittedHttpMethods, boolean updateLastSrcEdit)
	throws HubException 
	{
		// acf becomes "Y" or "N", and the permitted HTTP methods are stored as the decimal string
		// of the int, which getHttpMethod parses back.
		Map<String, String> values = new HashMap<String, String>();
		values.put(TITLE_COLUMN, DBHelper.truncate(title, TITLE_COLUMN_SIZE));
		values.put(DESCRIPTION_COLUMN, DBHelper.truncate(description, DESC_COLUMN_SIZE));
		values.put(VERSION_COLUMN, version);
		values.put(CONCEPT_COLUMN, docurl);
		values.put(LIFETIME_COLUMN, lifetime);
		values.put(SAVED_COLUMN, pub ? YES : NO);
		values.put(ACF_COLUMN, acf?ENABLED:DISABLED);
		values.put(HTTPMETHOD_COLUMN, Integer.toString(permittedHttpMethods));
		values.put(TIMESTAMP_COLUMN, getTimestamp());
		updateObjectFields(object_id, values);
	}

	public void updateObject(Connection connection, String object_id, String title, String description, String version, boolean pub)
	{
		// Connection variant of the version update; errors are not declared as HubException.
		Map<String, String> values = new HashMap<String, String>();
		values.put(TITLE_COLUMN, DBHelper.truncate(title, TITLE_COLUMN_SIZE));
		values.put(DESCRIPTION_COLUMN, DBHelper.truncate(description, DESC_COLUMN_SIZE));
		values.put(VERSION_COLUMN, version);
		values.put(TIMESTAMP_COLUMN, getTimestamp());
		values.put(SAVED_COLUMN, pub ? YES : NO);
		updateObjectFields(connection, object_id, values);
	}
	
	public void updateObject(Connection connection, String object_id, String title, String description, String version, boolean pub, String timestamp)
	{
		// Uses the caller's timestamp instead of a fresh one, so the caller controls the value
		// later lookups match on.
		Map<String, String> values = new HashMap<String, String>();
		values.put(TITLE_COLUMN, DBHelper.truncate(title, TITLE_COLUMN_SIZE));
		values.put(DESCRIPTION_COLUMN, DBHelper.truncate(description, DESC_COLUMN_SIZE));
		values.put(VERSION_COLUMN, version);
		values.put(TIMESTAMP_COLUMN, timestamp);
		values.put(SAVED_COLUMN, pub ? YES : NO);
		updateObjectFields(connection, object_id, values);
	}
	
	public void updateUrl(int objectid, String url)
	throws HubException 
	{
		// Converts the int id to its decimal string and uses the String overload.
		updateUrl(String.valueOf(objectid), url);
	}
	
	public void updateUrl(String objectid, String url)
	throws HubException 
	{
		updateObjectField(objectid, URL_COLUMN, url);
	}

	/**
	 * Writes only the url column on the caller's connection.
	 */
	public void updateUrl(Connection connection, String objectid, String url)
	{
		updateObjectField(connection, objectid, URL_COLUMN, url);
	}

	public void updateVersion(String objectid, String version)
	throws HubException
	{
		// Version is written as given, without truncation.
		updateObjectField(objectid, VERSION_COLUMN, version);
	}

	public void updateDescription(String objectid, String description)
	throws HubException
	{
		// Description is truncated to DESC_COLUMN_SIZE before the write.
		updateObjectField(objectid, DESCRIPTION_COLUMN, DBHelper.truncate(description, DESC_COLUMN_SIZE));
	}
	
	public void updateLifeTime(String objectid, int lifeTime)
	throws HubException
	{
		// Stored as the decimal string of lifeTime.
		String sLifeTime = Integer.toString(lifeTime);
		updateObjectField(objectid, LIFETIME_COLUMN, sLifeTime);
	}

	protected void updateObjectFields(String objectid, Map<String, String> arr)
	throws HubException 
	{
		// All single-object writes end here; objectid is bound as an integer parameter.
		update(arr, new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
	}
	
	protected void updateObjectFields(Connection connection, 
									  String objectid,
									  Map<String, String> arr)
	{
		// Same as above on the caller's connection, with no HubException declared.
		update(connection, arr, new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
	}

	protected void updateObjectField(String objectid, String field, String value)
	throws HubException
	{
		// Wraps one column and value in a map for updateObjectFields.
		Map<String, String> values = new HashMap<String, String>();
		values.put(field, value);
		updateObjectFields(objectid, values);
	}
	
	protected void updateObjectField(Connection connection, String objectid, String field, String value)
	{
		// One-column variant run on the caller's connection.
		Map<String, String> values = new HashMap<String, String>();
		values.put(field, value);
		updateObjectFields(connection, objectid, values);
	}

	public void updateAuthor(String objectid, String author)
	throws HubException 
	{
		// Rewrites creatorid, which moves the object between users for lookups such as
		// getObjectIdsByUser and deleteUnsavedObjectsForUser.
		updateObjectField(objectid, CREATORID_COLUMN, author);
	}

	public void resetTracking()
	throws HubException
	{
		// The fixed condition objectid > 0 matches every row with a positive id, so the trackable
		// flag is cleared table-wide.
		Map<String, String> values = new HashMap<String, String>();
		values.put(TRACKABLE_COLUMN, NO);
		update(values, new PlainSQL("objectid > 0"));
	}
	
	public void enableAllTracing()
	throws HubException
	{
		// Same table-wide condition, setting trackable to "1".
		Map<String, String> values = new HashMap<String, String>();
		values.put(TRACKABLE_COLUMN, YES);
		update(values, new PlainSQL("objectid > 0"));
	}
	
	public void updateTracking(String objectid, boolean status)
	throws HubException 
	{
		// Per-object trackable flag, "1" or "0".
		updateObjectField(objectid, TRACKABLE_COLUMN, status ? YES : NO);
	}

	public void resetTrackingPermissions()
	throws HubException
	{
		// Clears trackedpermission on every row with a positive objectid.
		Map<String, String> values = new HashMap<String, String>();
		values.put(TRACKEDPERMISSION_COLUMN, NO);
		update(values, new PlainSQL("objectid > 0"));
	}
	
	public void enableAllTrackingPermissions()
	throws HubException
	{
		// Sets trackedpermission to "1" on every row with a positive objectid.
		Map<String, String> values = new HashMap<String, String>();
		values.put(TRACKEDPERMISSION_COLUMN, YES);
		update(values, new PlainSQL("objectid > 0"));
	}
		
	public void updateTrackingPermissions(String objectid, boolean perm)
	throws HubException 
	{
		// Per-object trackedpermission flag, "1" or "0".
		updateObjectField(objectid, TRACKEDPERMISSION_COLUMN, perm ? YES : NO);
	}
	
	public void setSaved(int objectId, int value) throws HubException
	{
		// Converts the int id and uses the String overload, which also updates revisions.
		setSaved(String.valueOf(objectId), value);
	}

	public void setSaved(String objectId, int value) throws HubException
	{
		Map<String, String> values = new HashMap<String, String>();
		// The int is stored as given, so values other than 0 and 1 reach the saved column; after
		// the update RevisionsTable.setRevision runs with the id parsed by Integer.parseInt.
		values.put(SAVED_COLUMN, String.valueOf(value));
		update(values, new IntParamSQL(OBJECTID_COLUMN + " = ?", objectId));
		
		RevisionsTable revTable = new RevisionsTable();
		revTable.setRevision(Integer.parseInt(objectId));
	}
	

	public void setSaved(String objectId, boolean value) throws HubException
	{
		Map<String, String> values = new HashMap<String, String>();
		// Unlike the int overload, the boolean overloads do not touch RevisionsTable.
		values.put(SAVED_COLUMN, value ? String.valueOf(YES) : String.valueOf(NO));
		update(values, new IntParamSQL(OBJECTID_COLUMN + " = ?", objectId));
	}
	
	public void setSaved(String objectid, boolean value, Connection connection) throws HubException{
		Map<String, String> values = new HashMap<String, String>();
		values.put(SAVED_COLUMN, value ? String.valueOf(YES) : String.valueOf(NO));
		// Same boolean write on the caller's connection.
		update(connection, values, new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
	}

	/**
	 * Return if an object is saved
	 * @param objectid 
	 * @return saved
	 * @throws HubException 
	 */
	public boolean isSaved(String objectid) throws HubException
	{
		// Throws HubException when the row is missing; true only when saved is exactly "1", so
		// "0", null or any other value gives false.
		Map<String, String> result = getObjectById(objectid);
		if (result==null||result.size()==0)
		{
			throw new HubException("Failed to get an entry with objectid = " + objectid);
		}
		if (YES.equals(result.get(SAVED_COLUMN)))
		{
			return true;
		}
		return false;
	}

	public List<Map<String,String>> getAllFeedsAndWidgets()
	{
		// Selects objectid, title and lower(title) as lowercasetitle for every row; there is no
		// WHERE clause, so every objecttype is included.
		CompositeSQL sql = new CompositeSQL();
		sql.add("select ");
		sql.add(OBJECTID_COLUMN);
		sql.add(", ");
		sql.add(TITLE_COLUMN);
		sql.add(", lower(");
		sql.add(TITLE_COLUMN);
		sql.add(") as lowercasetitle from ");
		sql.add(getFullTableName());

		return DBHelper.executeQuery(sql);
	}

	/**
	 * Updates the acf (access control) field of an object 
	 * @param objectid
	 * @param enable
	 * @throws HubException 
	 */
	public void updateAcf(String objectid, boolean enable)
	throws HubException
	{
		// Stores "Y" or "N" in the acf column.
		updateObjectField(objectid, ACF_COLUMN, enable?ENABLED:DISABLED);
	}
	
	/**
	 * if ACF is enabled, the row in the object table will have this field set to 'Y'.
	 * @param objectid
	 * @return acf
	 * @throws HubException
	 */
	public boolean isAcfEnabled(String objectid) throws HubException
	{
		// Throws HubException when the row is missing; a null or "N" acf value gives false.
		Map<String, String> result = getObjectById(objectid);
		if (result==null||result.size()==0)
		{
			throw new HubException("Failed to get an entry with objectid = " + objectid);
		}
		if (ENABLED.equals(result.get(ACF_COLUMN)))
		{
			return true;
		}
		return false;
	}
	
	public void updateHttpMethod(String objectid, int httpmethod)
	throws HubException
	{
		updateObjectField(objectid, HTTPMETHOD_COLUMN, Integer.toString(httpmethod));
	}
	
	public int getHttpMethod(String objectid) throws HubException
	{
		// Throws HubException when the row is missing; a null or non-numeric httpmethod makes
		// Integer.parseInt throw NumberFormatException, which is rethrown wrapped in HubException.
		Map<String, String> result = getObjectById(objectid);
		if (result==null||result.size()==0)
		{
			throw new HubException("Failed to get an entry with objectid = " + objectid);
		}
		String columnValue = result.get(HTTPMETHOD_COLUMN);
		int httpmethod = 0;
		try {
			httpmethod = Integer.parseInt(columnValue);
		} catch (NumberFormatException ex) {
			throw new HubException(ex);
		}
		return httpmethod;
	}
	
	/**
	 * Get mimetype column value of an entry with objectid
	 * @param objectid 
	 * @return mimetype
	 * @throws HubException 
	 */
	public String getMimetype(String objectid) throws HubException
	{
		// Throws HubException when the row is missing; otherwise returns the stored mimetype,
		// which may be null.
		Map<String, String> result = getObjectById(objectid);
		if (result==null||result.size()==0)
		{
			throw new HubException("Failed to get an entry with objectid = " + objectid);
		}
		return result.get(MIMETYPE_COLUMN);
	}
	
	/**
	 * Update mimetype column of an row with objectid
	 * @param objectid
	 * @param mimetype
	 * @throws HubException
	 */
	public void updateMimetype(String objectid, String mimetype)
	throws HubException
	{
		// Writes the mimetype as given, with no fallback to DEFAULT_MIMETYPE.
		updateObjectField(objectid, MIMETYPE_COLUMN, mimetype);
	}
			
	/**
	 * Update UUID column of an row with objectid
	 * @param objectid
	 * @param uuid
	 * @throws HubException
	 */
	public void updateUUID(String objectid, String uuid)
	throws HubException
	{
		// Writes the uuid directly, bypassing the uniqueness loop addObject applies.
		updateObjectField(objectid, UUID_COLUMN, uuid);
	}
	
	public int getStatus(String objectid) throws HubException
	{
		// Same missing-row and parse handling as getHttpMethod, applied to the status column.
		Map<String, String> result = getObjectById(objectid);
		if (result==null||result.size()==0)
		{
			throw new HubException("Failed to get an entry with objectid = " + objectid);
		}
		String columnValue = result.get(STATUS_COLUMN);
		int status = 0;
		try {
			status = Integer.parseInt(columnValue);
		} catch (NumberFormatException ex) {
			throw new HubException(ex);
		}
		return status;
	}
	
	public void updateStatus(String objectid, int status)
	throws HubException
	{
		// Stored as the decimal string of status.
		updateObjectField(objectid, STATUS_COLUMN, Integer.toString(status));
	}
	
	/**
	 * Get 'revision' column of an row with objectid
	 * @param objectid
	 * @return revision
	 * @throws HubException
	 */
	public int getRevision(String objectid) throws HubException
	{
		// Throws HubException for a missing row, or wraps NumberFormatException when the revision
		// is null or non-numeric.
		Map<String, String> result = getObjectById(objectid);
		if (result==null||result.size()==0)
		{
			throw new HubException("Failed to get an entry with objectid = " + objectid);
		}
		String columnValue = result.get(REVISION_COLUMN);
		int status = 0;
		try {
			status = Integer.parseInt(columnValue);
		} catch (NumberFormatException ex) {
			throw new HubException(ex);
		}
		return status;
	}

	/**
	 * Increment the revision number
	 * @param objectid
	 * @throws HubException
	 */
	public void updateRevision(String objectid)
	throws HubException
	{
		// Reads the current value, then writes it back plus one, wrapping at the int limit: 5
		// becomes 6, and 2147483647 becomes 0 instead of overflowing to a negative number.
		int revision = getRevision(objectid);
		if (revision == Integer.MAX_VALUE) // rollover
		    revision = 0;
		else 
		    revision++;
	    updateObjectField(objectid, REVISION_COLUMN, Integer.toString(revision));
	}
	
	/**
	 * Reset the revision number to 0
	 * @param objectid
	 * @throws HubException
	 */
	public void resetRevision(String objectid) throws HubException
	{
		// The revision column is set to "0" first, then all RevisionsTable entries for the object
		// are deleted.
		int revision = 0;
		updateObjectField(objectid, REVISION_COLUMN, Integer.toString(revision));
		
		// Delete all the relevant revision entries from the revisions table.
		RevisionsTable revTable = new RevisionsTable();
		revTable.deleteAllForObject(objectid);
	}
	
	/**
	 * Get object id of an row with uuid
	 * @param uuid
	 * @return objectid
	 * @throws HubException
	 */
	public String getObjectIdByUUID(String uuid) throws HubException
	{
        // Returns null for a null or empty uuid without querying, fetches only the objectid
        // column, and throws HubException when no row holds the uuid.
        if (uuid != null && uuid.length()!=0){
			String[] columns = { OBJECTID_COLUMN };
			CompositeSQL where = new CompositeSQL();
			where.add(new StringParamSQL(UUID_COLUMN + " = ?", uuid));
			Map<String, String> result = fetchColumnsForRow(columns, where);
			if (result==null||result.size()==0)
			{
				throw new HubException("Failed to get object id, uuid="+uuid);
			}
			return result.get(OBJECTID_COLUMN);
        }
        return null;
	}
	
	/**
	 * Find whether an entry with this UUID exists. This call is safer than 
	 * getObjectIdByUUID as it does not throw an exception in case the entry was not found by its UUID.
	 * 
	 * @param uuid
	 */
	public boolean isObjectExistsByUUID(String uuid)
	{
        // Same query as getObjectIdByUUID, but reports absence as false instead of throwing; a
        // null or empty uuid also gives false.
        if (uuid != null && uuid.length()!=0){
			String[] columns = { OBJECTID_COLUMN };
			CompositeSQL where = new CompositeSQL();
			where.add(new StringParamSQL(UUID_COLUMN + " = ?", uuid));
			Map<String, String> result = fetchColumnsForRow(columns, where);
			if (result==null || result.size()==0)
				return false;
			else
				return true;
        }

		return false;
	}
	
	/**
	 * Get the uuid of an row with objectid
	 * @param objectid
	 * @return uuid
	 * @throws HubException
	 */
	public String getUUIDByObjectId(String objectid) throws HubException
	{
        // Returns null for a null or empty id, binds objectid as an integer, and throws
        // HubException when no row matches.
        if (objectid != null && objectid.length()!=0){
            String[] columns = { UUID_COLUMN };
            CompositeSQL where = new CompositeSQL();
            where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
            Map<String, String> result = fetchColumnsForRow(columns, where);
            if (result==null||result.size()==0)
            {
                throw new HubException("Failed to get object uuid, objectid="+objectid);
            }
            return result.get(UUID_COLUMN);
        }
        return null;
	}

	public String getObjectIdByUUIDAndCreatorId(String uuid, String creatorId) throws HubException
	{
        // Both uuid and creator must be non-empty or null is returned; the match fetches the full
        // row and throws HubException when none is found.
        if (uuid != null && uuid.length()!=0 && creatorId != null && creatorId.length()!=0){
            CompositeSQL where = new CompositeSQL();
            where.add(new StringParamSQL(UUID_COLUMN + " = ?", uuid));
            where.add(" and ");
            where.add(new StringParamSQL(CREATORID_COLUMN + " = ?", creatorId));
            Map<String, String> result = fetchRow(where);
            if (result==null||result.size()==0)
            {
                throw new HubException("Failed to get object id, uuid="+uuid + ", creatorId=" + creatorId);
            }
            return result.get(OBJECTID_COLUMN);
        }
        return null;
	}

  /**
   * Get Plugin Id of an entry identifed by objectid.
   * @param objectId
   * @return the ID of the plugin associated with the entry or fails if entry doesn't exit.
   * @throws HubException
   */
  public String getPluginId(String objectId)
    throws HubException
  {
    // Throws HubException when the row is missing; otherwise returns the stored pluginid, which
    // may be null.
    Map<String, String> result = getObjectById(objectId);

    if (result == null || result.size() == 0) {
      throw new HubException("Failed to get an entry with objectid = " + objectId);
    }

    return result.get(PLUGINID_COLUMN);
  }
}
