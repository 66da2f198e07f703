/*
 * Presents an old-style FeedContent as an IFeedContent and tolerates a null wrapped object. In
 * that case the accessors return null, or -1 for the time to live, and the stream and write
 * methods act as for an empty feed. dispose clears the wrapped content, so it belongs after the
 * last read.
 */
package com.ibm.mashuphub.core.compatibility;

import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.model.dataobject.FeedContent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public final class FeedContentAdapter 
	implements IFeedContent
{
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private static final long serialVersionUID = 1L;
	private FeedContent feedContent;
	
	public FeedContentAdapter(FeedContent feedContent){
		this.feedContent = feedContent;
	}
	
	public byte[] getFeed() {
		return feedContent != null ? feedContent.getFeed() : null;
	}

	public Map<String, String> getHeaders() {
		return feedContent != null ? feedContent.getHeaders() :null; 
	}

	public InputStream getInputStream() throws IOException {
		byte[] feed = getFeed();
		// A missing feed yields an empty stream rather than null, so callers can read it without a
		// null check.
		return new ByteArrayInputStream(feed != null ? feed : new byte[0]);
	}

	public String getMimeType() {
		return feedContent != null ? feedContent.getMimeType() :null;
	}

	public int getTimeToLive() {
		return feedContent != null ? feedContent.getTimeToLive() :-1;
	}
	
   public void dispose ()
   {
	  if (feedContent != null) {
		  feedContent.clear();
	  }
   }

   /**
    *  write the byte contents to the provided stream
    *  @param out the stream to write to
    *  @throws IOException
    *  @exception IllegalArgumentException if out is null
    */
   public void writeTo (OutputStream out)
	  throws IOException
   {
	  if (out==null) throw new IllegalArgumentException(
		 "out cannot be null");
	  byte[] feed = getFeed();
	  // With no feed bytes nothing is written, and out is never closed here; closing it is the
	  // caller's job.
	  if (feed != null) out.write(feed);
   }
   
   //return true if there is no wrapped feed content
   public boolean isEmpty(){
	   // Checks only whether an object is wrapped; a wrapped FeedContent whose feed is null or
	   // zero-length still counts as non-empty.
	   if (feedContent == null){
		   return true;
	   }
	   return false;
   }
}
