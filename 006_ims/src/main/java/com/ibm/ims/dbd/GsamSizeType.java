/*
 * Holds one GSAM size as an int attribute.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gsamSizeType", namespace = "http://www.ibm.com/ims/DBD")
public class GsamSizeType {

    /**
     * Primitive, so an absent size reads back as 0 and is always written.
     */
    @XmlAttribute
    private int size;

    public int getSize() {
        return size;
    }

    public void setSize(int value) {
        this.size = value;
    }

    public GsamSizeType make123GsamSizeType() {
        return null;
    }

    public GsamSizeType makeGsamSizeType() {
        return null;
    }

}
