/*
 * System-wide settings kept as rows keyed by the name column. Reads, upserts and deletes all match
 * on that column alone. set first probes for an existing row and then updates it or inserts a new
 * one with only the name and value columns. The LIKE variants pass the caller's string straight
 * through as the pattern, so any wildcards must already be in it.
 */
package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.SQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * System-wide name/value data.
 */
public class SystemdataTable extends HubTable {
    
    //Table:
    protected static final String TABLE_NAME = "systemdata";
    
    //Columns
    public static final String OBJECTID_COLUMN = "objectid";
    public static final String PLUGINID_COLUMN = "pluginid";
    public static final String NAME_COLUMN = "name";
    public static final String VALUE_COLUMN = "value";
    public static final String CREATORID_COLUMN = "creatorid";
    public static final String TIMESTAMP_COLUMN = "timestamp";
    public static final String VERSION_COLUMN = "version";
    public static final String ID_COLUMN = "id";
    
    /**
     * Returns the name of this table.
     */
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
  
	/**
	 * get a system data value.
	 * @param name
	 * @return value or null
	 */
	public String get( String name )
	{
		SQL where = new StringParamSQL( NAME_COLUMN + " = ?", name );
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
	
    @SuppressWarnings("unchecked")
    public List<Map<String, String>> getLike( String name )
	{
		// Callers supply the wildcards, for example "mail.%" matches every name starting with
		// "mail.".
		SQL where = new StringParamSQL( NAME_COLUMN + " LIKE ?", name );
		return fetchAll( where );
	}

	/**
	 * set a system data value.
     * @param name - name of system data value
     * @param value - value of system data
	 * @return boolean true if success
     * @throws HubException
	 */
	public boolean set( String name, String value ) throws HubException
	{
		SQL where = new StringParamSQL( NAME_COLUMN + " = ?", name );

		// Only name and value are written. Timestamp, creator and version are not set here.
		Map<String, String> values = new HashMap<String, String>();
		values.put( NAME_COLUMN, name );
		values.put( VALUE_COLUMN, value );
		
		// An existing row is updated in place and an absent one is inserted, so repeated calls
		// with one name keep changing that name's rows rather than adding new ones.
		Map<String, String> row = fetchRow( where );
		if( row != null )
		{
			return update( values, where );
		}
		else
		{
			return insert( values );
		}
	}

    public void delete(String name) throws HubException
    {
        SQL where = new StringParamSQL( NAME_COLUMN + " = ?", name );
        // The delete is issued only after a matching row is found, so an unknown name does
        // nothing. The inner call passes an SQL argument and so resolves to the inherited
        // condition-based delete, not back to this method.
        if( fetchRow( where ) != null )
        {
            delete( where );
        }
    }

    public void deleteLike(String name) throws HubException
    {
        SQL where = new StringParamSQL( NAME_COLUMN + " LIKE ?", name );
        // If at least one row matches the pattern, the delete then removes every matching row, not
        // just the one fetched.
        if( fetchRow( where ) != null )
        {
            delete( where );
        }
    }
}
