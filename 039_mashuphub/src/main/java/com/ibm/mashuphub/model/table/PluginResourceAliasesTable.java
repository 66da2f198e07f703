/*
 * Maps names to plugin resources in the pluginresourcealiases table, each alias tying a plugin id
 * and a name to a resource type and resource id. addResourceAlias inserts a row tagged with a
 * fresh UUID and timestamp, then reads the row back by that pair to learn the id the database
 * assigned. Deletes and lookups filter by plugin together with resource id, name or type, by alias
 * id, or by plugin alone, and one lookup passes an empty condition.
 */
package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.EmptySQL;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginResourceAliasesTable extends HubTable
{
	// Table name
	protected static final String TABLE_NAME = "pluginresourcealiases";

	// Column names
	static final public String ID_COLUMN = "id";
	static final public String NAME_COLUMN = "name";
	static final public String RESOURCETYPE_COLUMN = "resourcetype";
	static final public String PLUGINID_COLUMN = "pluginid";
	static final public String RID_COLUMN = "rid";
	static final public String VERSION_COLUMN = "version";
	static final public String TIMESTAMP_COLUMN = "timestamp";
	static final public String UUID_COLUMN = "uuid";

	/**
	 * Constructor declaration
	 *
	 */
	public PluginResourceAliasesTable()
	{}

	public String getTableName()
	{
		return TABLE_NAME;
	}

	public String addResourceAlias(String pluginId, String name, String resourceType, String resourceId) throws HubException
	{
		// Time and UUID are captured once so the insert and the follow-up lookup use the very same
		// pair of values.
		String time = getTimestamp();
		String uuid = getUUID();
		
		Map<String,String> values = new HashMap<String,String>();

		values.put(PLUGINID_COLUMN, pluginId);
		values.put(NAME_COLUMN, name);
		values.put(RESOURCETYPE_COLUMN, resourceType);
		values.put(RID_COLUMN, resourceId);
		values.put(TIMESTAMP_COLUMN, time);
		values.put(UUID_COLUMN, uuid);
		
		// No id is put in the map; the row's id is assigned on insert, so the insert has to finish
		// before the lookup below can find it.
		insert(values);

		/*
		 * we need to know what id was assigned, so look the row up again by uuid and timestamp
		 */

		Map<String, String> row = getRowByIdentityFields(uuid, time);
		
		// The id comes back as a string, taken from the row matched by the UUID and timestamp
		// pair.
		return row.get(ID_COLUMN);
	}

	public void deleteResourceAliasByResourceId(String pluginId, String resourceId) throws HubException
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(PLUGINID_COLUMN + " = ?", pluginId));
		where.add(" AND ");
		where.add(new IntParamSQL(RID_COLUMN + " = ?", resourceId));
		
		// Every alias pointing at that resource under the plugin is removed, however many there
		// are.
		this.delete(where);
	}

	public void deleteResourceAliasByName(String pluginId, String name) throws HubException
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(PLUGINID_COLUMN + " = ?", pluginId));
		where.add(" AND ");
		where.add(new StringParamSQL(NAME_COLUMN + " = ?", name));
		
		delete(where);
	}

	public Map<String,String> getResourceAliasesById(String aliasId) throws HubException
	{
		// The alias id alone identifies the row; no plugin condition is added.
		return fetchRow(new IntParamSQL(ID_COLUMN + " = ?", aliasId));
	}

	public List<Map<String,String>> getResourceAliasesByResourceId(String pluginId, String resourceId) throws HubException
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(PLUGINID_COLUMN + " = ?", pluginId));
		where.add(" AND ");
		where.add(new IntParamSQL(RID_COLUMN + " = ?", resourceId));
		
		List<Map<String,String>> map = fetchAll(where);
		
		return map;
	}

	public Map<String,String> getResourceAliasesByName(String pluginId,String name) throws HubException
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(PLUGINID_COLUMN + " = ?", pluginId));
		where.add(" AND ");
		where.add(new StringParamSQL(NAME_COLUMN + " = ?", name));
		
		// fetchRow yields a single map, so when several aliases share a plugin and name only one
		// of them is returned.
		return fetchRow(where);
	}

	public List<Map<String,String>> getResourceAliasesByPluginId(String pluginId)
	{
		return fetchAll(new IntParamSQL(PLUGINID_COLUMN + " = ?", pluginId));
	}

	public List<Map<String,String>> getAllResourceAliases()
	{
		// Passes an EmptySQL condition in place of any column filter.
		return fetchAll(new EmptySQL());
	}
	public List<Map<String,String>> getResourceAliasesByType(String pluginId,String resourceType) throws HubException
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(PLUGINID_COLUMN + " = ?", pluginId));
		where.add(" AND ");
		where.add(new StringParamSQL(RESOURCETYPE_COLUMN + " = ?", resourceType));
		
		List<Map<String, String>> rows = fetchAll(where);
		
		return rows;
	}
	protected Map<String, String> getRowByIdentityFields(String uuid, String time)
	{
		// uuid and timestamp together are used to uniquely look up a record

		if(uuid == null || uuid.length() == 0){
			return null;
		}
		
		CompositeSQL where = new CompositeSQL();		
		where.add(new StringParamSQL(UUID_COLUMN + " = ?", uuid));
		where.add(" and ");
		where.add(new IntParamSQL(TIMESTAMP_COLUMN + " = ?", time));
		
		return fetchRow(where);
	}
}
