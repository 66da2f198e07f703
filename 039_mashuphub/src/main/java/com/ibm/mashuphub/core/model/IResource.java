/*
 * Describes a binary resource whose content is set as a byte array or as a stream with a length,
 * along with its ids, MIME type, filename and timestamp.
 */
package com.ibm.mashuphub.core.model;

import com.ibm.mashuphub.core.CoreException;

import java.io.InputStream;

public interface IResource
{
	
	public byte[] getBytes();
	
	public InputStream getBinaryInputStream();
	
	public void setBytes( byte[] data ) throws CoreException;
	
	/**
	 * The length is passed with the stream and returned by getBinaryInputStreamLength.
	 */
	public void setBinaryInputStream( InputStream in, int length ) throws CoreException;
	
	public int getBinaryInputStreamLength();
	
	public String getId();
	
	public String getObjectid();
	
	public String getMimetype();
	
	public void setMimetype( String mimetype );
	
	public String getFilename();
	
	public void setFilename( String filename );
	
	public String getTimestamp();
	
	public void clearBytes(); 
	
    public boolean equals(Object o);

}
