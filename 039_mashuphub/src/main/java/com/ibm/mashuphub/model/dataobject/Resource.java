package com.ibm.mashuphub.model.dataobject;

import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.exception.HubIllegalValueException;
import com.ibm.mashuphub.model.table.ResourcesTable;
import com.ibm.mashuphub.model.table.TmpResourcesTable;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Model class to represent a single mashup hub resource (i.e. object in connection using resources table). This class
 * provides related data from <code>resources</code> table and methods to handle it.
 */
public class Resource {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Acme Software\nPackage: com.ibm.mashuphub\n(C) Copyright Acme Software 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	}

	private String id;
	private String objectid;
	private String mimetype;
	private String filename;
	private String timestamp;
	private boolean useTmpTable = false;

	public Resource() {
	}

	public Resource(boolean useTmpTable) {
	    this();
	    this.useTmpTable = useTmpTable;
	}

	/**
	 * Try to load and return resource content.
	 * 
	 * @return resource content, or null if it could not be loaded
	 */
	public byte[] loadResource() {
		// Any exception, including a missing row, is swallowed and reported as null, so callers
		// cannot tell a missing resource from a failed load.
		try {
		    // The temporary table is additionally keyed by the editor key from ObjectHelper; the
		    // regular table is looked up by objectid and filename only.
		    if(useTmpTable) {
		        return new TmpResourcesTable()
		            .getResourceContent(objectid, filename, ObjectHelper.getEditorKeyForTmpTables());
		    }
		    else {
		        return new ResourcesTable()
		    	    .getResourceContent(objectid, filename);
		    }
		} catch (Exception e) {
		    return null;
		}
	}

	/**
	 * Try to load and return resource content as stream.
	 * 
	 * @return resource content stream, or null if it could not be loaded
	 */
	public InputStream loadResourceStream() {
		// Same table choice and null-on-exception rule as loadResource.
		try {
            if(useTmpTable) {
                return new TmpResourcesTable()
                    .getResourceContentStream(objectid, filename, ObjectHelper.getEditorKeyForTmpTables());
            }
            else {
                return new ResourcesTable().getResourceContentStream(objectid, filename);
            }
        } catch (Exception e) {
            return null;
        }
	}

	/**
	 * Try to delete resource container row for this resource handler.
	 * 
	 * @throws HubException
	 */
	public void deleteResource() throws HubException {
	    // Deletion goes by the id field, not by objectid and filename; only setId assigns id.
	    if(useTmpTable) {
	        new TmpResourcesTable().deleteResource(id);
	    }
	    else {
	        new ResourcesTable().deleteResource(id);
	    }
	}

	/**
	 * Try to update resource container row for this resource handler with given data. Fields objectid and filename
	 * must have legal values.
	 * 
	 * @param data
	 * @throws HubException
	 */
	public void uploadResource(byte[] data) throws HubException {
		// Both keys are checked before any table is touched; null or "" raises
		// HubIllegalValueException. Mimetype and data are not checked.
		if (isBadString(objectid))
			throw new HubIllegalValueException("resourse.object has illegal value - \"" + objectid + "\"");
		if (isBadString(filename))
			throw new HubIllegalValueException("resourse.filename has illegal value - \"" + filename + "\"");

		// A false result from setResource becomes a HubException, so this method either stores the
		// data or throws.
		if(useTmpTable) {
            if (!new TmpResourcesTable()
                    .setResource(objectid, filename, mimetype, data, ObjectHelper.getEditorKeyForTmpTables())) {
                throw new HubException("Failed to store resource data to DB.");
            }
		}
		else {
	        if (!new ResourcesTable().setResource(objectid, filename, mimetype, data)) {
	            throw new HubException("Failed to store resource data to DB.");
	        }
		}
	}

    /**
     * Try to update resource container row for this resource handler with given data. Fields objectid and filename
     * must have legal values.
     * 
     * @param dataStream
     * @param length
     * @throws HubException
     */
    public void uploadResourceAsStream(InputStream dataStream, int length) throws HubException {
        if (isBadString(objectid))
            throw new HubIllegalValueException("resourse.object has illegal value - \"" + objectid + "\"");
        if (isBadString(filename))
            throw new HubIllegalValueException("resourse.filename has illegal value - \"" + filename + "\"");

        // a negative length means the length is unknown; read the whole stream and upload it as bytes
        if ( length < 0 ) {
            // The whole stream is buffered in memory and passed to uploadResource, which checks
            // the keys again. The return keeps the consumed stream from also going down the
            // length-based path.
            try {
                uploadResource(IOUtils.toByteArray(dataStream));
                return;
            }
            catch (IOException ioEx) {
                throw new HubException("Length of resource stream to be uploaded was -1.  Tried to convert stream to a String to attempt backup upload method.  IOException was thrown in the conversion process.", ioEx);
            }
        }
        
        // Reached for any length of zero or more; the length is passed through to the table
        // unchanged.
        if(useTmpTable) {
            if (!new TmpResourcesTable()
                    .setResource(objectid, filename, mimetype, dataStream, length, ObjectHelper.getEditorKeyForTmpTables())) {
	            throw new HubException("Failed to store resource data to DB.");
	        }
        }
        else {
	        if (!new ResourcesTable().setResource(objectid, filename, mimetype, dataStream, length)) {
	            throw new HubException("Failed to store resource data to DB.");
	        }
        }
    }

	/**
	 * Only null and the exact empty string are rejected; a blank value such as " " passes.
	 */
	private boolean isBadString(String arg) {
		return (arg == null || "".equals(arg));
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getObjectid() {
		return objectid;
	}

	public void setObjectid(String objectid) {
		this.objectid = objectid;
	}

	public String getMimetype() {
		return mimetype;
	}

	public void setMimetype(String mimetype) {
		// Null is stored as "application/octet-stream". The field stays null until this setter is
		// called, so an upload without it passes null.
		this.mimetype = mimetype != null ? mimetype : "application/octet-stream";
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Equality uses filename and objectid only; id, mimetype, timestamp and the table choice are
	 * ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj instanceof Resource) {
			Resource res = (Resource) obj;
			return compareStrings(getFilename(), res.getFilename()) && compareStrings(getObjectid(), res.getObjectid());
		}
		return false;
	}

	@Override
	public int hashCode() {
		int result = (filename != null) ? filename.hashCode() : 0;
		return 31 * result + ((objectid != null) ? objectid.hashCode() : 0);
	}

	/**
	 * Null-safe: two nulls compare equal, and a null never equals a non-null.
	 */
	private boolean compareStrings(String s1, String s2) {
		if (s1 != null) {
			return s1.equals(s2);
		}
		return (s2 == null);
	}
}
