package com.ibm.mashuphub.tools.imports;

import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.AclsTable;
import com.ibm.mashuphub.model.table.CategoryNamesTable;
import com.ibm.mashuphub.model.table.ConnectionsTable;
import com.ibm.mashuphub.model.table.DBConnsTable;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.ObjectdataTable;
import com.ibm.mashuphub.model.table.ObjectmetaTable;
import com.ibm.mashuphub.model.table.ParametersTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.model.table.ResourcesTable;
import com.ibm.mashuphub.model.table.TagsTable;
import com.ibm.mashuphub.security.PBEHelper;
import com.ibm.mashuphub.tools.ImportExportConstants;
import com.ibm.mashuphub.tools.ImportExportUtil;
import com.ibm.mashuphub.tools.exception.ImportException;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base of the importers of exported catalog entries (FeedImport, MashupImport). An exported entry
 * is a list of tables, each a map from the table name to one row (column name to value). The
 * update*Table methods write the rows of an entry into this hub's tables for the entry's new
 * object id. Passwords come encrypted with the key given to the export, or Base64 encoded when
 * it had none; they are stored encrypted with this hub's key.
 */
public abstract class ImportImpl {
	private static final Log log = LogFactory.getLog(ImportImpl.class);

	// status of updateObjectsTable
	/** A new object was made. */
	public static final int STATUS_NEW = -1;
	/** The same edit of the object was imported before; nothing is changed. */
	public static final int STATUS_ALREADY_IMPORTED = -3;
	/** The object exists; the import stops (collision resolution "error"). */
	public static final int STATUS_COLLISION = -4;
	/** The object exists and is overwritten (collision resolution "ignore"). */
	public static final int STATUS_COLLISION_IGNORED = -5;

	/** true when the import runs from the command line (ImportExportCatalogEntry), not in the server. */
	protected boolean isCommandLine = false;

	/**
	 * Imports one entry for the user; the result tells how it went (see the subclasses).
	 */
	public abstract int importEntry(List<Map<String, Map<String, Object>>> tablesData, String creator, String dbPassword)
			throws ImportException;

	/** The row of the named table in an exported entry, or null when the entry has no such table. */
	public static Map<String, Object> getImportDataForTable(List<Map<String, Map<String, Object>>> tablesData,
			String tableName) {
		if (tablesData == null)
			return null;
		for (Map<String, Map<String, Object>> table : tablesData) {
			Map<String, Object> row = table.get(tableName);
			if (row != null)
				return row;
		}
		return null;
	}

	/** This hub's id of the plug-in named in the exported plugins row, or null when it has none. */
	protected String getPluginId(Map<String, Object> plugins) {
		String name = (String) plugins.get("name");
		String id = name == null ? null : PluginHelper.getPluginIdByName(name);
		if (id == null && log.isDebugEnabled())
			log.debug("No plug-in named " + name);
		return id;
	}

	/**
	 * Makes the object of an imported entry, or finds the one an earlier import of the same entry
	 * (same uuid and plug-in) made. status[0] tells which (STATUS_*); the result is the object id.
	 */
	protected String updateObjectsTable(Map<String, Object> objects, Map<String, String> uiParams, String creator,
			String pluginId, int[] status) throws HubException {
		ObjectTable ot = new ObjectTable();
		List<Map<String, String>> existing = ot.getObjectByImportCriteria((String) objects.get("uuid"), pluginId);
		if (existing == null || existing.isEmpty()) {
			status[0] = STATUS_NEW;
			String objectId = ot.importObject(objects, creator, pluginId, "Imported");
			// as every new object, it gets its row of ratings, comments and hits
			new ObjectdataTable().insertNewData(objectId);
			return objectId;
		}
		Map<String, String> old = existing.get(0);
		String objectId = old.get("objectid");
		String ts = (String) objects.get("timestamp");
		if (ts != null && ts.equals(old.get("lastimportededitts"))) {
			status[0] = STATUS_ALREADY_IMPORTED;
			return objectId;
		}
		String resolution = uiParams == null ? null : uiParams.get(ImportExportConstants.FEED_COLLISION_RES);
		if (ImportExportConstants.IGNORE_COLLISION.equals(resolution)) {
			ot.reimportObject(objectId, objects, "Imported again");
			status[0] = STATUS_COLLISION_IGNORED;
			return objectId;
		}
		status[0] = STATUS_COLLISION;
		return objectId;
	}

