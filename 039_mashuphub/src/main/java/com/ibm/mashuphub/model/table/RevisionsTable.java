package com.ibm.mashuphub.model.table;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.controller.ControllerMsgCodes;
import com.ibm.mashuphub.data.BinaryStreamParamSQL;
import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.PlainSQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.plugin.mashup.MashupObject;
import com.ibm.mashuphub.security.AclManager;
import com.ibm.mashuphub.security.PBEHelper;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.tools.export.ExportHelper;
import com.ibm.mashuphub.tools.imports.ImportHelper;
import com.ibm.mashuphub.tools.imports.ImportImpl;
import com.ibm.mashuphub.util.Util;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.axiom.om.util.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class provides revisioning support for objects in the catalog.
 * With revisioning, we can record historic versions of a catalog
 * object (and all its data) and restore the object to a previous
 * version as needed.
 * 
 * The revisions are stored in the table as a serialized XML export
 * of the catalog object.  This allows us to use the existing export 
 * facilities to emit the  data and then re-import the data back using
 * the existing import facilities.
 */
public class RevisionsTable extends HubTable {
	protected static final String TABLE_NAME = "revisions";
	public static String ID_COLUMN = "id";
	public static String REVISIONID_COLUMN = "revisionid";
	public static String OBJECTID_COLUMN = "objectid";
	public static String CREATED_COLUMN = "created";
	public static String LASTSAVE_COLUMN = "lastsave";
	public static String VERSION_COLUMN = "version";
	public static String COMMENT_COLUMN = "revcomment";
	public static String REVXML_COLUMN = "revxml";

	/** 
	 * constants used for creating a new object for a revision.
	 * makeNewObjectStatus steps through these states
	 */
	public static String MAKENEWOBJECT_START = "start";
	public static String MAKENEWOBJECT_SAVE = "save";
	public static String MAKENEWOBJECT_DISPOSE = "dispose";

	private static final Log log = LogFactory.getLog(RevisionsTable.class);
	private static boolean isDebug = log.isDebugEnabled();

	private static String RESOURCE_BUNDLE = "com.ibm.mashuphub.model.table.nls.RevisionsTable";
	private static Messages i18n = Messages.createMsg(RESOURCE_BUNDLE);

	/**
	 * Shared by all instances and set only as a side effect of getMaxRevCount.
	 */
	private static int objectidWithMaxRev;  // The object id that has the most number of revisions

	@Override
	public String getTableName(){
		return TABLE_NAME;
	}

	/**
	 * This method will retrieve the maximum number of revisions amoung
	 * all objects in the system. Revisions are assigned to a particular
	 * object and each object can have it's own number of revisions, this
	 * method will check them all and return the largest amount found.
	 *
	 * @return the largest number of revisions of any object
	 */
	public int getMaxRevCount() {
		PlainSQL revcount = new PlainSQL(
			"select " + OBJECTID_COLUMN + 
			", count(" + REVISIONID_COLUMN + ") as revs" +
			" from " + TABLE_NAME + " " +
			"group by " + OBJECTID_COLUMN);
		List<Map<String, String>> rows = DBHelper.executeQuery(revcount);
		// Only a strictly larger count replaces the maximum, so on ties the first row returned
		// wins. With no rows the result is 0 and objectidWithMaxRev keeps its previous value.
		int maxRevs = 0;
		for (Map<String, String> row : rows) {
			int revs = Integer.parseInt(row.get("revs"));
			if ( revs > maxRevs ) {
				maxRevs = revs;
				objectidWithMaxRev = Integer.parseInt(row.get(OBJECTID_COLUMN));
			}
		}
		return maxRevs;
	}

	/**
	 * retrieve the number of revisions for an objectid
	 *
	 */
	public int getRevisionCount(int objectid) {
		CompositeSQL revcount = new CompositeSQL();
		revcount.add(new PlainSQL("select count(" + REVISIONID_COLUMN + ") as result from " + getFullTableName() + " where "));
		revcount.add(new IntParamSQL(OBJECTID_COLUMN + "=?", objectid));

		List<Map<String, String>> queries = DBHelper.executeQuery(revcount) ;
		// count() always returns one row, with 0 for an object without revisions.
		Map<String, String> query = queries.get(0);
		return Integer.parseInt(query.get("result"));
	}

	/**
	 * store the current version of the object as a revision.
	 * @param objectid the object to revision
	 */
	public int setRevision(int objectid) throws HubException {
		return setRevision(objectid, getCurrentRevisionComment(objectid));
	}

	/**
	 * store the current version of the object as a revision.
	 * @param objectid the object to revision; cannot be null
	 */
	public int setRevision(String objectid) throws HubException {
		// objectid must be a decimal integer; null or other text throws NumberFormatException.
		return setRevision(Integer.parseInt(objectid));
	}
	
	/**
	 * store the current version of the object as a revision.
	 * @param objectid the object to revision
	 * @param comment the comment to associate with the revision  
	 */
	public int setRevision(int objectid, String comment) throws HubException
	{
		// Once revisions exist, a plain save never adds a row; it rewrites the highest revision in
		// place. Only an object without revisions gets a new row here.
		int currentRev = getCurrentRevision(objectid);

		if ( currentRev < 1 ) {
			// this is the first revision for this object, create new entry
			createNewRevision(objectid, comment);
		}
		else {
			// this is an edit to an existing revision from this object,
			// update the last save field.
			setRevision(objectid, currentRev, comment);
		}
		// Returns the revision id found before the save, so a call that creates the first revision
		// returns 0 rather than the new id.
		return currentRev;
	}

