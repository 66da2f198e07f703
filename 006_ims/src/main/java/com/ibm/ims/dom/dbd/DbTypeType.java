/*
 * Lists the database type names that AccessType.getDbType accepts.
 */
package com.ibm.ims.dom.dbd;

public enum DbTypeType {

	HSAM, 
	SHSAM, 
	GSAM, 
	HISAM, 
	SHISAM, 
	HDAM, 
	PHDAM, 
	HIDAM, 
	PHIDAM, 
	MSDB, 
	DEDB, 
	INDEX, 
	PSINDEX, 
	LOGICAL;

	public String value() {
		return name();
	}

	/**
	 * Unknown or null text throws rather than returning null.
	 */
	public static DbTypeType fromValue(String v) {
		return valueOf(v);
	}
}
