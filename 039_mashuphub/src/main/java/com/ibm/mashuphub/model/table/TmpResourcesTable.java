package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.core.model.impl.ResourceImpl;
import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.PlainSQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.fileupload.util.Streams;

/**
 * Holds per-editor working copies of resources rows. A row is identified by objectid, filename and
 * editorid.
 */
public class TmpResourcesTable extends HubTable {

	// table name
	protected static final String TABLE_NAME = "tmpresources";

	// columns in table
	public static final String OBJECTID_COLUMN = "objectid";
	public static final String FILENAME_COLUMN = "filename";
	public static final String MIMETYPE_COLUMN = "mimetype";
	public static final String CONTENT_COLUMN = "content";
	public static final String TIMESTAMP_COLUMN = "timestamp";
	public static final String ID_COLUMN = "id";

	public static final String EDITORID_COLUMN = "editorid";
	
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * Copy records from Resources (for the given objectid) to tmpresources,
	 * setting the specified editorid
	 * @param objectid
	 * @param connection
	 * @param editor
	 * @return cnt
	 * @throws HubException 
	 */
	public int copyRecordFromResources(String objectid, Connection connection, String editor) throws HubException{
		
		String resourceTable = (new ResourcesTable()).getFullTableName();
		CompositeSQL sql = new CompositeSQL();
		// On MSSQL rows are copied one at a time and fetched with executeQueryWithBlob, so content
		// stays binary. Each row loses its id, gains editorid, and is inserted on the caller's
		// connection. Only successful inserts are counted.
		if (DataSrcFactory.getDataSource().isMSSQL){
			sql.add("select * from " + resourceTable);
			sql.add(" where ");
			sql.add(OBJECTID_COLUMN);
			sql.add(new IntParamSQL( " = ?", objectid ));
			List<Map<String, Object>> resources = DBHelper.executeQueryWithBlob(sql);
			int numRecords = 0;
			for (Map<String, Object> record : resources) {
				record.remove(ID_COLUMN);
				record.put(EDITORID_COLUMN, editor);
				if(insertWithBlob(connection,record)){
					numRecords = numRecords + 1;
				}
			}
			return numRecords;
		}else {
			// Elsewhere one INSERT ... SELECT with no column list copies the rows. It depends on
			// tmpresources' columns being the resources columns in the same order, followed by
			// editorid.
			sql.add("insert into " + getFullTableName());
			if (DataSrcFactory.getDataSource().isDB2){
				// The CAST gives DB2 a typed parameter marker in the select list.
				sql.add(new StringParamSQL( " select " + resourceTable + ".*, CAST( ? AS varchar(100) ) as " + EDITORID_COLUMN + " from ", editor ));
			}else if (DataSrcFactory.getDataSource().isIDS){
				// editor is written as a quoted literal, so single quotes are escaped
				sql.add(" select " + resourceTable + ".*, '" + String.valueOf(editor).replace("'", "''") + "' from ");
			}else{
				sql.add(new StringParamSQL( " select " + resourceTable + ".*, ? as " + EDITORID_COLUMN + " from ", editor ));
			}
			sql.add(resourceTable);
			sql.add(" where ");
			sql.add(OBJECTID_COLUMN);
			sql.add(new IntParamSQL( " = ?", objectid ));
			// Returns the rows affected by the INSERT ... SELECT.
			return DBHelper.executeUpdatePS(sql, connection);
		}
		
	}
	

