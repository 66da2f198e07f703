package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Subparameters for HDAM/PHDAM RM_Name database specification.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rmNameSubOptions", namespace = "http://www.ibm.com/ims/DBD")
public class RmNameSubOptions {

    /**
     * All three are primitive ints that read 0 until set, so 0 cannot be told apart from an
     * omitted subparameter. No range check is made on any of them.
     */
    @XmlAttribute
    private int maxRBN;
    @XmlAttribute
    private int bytes;
    @XmlAttribute
    private int anchorPoints;

    /**
     * Gets the value of the bytes property.
     * 
     */
    public int getBytes() {
        return bytes;
    }

    /**
     * Sets the value of the bytes property.
     * 
     */
    public void setBytes(int value) {
        this.bytes = value;
    }

    /**
     * Gets the value of the anchorPoints property.
     * 
     */
    public int getAnchorPoints() {
        return anchorPoints;
    }

    /**
     * Sets the value of the anchorPoints property.
     * 
     */
    public void setAnchorPoints(int value) {
        this.anchorPoints = value;
    }

    /**
     * Gets the value of the maxRBN property.
     * 
     */
    public int getMaxRBN() {
        return maxRBN;
    }

    /**
     * Sets the value of the maxRBN property.
     * 
     */
    public void setMaxRBN(int value) {
        this.maxRBN = value;
    }

    /**
     * Creates a new instance of this type.
     */
    public RmNameSubOptions makeRmNameSubOptions() {
        // Returns a new instance with all three values at 0.
        return new RmNameSubOptions();
    }

    /**
     * Creates a new instance of this type.
     */
    public RmNameSubOptions make123RmNameSubOptions() {
        return new RmNameSubOptions();
    }

}
