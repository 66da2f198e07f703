/*
 * Enumerates application-level data types whose names double as their text values.
 */
package com.ibm.ims.dom.dbd;

public enum DatatypeType {

	CHAR,
	BIT,
	BINARY,
	BYTE,
	SHORT,
	INT,
	LONG,
	UBYTE,
	USHORT,
	UINT,
	ULONG,
	FLOAT,
	DOUBLE,
	DATE,
	TIME,
	TIMESTAMP,
	DECIMAL,
	CLOB,
	BLOB,
	XML,
	ARRAY,
	STRUCT,
	OTHER;

	public String value() {
		return name();
	}

	/**
	 * Matches the exact, case-sensitive name; null or unknown text throws.
	 */
	public static DatatypeType fromValue(String v) {
		return valueOf(v);
	}
}
