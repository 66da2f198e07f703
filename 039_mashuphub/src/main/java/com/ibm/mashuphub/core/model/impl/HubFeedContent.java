/*
 * Holds one feed body, either as a live ByteArrayOutputStream or as a byte array copy taken from
 * it, along with a mime type, a cache time-to-live and response headers. getFeed and
 * getInputStream take the copy once and reuse it, while writeTo and isEmpty look at the stream
 * first.
 */
package com.ibm.mashuphub.core.model.impl;

import com.ibm.mashuphub.core.model.IFeedContent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.output.ByteArrayOutputStream;

public class HubFeedContent implements IFeedContent {

	/**
	 * Transient, so Java serialization keeps only the feed copy, which exists only after getFeed
	 * or getInputStream has run.
	 */
	private transient ByteArrayOutputStream baos = null;
	private byte feed[] = null;
	private static final long serialVersionUID = 1L;

	/**
	 * Stays -1 unless a constructor sets a cache time-to-live.
	 */
	int timeToLive = -1;
	String mimeType = "application/xml";
	final String defaultXmlMime = "application/xml";
	Map<String, String> headers = new HashMap<String, String>();

	public HubFeedContent() {
	}

	public HubFeedContent(ByteArrayOutputStream baos, String mimeType) {
		this.baos = baos;
		this.mimeType = mimeType;
	}

	public HubFeedContent(ByteArrayOutputStream baos) {
		this.baos = baos;
	}

	public HubFeedContent(ByteArrayOutputStream baos, String mimeType,
			int cacheTimeToLive) {
		this.baos = baos;
		this.mimeType = mimeType;
		timeToLive = cacheTimeToLive;
	}

	public HubFeedContent(ByteArrayOutputStream baos, int cacheTimeToLive) {
		this.baos = baos;
		this.timeToLive = cacheTimeToLive;
	}

	/**
	 * After dispose both sources are null, so getFeed and getInputStream return null and writeTo
	 * writes nothing.
	 */
	public void dispose() {
		feed = null;
		baos = null;
		headers.clear();
	}

	/**
	 * The copy is taken only once. Bytes written to baos afterward do not show up here, though
	 * writeTo still sends them.
	 */
	public byte[] getFeed() {
		if (baos != null && feed == null) {
			feed = baos.toByteArray();
		}
		return feed;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public InputStream getInputStream() throws IOException {
		if (baos == null && feed == null)
			return null;

		if (baos != null && feed == null) {
			feed = baos.toByteArray();
		}
		return new ByteArrayInputStream(feed);
	}

	public String getMimeType() {
		return mimeType;
	}

	public int getTimeToLive() {
		return timeToLive;
	}

	public void writeTo(OutputStream out) throws IOException {
		if (out == null)
			throw new IllegalArgumentException("out cannot be null");

		if (baos != null)
			baos.writeTo(out);
		else if (feed != null)
			out.write(feed);
	}

	/**
	 * A non-null feed counts as content even when its length is 0, but an empty stream with no
	 * copy counts as empty.
	 */
	public boolean isEmpty() {
		if (baos != null && baos.size() > 0)
			return false;		
		if (feed != null)
			return false;
		return true;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setHeaders(Map<String, String> headers) {
		if (headers == null)
			throw new IllegalArgumentException("headers cannot be null");
		this.headers = headers;
	}
	
	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

}
