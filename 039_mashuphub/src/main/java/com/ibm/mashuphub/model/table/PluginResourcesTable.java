/*
 * Stores binary plugin resources in the pluginresources table, each row holding a plugin id, name,
 * content, MIME type, description, timestamp and UUID. Content travels as byte arrays through the
 * blob-aware insert, update and fetch helpers, so rows are handled as maps of Object and values
 * are cast back when read. addResource inserts with a fresh UUID and timestamp and reads the new
 * id back by that pair. Both update methods first check that the id exists and change nothing
 * otherwise; lookups go by id, by plugin and name, or cover every resource.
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

public class PluginResourcesTable extends HubTable
{

	// Table name
	protected static final String TABLE_NAME = "pluginresources";

	// Column names
	public static final String ID_COLUMN = "id";
	public static final String PLUGINID_COLUMN = "pluginid";
	public static final String NAME_COLUMN = "name";
	public static final String VALUE_COLUMN = "value";
	public static final String MIMETYPE_COLUMN = "mimetype";
	public static final String DESCRIPTION_COLUMN = "description";
	public static final String TIMESTAMP_COLUMN = "timestamp";
	public static final String VERSION_COLUMN = "version";
	public static final String UUID_COLUMN = "uuid";

	/**
	 * Constructor declaration
	 *  	
	 */ 
	public PluginResourcesTable() 
	{}

	public String getTableName() 
	{
		return TABLE_NAME;
	}
	
	public String addResource(String pluginId, String name, String mimeType, byte[] content, String description) throws HubException
	{
		// Values are typed Object because the value column takes a byte array while the other
		// columns take strings.
		Map<String, Object> values = new HashMap<String, Object>();
		
		String time = getTimestamp();
		String uuid = getUUID();
		
		values.put(PLUGINID_COLUMN, pluginId);
		values.put(NAME_COLUMN, name);
		values.put(VALUE_COLUMN, content);
		values.put(MIMETYPE_COLUMN, mimeType);
		values.put(DESCRIPTION_COLUMN, description);		
		values.put(TIMESTAMP_COLUMN, time);
		values.put(UUID_COLUMN, uuid);
		
		// The id is not known after the insert, so it is read back by the UUID and timestamp pair;
		// that lookup returns null for a null or empty UUID.
		insertWithBlob(values);
		
		/*
		 * we need to know what id was assigned, so look the row up again by uuid and timestamp
		 */
		return getRowByIdentityFields(uuid, time);
	}
	
	
	public void updateResource(String resourceId, byte[] content) throws HubException
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(ID_COLUMN + " = ?", resourceId));
		
		// Only the id is fetched to test existence; when no row has this id the method returns
		// without updating or raising an error.
		Map<String, Object> row = fetchRowWithBlob(new String[] { ID_COLUMN }, where);

		if (row != null)
		{
			Map<String, Object> values = new HashMap<String, Object>();
			String time = getTimestamp();
			
			// Only the content and timestamp change; name, MIME type and description keep their
			// stored values.
			values.put(VALUE_COLUMN, content);
			values.put(TIMESTAMP_COLUMN, time);
			updateWithBlob(values, where);
		}
	}	

	public void updateResource(String resourceId, String mimeType, byte[] content, String description) throws HubException
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(ID_COLUMN + " = ?", resourceId));
		
		Map<String, Object> row = fetchRowWithBlob(new String[] { ID_COLUMN }, where);

		if (row != null)
		{
			Map<String, Object> values = new HashMap<String, Object>();
			String time = getTimestamp();
			
			// All four columns are replaced, so a null MIME type or description is written as
			// given rather than keeping the old value.
			values.put(VALUE_COLUMN, content);
			values.put(MIMETYPE_COLUMN, mimeType);
			values.put(TIMESTAMP_COLUMN, time);
			values.put(DESCRIPTION_COLUMN, description);	
			updateWithBlob(values, where );
		}
	}	
	
	public void deleteResource(String resourceId) throws HubException
	{
		delete(new IntParamSQL(ID_COLUMN + " = ?", resourceId ) );
	}

	public byte[] getResourceById(String resourceId)
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(ID_COLUMN + " = ?", resourceId));
		
		Map<String, Object> row = fetchRowWithBlob(new String[] { VALUE_COLUMN }, where);
		
		if (row != null)
			return (byte[]) row.get(VALUE_COLUMN);
		
		return null;
	}
	
	public String getDescriptionById(String resourceId) throws HubException
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(ID_COLUMN + " = ?", resourceId));
		
		Map<String, Object> row = fetchRowWithBlob(new String[] { DESCRIPTION_COLUMN }, where);
		
		if (row != null)
			return (String)row.get(DESCRIPTION_COLUMN);
		
		return null;		
	}
	
	public Map<String, Object> getResourceDataById(String resourceId) throws HubException
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(ID_COLUMN + " = ?", resourceId));
		
		// Returns the whole row, content included, or whatever fetchRowWithBlob yields when no row
		// has this id.
		Map<String, Object> row = fetchRowWithBlob(where);
		
		return row;
	}
	
	
	public byte[] getResourceByPluginIdAndName(String pluginId,String name) 
	{
		CompositeSQL where = new CompositeSQL();	
		where.add(new IntParamSQL(PLUGINID_COLUMN + " = ?", pluginId));
		where.add(" AND ");		
		where.add(new StringParamSQL(NAME_COLUMN + " = ?", name));
		
		// fetchRowWithBlob yields a single map, so if several resources share a plugin and name
		// only one row's content is returned.
		Map<String, Object> row = fetchRowWithBlob(new String[] { VALUE_COLUMN }, where);
		
		if (row != null)
			return (byte[]) row.get(VALUE_COLUMN);
		
		return null;
	}
	public List<Map<String, Object>> getAllResources()
	{
		// Loads every resource row together with its content, passing an EmptySQL condition
		// instead of a filter.
		return fetchAllWithBlob(new EmptySQL());
	}
	/**
	 * Unlike the alias table's version, this returns only the id string instead of the whole row.
	 */
	protected String getRowByIdentityFields(String uuid, String time)
	{
		// uuid and timestamp together are used to uniquely look up a record
		if(uuid == null || uuid.length() == 0){
			return null;
		}
		
		CompositeSQL where = new CompositeSQL();		
		where.add(new StringParamSQL(UUID_COLUMN + " = ?", uuid));
		where.add(" and ");
		where.add(new IntParamSQL(TIMESTAMP_COLUMN + " = ?", time));
		
		// Only the id column is fetched, since the caller needs nothing else from the new row.
		Map<String, String> row = fetchColumnsForRow(new String[]{ID_COLUMN}, where);		
		return row.get(ID_COLUMN);
	}		
}
