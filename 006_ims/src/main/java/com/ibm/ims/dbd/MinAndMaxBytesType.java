package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Minimum and maximum number of bytes.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "minAndMaxBytesType", namespace = "http://www.ibm.com/ims/DBD")
public class MinAndMaxBytesType {

    /**
     * minBytes is an Integer and can be left out as null. maxBytes is a primitive and reads 0 when
     * never set. Each setter stores its value without looking at the other.
     */
    @XmlAttribute
    private Integer minBytes;
    @XmlAttribute
    private int maxBytes;

    /**
     * Gets the value of the minBytes property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getMinBytes() {
        return minBytes;
    }

    /**
     * Sets the value of the minBytes property.
     * 
     * @param value
     *        allowed object is {@link Integer }
     * 
     */
    public void setMinBytes(Integer value) {
        this.minBytes = value;
    }

    /**
     * Gets the value of the maxBytes property.
     * 
     */
    public int getMaxBytes() {
        return maxBytes;
    }

    /**
     * Sets the value of the maxBytes property.
     * 
     */
    public void setMaxBytes(int value) {
        this.maxBytes = value;
    }

    /**
     * Creates a new instance of this type.
     */
    public MinAndMaxBytesType makeMinAndMaxBytesType() {
        return new MinAndMaxBytesType();
    }

    /**
     * Creates a new instance of this type.
     */
    public MinAndMaxBytesType make123MinAndMaxBytesType() {
        return new MinAndMaxBytesType();
    }

}
