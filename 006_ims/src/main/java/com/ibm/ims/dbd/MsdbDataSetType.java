package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * MSDB* data set parameters.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "msdbDataSetType", namespace = "http://www.ibm.com/ims/DBD")
public class MsdbDataSetType {

    /**
     * All four fields are null until set. device, fldnm and remarks are free strings with no
     * length or content check here.
     */
    @XmlAttribute
    private String device;
    @XmlAttribute
    private String fldnm;
    /**
     * relType holds only the RelType constants NO, TERM, FIXED and DYNAMIC, or null when unset.
     */
    @XmlAttribute
    private RelType relType;
    @XmlAttribute
    private String remarks;

    /**
     * Gets the value of the device property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDevice() {
        return device;
    }

    /**
     * Sets the value of the device property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setDevice(String value) {
        this.device = value;
    }

    /**
     * Gets the value of the fldnm property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getFldnm() {
        return fldnm;
    }

    /**
     * Sets the value of the fldnm property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setFldnm(String value) {
        this.fldnm = value;
    }

    /**
     * Gets the value of the relType property.
     * 
     * @return possible object is {@link RelType }
     * 
     */
    public RelType getRelType() {
        return relType;
    }

    /**
     * Sets the value of the relType property.
     * 
     * @param value
     *        allowed object is {@link RelType }
     * 
     */
    public void setRelType(RelType value) {
        this.relType = value;
    }

    /**
     * Gets the value of the remarks property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * Sets the value of the remarks property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setRemarks(String value) {
        this.remarks = value;
    }

    /**
     * Creates a new instance of this type.
     */
    public MsdbDataSetType makeMsdbDataSetType() {
        // Returns a new instance with all fields null; nothing is copied from this object.
        return new MsdbDataSetType();
    }

    /**
     * Creates a new instance of this type.
     */
    public MsdbDataSetType make123MsdbDataSetType() {
        return new MsdbDataSetType();
    }

}
