package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.SQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Table will also contain the extended attributes plugin systems tables.
 */
public class PlugindataTable extends HubTable {

    protected static final String TABLE_NAME = "plugindata";
    
    //Columns
    public static final String OBJECTID_COLUMN = "objectid";
    public static final String PLUGINID_COLUMN = "pluginid";
    public static final String NAME_COLUMN = "name";
    public static final String VALUE_COLUMN = "value";
    public static final String CREATORID_COLUMN = "creatorid";
    public static final String TIMESTAMP_COLUMN = "timestamp";
    public static final String VERSION_COLUMN = "version";
    public static final String ID_COLUMN = "id";
    
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
    
	/**
	 * Sets an attribute for a mashup or other object.
	 * Updates the existing row if one exists, otherwise inserts a new one.
	 * @param objectid
	 * @param pluginid
	 * @param creatorid
	 * @param name
	 * @param value
	 * @return true if success
	 * @throws HubException 
	 */
	public boolean setAttribute( String objectid, String pluginid, 
			String creatorid, String name, String value ) throws HubException
	{
		// An attribute is keyed by object, plugin and name. The two ids are bound as integer
		// parameters and the name as a string.
		CompositeSQL where = new CompositeSQL();
		where.add( new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ) );
		where.add( " AND " );
		where.add( new IntParamSQL( PLUGINID_COLUMN + " = ?", pluginid ) );
		where.add( " AND " );
		where.add( new StringParamSQL( NAME_COLUMN + " = ?", name ) );

		Map<String, Object> values = new HashMap<String, Object>();
		values.put( NAME_COLUMN, name );
		// String concatenation stores a null value as the text "null", not as SQL NULL.
		values.put( VALUE_COLUMN, ""+value );
		values.put( OBJECTID_COLUMN, objectid );
		values.put( PLUGINID_COLUMN, pluginid );
		values.put( CREATORID_COLUMN, creatorid );
		// The creator and timestamp are in the written values, so an update replaces them with the
		// current writer and time.
		values.put( TIMESTAMP_COLUMN, getTimestamp() );
		// Every write, including an update of an existing row, sets the version to "1.0".
		values.put( VERSION_COLUMN, "1.0" );
		