	/**
	 * Deletes records for the given objectid in Resources and re-adds data from tmpresources table with the given
	 * objectid and editor id
	 * @param objectid
	 * @param connection
	 * @param editor
	 * @return count
	 * @throws HubException 
	 */
	public int restoreRecordsFromTmpResources(String objectid, Connection connection, String editor) throws HubException{
			
		// first delete records for this object id from resources table 
		ResourcesTable rtable = new ResourcesTable();
		// All resources rows for the object are removed before copying back. Because the INSERT
		// names its columns explicitly, id and editorid are left out and resources assigns new
		// ids.
		rtable.deleteAllForObject(objectid, connection);

		CompositeSQL where = new CompositeSQL();
		String sql = "INSERT INTO resources (objectid, content, mimetype, filename, timestamp) "
			+ "SELECT objectid, content, mimetype, filename, timestamp FROM tmpresources WHERE ";
		// The statement ends in "WHERE ", and the objectid and editorid conditions appended after
		// it filter the SELECT from tmpresources.
		sql = DBHelper.injectSchema(sql);
		where.add(new PlainSQL(sql));
		
		where.add(new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ));
		where.add(" AND ");
		where.add(new StringParamSQL( EDITORID_COLUMN + " = ?", editor ));

		
		return DBHelper.executeUpdatePS(where, connection);
	}
	
	
	/**
	 * Gets all records for a given objectId and editor
	 * @param objectid
	 * @param connection
	 * @param editor
	 * @return
	 */
	private List<Map<String, Object>> getAllResources(String objectid, Connection connection, String editor) {
		
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ));
		where.add(" AND ");
		where.add(new StringParamSQL( EDITORID_COLUMN + " = ?", editor ));
		return fetchAllWithBlob(where);
	}

	/**
	 * Deletes all records from the db (where objectid = objectid and editorid = editorid)
	 * @param objectid
	 * @param connection
	 * @param editor
	 * @return
	 * @throws HubException
	 */
	public int deleteRecordsFromTmpResources(String objectid, Connection connection, String editor) throws HubException{
		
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
	public int deleteRecordsFromTmpResourcesByEditorPattern(String objectid, Connection connection, String editorPattern) throws HubException{
		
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
		return (DBHelper.executeUpdate(new PlainSQL("delete from " + getFullTableName()), connection));
	}
	/**
	 * Creates/Sets a resource in tmpresources
	 * 
	 * @param objectid
	 * @param name
	 * @param content
	 * @param editor
	 * @return
	 * @throws HubException
	 */
	public boolean setResource( String objectid, String name, String mimetype, byte[] content, String editor ) throws HubException
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ));
		where.add(" AND ");
		where.add(new StringParamSQL( FILENAME_COLUMN + " = ?", name ));
		where.add(" AND ");
		where.add(new StringParamSQL( EDITORID_COLUMN + " = ?", editor ));
		
		Map<String, Object> values = new HashMap<String,Object>();
		values.put(OBJECTID_COLUMN, ""+objectid);
		values.put(FILENAME_COLUMN, name);
		// A null mimetype is stored as application/octet-stream. objectid is concatenated onto "",
		// so a null objectid is stored as "null".
		values.put(MIMETYPE_COLUMN, mimetype != null ? mimetype : "application/octet-stream");
		values.put(CONTENT_COLUMN, content);
		values.put(TIMESTAMP_COLUMN, getTimestamp());
		values.put(EDITORID_COLUMN, editor);
		
		// Upsert keyed on objectid, filename and editor. The fetch only checks whether a row
		// exists, so just the id column is read.
		Map<String,Object> row = fetchRowWithBlob(new String[] { ID_COLUMN }, where );
		
		if( row != null )
		{
			return updateWithBlob( values, where);
		}
		else
		{
			return insertWithBlob(values);
		}
	}
	
	/**
	 * Streaming variant. Content is passed as a map holding "stream" and "length" in place of a
	 * byte array, so the blob write gets the stream together with its declared length.
	 */
	public boolean setResource( String objectid, String name, String mimetype, InputStream stream, int length, String editor ) throws HubException
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ));
		where.add(" AND ");
		where.add(new StringParamSQL( FILENAME_COLUMN + " = ?", name ));
		where.add(" AND ");
		where.add(new StringParamSQL( EDITORID_COLUMN + " = ?", editor ));
		
		Map<String, Object> values = new HashMap<String,Object>();
		values.put(OBJECTID_COLUMN, ""+objectid);
		values.put(FILENAME_COLUMN, name);
		values.put(MIMETYPE_COLUMN, mimetype != null ? mimetype : "application/octet-stream");
		Map<String,Object> content = new HashMap<String,Object>();
		content.put( "stream", stream );
		content.put( "length", length );
		values.put(CONTENT_COLUMN, content);
		values.put(TIMESTAMP_COLUMN, getTimestamp());
		values.put(EDITORID_COLUMN, editor);
		
		Map<String,Object> row = fetchRowWithBlob(new String[] { ID_COLUMN }, where );
		
		if( row != null )
		{
			return updateWithBlob( values, where);
		}
		else
		{
			return insertWithBlob(values);
		}
	}
	
	/**
	 * Content is set only when the resource is a ResourceImpl. For any other IResource
	 * implementation, values carries no content entry at all.
	 */
	public boolean setResource(IResource resource, String editor) throws HubException
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL( OBJECTID_COLUMN + " = ?", resource.getObjectid() ));
		where.add(" AND ");
		where.add(new StringParamSQL( FILENAME_COLUMN + " = ?", resource.getFilename() ));
		where.add(" AND ");
		where.add(new StringParamSQL( EDITORID_COLUMN + " = ?", editor ));
		
		Map<String, Object> values = new HashMap<String,Object>();
		values.put(OBJECTID_COLUMN, ""+resource.getObjectid());
		values.put(FILENAME_COLUMN, resource.getFilename());
		values.put(MIMETYPE_COLUMN, resource.getMimetype() != null ? resource.getMimetype() : "application/octet-stream");

		if( resource instanceof ResourceImpl )
		{
			if(((ResourceImpl)resource).usesInputStream())
			{
				int length = resource.getBinaryInputStreamLength();
				InputStream stream = resource.getBinaryInputStream();
				
				// A negative length means the length is unknown. In that case the stream cannot be
				// handed over with a length.
				if( length < 0 )
				{
					// This fallback reads the entire stream into memory as a byte array.
					try {
						// length wasnt set, possible problem, read the stream into a byte array instead
						ByteArrayOutputStream buffer = new ByteArrayOutputStream();
						Streams.copy(stream, buffer, true);
						values.put( CONTENT_COLUMN, buffer.toByteArray() );
					} catch (IOException e) {
						throw new HubException("Length of resource stream to be uploaded was -1.  Tried to convert stream to a String to attempt backup upload method.  IOException was thrown in the conversion process.",e);
					}
				}
				else
				{
					Map<String,Object> content = new HashMap<String,Object>();
					content.put( "stream", stream );
					content.put( "length", length );
				
					values.put(CONTENT_COLUMN, content);
				}
			}
			else
			{
				// A ResourceImpl that does not use a stream supplies its content as a byte array.
				values.put(CONTENT_COLUMN, resource.getBytes());
			}
		}
		
		values.put(TIMESTAMP_COLUMN, getTimestamp());
		values.put(EDITORID_COLUMN, editor);
		
		
		Map<String,Object> row = fetchRowWithBlob(new String[] { ID_COLUMN }, where );
		
		if( row != null )
		{	
			return updateWithBlob( values, where);
		}
		else
		{
			return insertWithBlob(values);
		}
	}

	/**
	 * Deletes a resource with the given ID from tmpresources table.
	 * @param id
	 * @throws HubException
	 */
	public void deleteResource( String id ) throws HubException
	{
		// Matches on the row id alone, whichever editor or object the row belongs to.
		delete(new IntParamSQL( ID_COLUMN + " = ?", id ));
	}

	/**
	 * Deletes a resource with the given objectId, resourceName and editor from the table
	 * @param objectid
	 * @param filename
	 * @param editor
	 * @throws HubException
	 */
	public void deleteResourceByName( String objectid, String filename, String editor ) throws HubException
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ));
		where.add(" AND ");
		where.add(new StringParamSQL( FILENAME_COLUMN + " = ?", filename ));
		where.add(" AND ");
		where.add(new StringParamSQL( EDITORID_COLUMN + " = ?", editor ));
		delete(where);
	}

	/**
	 * Gets the content of a resource for a given objectId, resourceName and editor
	 * @param objectid
	 * @param name
	 * @param editor
	 * @return
	 */
	public byte[] getResourceContent( String objectid, String name, String editor )
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ));
		where.add(" AND ");
		where.add(new StringParamSQL( FILENAME_COLUMN + " = ?", name ));
		where.add(" AND ");
		where.add(new StringParamSQL( EDITORID_COLUMN + " = ?", editor ));

		Map<String,Object> row = fetchRowWithBlob(new String[] { CONTENT_COLUMN }, where );
		
		if( row != null )
		{
			// Expects fetchRowWithBlob to return content as byte[]. Returns null when no row
			// matches.
			return (byte[])row.get(CONTENT_COLUMN);
		}
		
		return null;
	}

	/**
	 * Gets the content of a resource for a given objectId, resourceName and editor
	 * in the form of an InputStream
	 * @param objectid
	 * @param name
	 * @param editor
	 * @return
	 */
	public InputStream getResourceContentStream( String objectid, String name, String editor )
	{
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ));
		where.add(" AND ");
		where.add(new StringParamSQL( FILENAME_COLUMN + " = ?", name ));
		where.add(" AND ");
		where.add(new StringParamSQL( EDITORID_COLUMN + " = ?", editor ));

		return fetchInputStreamOfColumn(where, CONTENT_COLUMN );
	}

	/**
	 * Copies resources for a given objectId to a different object
	 * @param objectid
	 * @param cloneid
	 * @param editor
	 * @return
	 * @throws HubException
	 */
	public boolean cloneObject(String objectid, String cloneid, String editor) throws HubException 
	{
		// Copies the editor's rows for objectid to cloneid. Each copy gets a fresh timestamp and
		// no id, so new ids are assigned, and it keeps the same editorid and filenames.
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ));
		where.add(" AND ");
		where.add(new StringParamSQL( EDITORID_COLUMN + " = ?", editor ));
		
		List<Map<String, Object>> rows = fetchAllWithBlob(where );
		
		// Returns false only when the fetch returns null. An empty list still returns true, and
		// the result of each insert is not checked.
		if( rows == null )
		{
			return false;
		}
		else
		{
			Iterator<Map<String, Object>> iterator = rows.iterator();
			while( iterator.hasNext() )
			{
				Map<String, Object> row = iterator.next();
				row.put(OBJECTID_COLUMN, cloneid);
				row.put(TIMESTAMP_COLUMN, getTimestamp());
				row.remove(ID_COLUMN);
				insertWithBlob(row);
			}
		}
		
		return true;
	}

	/**
	 * Gets resource ID for the given objectId, name and editor.
	 * @param connection 
	 * @param objectid
	 * @param name
	 * @param editor
	 * @return
	 */
	public String getResourceId(Connection connection, String objectid, String name, String editor) {
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ));
		where.add(" AND ");
		where.add(new StringParamSQL( FILENAME_COLUMN + " = ?", name ));
		where.add(" AND ");
		where.add(new StringParamSQL( EDITORID_COLUMN + " = ?", editor ));
		
		Map<String, String> row = fetchID(connection, where);
		return row.get(ID_COLUMN);
	}

	/**
	 * Gets resources for a given objectId and editor
	 * @param objectid
	 * @param editor 
	 * @return
	 */
	public List<Map<String, String>> getResourcesByObjectId(String objectid, String editor) {
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ));
		where.add(" AND ");
		where.add(new StringParamSQL( EDITORID_COLUMN + " = ?", editor ));
		
		// The listing leaves out content, so no blob data is read for it.
		return fetchColumnsForAll(new String[]{FILENAME_COLUMN, MIMETYPE_COLUMN, ID_COLUMN, TIMESTAMP_COLUMN},
				where);
	}

	/**
	 * Gets a resource for the given objectId, filename and editor
	 * @param objectid
	 * @param filename
	 * @param editor
	 * @return
	 */
	public Map<String, String> getResourceById(String objectid, String filename, String editor) {
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ));
		where.add(" AND ");
		where.add(new StringParamSQL( FILENAME_COLUMN + " = ?", filename ));
		where.add(" AND ");
		where.add(new StringParamSQL( EDITORID_COLUMN + " = ?", editor ));
		
		return fetchColumnsForRow(
				new String[]{FILENAME_COLUMN, MIMETYPE_COLUMN, ID_COLUMN, TIMESTAMP_COLUMN},
				where);
	}
	
	/**
	 * updates editor ids given creator id and the old editor id in tmpresources
	 * @param connection
	 * @param creatorId
	 * @param oldEditorId
	 * @param newEditorId
	 * @return true if update was successful
	 * @throws HubException 
	 */
	public boolean updateEditorIdsForUser(Connection connection, String creatorId, String oldEditorId, String newEditorId) throws HubException{

		// for this case, its tmpresources, so no creator ids being saved-instead, just using editorid
		CompositeSQL where = new CompositeSQL();
		where.add(new StringParamSQL("editorid = ?", oldEditorId ));
		
		// Matches on editorid only, so every row with oldEditorId is changed regardless of object.
		Map<String, String> values = new HashMap<String, String>();
		values.put(EDITORID_COLUMN, newEditorId);
		return update(connection,values,where);
	}

}
