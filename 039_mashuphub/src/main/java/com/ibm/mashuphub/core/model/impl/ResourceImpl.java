/*
 * Holds one resource's metadata and its content, given either as a byte array or as an input
 * stream with a caller-stated length, never both at once. When neither is set, getBytes and
 * getBinaryInputStream load the content by object id and filename. They read ResourcesTable, or
 * TmpResourcesTable with the editor key from ObjectHelper when the instance was built with
 * useTmpTable true. clearBytes resets the content so the other form can be set. Equality and
 * hashing use only filename and object id.
 */
package com.ibm.mashuphub.core.model.impl;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.table.ResourcesTable;
import com.ibm.mashuphub.model.table.TmpResourcesTable;

import java.io.InputStream;

public class ResourceImpl implements IResource {
	private String id;
	private String objectid;
	private String mimetype;
	private String filename;
	private String timestamp;
	private byte[] data;
	private InputStream inputStream;
	private int inputStreamLength;
	
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\n" +
				 "Package: com.ibm.mashuphub\n"+
				 "(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\n"+
				 "US Government Users Restricted Rights - Use, duplication or\n"+
				 "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}
	
	
	/**
	 * Picks the table used by the lazy loads in getBytes and getBinaryInputStream; set only at
	 * construction, default false.
	 */
	private boolean useTmpTable = false;
	
	public ResourceImpl() {
		
	}
	public ResourceImpl(boolean useTmpTable) {
		this.useTmpTable = useTmpTable;
	}

	/**
	 * Fails once a stream is set, so call clearBytes first to switch forms; passing null leaves
	 * data unset and getBytes keeps reading the table.
	 */
	@Override
	public void setBytes(byte[] data) throws CoreException {
		if (this.inputStream != null) {
			throw new CoreException ("Bytes and BIS cannot be both set for a resource.");
		}
		this.data = data;
	}
	
	@Override
	public void setBinaryInputStream(InputStream inputStream, int length) throws CoreException
	{
		if (this.data != null) {
			throw new CoreException ("Bytes and BIS cannot be both set for a resource.");
		}
	
		this.inputStream = inputStream;
		this.inputStreamLength = length;
	}
	
	/**
	 * Returns the length given to setBinaryInputStream, or 0 before that or after clearBytes; it
	 * is never measured from the stream.
	 */
	@Override
	public int getBinaryInputStreamLength()
	{
		return inputStreamLength;
	}
	
	/**
	 * A caller-set stream is returned as is; otherwise a new stream is opened from the table on
	 * each call, and any exception is printed and gives null.
	 */
	@Override
	public InputStream getBinaryInputStream() {
		if (this.inputStream != null) {
			return this.inputStream;
		} else {
			try {
				if (useTmpTable)
					return  new TmpResourcesTable().getResourceContentStream(getObjectid(), this.filename,ObjectHelper.getEditorKeyForTmpTables());

				else
					return new ResourcesTable().getResourceContentStream(getObjectid(), this.filename);				
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		return null;
	}
	/**
	 * Loaded bytes are not kept in data, so each call without set bytes reads the table again;
	 * failures are printed and give null.
	 */
	@Override
	public byte[] getBytes() {
		if (this.data != null) {
			return this.data;
		} else {
			try {
				if (useTmpTable)
					return  new TmpResourcesTable().getResourceContent(getObjectid(), this.filename,ObjectHelper.getEditorKeyForTmpTables());

				else		
					return new ResourcesTable().getResourceContent(getObjectid(), this.filename);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		return null;
	}
	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getObjectid() {
		return objectid;
	}

	public void setObjectid(String objectid) {
		this.objectid = objectid;
	}

	@Override
	public String getMimetype() {
		return mimetype;
	}

	/**
	 * A null MIME type is stored as application/octet-stream, so getMimetype is null only if this
	 * setter never ran.
	 */
	@Override
	public void setMimetype(String mimetype) {
		this.mimetype = (mimetype != null) ? mimetype : "application/octet-stream";
	}

	@Override
	public String getFilename() {
		return filename;
	}

	@Override
	public void setFilename(String filename) {
		this.filename = filename;
	}

	@Override
	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public void clearBytes() {
		this.inputStream = null;
		this.inputStreamLength = 0;
		this.data = null;
	}

	/**
	 * True only for a set stream with a nonzero length; a stream set with length 0 counts as no
	 * stream.
	 */
	public boolean usesInputStream() {
		if (inputStream != null && inputStreamLength != 0)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * A Resource data object or any IResource matches on filename and object id, two nulls
	 * counting as equal; anything else is unequal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		
		if (obj instanceof Resource) {
			Resource res = (Resource) obj;
			return compareStrings (this.getFilename(), res.getFilename()) && compareStrings (this.getObjectid(), res.getObjectid());
		} else if (obj instanceof IResource) {
			IResource res = (IResource) obj;
			return compareStrings (this.getFilename(), res.getFilename()) && compareStrings (this.getObjectid(), res.getObjectid());			
		}
		
		return false;
	}
	
	/**
	 * Uses the same two fields as equals; for example a filename with hash h and a null object id
	 * give 31 * h.
	 */
	@Override
	public int hashCode() {
		int result = (filename != null) ? filename.hashCode() : 0;
		return 31 * result + ((objectid != null) ? objectid.hashCode() : 0);
	}
	
	private boolean compareStrings(String s1, String s2) {
		if (s1 != null) {
			return s1.equals(s2);
		} else {
			return (s2 == null);
		}
	}
	
}
