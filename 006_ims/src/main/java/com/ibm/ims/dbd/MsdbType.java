package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * MSDB specification.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "msdbType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "dataSet" })
public class MsdbType {

    /**
     * dataSet is null until setDataSet is called, and readers must handle null. It is stored by
     * reference, so later changes to that object show here.
     */
    private MsdbDataSetType dataSet;

    /**
     * Gets the value of the dataSet property.
     * 
     * @return possible object is {@link MsdbDataSetType }
     * 
     */
    public MsdbDataSetType getDataSet() {
        return dataSet;
    }

    /**
     * Sets the value of the dataSet property.
     * 
     * @param value
     *        allowed object is {@link MsdbDataSetType }
     * 
     */
    public void setDataSet(MsdbDataSetType value) {
        this.dataSet = value;
    }

    /**
     * Creates a new instance of this type.
     */
    public MsdbType makeMsdbType() {
        return new MsdbType();
    }

    /**
     * Creates a new instance of this type.
     */
    public MsdbType make123MsdbType() {
        return new MsdbType();
    }

}
