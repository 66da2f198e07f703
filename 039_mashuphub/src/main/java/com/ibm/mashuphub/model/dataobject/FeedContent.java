package com.ibm.mashuphub.model.dataobject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class will be used to return the final feed as byte stream and mime type
 * for this data despite of the input stream content type. This is useful in many cases like in the dest plugin to identify the mime type of the final data hidden already in the binary stream.
 * 
 */

public class FeedContent implements Serializable {
	private static final long serialVersionUID = 1L;
	byte[] feed = null;
	/**
	 * -1 is the time to live for constructors that are not given one.
	 */
	int timeToLive = -1;
	/**
	 * Used by the constructors that take no mime type. The constructors that take one store it
	 * even if it is null.
	 */
	String mimeType = "application/xml"; //$NON-NLS-N$
	final String defaultXmlMime = "application/xml"; //$NON-NLS-N$
	Map<String, String> headers = new HashMap<String, String>();
	/**
	 * Stays 0 with a null message unless the full constructor is used.
	 */
	int statusCode = 0;
	String statusMessage = null;
	
	/**
	 * Empties the header map in place, which can be a map shared with the caller of the full
	 * constructor. Mime type, status and time to live are kept.
	 */
	public void clear() {
		this.feed = null;
		this.headers.clear();
	}

	public FeedContent(int statusCode, String statusMessage, Map<String, String> headers, byte[] feed, String mimeType, int timeToLive) {
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
		// Stores the caller's map itself. A null map makes clear and addHeader throw
		// NullPointerException.
		this.headers = headers;
		this.feed = feed;
		this.mimeType = mimeType;
		this.timeToLive = timeToLive;
	}

	public FeedContent(byte[] feed, String mimeType, int timeToLive) {
		super();
		this.feed = feed;
		this.timeToLive = timeToLive;
		this.mimeType = mimeType;
	}

	public FeedContent(byte[] feed, int timeToLive) {
		super();
		this.feed = feed;
		this.timeToLive = timeToLive;
	}

	/**
	 * Creates a feed content object with a default time to live of -1
	 * 
	 * @param feed
	 */
	public FeedContent(byte[] feed) {
		super();
		this.feed = feed;
	}

	/**
	 * @return feed
	 */
	public byte[] getFeed() {
		return feed;
	}

	/**
	 * @param feed
	 */
	public void setFeed(byte[] feed) {
		this.feed = feed;
	}

	/**
	 * @return timeToLive
	 */
	public int getTimeToLive() {
		return timeToLive;
	}

	/**
	 * @param timeToLive
	 *            time to live
	 */
	public void setTimeToLive(int timeToLive) {
		this.timeToLive = timeToLive;
	}

	/**
	 * @return mimeType
	 */
	public String getMimeType() {
		return mimeType;
	}

	/**
	 * @param mimeType
	 *            mime type of the content
	 */
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	/**
	 * Get the headers for this feed represented by a map of header name to header value
	 * @return
	 */
	public Map<String, String> getHeaders() {
		// Returns the live map, so changes made through it alter this content's headers.
		return this.headers;
	}	
	
	/**
	 * add the header to the map. Overrides the existing header with the same header name.
	 * @param name
	 * @param value
	 */
	public void addHeader(String name, String value) {
		this.headers.put(name, value);
	}
}
