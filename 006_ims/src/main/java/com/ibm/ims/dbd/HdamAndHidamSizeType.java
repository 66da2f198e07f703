/*
 * Holds one size value as an integer XML attribute. JAXB binds the field directly, so the
 * accessors serve only Java code.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamAndHidamSizeType", namespace = "http://www.ibm.com/ims/DBD")
public class HdamAndHidamSizeType {
    /**
     * A primitive int, so it reads 0 until set and can never be null.
     */
    @XmlAttribute
    private int size;

	public void setSize(int size) {
		this.size = size;
	}

	public int getSize() {
		return size;
	}

	public HdamAndHidamSizeType makeHdamAndHidamSizeType() {
		return null;
	}

	public HdamAndHidamSizeType make123HdamAndHidamSizeType() {
		return null;
	}
}
