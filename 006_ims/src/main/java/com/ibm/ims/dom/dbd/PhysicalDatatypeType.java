/*
 * Enumerates the storage-level converter names that MarshallerType.getTypeConverter resolves.
 */
package com.ibm.ims.dom.dbd;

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
		// Null passes through as null so an unset converter is not an error, but unknown text
		// still throws.
		if(v == null) {
			return null;
		}
		return valueOf(v);		
	}

}