	/**
	 * Update a revision with a new XML serialized image.
	 * This method assumes we're updating an object/revision that is
	 * already in the database.
	 * 
	 * @param objectid The object we are updating
	 * @param revid The RevisionId for this object we are updating
	 * @param comment The comment to set for this revision
	 */
	public void setRevision(int objectid, int revid, String comment ) throws HubException
	{
		ExportHelper eh = new ExportHelper();
		String revxml;
		try {
			revxml = eh.exportCatalogEntry(Integer.toString(objectid));
		}
		catch (Exception e) {
			throw new HubException("error exporting XML for objectid " + objectid, e);
		}
		
		// lastsave is stored as an int, so getTimestamp must return decimal digits within int
		// range.
		int lastSave = Integer.parseInt(getTimestamp());
		byte[] revxmlBytes;
		try {
			revxmlBytes = revxml.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new HubException(e);
		}

		int startver = revxml.indexOf("<version>");
		int endver = revxml.indexOf("</version>");
		// Only the first <version> element is read, and 9 is the length of "<version>". For
		// "<version>2.1</version>" at index 0 the text between indices 9 and 12 is "2.1". Without
		// a closing tag after the opening one, substring throws StringIndexOutOfBoundsException.
		String version = revxml.substring(startver + 9, endver);

		ByteArrayInputStream bais = new ByteArrayInputStream(revxmlBytes);
		CompositeSQL updaterev = new CompositeSQL();
		// Replaces the XML, lastsave, version and comment of one existing row and leaves created
		// as it was. An unknown objectid and revid pair updates nothing.
		updaterev.add("update ", getFullTableName(), " set ");
		updaterev.add(new BinaryStreamParamSQL(REVXML_COLUMN + "=?",bais,revxmlBytes.length));
		updaterev.add(",");
		updaterev.add(new IntParamSQL(LASTSAVE_COLUMN + "=?",lastSave));
		updaterev.add(",");
		updaterev.add(new StringParamSQL(VERSION_COLUMN + "=?",version));
		updaterev.add(",");
		updaterev.add(new StringParamSQL(COMMENT_COLUMN + "=?",comment));
		updaterev.add(" where ");
		updaterev.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		updaterev.add(" and ");
		updaterev.add(new IntParamSQL(REVISIONID_COLUMN + "= ?", revid));
		DBHelper.executeUpdate(updaterev);

		bais = null;
		revxml = null;
		revxmlBytes = null;
	}
	protected void setRevision(int objectid, int revid, String comment, String xml) {	
	}

	/**
	 * Generates a new revision ( revision count starts at 1)
	 * for a catalog entry.
	 * 
	 * @param objectid the objectid to create a new revision for
	 * @param comment the comment to associate with this revision
	 */
	public int createNewRevision(int objectid, String comment) throws HubException {
		// A createTS of 0 makes created equal to the save time.
		return createNewRevision(objectid, comment, 0);	
	}
	
	/**
	 * Generates a new revision ( revision count starts at 1)
	 * for a catalog entry.
	 * 
	 * @param objectid the objectid to create a new revision for
	 * @param comment the comment to associate with this revision
	 */
	public int createNewRevision(int objectid, String comment, int createTS) throws HubException {
		ExportHelper eh = new ExportHelper();
		String revxml;
		try {
			revxml = eh.exportCatalogEntry(Integer.toString(objectid));
		}
		catch (Exception e) {
			throw new HubException("error getting export XML for revision.", e);
		}

		return createNewRevision(objectid, comment, revxml, createTS);	
	}
	
	/**
	 * Generates a new revision ( revision count starts at 1)
	 * for a catalog entry.
	 * 
	 * @param objectid the objectid to create a new revision for
	 * @param comment the comment to associate with this revision
	 */
	public int createNewRevision(int objectid, String comment, String xml) throws HubException {
		return createNewRevision(objectid, comment, xml, 0);	
	}
	
	/**
	 * Generates a new revision ( revision count starts at 1)
	 * for a catalog entry.
	 * 
	 * @param objectid the objectid to create a new revision for
	 * @param comment the comment to associate with this revision
	 */
	public int createNewRevision(int objectid, String comment, String xml, int createTS) throws HubException {
		
		if ( isDebug ) log.debug("createNewRevision enter. objectid:" + objectid + " comment: " + comment);
		// New rows are refused once the object already holds the configured maximum. Updates
		// through setRevision(int, int, String) are not limited.
		if ( getRevisionCount(objectid) >= ConfigFileHelper.getMaxRevisions()) {
			throw new HubException(ControllerMsgCodes.ERROR_PLUGIN_UPDATE_MAX_REVS_EXCEEDED);
		}
		ObjectTable ot = new ObjectTable();
		int newRev = ot.getRevision(Integer.toString(objectid));

		// When ObjectTable reports revision 0, updateRevision is called once here and this insert
		// uses id 1.
		if ( newRev == 0 ) {
			ot.updateRevision(Integer.toString(objectid));
			newRev++;
		}

		byte[] xmlBytes;
		try {
			xmlBytes = xml.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new HubException(e);
		}
		
		int startver = xml.indexOf("<version>");
		int endver = xml.indexOf("</version>");
		// The text of the first <version> element becomes the version column, as in setRevision,
		// so the XML must contain both tags in that order.
		String version = xml.substring(startver + 9, endver);

		String saveTS = getTimestamp();
		// A createTS of 0 means "use now", so created and lastsave match. A revert passes the
		// original row's created value to keep the first creation time.
		String crtTS = createTS==0 ? saveTS:String.valueOf(createTS);
		
		HashMap<String, Object> params = new HashMap<String,Object>();
		params.put(REVISIONID_COLUMN, new Integer(newRev));
		params.put(OBJECTID_COLUMN, new Integer(objectid));
		params.put(CREATED_COLUMN, crtTS);
		params.put(LASTSAVE_COLUMN, saveTS);
		params.put(VERSION_COLUMN, version);
		params.put(COMMENT_COLUMN, comment);
		params.put(REVXML_COLUMN, xmlBytes);

		insertWithBlob(params);

		ot.updateRevision(Integer.toString(objectid));
		
		SystemdataTable st = new SystemdataTable();
		// Marks this object so isFirstRevision reports true once. The marker is set on every new
		// revision, not only the first.
		st.set("revisionstable.inflight." + Integer.toString(objectid), "true");
		
		return newRev;
	}