	/** The message of a status that stops the import, or null when the import goes on. */
	protected String getMsgFromStatus(int status, String objectId, String title) {
		if (status == STATUS_COLLISION)
			return ImportExportUtil.getNLSString("CDHUB1614E.catalogFederation.import.conflict", title, objectId);
		return null;
	}

	/** A password of the export file in plain text; null when the key does not decrypt it. */
	private static String importedPassword(String value, String key) {
		if (value == null || value.length() == 0)
			return value;
		try {
			if (key != null && key.length() > 0)
				return PBEHelper.decrypt(value, key);
			return new String(Base64.getMimeDecoder().decode(value.trim()));
		} catch (RuntimeException e) {
			log.warn("A password of the import cannot be read with the key given");
			return null;
		}
	}

	/** The row as strings, without its id, for the new object. */
	private static Map<String, String> row(Map<String, Object> data, String objectId) {
		Map<String, String> row = new HashMap<String, String>();
		for (Map.Entry<String, Object> e : data.entrySet()) {
			if (e.getValue() != null && !"id".equalsIgnoreCase(e.getKey()))
				row.put(e.getKey().toLowerCase(), e.getValue().toString());
		}
		if (objectId != null)
			row.put("objectid", objectId);
		return row;
	}

	protected void updateConnectionsTable(Map<String, Object> connections, String creator, String objectId,
			String pluginId) throws HubException {
		updateConnectionsTable(connections, creator, objectId, pluginId, null);
	}

	/** Adds the connection of the entry; false when the key does not decrypt its password. */
	protected boolean updateConnectionsTable(Map<String, Object> connections, String creator, String objectId,
			String pluginId, String key) throws HubException {
		Map<String, String> conn = row(connections, objectId);
		String pwd = importedPassword(conn.get(ConnectionsTable.PASSWORD_COLUMN), key);
		if (pwd == null && conn.get(ConnectionsTable.PASSWORD_COLUMN) != null)
			return false;
		if (pwd != null)
			conn.put(ConnectionsTable.PASSWORD_COLUMN, pwd);
		new ConnectionsTable().addConnection(conn, creator, objectId);
		return true;
	}

	protected void updateDBConnsTable(Map<String, Object> dbConns, String creator, String objectId, String pluginId)
			throws HubException {
		updateDBConnsTable(dbConns, creator, objectId, pluginId, null);
	}

	/** Adds the database connection of the entry; false when the key does not decrypt its password. */
	protected boolean updateDBConnsTable(Map<String, Object> dbConns, String creator, String objectId, String pluginId,
			String key) throws HubException {
		Map<String, String> c = row(dbConns, objectId);
		String pwd = importedPassword(c.get(DBConnsTable.DBPWD_COLUMN), key);
		if (pwd == null && c.get(DBConnsTable.DBPWD_COLUMN) != null)
			return false;
		new DBConnsTable().addDBConnection(c.get(DBConnsTable.DBTYPE_COLUMN), creator, c.get(DBConnsTable.DBNAME_COLUMN),
				c.get(DBConnsTable.DBHOST_COLUMN), c.get(DBConnsTable.DBPORT_COLUMN), c.get(DBConnsTable.DBUSR_COLUMN),
				pwd, c.get(DBConnsTable.DBSRV_COLUMN), c.get(DBConnsTable.DBURL_COLUMN), c.get(DBConnsTable.DBJNDI_COLUMN),
				c.get(DBConnsTable.NAME_COLUMN), c.get(DBConnsTable.ALIAS_COLUMN), objectId);
		return true;
	}

	protected void updateParamsTable(Map<String, Object> params, String creator, String objectId, String pluginId)
			throws HubException {
		updateParamsTable(params, creator, objectId, pluginId, null);
	}

