/*
 * Stores named metadata values against an object and a plugin, one row per objectid, pluginid and
 * name, with a label, admin and displayable flags, and creator and modifier audit columns.
 * setMetadata works as an upsert: it looks up the row for the three keys first, then updates it or
 * inserts a new one through the blob-aware write helpers. Reads return a single value, the name,
 * value, label and displayable columns of all of an object's rows, a name-to-value map, or every
 * row sharing a plugin and name. Deletes remove one named entry or all of an object's entries
 * under one plugin.
 */
package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.SQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectmetaTable extends HubTable 
{
	protected static final String TABLE_NAME = "objectmeta";
	
	public static final String OBJECTID_COLUMN = "objectid";
	public static final String PLUGINID_COLUMN = "pluginid";
	public static final String NAME_COLUMN = "name";
	public static final String VALUE_COLUMN = "value";
	public static final String LABEL_COLUMN = "label";
	public static final String ADMINMETA_COLUMN = "adminmeta";
	public static final String CREATORID_COLUMN = "creatorid";
	public static final String CREATIONTIME_COLUMN = "creationtime";
	public static final String UPDATEDBY_COLUMN = "updatedby";
	public static final String LASTMODIFIED_COLUMN = "lastmodified";
	public static final String DISPLAYABLE_COLUMN = "displayable";
	public static final String ID_COLUMN = "id";
	
	public ObjectmetaTable() 
	{
	}
	
	public String getTableName() 
	{
		return TABLE_NAME;
	}

	/**
	 * Sets the metadata.  If no metadata exists yet it is inserted, otherwise the existing metadata is updated
	 */
	public boolean setMetadata(String objectid, String pluginid, String userid, String name, String label, String value, boolean isAdminMeta) throws HubException
	{
		// Delegates with isDisplayable set to true, so metadata written through this overload is
		// always stored with displayable "Y".
		return setMetadata(objectid, pluginid, userid, name, label, value, isAdminMeta, true);
	}

	public boolean setMetadata(String objectid, String pluginid, String userid, String name, String label, String value, boolean isAdminMeta, boolean isDisplayable) throws HubException
	{
		// The same three-part condition both finds the existing row and scopes the update, so the
		// update touches exactly the rows the lookup matched on object, plugin and name.
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		where.add(" AND ");
		where.add(new IntParamSQL(PLUGINID_COLUMN + " = ?", pluginid));
		where.add(" AND ");
		where.add(new StringParamSQL(NAME_COLUMN + " = ?", name));

		Map<String, Object> values = new HashMap<String, Object>();
		values.put(NAME_COLUMN, name);
		// A null or empty label falls back to the name, for example name "owner" with label ""
		// stores label "owner".
		if( label == null || label.equals(""))
			label = name; // Default label is the the name
		
		values.put(LABEL_COLUMN, label);
		// Concatenating with "" turns a null value into the text "null" rather than a null column
		// value.
		values.put(VALUE_COLUMN, "" + value);
		values.put(OBJECTID_COLUMN, objectid);
		values.put(PLUGINID_COLUMN, pluginid);
		// Both boolean flags are stored as the text "Y" or "N".
		values.put(ADMINMETA_COLUMN, isAdminMeta?"Y":"N");
		values.put(DISPLAYABLE_COLUMN, isDisplayable ? "Y" : "N");

		Map<String, String> row = fetchRow(where);
		if (row != null)
		{
			// On update the creator id and creation time are left out of the map, so an existing
			// row keeps them and only updatedby and lastmodified change.
			values.put(UPDATEDBY_COLUMN, userid);
			values.put(LASTMODIFIED_COLUMN, getTimestamp());
			
			return updateWithBlob(values, where);
		}
		
		// The timestamp is read once and reused, so on a new row creationtime and lastmodified
		// hold the same value.
		String ts = getTimestamp();
		// need to add columns
		values.put(CREATORID_COLUMN, userid);
		values.put(CREATIONTIME_COLUMN, ts);
		values.put(UPDATEDBY_COLUMN, userid);
		values.put(LASTMODIFIED_COLUMN, ts);
		
		return insertWithBlob(values );
	}
	
	/**
	 * Gets the metadata string given the object id, plugin id and name
	 */
	public String getMetadata(String objectid, String pluginid, String name)
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		where.add(" AND ");
		where.add(new IntParamSQL(PLUGINID_COLUMN + " = ?", pluginid));
		where.add(" AND ");
		where.add(new StringParamSQL(NAME_COLUMN + " = ?", name));

		Map<String, String> row = fetchRow(where);

		// Returns null when fetchRow returns null; a row that lacks the value key also yields null
		// through Map.get.
		if (row != null)
			return row.get(VALUE_COLUMN);
		return null;
	}
	
	/**
	 * Gets an array of metadata given the object id
	 */
	public List<Map<String, String>> getAllMetadata(String objectid)
	{
		SQL where = new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid);
		// Only these four columns are fetched; ids, plugin, admin flag and audit columns are not
		// part of the returned maps.
		String[] aCols = {NAME_COLUMN, VALUE_COLUMN, LABEL_COLUMN, DISPLAYABLE_COLUMN};
		List<Map<String, String>> list = fetchColumnsForAll(aCols, where);
		
		return list;
	}
	/**
	 * Gets an array of metadata given the object id - DB connection is already open
	 */
	public List<Map<String, String>> getAllMetadata(Connection connection, String objectid)
	{
		// Same query as the single-argument version, but it runs on the connection the caller
		// supplies.
		SQL where = new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid);
		String[] aCols = {NAME_COLUMN, VALUE_COLUMN, LABEL_COLUMN, DISPLAYABLE_COLUMN};
		List<Map<String, String>> list = fetchColumnsForAll(connection, aCols, where);
		
		return list;
	}
	/**
	 * Generic method to get all metadata going to the client as name value properties.
	 * This is a general useful method and preferred way of passing data back to client.
	 *
	 */
	public Map<String, String> getAllMetadataNVProperties(String objectid) {

		SQL where = new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid);
		List<Map<String, String>> list = fetchColumnsForAll(new String[] { NAME_COLUMN, VALUE_COLUMN}, where);
		if (list != null) {
			// When several rows share a name, later rows overwrite earlier ones, so the map keeps
			// the value of the last such row in the order fetchColumnsForAll returns them.
			HashMap<String, String> map = new HashMap<String, String>(0);

			for (Map<String, String> tmp : list) {
				map.put(tmp.get(NAME_COLUMN), tmp.get(VALUE_COLUMN));
			}
			return map;
		} else
			return null;
	}

	/**
	 * Gets an array of metadata given the plugin id and name
	 */
	public List<Map<String, String>> getAllMetadataByPluginIdAndName(String pluginId,String name) {

  		CompositeSQL where = new CompositeSQL();			
		where.add(new StringParamSQL(NAME_COLUMN + " = ?",name));
		where.add(" AND ");
		where.add(new IntParamSQL(PLUGINID_COLUMN + " = ?", pluginId));
		// Unlike the other lookups this one is not scoped to an object, so it returns the matching
		// entry of every object registered under the plugin.
		List<Map<String, String>> rows = fetchAll(where);
		
		if( rows != null)
			return rows;
		
		return null;
	}
	
	public void deleteMetadata(String objectid, String pluginid, String name) throws HubException
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		where.add(" AND ");
		where.add(new IntParamSQL(PLUGINID_COLUMN + " = ?", pluginid));
		where.add(" AND ");
		where.add(new StringParamSQL(NAME_COLUMN + " = ?", name));
		
		// Only the single entry with this name is removed; the object's other metadata under the
		// plugin stays.
		delete(where);
	}
	
	public void deleteMetadata(String objectid, String pluginid) throws HubException
	{
		CompositeSQL where = new CompositeSQL();

		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		where.add(" AND ");
		where.add(new IntParamSQL(PLUGINID_COLUMN + " = ?", pluginid));

		// Without the name condition, every metadata row of the object under this plugin is
		// deleted.
		delete(where );

	}
	
}
