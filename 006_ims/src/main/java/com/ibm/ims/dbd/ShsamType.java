package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * SHSAM database specifications.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "shsamType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "dataSet" })
public class ShsamType {

    /**
     * Both fields are null until set. dataSet is held by reference, so edits made to it after
     * setDataSet show through this object.
     */
    private HsamAndShsamDataSetType dataSet;
    @XmlAttribute
    private YesnoType datxexit;

    /**
     * Gets the value of the dataSet property.
     * 
     * @return possible object is {@link HsamAndShsamDataSetType }
     * 
     */
    public HsamAndShsamDataSetType getDataSet() {
        return dataSet;
    }

    /**
     * Sets the value of the dataSet property.
     * 
     * @param value
     *        allowed object is {@link HsamAndShsamDataSetType }
     * 
     */
    public void setDataSet(HsamAndShsamDataSetType value) {
        this.dataSet = value;
    }

    /**
     * Gets the value of the datxexit property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getDatxexit() {
        return datxexit;
    }

    /**
     * Sets the value of the datxexit property.
     * 
     * @param value
     *        allowed object is {@link YesnoType }
     * 
     */
    public void setDatxexit(YesnoType value) {
        this.datxexit = value;
    }

    /**
     * Creates a new instance of this type.
     */
    public ShsamType makeShsamType() {
        // Returns a new, empty ShsamType; the receiver is unchanged and not copied.
        return new ShsamType();
    }

    /**
     * Creates a new instance of this type.
     */
    public ShsamType make123ShsamType() {
        return new ShsamType();
    }

}