	/**
	 * Adds the parameter of the entry; a password parameter's default value is stored encrypted.
	 * false when the key does not decrypt it.
	 */
	protected boolean updateParamsTable(Map<String, Object> params, String creator, String objectId, String pluginId,
			String key) throws HubException {
		Map<String, String> p = row(params, objectId);
		p.put(ParametersTable.CREATORID_COLUMN, creator);
		if ("password".equals(p.get(ParametersTable.PARAMETERTYPE_COLUMN))) {
			String pwd = importedPassword(p.get(ParametersTable.DEFAULTVALUE_COLUMN), key);
			if (pwd == null && p.get(ParametersTable.DEFAULTVALUE_COLUMN) != null)
				return false;
			if (pwd != null)
				p.put(ParametersTable.DEFAULTVALUE_COLUMN, PBEHelper.encrypt(pwd));
		}
		if (p.get(ParametersTable.PARAMETERORDER_COLUMN) == null)
			p.put(ParametersTable.PARAMETERORDER_COLUMN, "0");
		new ParametersTable().setParameter(p);
		return true;
	}

	protected void updatePluginDataTable(Map<String, Object> plugindata, String creator, String objectId, String pluginId)
			throws HubException {
		new PlugindataTable().setAttribute(objectId, pluginId, creator, (String) plugindata.get("name"),
				plugindata.get("value") == null ? null : plugindata.get("value").toString());
	}

	/** Tags the object with the comma separated tag names. */
	protected void updateTagsTable(String allTagNames, String creator, String objectId) throws HubException {
		List<String> tags = new ArrayList<String>();
		for (String t : allTagNames.split(",")) {
			if (t.trim().length() > 0)
				tags.add(t.trim());
		}
		if (!tags.isEmpty())
			new TagsTable().updateTagsForObject(objectId, creator, tags);
	}

	/** Stores the resource (its content Base64 encoded in the export) of the entry. */
	protected void updateResourcesTable(Map<String, Object> resources, String creator, String objectId, String pluginId)
			throws HubException {
		Object content = resources.get(ResourcesTable.CONTENT_COLUMN);
		byte[] bytes = content instanceof byte[] ? (byte[]) content
				: content == null ? new byte[0] : Base64.getMimeDecoder().decode(content.toString().trim());
		new ResourcesTable().setResource(objectId, (String) resources.get(ResourcesTable.FILENAME_COLUMN),
				(String) resources.get(ResourcesTable.MIMETYPE_COLUMN), bytes);
	}

	/** Adds the access rights of the entry; rights of the source owner go to the importing user. */
	protected void updateAclsTable(List<Map<String, Object>> aclList, String srcOwner, String targetUser, String objectId)
			throws HubException {
		AclsTable acls = new AclsTable();
		for (Map<String, Object> acl : aclList) {
			Map<String, String> r = row(acl, objectId);
			if (srcOwner != null && srcOwner.equals(r.get("username")))
				r.put("username", targetUser);
			acls.addPermission(r);
		}
	}

	protected void updateAclsTable(Map<String, Object> acl, String creator, String objectId, String pluginId)
			throws HubException {
		new AclsTable().addPermission(row(acl, objectId));
	}

	/** Puts the object into the named categories, making those this hub does not have. */
	protected void updateCategoriesTable(List<String> categoryNames, String creator, String objectId) throws HubException {
		CategoryNamesTable cnt = new CategoryNamesTable();
		List<String> ids = new ArrayList<String>();
		for (String name : categoryNames) {
			if (!cnt.categoryExists(name))
				cnt.addCategory(name);
			String id = cnt.getIdByName(name);
			if (id != null)
				ids.add(id);
		}
		ObjectHelper.updateCategories(objectId, ids, creator);
	}

	protected void updateObjectMetaTable(List<Map<String, Object>> oMetaList, String creator, String objectId,
			String pluginId) throws HubException {
		ObjectmetaTable omt = new ObjectmetaTable();
		for (Map<String, Object> m : oMetaList) {
			Map<String, String> r = row(m, objectId);
			omt.setMetadata(objectId, pluginId, creator, r.get(ObjectmetaTable.NAME_COLUMN),
					r.get(ObjectmetaTable.LABEL_COLUMN), r.get(ObjectmetaTable.VALUE_COLUMN),
					"1".equals(r.get(ObjectmetaTable.ADMINMETA_COLUMN)), !"0".equals(r.get(ObjectmetaTable.DISPLAYABLE_COLUMN)));
		}
	}
}
