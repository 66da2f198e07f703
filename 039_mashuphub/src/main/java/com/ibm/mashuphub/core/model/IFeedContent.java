/*
 * Contract for a serializable feed body with its MIME type, cache time-to-live and headers,
 * readable as bytes or a stream, or written to an output stream.
 */
package com.ibm.mashuphub.core.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Map;

public interface IFeedContent extends Serializable
{

	public void dispose();
	
	public byte[] getFeed();
	
	public InputStream getInputStream() throws IOException;
	
	public String getMimeType();
	
	public int getTimeToLive();
	
	public Map<String,String> getHeaders();
	
	public void writeTo( OutputStream out ) throws IOException;
	
	public boolean isEmpty();
	
}
