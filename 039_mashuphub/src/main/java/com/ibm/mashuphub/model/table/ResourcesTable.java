package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.core.model.impl.ResourceImpl;
import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.IntParamSQL;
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
 * Object resources table.
 */
public class ResourcesTable extends HubTable {

    protected static final String TABLE_NAME = "resources";
    
    //Columns:
    public static final String OBJECTID_COLUMN = "objectid";
    public static final String FILENAME_COLUMN = "filename";
    public static final String MIMETYPE_COLUMN = "mimetype";
    public static final String CONTENT_COLUMN = "content";
    public static final String TIMESTAMP_COLUMN = "timestamp";
    public static final String ID_COLUMN = "id";
    
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
    
    /**
	 * Creates a resource for an object.
     * If no mime type is defined, will use application/octet-stream.
     * Creates or updates resource.
	 * @param objectid - id of parent object
	 * @param name - filename of resource
     * @param mimetype - mime type. defaults to application/octet-stream if null
	 * @param content - content to be added.
	 * @throws HubException
	 */
	public boolean setResource( String objectid, String name, String mimetype,
			byte[] content ) throws HubException
	{
		// A resource is keyed by parent object and filename. Setting the same pair again replaces
		// it.
		CompositeSQL where = new CompositeSQL();
        where.add( new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ) );
        where.add( " AND " );
        where.add( new StringParamSQL( FILENAME_COLUMN + " = ?", name ) );

        Map<String, Object> values = new HashMap<String, Object>();
        values.put( OBJECTID_COLUMN, String.valueOf( objectid ) );
        values.put( FILENAME_COLUMN, name );
        // Only null falls back to application/octet-stream. An empty string is stored as given.
        values.put( MIMETYPE_COLUMN, ( mimetype != null ? mimetype : "application/octet-stream" ) );
        values.put( CONTENT_COLUMN, content );
        values.put( TIMESTAMP_COLUMN, getTimestamp() );

		// Only the id is read, and only to decide between update and insert.
		Map<String, Object> row = fetchRowWithBlob( new String[] {ID_COLUMN}, where );

