/*
 * Single-letter storage data type codes; fromValue matches them exactly and throws on null or
 * unknown text.
 */
package com.ibm.ims.dom.dbd;

public enum ImsDatatypeType {

	C, 
	X, 
	P, 
	H, 
	F;

	public String value() {
		return name();
	}

	public static ImsDatatypeType fromValue(String v) {
		return valueOf(v);
	}

}
