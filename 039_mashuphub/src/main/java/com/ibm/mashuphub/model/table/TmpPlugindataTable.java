package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.PlainSQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds per-editor working copies of plugindata rows. Every per-object query here filters on
 * objectid together with editorid, so one editor's pending rows stay apart from another's.
 */
public class TmpPlugindataTable extends HubTable {

	// table name
	protected static final String TABLE_NAME = "tmpplugindata";

	// columns in table
	public static final String OBJECTID_COLUMN = "objectid";
	public static final String PLUGINID_COLUMN = "pluginid";
	public static final String NAME_COLUMN = "name";
	public static final String VALUE_COLUMN = "value";
	public static final String CREATORID_COLUMN = "creatorid";
	public static final String TIMESTAMP_COLUMN = "timestamp";
	public static final String VERSION_COLUMN = "version";
	public static final String ID_COLUMN = "id";

	public static final String EDITORID_COLUMN = "editorid";
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * Gets records from the db (where objectid = objectid and editorid = editorid)
	 * @param objectid
	 * @param connection
	 * @param editor
	 * @return
	 */
	private List<Map<String, String>> getAllAttributes(String objectid, Connection connection, String editor) {
		
		// id is fetched along with the data columns, and restore strips it before reinserting into
		// plugindata.
		String[] columns = { ID_COLUMN, OBJECTID_COLUMN, PLUGINID_COLUMN, NAME_COLUMN, VALUE_COLUMN, CREATORID_COLUMN, TIMESTAMP_COLUMN, VERSION_COLUMN};
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ));
		where.add(" AND ");
		where.add(new StringParamSQL( EDITORID_COLUMN + " = ?", editor ));

		return fetchColumnsForAll(connection, columns, where);

	}

	/**
	 * Copies data from plugindata table (for the given objectid) into tmpplugindata setting the specified editorid
	 * @param objectid
	 * @param connection
	 * @param editor
	 * @return 
	 * @throws HubException 
	 */
	public int copyRecordsFromPlugindata(String objectid, Connection connection, String editor) throws HubException{
		
		String pluginDataTableName = (new PlugindataTable()).getFullTableName();
		CompositeSQL sql = new CompositeSQL();
		// On MSSQL the copy runs row by row in Java. Each row drops its id so that the target
		// assigns a new one, and it gains editorid. The count includes only inserts that reported
		// success.
		if (DataSrcFactory.getDataSource().isMSSQL){
			sql.add("select * from " + pluginDataTableName);
			sql.add(" where ");
			sql.add(OBJECTID_COLUMN);
			sql.add(new IntParamSQL( " = ?", objectid ));
			List<Map<String, String>> plugindata = DBHelper.executeQuery(sql);
			int numRecords = 0;
			for (Map<String, String> record : plugindata) {
				record.remove(ID_COLUMN);
				record.put(EDITORID_COLUMN, editor);
				if(insert(connection,record)){
					numRecords = numRecords + 1;
				}
			}
			return numRecords;
		} else {
			// Elsewhere the copy is one server-side INSERT ... SELECT with no column list. It
			// relies on tmpplugindata's columns being plugindata's columns in the same order,
			// followed by editorid, because the select adds exactly one value after the .*
			// columns.
			sql.add("insert into " + getFullTableName());
			if (DataSrcFactory.getDataSource().isDB2){
				// DB2 needs the select-list parameter marker to have a type, which the CAST to
				// varchar(100) supplies.
				sql.add(new StringParamSQL( " select " + pluginDataTableName + ".*, CAST( ? AS varchar(100) ) as " + EDITORID_COLUMN + " from ", editor ));
			}else if (DataSrcFactory.getDataSource().isIDS){
				// editor is written as a quoted literal, so single quotes are escaped
				sql.add(" select " + pluginDataTableName + ".*, '" + String.valueOf(editor).replace("'", "''") + "' from ");
			}else{
				sql.add(new StringParamSQL( " select " + pluginDataTableName + ".*, ? as " + EDITORID_COLUMN + " from ", editor ));
			}
			sql.add(pluginDataTableName);
			sql.add(" where ");
			sql.add(OBJECTID_COLUMN);
			sql.add(new IntParamSQL( " = ?", objectid ));
			// Returns the number of rows the INSERT ... SELECT affected, the same measure the
			// MSSQL branch counts.
			return DBHelper.executeUpdatePS(sql, connection);
		}
	}
	

	/**
	 * Deletes existing records for the given objectid from plugindata table and copy all records from tmpplugindata with the given
	 * objectid and editor id into plugindata table
	 * @param objectid
	 * @param connection
	 * @param editor
	 * @return 
	 * @throws HubException 
	 */
	public int restoreRecordsFromTmpPlugindata(String objectid, Connection connection, String editor) throws HubException{
			
		// retrieve all records from tmpplugindata (for specific object id and editor)
		List<Map<String, String>> params = getAllAttributes(objectid, connection, editor);
		// The editor's tmp rows are read first. Then every plugindata row for the object is
		// deleted before the tmp rows are inserted. If an insert fails after the delete,
		// plugindata keeps fewer rows, and count shows how many went in.
		int count = 0;
			
		//loop and add records to normal params
		PlugindataTable ptable = new PlugindataTable();
		// first delete records for this object id from params table 
		ptable.deleteAllForObject(objectid, connection);
		// id is dropped so plugindata assigns fresh ids. editorid is dropped because only this
		// table carries it.
		for (Map<String, String> record : params) {
			record.remove(ID_COLUMN);
			record.remove(EDITORID_COLUMN);
			if(ptable.insert(connection, record)){
				count = count + 1;
			}
		}
		return count;
	}
	
	/**
	 * Deletes all records from the db (where objectid = objectid and editorid = editorid)
	 * @param objectid
	 * @param connection
	 * @param editor
	 * @return
	 * @throws HubException
	 */
	public int deleteRecordsFromTmpPlugindata(String objectid, Connection connection, String editor) throws HubException{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ));
		where.add(" AND ");
		where.add(new StringParamSQL( EDITORID_COLUMN + " = ?", editor ));
		
		return delete(where, connection);
	}

	
	/**
	 * Deletes all records from the db (where objectid = objectid and editorid like editorPattern)
	 * @param objectid
	 * @param connection
	 * @param editor
	 * @return
	 * @throws HubException 
	 */
	public int deleteRecordsFromTmpPlugindataByEditorPattern(String objectid, Connection connection, String editorPattern) throws HubException{
		// editorPattern is matched with SQL LIKE, so % and _ in it act as wildcards. A value
		// containing neither matches like plain equality.
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ));
		where.add(" AND ");
		where.add(new StringParamSQL( EDITORID_COLUMN + " LIKE ?", editorPattern ));
		
		return delete(where, connection);
	}
	
	/**
	 * Deletes all records from the db.
	 * @param connection
	 * @return
	 */
	public int clearTable (Connection connection){
		// Removes rows for every object and every editor, not only one editor's copy.
		return DBHelper.executeUpdate(new PlainSQL("delete from " + getFullTableName()), connection);
	}
	
	/**
	 * sets an attribute in tmpplugindata for a given pluginid/creatorid
	 * 
	 * @param objectid
	 * @param pluginid
	 * @param creatorid
	 * @param name
	 * @param value
	 * @param editor 
	 * @return
	 * @throws HubException
	 */
	public boolean setAttribute( String objectid, String pluginid, String creatorid, String name, String value, String editor ) throws HubException
	{
		// Upsert keyed on objectid, pluginid, name and editor. When a matching row exists it is
		// updated, otherwise a new row is inserted.
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ));
		where.add(" AND ");
		where.add(new IntParamSQL( PLUGINID_COLUMN + " = ?", pluginid ));
		where.add(" AND ");
		where.add(new StringParamSQL( NAME_COLUMN + " = ?", name ));
		where.add(" AND ");
		where.add(new StringParamSQL( EDITORID_COLUMN + " = ?", editor ));

		
		Map<String, Object> values = new HashMap<String,Object>();
		values.put(NAME_COLUMN, name);
		// The value is concatenated onto "", so a null value is stored as the text "null".
		values.put(VALUE_COLUMN, "" + value);
		values.put(OBJECTID_COLUMN, objectid);
		values.put(PLUGINID_COLUMN, pluginid);
		values.put(CREATORID_COLUMN, creatorid);
		values.put(TIMESTAMP_COLUMN, getTimestamp());
		// version is always written as "1.0", and each write refreshes the timestamp.
		values.put(VERSION_COLUMN, "1.0");
		values.put(EDITORID_COLUMN, editor);
		
		if( fetchColumnsForRow(new String[] { ID_COLUMN }, where ) != null )
		{
			return updateWithBlob(values, where);
		}
		else
		{
			return insertWithBlob(values);
		}
	}

	/**
	 * Returns attribute for the given editor and object id
	 * @param objectid
	 * @param pluginid
	 * @param name
	 * @param editor
	 * @return
	 */
	public String getAttribute( String objectid, String pluginid, String name, String editor )
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ));
		where.add(" AND ");
		where.add(new IntParamSQL( PLUGINID_COLUMN + " = ?", pluginid ));
		where.add(" AND ");
		where.add(new StringParamSQL( NAME_COLUMN + " = ?", name ));
		where.add(" AND ");
		where.add(new StringParamSQL( EDITORID_COLUMN + " = ?", editor ));
		
		// Returns null both when no row matches and when the stored value is null.
		Map<String,String> row = fetchRow(where);
		
		if( row != null )
		{
			return row.get(VALUE_COLUMN);
		}
		
		return null;
	}

	/**
	 * Deletes an attribute from tmpplugindata for the given editor and object id
	 * @param objectid
	 * @param pluginid
	 * @param name
	 * @param editor
	 * @throws HubException
	 */
	public void deleteAttribute( String objectid, String pluginid, String name, String editor ) throws HubException 
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ));
		where.add(" AND ");
		where.add(new IntParamSQL( PLUGINID_COLUMN + " = ?", pluginid ));
		where.add(" AND ");
		where.add(new StringParamSQL( NAME_COLUMN + " = ?", name ));
		where.add(" AND ");
		where.add(new StringParamSQL( EDITORID_COLUMN + " = ?", editor ));
		delete(where);
	}

	/**
	 * Gets all attributes for a given object Id and editor
	 * @param objectid
	 * @param editor
	 * @return
	 */
	public HashMap<String, String> getAllAttributes(String objectid, String editor)
	{

		// The result maps name to value. If two rows share a name, the later one overwrites the
		// earlier one. No rows gives an empty map, and null comes back only when the fetch itself
		// returns null.
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ));
		where.add(" AND ");
		where.add(new StringParamSQL( EDITORID_COLUMN + " = ?", editor ));
		
		List<Map<String,String>> list = fetchColumnsForAll( new String[] { NAME_COLUMN, VALUE_COLUMN }, where);
		
		if( list != null )
		{
			HashMap<String, String> map = new HashMap<String, String>(0);
			
			for( Map<String,String> tmp : list )
			{
				map.put( tmp.get(NAME_COLUMN), tmp.get(VALUE_COLUMN) );
			}
			
			return map;
		}
		
		return null;
	}

	/**
	 * Updates editor ids for a given creator and old editor id
	 * @param connection
	 * @param creatorId
	 * @param oldEditorId
	 * @param newEditorId
	 * @return
	 * @throws HubException 
	 */
	public boolean updateEditorIdsForUser(Connection connection, String creatorId, String oldEditorId, String newEditorId) throws HubException { 
		
		//only update rows of this creator that have the old editor ID
		CompositeSQL where = new CompositeSQL();
		where.add(new StringParamSQL( CREATORID_COLUMN + " = ?", creatorId ));
		where.add(" AND ");
		where.add(new StringParamSQL( EDITORID_COLUMN + " = ?", oldEditorId ));
		
		// Only editorid is rewritten. Rows are matched by creator and old editor id across all
		// objects.
		Map<String, String> values = new HashMap<String,String>();
		values.put(EDITORID_COLUMN, newEditorId);
		return update(connection,values,where);
	}
	

}
