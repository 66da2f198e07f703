/*
 * Keeps a feed body as a byte array, together with its MIME type, cache time-to-live and response
 * headers. Each constructor sets some of these; fields not given keep their defaults of
 * application/xml and -1. The copy constructor copies header entries into this object's own map
 * but shares the byte array. dispose drops the body and clears the headers, after which isEmpty is
 * true.
 */
package com.ibm.mashuphub.core.model;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class BasicFeedContent implements IFeedContent
{
  private static final long serialVersionUID = 1L;
  static final String copyright()
  {
    return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
  }

  byte[] feed = null;

  /**
   * Stays -1 unless a constructor that takes cacheTimeToLive sets it.
   */
  int timeToLive = -1;

  /**
   * Constructors that take a mimeType replace this, even with null.
   */
  String mimeType ="application/xml";
  
  final String defaultXmlMime ="application/xml";
  
  Map<String,String> headers = new HashMap<String,String>();

  public BasicFeedContent()
  {
  }

  public BasicFeedContent( byte[] feed, String mimeType )
  {
    this.feed = feed;
    this.mimeType = mimeType;
  }

  public BasicFeedContent( byte[] feed )
  {
	  this.feed = feed;
  }
  
  public BasicFeedContent( byte[] feed, String mimeType, int cacheTimeToLive )
  {
    this.feed = feed;
    this.mimeType = mimeType;
    this.timeToLive = cacheTimeToLive;
  }
  
  public BasicFeedContent( byte[] feed, int cacheTimeToLive )
  {
	    this.feed = feed;
	    this.timeToLive = cacheTimeToLive;
  }
  
  /**
   * fc must be non-null. Headers are copied entry by entry, so later edits to fc's map do not show
   * here, but the feed array reference is shared.
   */
  public BasicFeedContent( IFeedContent fc )
  {
	  this.feed = fc.getFeed();
	  this.mimeType = fc.getMimeType();
	  this.timeToLive = fc.getTimeToLive();
	  Map<String,String> hdrs =fc.getHeaders();
	  if(hdrs!=null) {
		  for (String name : hdrs.keySet()) {
			headers.put(name,hdrs.get(name));
		}
	  }
  }
  
  public void dispose()
  {
    this.feed = null;
    headers.clear();
  }

  public byte[] getFeed()
  {
    return this.feed;
  }
  
  /**
   * Returns the live map, so a caller's edits change this content's headers.
   */
  public Map<String,String> getHeaders(){
	  return this.headers;
  }

  /**
   * A null feed, for example after dispose, makes the ByteArrayInputStream constructor throw
   * NullPointerException.
   */
  public InputStream getInputStream() throws IOException
  {
    return new ByteArrayInputStream( this.feed );
  }

  public String getMimeType()
  {
    return this.mimeType;
  }

  public int getTimeToLive()
  {
    return timeToLive;
  }

  public void setFeed( byte[] feed )
  {
    this.feed = feed;
  }

  public void setMimeType( String mimeType )
  {
    this.mimeType = mimeType;
  }

  /**
   * Keeps the caller's map by reference. Rejecting null keeps addHeader and getHeaders from
   * meeting a null map.
   */
  public void setHeaders( Map<String,String> headers ){
	  if(headers==null)
		  throw new IllegalArgumentException("headers cannot be null");
	  this.headers = headers;

  }
  
  public void addHeader( String name, String value ){
	  headers.put(name, value);
 }
  
  public void writeTo( OutputStream out ) throws IOException
  {
    if ( out == null )
    {
      throw new IllegalArgumentException( "out cannot be null" );
    }
    // A null feed makes OutputStream.write throw NullPointerException.
    out.write( this.feed );
  }

  /**
   * Only a null array counts as empty; a zero-length array does not.
   */
  public boolean isEmpty()
  {
    if ( this.feed == null )
    {
      return true;
    }
    return false;
  }

}
