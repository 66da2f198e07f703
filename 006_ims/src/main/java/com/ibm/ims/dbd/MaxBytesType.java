package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Maximum number of bytes.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "maxBytesType", namespace = "http://www.ibm.com/ims/DBD")
public class MaxBytesType {

    /**
     * max is a primitive int, so an unset value reads as 0. pad stays null until set.
     */
    @XmlAttribute
    private int max;
    @XmlAttribute
    private YesnoType pad;

    /**
     * Gets the value of the max property.
     * 
     */
    public int getMax() {
        return max;
    }

    /**
     * Sets the value of the max property.
     * 
     */
    public void setMax(int value) {
        this.max = value;
    }

    /**
     * Gets the value of the pad property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getPad() {
        return pad;
    }

    /**
     * Sets the value of the pad property.
     * 
     * @param value
     *        allowed object is {@link YesnoType }
     * 
     */
    public void setPad(YesnoType value) {
        this.pad = value;
    }

    /**
     * Creates a new instance of this type.
     */
    public MaxBytesType makeMaxBytesType() {
        // Returns a new, empty instance; the receiver's values are not copied.
        return new MaxBytesType();
    }

    /**
     * Creates a new instance of this type.
     */
    public MaxBytesType make123MaxBytesType() {
        return new MaxBytesType();
    }

}
