/*
 * Holds access settings, keeping the database type as raw text until it is read.
 */
package com.ibm.ims.dom.dbd;

public class AccessType {

	protected Integer recordLength;
	protected String dbType;

	/**
	 * Converts the text on every call, so a null or unknown name makes valueOf throw.
	 */
	public DbTypeType getDbType() {
		return DbTypeType.valueOf(dbType);
	}

	public void setDbType(String value) {
		this.dbType = value;
	}
	
	public Integer getRecordLength() {
		return recordLength;
	}

	public void setRecordLength(Integer recordLength) {
		this.recordLength = recordLength;
	}
}
