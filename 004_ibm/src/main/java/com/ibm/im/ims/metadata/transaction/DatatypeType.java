/*
 * Enumerates the logical datatypes a field's applicationDatatype can name, written to and read
 * from XML as the constant names.
 */
package com.ibm.im.ims.metadata.transaction;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "datatypeType")
@XmlEnum
public enum DatatypeType {
	CHAR, BIT, BINARY, BYTE, SHORT, INT, LONG, UBYTE, USHORT, UINT, ULONG, FLOAT, DOUBLE, DATE, TIME, TIMESTAMP, DECIMAL, CLOB, BLOB, XML, ARRAY, STRUCT, OTHER;

	public String value() {
		return name();
	}

	/**
	 * valueOf is case-sensitive and throws IllegalArgumentException for any name not listed.
	 */
	public static DatatypeType fromValue(String v) {
		return valueOf(v);
	}
}
