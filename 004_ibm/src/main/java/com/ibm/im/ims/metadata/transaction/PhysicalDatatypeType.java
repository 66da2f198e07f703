/*
 * Enumerates the physical datatypes a MarshallerType can name as its type converter, bound to XML
 * by constant name; fromValue throws IllegalArgumentException for any name not listed.
 */
package com.ibm.im.ims.metadata.transaction;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "physicalDatatypeType")
@XmlEnum
public enum PhysicalDatatypeType {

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
	PACKEDDECIMAL,
	ZONEDDECIMAL,
	CLOB,
	BLOB,
	XML_CLOB,
	ARRAY,
	STRUCT;
	
	public String value() {
		return name();
	}
	
	public static PhysicalDatatypeType fromValue(String v) {
		return valueOf(v);
	}
}
