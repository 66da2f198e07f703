/*
 * Lists the four alignment choices, bound to XML by constant name; value and fromValue convert
 * between a constant and its name.
 */
package com.ibm.im.ims.metadata.transaction;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "alignmentType")
@XmlEnum
public enum AlignmentType {
	NATURAL, HALFWORD, FULLWORD, DOUBLEWORD;

	public String value() {
		return name();
	}

	public static AlignmentType fromValue(String v) {
		return valueOf(v);
	}
}
