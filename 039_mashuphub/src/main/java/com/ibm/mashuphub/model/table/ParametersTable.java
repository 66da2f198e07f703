/*
 * Keeps the parameter definitions of objects in the params table, one row per object id and
 * parameter name. setParameter builds the full column map, checks for an existing row with that
 * key and then updates it or inserts a new one; the map-based overload unpacks a row-shaped map
 * into the same call. cloneObject copies every parameter row of one object to another object id,
 * and the reads return one parameter or all of an object's parameters. Rows are deleted either by
 * row id or by object id and name.
 */
package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ParametersTable extends HubTable 
{

	public static final String DISPLAYNAME_COLUMN = "displayname";
	public static final String HELPTEXT_COLUMN = "helptext";
	public static final String PARAMETERORDER_COLUMN = "parameterorder";
	public static final String PROMPT_COLUMN = "prompt";
	public static final String OPTIONAL_COLUMN = "optional";
	public static final String VERSION_COLUMN = "version";
	public static final String TIMESTAMP_COLUMN = "timestamp";
	public static final String CREATORID_COLUMN = "creatorid";
	public static final String DEFAULTVALUE_COLUMN = "defaultvalue";
	public static final String PARAMETERTYPE_COLUMN = "parametertype";
	public static final String PARAMETERNAME_COLUMN = "parametername";
	public static final String OBJECTID_COLUMN = "objectid";
	public static final String ID_COLUMN = "id";
	
	protected static final String TABLE_NAME = "params";

	/**
	 * Stored when the caller passes no optional flag.
	 */
	private static final String OPTIONAL_VALUE_Y = "Y";
	
	public ParametersTable() 
	{
	}

	public String getTableName() 
	{
		return TABLE_NAME;
	}

	public void setParameter(String objectid, String name, String type, String value, String creatorid, String helptext, String prompt, int parameterorder, String optional, String displayname) throws HubException 
	{
		
		// Only null is replaced; an empty string is stored as given.
		if( optional == null )
			optional = OPTIONAL_VALUE_Y; // Default is optional which means no default value required

		Map<String, String> values = new HashMap<String, String>();
		// Concatenating with "" turns a null name or value into the text "null".
		values.put(PARAMETERNAME_COLUMN, "" + name);
		values.put(DEFAULTVALUE_COLUMN, "" + value);
		values.put(PARAMETERTYPE_COLUMN, type);
		// String.valueOf leaves a non-null id unchanged but turns a null id into the text "null".
		values.put(OBJECTID_COLUMN, String.valueOf(objectid));
		values.put(CREATORID_COLUMN, creatorid);
		values.put(TIMESTAMP_COLUMN, getTimestamp());
		// Every write, an update included, resets the version to "1.0" and the timestamp to the
		// current time.
		values.put(VERSION_COLUMN, "1.0");

		values.put(DISPLAYNAME_COLUMN, displayname);
		values.put(HELPTEXT_COLUMN, helptext);
		values.put(PROMPT_COLUMN, prompt);
		values.put(PARAMETERORDER_COLUMN, String.valueOf(parameterorder));
		values.put(OPTIONAL_COLUMN, optional);


		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		where.add(" AND ");
		where.add(new StringParamSQL(PARAMETERNAME_COLUMN + " = ?", name));
		
		// Only the id column is fetched, just to learn whether a row with this object id and name
		// already exists.
		Map<String, String> data = fetchColumnsForRow(new String[] { ID_COLUMN }, where);

		if (data != null)
		{
			// need to update, since already exists
			where = new CompositeSQL();
			where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
			where.add(" AND ");
			where.add(new StringParamSQL(PARAMETERNAME_COLUMN + " = ?", name));
			
			update(values, where);
		} else
		{
			// No existing row for this object and name, so a new row is added with all the columns
			// built above.
			insert(values);
		}
	}
  
	/**
	 * Set the specified parameter
	 */
	public void setParameter(Map<String, String> map) throws HubException
	{
		// Integer.valueOf throws NumberFormatException before any write when the parameterorder
		// entry is missing or not a whole number; "2" becomes 2, while null or "2.5" fails.
		setParameter(map.get(OBJECTID_COLUMN), map.get(PARAMETERNAME_COLUMN), map.get(PARAMETERTYPE_COLUMN), map.get(DEFAULTVALUE_COLUMN), map.get(CREATORID_COLUMN), map.get(HELPTEXT_COLUMN), map.get(PROMPT_COLUMN), Integer.valueOf(map.get(PARAMETERORDER_COLUMN)).intValue(), map.get(OPTIONAL_COLUMN), map.get(DISPLAYNAME_COLUMN));
	}

	/**
	 * Gets the specified parameter
	 */
	public Map<String, String> getParameter(String objectid, String name) 
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		where.add(" AND ");
		where.add(new StringParamSQL(PARAMETERNAME_COLUMN + " = ?", name));
		
		Map<String, String> row = fetchRow(where);
		
		return row;
	}

	public List<Map<String, String>> getAllParameters(String objectid) 
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		
		// The list names all thirteen declared column constants, so each returned map carries
		// every column defined for a parameter.
		String[] cols = new String[]{ID_COLUMN, OBJECTID_COLUMN, PARAMETERNAME_COLUMN, PARAMETERTYPE_COLUMN, DEFAULTVALUE_COLUMN, CREATORID_COLUMN, TIMESTAMP_COLUMN, VERSION_COLUMN, OPTIONAL_COLUMN, PROMPT_COLUMN, PARAMETERORDER_COLUMN, HELPTEXT_COLUMN, DISPLAYNAME_COLUMN};
		return fetchColumnsForAll(cols, where);
	}

	public boolean cloneObject(String objectid, String cloneid, String username) throws HubException
	{
		IntParamSQL where = new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid);
		List<Map<String, String>> rows = fetchAll(where);
		
		// Only a null result returns false; an object with no parameters returns true with nothing
		// inserted.
		if (rows == null)
			return false;

		Iterator<Map<String, String>> iterator = rows.iterator();
		while (iterator.hasNext())
		{
			Map<String, String> row = iterator.next();
			// Each fetched row is changed in place and reinserted, so type, default value, order
			// and the other columns are copied as they were, while object id, creator and
			// timestamp are replaced.
			row.put(OBJECTID_COLUMN, cloneid);
			row.put(CREATORID_COLUMN, username);
			row.put(TIMESTAMP_COLUMN, getTimestamp());
			row.remove(ID_COLUMN);  // Clear the row id, since we are cloning the entry.
			insert(row);
		}

		return true;
	}

	public void deleteParameter(String id) throws HubException
	{
		// Removes the row by its id alone, without checking the object it belongs to.
		delete(new IntParamSQL(ID_COLUMN + " = ?", id));
	}

	public void deleteParameter(String objectId, String name) throws HubException
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectId));
		where.add(" AND ");
		where.add(new StringParamSQL(PARAMETERNAME_COLUMN + " = ?", name));
		
		delete(where);
	}
}
