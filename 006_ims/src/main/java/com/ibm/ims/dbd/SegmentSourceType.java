package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * This can only be used for logical segments.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "segmentSourceType", namespace = "http://www.ibm.com/ims/DBD")
public class SegmentSourceType {

    /**
     * dbname and segname are plain strings, with no check that they name an existing database or
     * segment. data is null until set.
     */
    @XmlAttribute
    private String dbname;
    @XmlAttribute
    private String segname;
    @XmlAttribute
    private YesnoType data;

    /**
     * Gets the value of the dbname property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDbname() {
        return dbname;
    }

    /**
     * Sets the value of the dbname property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setDbname(String value) {
        this.dbname = value;
    }

    /**
     * Gets the value of the segname property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSegname() {
        return segname;
    }

    /**
     * Sets the value of the segname property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setSegname(String value) {
        this.segname = value;
    }

    /**
     * Gets the value of the data property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getData() {
        return data;
    }

    /**
     * Sets the value of the data property.
     * 
     * @param value
     *        allowed object is {@link YesnoType }
     * 
     */
    public void setData(YesnoType value) {
        this.data = value;
    }

    /**
     * Creates a new instance of this type.
     */
    public SegmentSourceType makeSegmentSourceType() {
        // Returns an empty instance; the receiver is not copied.
        return new SegmentSourceType();
    }

    /**
     * Creates a new instance of this type.
     */
    public SegmentSourceType make123SegmentSourceType() {
        return new SegmentSourceType();
    }

}