		// Only the id column is fetched, and only to decide between update and insert.
		Map<String, String> row = this.fetchColumnsForRow( new String[]{ID_COLUMN}, where );
		if( row != null )
		{
			return updateWithBlob( values, where );
		}
		else
		{
			return insertWithBlob( values );
		}
	}
	
	/**
	 * get an attribute value.
	 * @param objectid
	 * @param pluginid
	 * @param name
	 * @return value or null
	 */
	public String getAttribute( String objectid, String pluginid, String name )
	{
		CompositeSQL where = new CompositeSQL();
		where.add( new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ) );
		where.add( " AND " );
		where.add( new IntParamSQL( PLUGINID_COLUMN + " = ?", pluginid ) );
		where.add( " AND " );
		where.add( new StringParamSQL( NAME_COLUMN + " = ?", name ) );

		Map<String, String> row = fetchRow( where );
		if (row != null)
		{
			return row.get( VALUE_COLUMN );
		}
		else
		{
			return null;
		}
	}

	/**
	 * Gets the user id of the user who created an attribute value.
	 * @param objectid
	 * @param pluginid
	 * @param name
	 * @return user id of owner of attribute value or null
	 */
	public String getAttributeCreator( String objectid, String pluginid, String name )
	{
		CompositeSQL where = new CompositeSQL();
		where.add( new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ) );
		where.add( " AND " );
		where.add( new IntParamSQL( PLUGINID_COLUMN + " = ?", pluginid ) );
		where.add( " AND " );
		where.add( new StringParamSQL( NAME_COLUMN + " = ?", name ) );

		Map<String, String> row = fetchRow( where );
		if (row != null)
		{
			return row.get( CREATORID_COLUMN );
		}
		else
		{
			return null;
		}
	}

	public void deleteAttribute( String objectid, String pluginid, String name ) throws HubException
	{
		CompositeSQL where = new CompositeSQL();
		where.add( new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ) );
		where.add( " AND " );
		where.add( new IntParamSQL( PLUGINID_COLUMN + " = ?", pluginid ) );
		where.add( " AND " );
		where.add( new StringParamSQL( NAME_COLUMN + " = ?", name ) );

		// Removes every row matching the key, so duplicate rows for one name all go.
		delete( where );
	}

	/**
	 * Removes every attribute name this plugin stored for the object. Other plugins' attributes on
	 * the same object are kept.
	 */
	public void deleteAllAttributes( String objectid, String pluginid ) throws HubException
	{
		// Unlike the other lookups this has no name condition.
		CompositeSQL where = new CompositeSQL();
		where.add( new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ) );
		where.add( " AND " );
		where.add( new IntParamSQL( PLUGINID_COLUMN + " = ?", pluginid ) );

		delete( where );
	}
	
	/**
	 * get all name and value pairs for an object.
	 * @param objectid
	 * @return a map with all name and value pairs of the object, or null
	 */
	@SuppressWarnings("unchecked")
    public HashMap<String, String> getAllAttributes( String objectid ) 
	{

		// Filters on the object only, so attributes from all plugins are merged into one map. If
		// two plugins use the same name, the later row in the result overwrites the earlier one.
		SQL where = new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid );
		List<Map<String, String>> list = fetchColumnsForAll( new String[]{NAME_COLUMN, VALUE_COLUMN}, where );

		// A null result from the fetch is passed on as null. An empty result gives an empty map.
		if( list != null ) {
			
		    HashMap<String, String> map = new HashMap<String, String>();
			for( Map<String, String> tmp : list ) {
				map.put( tmp.get( NAME_COLUMN ), tmp.get( VALUE_COLUMN ) );
			}
			return map;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * get all rows with the given attribute name.
	 * @param name
	 * @return the matching rows, or null
	 */
    @SuppressWarnings("unchecked")
    public List<Map<String, String>> getAllObjectsByName( String name )
	{
		CompositeSQL where = new CompositeSQL();
		where.add( new StringParamSQL( NAME_COLUMN + " = ?", name ) );

		List<Map<String, String> > rows = fetchAll( where );
		if (rows != null)
		{
			return rows;
		}
		else
		{
			return null;
		}
	}

	/**
	 * get all rows with the given plugin id and attribute name.
	 * @param pluginId
	 * @param name
	 * @return the matching rows, or null
	 */
    @SuppressWarnings("unchecked")
    public List<Map<String, String> > getAllObjectsByPluginIdAndName( String pluginId, String name )
	{
		// Name and plugin id must both match. The plugin id is bound as an integer.
		CompositeSQL where = new CompositeSQL();
		where.add( new StringParamSQL( NAME_COLUMN + " = ?", name ) );
		where.add( " AND " );
		where.add( new IntParamSQL( PLUGINID_COLUMN + " = ?", pluginId ) );

		List<Map<String, String> > rows = fetchAll( where );
		if (rows != null)
		{
			return rows;
		}
		else
		{
			return null;
		}
	}

    @SuppressWarnings("unchecked")
    public void cloneObject( String objectid, String cloneid, String username ) throws HubException
    {
        // Copies every plugin attribute row of the source object onto the clone id.
        List<Map<String, String>> rows = fetchAll( new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ) );
        
        // Nothing to copy: returns without inserting.
        if( rows == null || rows.size() == 0 ) return;

        for( Map<String, String> row : rows )
        {
            Map<String, Object> values = new HashMap<String, Object>();
            // Plugin id, name, value and version are carried over unchanged.
            values.putAll( row );
            values.put( OBJECTID_COLUMN, String.valueOf( cloneid ) );
            // The cloning user becomes the creator of every copied row, and each copy gets a fresh
            // timestamp.
            values.put( CREATORID_COLUMN, username );
            values.put( TIMESTAMP_COLUMN, getTimestamp() );
            // The source row's id is dropped so it is not carried into the insert.
            values.remove( ID_COLUMN );

            insertWithBlob( values );
        }
    }
}
