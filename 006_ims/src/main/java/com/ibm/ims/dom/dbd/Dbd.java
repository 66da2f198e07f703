/*
 * Root of a database description: the access settings, remarks, an ordered list of segments and
 * several identifying strings such as name, encoding and version labels. Segments can be appended
 * through addSegment or by adding to the list that getSegment returns, because both act on the
 * same lazily created list. All other members store and return their values without checking them.
 */
package com.ibm.ims.dom.dbd;

import java.util.ArrayList;
import java.util.List;

public class Dbd {

	protected AccessType access;
	protected String remarks;
	/**
	 * Stays null until it is first requested or added to, then keeps insertion order and allows
	 * duplicates.
	 */
	protected java.util.List<SegmentType> segment;
	protected String dbdName;
	protected String encoding;
	protected Integer userVersion;
	protected String timestamp;
	protected String xmlSchemaVersion;
	protected String version;

	public AccessType getAccess() {
		return access;
	}

	public void setAccess(AccessType value) {
		this.access = value;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String value) {
		this.remarks = value;
	}

	/**
	 * Returns the live list, never null, so changes made through it show up in this Dbd.
	 */
	public List<SegmentType> getSegment() {
		if (segment == null) {
			segment = new ArrayList<>();
		}
		return segment;
	}
	
	public void addSegment(SegmentType segment) {
		if (this.segment == null) {
			this.segment = new ArrayList<>();
		}
		this.segment.add(segment);
	}

	public String getDbdName() {
		return dbdName;
	}

	public void setDbdName(String value) {
		this.dbdName = value;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String value) {
		this.encoding = value;
	}

	public Integer getUserVersion() {
		return userVersion;
	}

	public void setUserVersion(Integer value) {
		this.userVersion = value;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String value) {
		this.timestamp = value;
	}

	public String getXmlSchemaVersion() {
		return xmlSchemaVersion;
	}

	public void setXmlSchemaVersion(String value) {
		this.xmlSchemaVersion = value;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String value) {
		this.version = value;
	}
}