	/**
	 * return the highest revision id for the objectid, or 0 if no revisions exist
	 */
	public int getCurrentRevision(int objectid) {
		CompositeSQL maxrevid = new CompositeSQL();
		maxrevid.add(
			"select max(" + REVISIONID_COLUMN + ") as result from " + getFullTableName() + " where ");
		maxrevid.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));

		List<Map<String, String>> result = DBHelper.executeQuery(maxrevid);
		Map<String, String> query = result.get(0);
		int currentRev;
		try {
			// max() over no rows yields a null result, and Integer.parseInt(null) throws
			// NumberFormatException, so an object without revisions falls to 0 here.
			currentRev = Integer.parseInt(query.get("result"));
		
		} catch (NumberFormatException e) {
			currentRev = 0;
		}
		// Any value below 1 is reported as 0, which callers treat as "no revisions".
		if ( currentRev < 1 ) {
			return 0;
		}
		return currentRev;
	}

	/**
	 * return the XML of the current revision for the objectid
	 * @param objectid the objectid
	 * @return the XML of the current revision
	 */
	public String getCurrentRevisionXML( int objectid ) {
		return getRevisionXML(objectid, getCurrentRevision(objectid));
	}
	
	/**
	 * return the meta data of the current revision for the objectid
	 * @param objectid the objectid
	 * @return the meta data of the current revision or null if no revisions exist
	 */
	public Map<String, String> getCurrentRevisionMeta( String objectid ) {
		return getRevisionMeta(objectid, -1);
	}
	
	/**
	 * return the meta data for the revision, but not the xml.
	 */
	public Map<String, String> getRevisionMeta(String objectid, int revId ) {

		CompositeSQL revInfo = new CompositeSQL();
		revInfo.add("select "+REVISIONID_COLUMN+", "+OBJECTID_COLUMN+", "+CREATED_COLUMN+", "+
			LASTSAVE_COLUMN+", "+VERSION_COLUMN+", "+COMMENT_COLUMN+" from ", getFullTableName(), " where ");
		revInfo.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		if ( revId > 0 ) {
			revInfo.add (new PlainSQL(" and "));
			revInfo.add( new IntParamSQL(REVISIONID_COLUMN+ " = ?", revId));
		}
		else {
			// Rows come back in ascending revision order, so the last row is the newest. A revId
			// of 0 or less selects it.
			revInfo.add(" order by "+ REVISIONID_COLUMN ); 	  // when specific rev is not given, select the most current
		}
		
	    List<Map<String, String>> result = DBHelper.executeQuery(revInfo);
		if (result != null && !result.isEmpty() ) {
			if ( revId > 0 ) {
				return result.get(0);
			}
			return result.get(result.size()-1);
		}
		return null;
	}

	/**
	 * Obtain the row of a revision, including its XML.
	 * @param objectid
	 * @param revid
	 * @return the revision row
	 */
	public Map<String, Object> getRevisionRow( int objectid, int revid ) {
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(OBJECTID_COLUMN + "=?", objectid));
		where.add(new PlainSQL( " and "));
		where.add(new IntParamSQL(REVISIONID_COLUMN + "=?", revid));
		return fetchRowWithBlob(where);
	}
	
	/**
	 * Obtain the row's XML for a revision.
	 * @param objectid
	 * @param revid
	 * @return the xml used to import
	 */
	public String getRevisionXML( int objectid, int revid ) {
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(OBJECTID_COLUMN + "=?", objectid));
		where.add(new PlainSQL( " and "));
		where.add(new IntParamSQL(REVISIONID_COLUMN + "=?", revid));
		Map<String,Object> row = fetchRowWithBlob(where);
		return getRevisionXMLFromRow(row);
	}

	/**
	 * transform a binary value in the row map into a String (decode
	 * UTF8 to a java String.)
	 * @param revRow
	 * @return the decoded XML, or an empty string if it cannot be decoded
	 */
	private String getRevisionXMLFromRow(Map<String, Object> revRow) {
		byte[] xmlBytes = (byte[]) revRow.get(REVXML_COLUMN);
		
		String xmlString = "";
		try {
			xmlString = new String(xmlBytes, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			log.debug("UTF-8 encoding not supported");
		}
		return xmlString;
	}
	
	/**
	 * Replace the stored XML of a revision.
	 */
	public void setRevisionXML(String objectId, int revId, String revXML) throws HubException {
		// Only the XML column changes. Version, comment and lastsave keep their old values even if
		// the new XML carries another <version>.
		byte[] revxmlBytes;
		try {
			revxmlBytes = revXML.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new HubException(e);
		}

		ByteArrayInputStream bais = new ByteArrayInputStream(revxmlBytes);
		CompositeSQL updaterev = new CompositeSQL();
		updaterev.add("update ", getFullTableName(), " set ");
		updaterev.add(new BinaryStreamParamSQL(REVXML_COLUMN + " = ?",bais,revxmlBytes.length));
		updaterev.add(" where ");
		updaterev.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectId));
		updaterev.add(" and ");
		updaterev.add(new IntParamSQL(REVISIONID_COLUMN + " = ?", revId));
		DBHelper.executeUpdate(updaterev);
	}

	/**
	 * revert the object to a previous revision
	 * @param objectid the id of the object the revert
	 * @param revid the id of the revision to revert to
	 */
	public int revertToRevision(int objectid, int revid) throws HubException {
		int newrev = 1;
		try {
			DBHelper.beginTransaction();

			// The current state is written into the current revision first, so edits since the
			// last save are kept before the object is overwritten below.
			setRevision(objectid); // save the current state into the current revision first

			String comment = i18n.getMsg("reverted.from.revision", revid);
			
			Map<String,Object> revRow = getRevisionRow(objectid,revid);
			// The new revision copies the target's XML and keeps the target's created time.
			// CREATED_COLUMN must hold a numeric string, or the parse throws and the revert is
			// rolled back.
			newrev = createNewRevision(objectid, comment, getRevisionXMLFromRow(revRow), Integer.valueOf((String) revRow.get(CREATED_COLUMN)).intValue());
			
			// The object is reloaded from the copy just made, not from revid, so the newest
			// revision matches the restored state.
			boolean success = reloadObjectFromRevision( objectid, newrev );
			
			// For mashups, re-compile and store the mashup plan
			String pluginid = PluginHelper.getPluginIdByObjectId(Integer
					.toString(objectid));
			// The plan is recompiled before the reload result is checked, so this runs even when
			// the revert is about to be rolled back.
			if (PluginHelper.isMashupSystemPlugin(pluginid)) {
				Entry entry = PluginHelper.getEntryByID(Integer
						.toString(objectid));
				RequestData rdata = new RequestData();
				rdata.setBaseUrl(ConfigFileHelper.getBaseURL());
				MashupObject mo = new MashupObject(entry, pluginid, rdata);
				mo.recompileAndStorePlan();
			}
			// Finished updating the mashup plan
			
			if ( ! success ) {
				// Rolls back the transaction begun above, then reports the failure.
				DBHelper.rollbackTransaction();
				throw new HubException("Could not revert objectid " + objectid + " to revision " + revid);
			}

			DBHelper.endTransaction();
			
			return newrev;
		}
		catch (HubException hube) {
			DBHelper.rollbackTransaction();
			throw hube;
		}
		catch (Throwable t) {
			// Any other throwable is reported as a HubException carrying only the two ids.
			DBHelper.rollbackTransaction();
			throw new HubException("Could not revert objectid " + objectid + " to revision " + revid);
		}
	}

	/**
	 * create a new catalog object for the given objectid and revision.
	 * The new object will be a clone of the object for the given revision
	 * 
	 * @param objectid the objectid to clone
	 * @param revid the id of the revision to clone
	 * @return the objectid of the new clone
	 */
	public int createFromRevision(int objectid, int revid) throws HubException {
		// Get the revision XML
		String xml = getRevisionXML(objectid, revid);
		ImportHelper ih = new ImportHelper();
		Document revDoc = null;
		try {
			revDoc = ih.parseExportedXML(xml);
		} catch (Exception e) {
			throw new HubException(e);
		}
		
		// replace the uuid with a new uuid
		String newUUID = HubTable.getUUID();
		// The clone keeps every column from the revision except the uuid in its <objects> node.
		// That uuid is replaced so the imported copy can be found afterwards through
		// ObjectHelper.getObjectId(newUUID).
		Element objTableNode = ih.getTableNodeByObjectId(
			"objects", objectid, 
			revDoc);
		// A missing <objects> node is only logged, and only when debug is on.
		if ( isDebug && objTableNode == null ) {
			log.debug("FAIL! Object '"+objectid+"'"+
				" had no <objects> info?!?"+"\n\n"+xml+"\n");
		}
		
		// replace the old UUID with the new one.
		ih.setColumnInTableNode(objTableNode, "uuid", newUUID);
		
		// serialize the XML and create the object
		String revXML = null;
		try {
			revXML = Util.serializeXML(revDoc);
		} catch (Exception e) {
			throw new HubException(e);
		}
		try {
			ih.importCatalogEntry(revXML, UserManager.getUserLogin());
		} catch (Exception e) {
			throw new HubException(e);
		}
		
		// update the title for this new object
		String newObjId = ObjectHelper.getObjectId(newUUID);
		// A clone titled "Sales" that gets id 42 becomes "Sales - 42". A failure here only logs a
		// warning, and the clone is still returned.
		try {
			String cloneTitle = ObjectHelper.getObjectTitle(newObjId);
			ObjectHelper.updateTitle(newObjId, cloneTitle + " - " + newObjId);
		}
		catch (Exception ex) {
			log.warn("Unable to get object title for objectid="+newObjId);
		}
		
		SystemdataTable st = new SystemdataTable();
		// Starts the start, save, dispose sequence that makeNewObjectStatus steps through for the
		// new object.
		st.set("revisionstable.makenewobject.inflight." + newObjId, MAKENEWOBJECT_START);

		return Integer.valueOf(newObjId).intValue();
	}
	
	/**
	 * delete a revision.  Calling this method will result in the 
	 * revision being removed from the object.
	 */
	public void deleteRevision( int objectid, int revid ) throws HubException {
		CompositeSQL delete = new CompositeSQL();
		delete.add(new IntParamSQL(OBJECTID_COLUMN + "=?", objectid));
		delete.add(" and ");
		delete.add(new IntParamSQL(REVISIONID_COLUMN + "=?", revid));
		// The SQL built here is only the condition passed to delete.
		delete(delete);
	}

	

	/**
	 * Replace the object's data with the data stored in the given revision.
	 * This method is not AAA checked, only the entrypoints to this method are to be AAA checked.
	 */
	public boolean reloadObjectFromRevision( int objectid, int revid ) {
		ImportHelper ih = new ImportHelper();
		List<Map<String, List<Map<String, Map<String, Object>>>>> l = null;
		try {
			l = ih.readExportedXML(getRevisionXML(objectid, revid));
		} catch (Exception e) {
			log.error("Error reading export XML for revert.", e);
			return false;
		}
		
		// before we start importing, first check to see if the objectid
		//  we are trying to revert to exists in the XML.
		boolean foundfeed = false;
		List<Map<String, Map<String, Object>>> thisobject = null;

		// Finds the feed whose <objects> row carries this objectid; its table list in thisobject
		// drives the reload below. Each feed map is read through its first value only.
		for (Map<String, List<Map<String, Map<String, Object>>>> feed : l) {
			Object[] o = feed.values().toArray();
			thisobject = (List<Map<String, Map<String, Object>>>) o[0];
			for (Map<String, Map<String, Object>> table : thisobject) {
				for ( Map.Entry<String, Map<String, Object>> entry : table.entrySet() ) {
					String tablename = entry.getKey();
					Map<String, Object> tablevalues = entry.getValue();
					if ( tablename.equals("objects") ) {
						int entryid = Integer.parseInt(tablevalues.get("objectid").toString()); 
						if ( entryid == objectid ) {
							foundfeed = true;
							break;
						}
					}
				}
				if ( foundfeed ) break;
			}
			if ( foundfeed ) break;
		}

		// pluginid is set by a "plugins" entry and used by later "plugindata" and "objectmeta"
		// entries. Those must follow "plugins" in the list, or they are stored with an empty
		// plugin id.
		String pluginid = "";
		
		DBHelper.beginTransaction();

		// delete the current object data from the DB
		KeywordsTable kt = new KeywordsTable();
		TagsTable tt = new TagsTable();
		AclsTable aclsTable = new AclsTable();
		PlugindataTable pdt = new PlugindataTable();
		ParametersTable paramt = new ParametersTable();
		ResourcesTable rt = new ResourcesTable();
		ObjectmetaTable omt = new ObjectmetaTable();
		try {
			// Existing keywords, tags, ACLs, plugin data, parameters, resources and metadata are
			// removed first, so the reload replaces them instead of adding to them. Any failure
			// rolls back and returns false.
			kt.deleteAllForObject(Integer.toString(objectid));
			tt.deleteAllForObject(Integer.toString(objectid));
			aclsTable.deleteAllForObject(Integer.toString(objectid));
			pdt.deleteAllForObject(Integer.toString(objectid));
			paramt.deleteAllForObject(Integer.toString(objectid));
			rt.deleteAllForObject(Integer.toString(objectid));
			omt.deleteAllForObject(Integer.toString(objectid));
		} catch (HubException e) {
			DBHelper.rollbackTransaction();
			if ( isDebug ) log.debug("HubException reloading object from revision."+e);
			return false;
		}
		catch (Throwable t) {
			DBHelper.rollbackTransaction();
			if ( isDebug ) log.debug("error reloading object from revision."+t);
			return false;
		}

		// insert the saved object data into the tables
		try {
			for (Map<String, Map<String, Object>> table : thisobject) {
				for ( Map.Entry<String, Map<String, Object>> entry : table.entrySet() ) {
					String tablename = entry.getKey();
					Map<String, Object> tablevalues = entry.getValue();
					UserManager.getInstance();
					String username = UserManager.getUserLogin();
					if ( tablename.equals("keywords") ) {
						String text = (String) tablevalues.get("keywords");
						kt.addKeywords(Integer.toString(objectid),username,text);
					}else if ( tablename.equals("tags") ) {
						String tag = (String) tablevalues.get("tagname");
						tt.addTagForObject(Integer.toString(objectid), username, tag);
					}else if ( tablename.equals("acls") ) {
						String user = (String) tablevalues.get("username");
						String groupname = (String) tablevalues.get("groupname");
						String read = (String) tablevalues.get("r");
						String edit = (String) tablevalues.get("e");
						
						// r and e start as false. Only "1" grants a right; any other value,
						// including null, leaves it off.
						boolean r = false;
						boolean e = false;
						
						if(read!= null && read.equals("0")) r = false;
						if(read!= null && read.equals("1")) r = true;
						if(edit!= null && edit.equals("0")) e = false;
						if(edit!= null && edit.equals("1")) e = true;
							
						if(user != null && !user.equals("")){
							
							boolean userAdded = aclsTable.addObjectUserAcl(user, Integer.toString(objectid), r, e);
							// add group acl for ANONYMOUS and REGISTERED and give read access.
							aclsTable.addObjectGroupAcl("ANONYMOUS", Integer.toString(objectid), true, false);
							aclsTable.addObjectGroupAcl("REGISTERED", Integer.toString(objectid), true, false);
							if (userAdded)
								if(isDebug) log.debug("user added in the AclsTable ::: " + user);
						}
						else if(groupname != null && !groupname.equals("")){
							boolean groupAdded = aclsTable.addObjectGroupAcl(groupname, Integer.toString(objectid), r, e);
							// add group acl for ANONYMOUS and REGISTERED and give read access.
							aclsTable.addObjectGroupAcl("ANONYMOUS", Integer.toString(objectid), true, false);
							aclsTable.addObjectGroupAcl("REGISTERED", Integer.toString(objectid), true, false);
							if (groupAdded)
								if(isDebug) log.debug("group added in the AclsTable ::: " + groupname);
						}
						// A row with both r and e equal to "0" makes the whole object private
						// after its ACL is added.
						if(read!= null && read.equals("0") && edit!= null && edit.equals("0"))
							AclManager.getInstance().makeObjectPrivate(Integer.toString(objectid));
							
					}
					else if ( tablename.equals("plugins") ) {
						PluginsTable pt = new PluginsTable();
						Map<String,String> plugin = pt.getPluginByName((String) tablevalues.get("name") );
						pluginid = plugin.get("pluginid");
					}
					else if ( tablename.equals("plugindata") ) {
						String name = (String) tablevalues.get("name");
						String value = (String) tablevalues.get("value");
						pdt.setAttribute(Integer.toString(objectid), pluginid, username, name, value);
					}
					else if ( tablename.equals("connections") ) {
						ConnectionsTable ct = new ConnectionsTable();
						Map<String, String> conn = new HashMap<String,String>();
						conn.put("cname", (String) tablevalues.get("cname"));
						conn.put("username", (String) tablevalues.get("username"));
						// Passwords are Base64-encoded in the export and are decoded before being
						// passed to addConnection.
						conn.put("password", new String(Base64.decode((String) tablevalues.get("password"))));
						conn.put("data", (String) tablevalues.get("data"));
						String user = (String)tablevalues.get("creatorid");
						String active = (String)tablevalues.get("active");
						String type = (String)tablevalues.get("type");;
						String config = (String)tablevalues.get("config");;
						if(active != null)
							conn.put("active", active);
						if(type != null)
							conn.put("type", type);
						if(config != null)
							conn.put("config", config);
						
						
						ct.addConnection(conn, user, Integer.toString(objectid));
					}
					else if ( tablename.equals("db_conns") ) {
						DBConnsTable dct = new DBConnsTable();
						String dbType = (String) tablevalues.get("dbtype");
						String dbName = (String) tablevalues.get("dbname");
						String dbHost = (String) tablevalues.get("dbhost");
						String dbPort = (String) tablevalues.get("dbport");
						String dbUser = (String) tablevalues.get("dbusr");
						String dbPassword = new String(Base64.decode((String) tablevalues.get("dbpwd")));
						String dbServer = (String) tablevalues.get("dbsrv");
						String dbUrl = (String) tablevalues.get("dburl");
						String dbJndi = (String) tablevalues.get("dbjndi");
						String connName = (String) tablevalues.get("name");
						String alias = (String) tablevalues.get("alias");
						dct.addDBConnection(dbType, username, dbName, dbHost, dbPort, dbUser, dbPassword, dbServer, dbUrl, dbJndi, connName, alias, Integer.toString(objectid));
					}
					else if ( tablename.equals("params") ) {
						String name = (String) tablevalues.get("parametername");
						String type = (String) tablevalues.get("parametertype");
						String value = (String) tablevalues.get("defaultvalue");
						String helptext = (String) tablevalues.get("helptext");
						String prompt = (String) tablevalues.get("prompt");
						String parameterorder = (String) tablevalues.get("parameterorder");
						String optional = (String) tablevalues.get("optional");
						String displayname = (String) tablevalues.get("displayname");
						
						// password values are base64-encoded in the XML; decode and re-encrypt them
						if (type != null && "password".equals(type)) {
							String decodedVal = new String(Base64.decode(value));
							value = PBEHelper.encrypt(decodedVal);
						}
						
						// parameterorder must be a decimal integer; anything else throws
						// NumberFormatException and the whole reload rolls back.
						paramt.setParameter(Integer.toString(objectid), name, type, value, username, helptext, prompt, Integer.parseInt(parameterorder), optional, displayname);
					}else if ( tablename.equals("objectmeta") ) {
						String name = (String) tablevalues.get("name");
						String label = (String) tablevalues.get("label");
						String value = (String) tablevalues.get("value");
						String adminMeta = (String) tablevalues.get("adminmeta");
						// Only "Y", in either case, marks the entry as admin metadata.
						boolean isAdminMeta = adminMeta.equalsIgnoreCase("Y")?true:false;
						omt.setMetadata(Integer.toString(objectid), pluginid, username, name, label, value,isAdminMeta);
					}

					if ( tablename.equals("objects") ) {
						ObjectTable ot= new ObjectTable();
						Map<String, String> arr = new HashMap<String, String>();
						arr.put("title", (String) tablevalues.get("title"));
						arr.put("trackable", (String) tablevalues.get("trackable"));
						arr.put("description", (String) tablevalues.get("description"));
						arr.put("trackedpermission", (String) tablevalues.get("trackedpermission"));
						arr.put("version", (String) tablevalues.get("version"));
						arr.put("lifetime", (String) tablevalues.get("lifetime"));
						arr.put("mimetype", (String) tablevalues.get("mimetype"));
						arr.put("acf", (String) tablevalues.get("acf"));
						arr.put("httpmethod", (String) tablevalues.get("httpmethod"));
						// The object's timestamp is set to now rather than restored from the
						// revision.
						arr.put("timestamp", getTimestamp());			// last save set to now.
						ot.updateObjectFields(Integer.toString(objectid), arr);
					}else if (tablename.equals("resources") ) {
						String name = (String) tablevalues.get("filename");
						String mimetype = (String) tablevalues.get("mimetype");
						String content = (String) tablevalues.get("content");
						// Resource content is Base64 in the export and is stored as decoded bytes.
						rt.setResource(Integer.toString(objectid), name, mimetype, Base64.decode(content) );
					}
				}
			}
		}
		catch (HubException e) {
			// Nothing is logged here. The caller only sees false, and the rollback undoes the
			// deletes above.
			DBHelper.rollbackTransaction();
			return false;
		}
		catch (Throwable t) {
			DBHelper.rollbackTransaction();
			return false;
		}

		// commit the transaction
		DBHelper.endTransaction();

		// success!
		return true;
	}

	/**
	 * This method is an import countepart to the export parts of the
	 * RevisionsTable.  The purpose is to take a RevXML and load this
	 * into a temporary location.
	 *
	 * @param objectid  the objectid
	 * @param revid     the revId to obtain a value for
	 */
	public boolean loadRevisionToTmp(int objectid, int revid) {
		// first make sure the object exists at all
		IntParamSQL checkobj = new IntParamSQL("objectid=?", objectid);
		// When no row matches this objectid, nothing is loaded and false is returned.
		Map<String, String> row = fetchRow(checkobj);
		if(row == null){
			return false;
		}
		
		ImportHelper ih = new ImportHelper();
		List<Map<String, List<Map<String, Map<String, Object>>>>> l = null;
		String revxml = "";
		try {
			revxml = getRevisionXML(objectid,revid);
			l = ih.readExportedXML(revxml);
		} catch (Exception e) {
			log.error("Error reading export XML for view:\n"+revxml);
			log.error(e);
			return false;
		}

		String pluginid = "";
		String currOID = null;
		String user = UserManager.getUserLogin();
		try {

			for (Map<String, List<Map<String, Map<String, Object>>>> feed : l) {
				Object[] o = feed.values().toArray();
				List<Map<String, Map<String, Object>>> thisobject = (List<Map<String, Map<String, Object>>>) o[0];
				
				// first get the objectid in this view of the revision
				Map<String, Object> currObjectTable = ImportImpl.getImportDataForTable(thisobject, "objects");
				// Rows are written under the objectid found in the XML, not under the objectid
				// argument.
				currOID = (String) currObjectTable.get("objectid");
				if ( isDebug ) log.debug("currOID=" + currOID);
				
				for (Map<String, Map<String, Object>> table : thisobject) {
					for ( Map.Entry<String, Map<String, Object>> entry : table.entrySet() ) {
						// The "tmp" prefix maps each exported table to its temporary counterpart.
						// Keywords, tags and ACLs have none and are skipped.
						String tablename = "tmp" + entry.getKey();
						Map<String, Object> tablevalues = entry.getValue();
						if ( tablename.equals("tmpkeywords") || tablename.equals("tmptags") || tablename.equals("tmpacls") ) {
							continue; // no action required
						}
						else if ( tablename.equals("tmpplugins") ) {
							PluginsTable pt = new PluginsTable();
							Map<String,String> plugin = pt.getPluginByName((String) tablevalues.get("name") );
							pluginid = plugin.get("pluginid");
						}
						else if ( tablename.equals("tmpplugindata") ) {
							TmpPlugindataTable tpt = new TmpPlugindataTable();
							String name = (String) tablevalues.get("name");
							String value = (String) tablevalues.get("value");
							// Every temporary row is tagged with the current editor key from
							// ObjectHelper.
							tpt.setAttribute(currOID, pluginid, user, name, value,ObjectHelper.getEditorKeyForTmpTables());
						}
						else if ( tablename.equals("tmpconnections") ) {
							TmpConnectionsTable tct = new TmpConnectionsTable();
							Map<String, String> conn = new HashMap<String,String>();
							conn.put("cname", (String) tablevalues.get("cname"));
							conn.put("username", (String) tablevalues.get("username"));
							conn.put("password", new String(Base64.decode((String) tablevalues.get("password"))));
							conn.put("data", (String) tablevalues.get("data"));
							String active = (String)tablevalues.get("active");
							String type = (String)tablevalues.get("type");;
							String config = (String)tablevalues.get("config");;
							if(active != null)
								conn.put("active", active);
							if(type != null)
								conn.put("type", type);
							if(config != null)
								conn.put("config", config);
							tct.addConnection(conn, user, currOID, ObjectHelper.getEditorKeyForTmpTables());
						}
						else if ( tablename.equals("tmpdb_conns") ) {
							TmpDBConnsTable tdct = new TmpDBConnsTable();
							String dbType = (String) tablevalues.get("dbtype");
							String dbName = (String) tablevalues.get("dbname");
							String dbHost = (String) tablevalues.get("dbhost");
							String dbPort = (String) tablevalues.get("dbport");
							String dbUser = (String) tablevalues.get("dbusr");
							String dbPassword = new String(Base64.decode((String) tablevalues.get("dbpwd")));
							String dbServer = (String) tablevalues.get("dbsrv");
							String dbUrl = (String) tablevalues.get("dburl");
							String dbJndi = (String) tablevalues.get("dbjndi");
							String connName = (String) tablevalues.get("name");
							String alias = (String) tablevalues.get("alias");
							tdct.addDBConnection(dbType, user, dbName, dbHost, dbPort, dbUser, dbPassword, dbServer, dbUrl, dbJndi, connName, alias, currOID, ObjectHelper.getEditorKeyForTmpTables());
						}
						else if ( tablename.equals("tmpparams") ) {
							TmpParametersTable tpt = new TmpParametersTable();
							String name = (String) tablevalues.get("parametername");
							String type = (String) tablevalues.get("parametertype");
							String value = (String) tablevalues.get("defaultvalue");
							String helptext = (String) tablevalues.get("helptext");
							String prompt = (String) tablevalues.get("prompt");
							String parameterorder = (String) tablevalues.get("parameterorder");
							String optional = (String) tablevalues.get("optional");
							String displayname = (String) tablevalues.get("displayname");
							
							// password values are base64-encoded in the XML; decode and re-encrypt them
							if (type != null && "password".equals(type)) {
								String decodedVal = new String(Base64.decode(value));
								value = PBEHelper.encrypt(decodedVal);
							}							
							tpt.setParameter(currOID, name, type, value, user, helptext, prompt, Integer.parseInt(parameterorder), optional, displayname, ObjectHelper.getEditorKeyForTmpTables());
						}

						if ( tablename.equals("tmpobjects") ) {
							TmpObjectTable tot= new TmpObjectTable();
							String timestamp = (String) tablevalues.get("timestamp");
							// Unlike reloadObjectFromRevision, the temporary object keeps the
							// timestamp stored in the revision.
							tot.addObject(currOID, user, timestamp, DBHelper.getCurrentConnection(), ObjectHelper.getEditorKeyForTmpTables());
						}else if (tablename.equals("tmpresources") ) {
							TmpResourcesTable trt = new TmpResourcesTable();
							String name = (String) tablevalues.get("filename");
							String mimetype = (String) tablevalues.get("mimetype");
							String content = (String) tablevalues.get("content");
							trt.setResource(currOID, name, mimetype, Base64.decode(content),ObjectHelper.getEditorKeyForTmpTables());
						}
					}
				}
			}
			return true;
		}
		catch (Exception e) {
			// Any failure is logged and reported as false; no rollback is done for rows already
			// written.
			log.error(e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * Reuses the newest revision's comment, so a plain save keeps it. Without revisions, the
	 * localized "first.revision" message is used.
	 */
	private String getCurrentRevisionComment(int objectid) {
		int currentRev = getCurrentRevision(objectid);
		if (currentRev > 0) {
			// Revision exists for this object, 
			// get the comment for the current revision
			Map<String, String> row = getRevisionMeta(String.valueOf(objectid), currentRev);
			return row.get(RevisionsTable.COMMENT_COLUMN);
		}
		// Revision doesn't exists for this object, construct default comment.
		return i18n.getMsg("first.revision");
	}
	
	public String getRevisionsAsJSON(String objectid){
			
		// An object without revisions gets its first one here. A failure is only logged, and the
		// list may then be empty.
		if(getCurrentRevision(Integer.parseInt(objectid)) == 0){
			try {
				setRevision(Integer.parseInt(objectid));
			} catch (Exception e) {
				log.error(e);
			}
		}
		
		JSONArray revs = new JSONArray();
		String[] columns = {VERSION_COLUMN,REVISIONID_COLUMN,LASTSAVE_COLUMN,CREATED_COLUMN,COMMENT_COLUMN};
		
		List<Map<String, String>> rows = fetchColumnsForAll(columns, new IntParamSQL(OBJECTID_COLUMN+"=?",Integer.parseInt(objectid)));
		
		for (Map<String, String> result : rows) {

			JSONObject rev = new JSONObject();
			rev.put("Version", result.get(VERSION_COLUMN));
			String revisionId = result.get(REVISIONID_COLUMN);
			int revision = 0;
			try {
				// A revision id that does not parse is shown as 0.
				revision = Integer.parseInt(revisionId);
			} catch (NumberFormatException ex) {
				
			}
			rev.put("Revision", revision);
			String lastsave = result.get(LASTSAVE_COLUMN);
			String createdate = result.get(CREATED_COLUMN);
			rev.put("Creation Date", Util.getLocalizedDate(createdate));
			rev.put("Last Save", Util.getLocalizedDate(lastsave));
			rev.put("Revision Comment", result.get(COMMENT_COLUMN));
			revs.add(rev);
		}
		
		// The result is a Dojo data store keyed by "Revision", e.g.
		// {"label":"Revision","identifier":"Revision","items":[{"Revision":1,...}]}.
		JSONObject dojostore = new JSONObject();
		dojostore.put("label", "Revision");
		dojostore.put("identifier", "Revision");
		dojostore.put("items", revs);
		return dojostore.toString();
	}

	public int getObjectIdWithMaxRev() {
		// Meaningful only after getMaxRevCount has run; it stays 0 until a run finds any revision.
		return objectidWithMaxRev;
	}
	
	public boolean isFirstRevision(String objectid) {
		SystemdataTable st = new SystemdataTable();

		// A missing marker parses as false. When it is true the marker is deleted, so only the
		// first call after createNewRevision sees true.
		boolean status = Boolean.parseBoolean(st.get("revisionstable.inflight." + objectid));
		if (status) {

			try {
				st.delete("revisionstable.inflight." + objectid);
			} catch (HubException e) {
				log.error(e);
			}
			return status;
		}

		return status;
	}

	public boolean isNewObjectInflight( String objectid ) {
		SystemdataTable st = new SystemdataTable();
		String systemprop = "revisionstable.makenewobject.inflight."+objectid;
		String propvalue = st.get(systemprop);
		// Any stored value counts as in flight, including "dispose".
		return propvalue != null;
	}

	/**
	 * check the progress of the make new object from revision
	 */
	public String makeNewObjectStatus(String objectid) {
		
		SystemdataTable st = new SystemdataTable();
		
		String systemprop = "revisionstable.makenewobject.inflight."+objectid;
		String propvalue = st.get(systemprop);
		// Each call returns the stage it found and advances it, so successive calls give "start",
		// "save", "dispose", then "". A failed write or an unknown value returns "".
		if ( propvalue == null ) return "";	// not in flight.
		
		if ( propvalue.equals(RevisionsTable.MAKENEWOBJECT_START) ) {
			// time to save now:
			try {
				st.set(systemprop, RevisionsTable.MAKENEWOBJECT_SAVE);
				return propvalue;
			} catch (HubException e) {
				log.error(e);
			}
			return "";
		}
		if ( propvalue.equals(RevisionsTable.MAKENEWOBJECT_SAVE) ) {
			// time to dispose now:
			try {
				st.set(systemprop, RevisionsTable.MAKENEWOBJECT_DISPOSE);
				return propvalue;
			} catch (HubException e) {
				log.error(e);
			}
			return "";
		}
		if ( propvalue.equals(RevisionsTable.MAKENEWOBJECT_DISPOSE) ) {
			// finished: remove the in-flight marker
			try {
				st.delete(systemprop);
				return propvalue;
			} catch (HubException e) {
				log.error(e);
			}
			return "";
		}
		 return "";
	}
}
