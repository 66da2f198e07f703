package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * System defined fields for use by record related exits. This type is only used
 * to describe such system defined fields.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sysRelFieldType", namespace = "http://www.ibm.com/ims/DBD")
public class SysRelFieldType {

    /**
     * startPos and bytes are primitive ints that read 0 until set. Nothing here checks that they
     * are positive or that the field fits within its segment.
     */
    @XmlAttribute
    private int startPos;
    @XmlAttribute
    private int bytes;
    /**
     * name and imsName are held separately, as in SegmentType; neither is derived from the other.
     */
    @XmlAttribute
    private String name;
    @XmlAttribute
    private String remarks;
    @XmlAttribute
    private String imsName;

    /**
     * Gets the value of the startPos property.
     * 
     */
    public int getStartPos() {
        return startPos;
    }

    /**
     * Sets the value of the startPos property.
     * 
     */
    public void setStartPos(int value) {
        this.startPos = value;
    }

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
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setName(String value) {
        this.name = value;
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
     * Gets the value of the imsName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getImsName() {
        return imsName;
    }

    /**
     * Sets the value of the imsName property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setImsName(String value) {
        this.imsName = value;
    }

    /**
     * Creates a new instance of this type.
     */
    public SysRelFieldType makeSysRelFieldType() {
        // Returns a new, empty field description; the receiver is not copied.
        return new SysRelFieldType();
    }

    /**
     * Creates a new instance of this type.
     */
    public SysRelFieldType make123SysRelFieldType() {
        return new SysRelFieldType();
    }

}