		if( row != null ) {
			// The update rewrites every column in values, content and timestamp included.
			return updateWithBlob( values, where );
		}
		else {
			return insertWithBlob( values );
		}
	}

	/**
	 * Creates or updates resource (depending on whether resource of same parent/name already exists) using 
	 * an input stream and the length of the input stream.
	 * @param objectid - id of parent object
	 * @param name - filename of resource
	 * @param mimetype - mime type. defaults to application/octet-stream if null
	 * @param stream
	 * @param length
	 * @throws HubException
	 */
	public boolean setResource( String objectid, String name, String mimetype,
	        InputStream stream, int length ) throws HubException
	{
		CompositeSQL where = new CompositeSQL();
        where.add( new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ) );
        where.add( " AND " );
        where.add( new StringParamSQL( FILENAME_COLUMN + " = ?", name ) );

        Map<String, Object> values = new HashMap<String, Object>();
        values.put( OBJECTID_COLUMN, String.valueOf( objectid ) );
        values.put( FILENAME_COLUMN, name );
        values.put( MIMETYPE_COLUMN, ( mimetype != null ? mimetype : "application/octet-stream" ) );
        
        // Stream content is passed as a map with the keys "stream" and "length" instead of a byte
        // array. setResource(IResource) builds the same shape.
        Map<String, Object> content = new HashMap<String, Object>();
        content.put( "stream", stream );
        content.put( "length", length );
        values.put( CONTENT_COLUMN, content );
        
        values.put( TIMESTAMP_COLUMN, getTimestamp() );

		Map<String, Object> row = fetchRowWithBlob( new String[] {ID_COLUMN}, where );

		if( row != null ) {
			return updateWithBlob( values, where );
		}
		else {
			return insertWithBlob( values );
		}
	}

	/**
	* Creates or updates resource (depending on whether resource of same parent/name already exists) using
	* the resource itself. Uses the blob stream if it is available; if the input stream length is negative,
	* the stream is read into a byte array instead. close() of the provided resource is not called by this method.
	* @param resource - IResource bean or impl
	 * @throws HubException
	 */
	public boolean setResource( IResource resource ) throws HubException
	{
	    boolean rval = true;
		CompositeSQL where = new CompositeSQL();
        where.add( new IntParamSQL( OBJECTID_COLUMN + " = ?", resource.getObjectid() ) );
        where.add( " AND " );
        where.add( new StringParamSQL( FILENAME_COLUMN + " = ?", resource.getFilename() ) );

        Map<String, Object> values = new HashMap<String, Object>();
        values.put( OBJECTID_COLUMN, String.valueOf( resource.getObjectid() ) );
        values.put( FILENAME_COLUMN, resource.getFilename() );
        values.put( MIMETYPE_COLUMN, resource.getMimetype() != null ? resource.getMimetype() : "application/octet-stream" );
        // Only ResourceImpl instances put a content column into values. For any other IResource
        // the content column is not written.
        if( resource instanceof ResourceImpl )
        {
            if( ( (ResourceImpl) resource ).usesInputStream() )
            {
                // A negative length means the stream size is unknown.
                int length = resource.getBinaryInputStreamLength();
                InputStream stream = resource.getBinaryInputStream();
                if( length < 0 )
                {
                    // Unknown stream length: read the whole stream into memory instead.
                    try
                    {
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        Streams.copy( stream, buffer, true );
                        values.put( CONTENT_COLUMN, buffer.toByteArray() );
                    }
                    catch( IOException ioe )
                    {
                        throw new HubException("Length of resource stream to be uploaded was -1.  Tried to convert stream to a String to attempt backup upload method.  IOException was thrown in the conversion process.",ioe);
                    }
                }
                else
                {
                    // A known length goes through the same stream-and-length map as the stream
                    // overload.
                    Map<String, Object> content = new HashMap<String, Object>();
                    content.put( "stream", resource.getBinaryInputStream() );
                    content.put( "length", resource.getBinaryInputStreamLength() );
                    values.put( CONTENT_COLUMN, content );
                }
            }
            else
                values.put( CONTENT_COLUMN, resource.getBytes() );
        }
        values.put( TIMESTAMP_COLUMN, getTimestamp() );

		Map<String, Object> row = fetchRowWithBlob( new String[] {ID_COLUMN}, where );

		if( row != null )
		    rval = updateWithBlob( values, where );
		else
		    rval = insertWithBlob( values );

		return rval;
	}
	
	/**
	 * Deletes by row id, not by object and filename.
	 */
	public void deleteResource( String id ) throws HubException
	{
		delete( new IntParamSQL( ID_COLUMN + " = ?", id ) );
	}

	public void deleteResourceByName( String objectid, String filename ) throws HubException
	{
		CompositeSQL where = new CompositeSQL();
		where.add( new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ) );
		where.add( " AND " );
		where.add( new StringParamSQL( FILENAME_COLUMN + " = ?", filename ) );
		
		delete( where );
	}
	
	/**
	 * Removes resources with this filename from every object.
	 */
	public void deleteResourcesWithName( String filename ) throws HubException
	{
		CompositeSQL where = new CompositeSQL();
		where.add( new StringParamSQL( FILENAME_COLUMN + " = ?", filename ) );
		
		delete( where );
	}
	
	// Queries:

	/**
	 * get content of a resource.
	 * @param objectid
	 * @param name
	 * @return the content, or null
	 */
	public byte[] getResourceContent( String objectid, String name )
	{
		CompositeSQL where = new CompositeSQL();
		where.add( new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ) );
		where.add( " AND " );
		where.add( new StringParamSQL( FILENAME_COLUMN + " = ?", name ) );

		// Returns null when no resource matches.
		Map<String, Object> row = fetchRowWithBlob( new String[] {CONTENT_COLUMN}, where );
		if( row != null )
		{
			return (byte[]) row.get( CONTENT_COLUMN );
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Gets the content of a resource as an input stream.
	 * @param objectid
	 * @param name
	 * @return the content stream
	 */
	public InputStream getResourceContentStream( String objectid, String name )
	{
		CompositeSQL where = new CompositeSQL();
		where.add( new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ) );
		where.add( " AND " );
		where.add( new StringParamSQL( FILENAME_COLUMN + " = ?", name ) );

		InputStream stream = fetchInputStreamOfColumn( where, CONTENT_COLUMN );
        return stream;
	}

	public boolean cloneObject( String objectid, String cloneid ) throws HubException
	{
		// Copies every resource of the source object onto the clone id.
		List<Map<String, Object>> rows = fetchAllWithBlob( new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ) );
		// Returns false only when the fetch returns null. An empty list returns true with nothing
		// copied.
		if( rows == null ) {
			return false;
        }

        for( Map<String, Object> row : rows )
        {
            // The fetched rows are reused in place. Each gets the clone id and a fresh timestamp,
            // and its id is dropped so the source id is not inserted.
            row.put( OBJECTID_COLUMN, cloneid );
            row.put( TIMESTAMP_COLUMN, getTimestamp() );
            row.remove( ID_COLUMN );
            insertWithBlob( row );
        }

        return true;
    }
	
	/**
	 * @param connection
	 * @param objectid
	 * @param name
	 * @return id of the matching resource
	 */
	public String getResourceId( Connection connection, String objectid, String name )
	{
		CompositeSQL where = new CompositeSQL();
		where.add( new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ) );
		where.add( " AND " );
		where.add( new StringParamSQL( FILENAME_COLUMN + " = ?", name ) );

		// The resource must exist, because the returned row is used without a null check.
		Map<String, String> row = fetchID( connection, where );

		return row.get( ID_COLUMN );
	}

	/**
	 * Gets a list of maps of resources for an object.
	 * @param objectid
	 * @return filename, mime type, id and timestamp of each resource
	 */
	public List<Map<String, String> > getResourcesByObjectId( String objectid )
	{
		// The content column is left out, so listing the resources does not load their blobs.
		return fetchColumnsForAll( new String[] {FILENAME_COLUMN, MIMETYPE_COLUMN, 
				ID_COLUMN, TIMESTAMP_COLUMN}, new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ) );
	}

	/**
	 * Gets a map of a resource for an object.
	 * @param objectid
	 * @param filename
	 * @return filename, mime type, id and timestamp of the resource
	 */
    public Map<String, String> getResourceById( String objectid, String filename )
    {
        CompositeSQL where = new CompositeSQL();
        where.add( new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ) );
        where.add( " AND " );
        where.add( new StringParamSQL( FILENAME_COLUMN + " = ?", filename ) );

        return fetchColumnsForRow( new String[] {FILENAME_COLUMN, MIMETYPE_COLUMN, ID_COLUMN, TIMESTAMP_COLUMN}, where );
    }
    
    /**
	 * Gets a resource row ID by its file name and object ID.
	 * @param objectid
	 * @param name
	 * @return the id, or null
	 */
    public String getResourceID( String objectid, String name )
    {
        CompositeSQL where = new CompositeSQL();
        where.add( new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ) );
        where.add( " AND " );
        where.add( new StringParamSQL( FILENAME_COLUMN + " = ?", name ) );

        // Returns null when no resource matches.
        Map<String, Object> row = fetchRowWithBlob( where );
        if( row != null )
        {
            return (String) row.get( ID_COLUMN );
        }
        else
        {
            return null;
        }
    }
}
