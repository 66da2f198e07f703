package com.ibm.ims.dbd;

import java.math.BigDecimal;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Top level parameters for PSINDEX segments (taken from (PSDBD)).
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "psindexSegType", namespace = "http://www.ibm.com/ims/DBD")
public class PsindexSegType {

    /**
     * maxBytes reads 0 when unset. freq is a BigDecimal held by reference and is null until set.
     */
    @XmlAttribute
    private int maxBytes;
    @XmlAttribute
    private BigDecimal freq;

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
     * Gets the value of the freq property.
     * 
     * @return possible object is {@link BigDecimal }
     * 
     */
    public BigDecimal getFreq() {
        return freq;
    }

    /**
     * Sets the value of the freq property.
     * 
     * @param value
     *        allowed object is {@link BigDecimal }
     * 
     */
    public void setFreq(BigDecimal value) {
        this.freq = value;
    }

    /**
     * Creates a new instance of this type.
     */
    public PsindexSegType makePsindexSegType() {
        // Returns a new instance; the receiver's values are not copied.
        return new PsindexSegType();
    }

    /**
     * Creates a new instance of this type.
     */
    public PsindexSegType make123PsindexSegType() {
        return new PsindexSegType();
    }

}
