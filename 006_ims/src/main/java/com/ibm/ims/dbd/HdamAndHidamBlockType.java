/*
 * Holds one block size as an integer XML attribute. JAXB reads and writes the field directly under
 * field access, so the getter and setter serve only Java callers.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamAndHidamBlockType", namespace = "http://www.ibm.com/ims/DBD")
public class HdamAndHidamBlockType {
    /**
     * This is a primitive int, so it can never be null and reads 0 until set.
     */
    @XmlAttribute
    private int size;

	public void setSize(int size) {
		this.size = size;
	}

	public int getSize() {
		return size;
	}

	public HdamAndHidamBlockType makeHdamAndHidamBlockType() {
		return null;
	}

	public HdamAndHidamBlockType make123HdamAndHidamBlockType() {
		return null;
	}
}
