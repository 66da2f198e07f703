package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Top level parameters for MSDB segments (taken from (MSPCB)).
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "msdbSegType", namespace = "http://www.ibm.com/ims/DBD")
public class MsdbSegType {

    /**
     * Primitive int: a segment whose maxBytes was never set reports 0, which cannot be told apart
     * from an explicit 0.
     */
    @XmlAttribute
    private int maxBytes;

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
    public MsdbSegType makeMsdbSegType() {
        return new MsdbSegType();
    }

    /**
     * Creates a new instance of this type.
     */
    public MsdbSegType make123MsdbSegType() {
        return new MsdbSegType();
    }

}
