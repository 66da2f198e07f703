/*
 * Names a source segment and its database, plus a data flag; ConcatenatedSegmentSourceType and
 * several segment setting classes refer to it.
 */
package com.ibm.ims.dom.dbd;

public class SegmentSourceType {

	protected String segname;
	/**
	 * Boxed, so null marks the flag as unset.
	 */
	protected Boolean data;
	protected String dbname;

	public String getSegname() {
		return segname;
	}

	public void setSegname(String value) {
		this.segname = value;
	}

	public Boolean getData() {
		return data;
	}

	public void setData(Boolean value) {
		this.data = value;
	}

	public String getDbname() {
		return dbname;
	}

	public void setDbname(String value) {
		this.dbname = value;
	}

}
