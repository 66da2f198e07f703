/*
 * Root object of a database definition document, read from or written to a dbd element in the DBD
 * namespace. Its child elements are remarks, then the access-method description, then the segments
 * in list order. Naming, versioning and encoding details are carried as attributes.
 */
package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty XmlType name makes this an anonymous type, so the class is reachable only through its
 * root element name, not as a named type that other elements can reuse.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "remarks", "access", "segment" })
@XmlRootElement(name = "dbd", namespace = "http://www.ibm.com/ims/DBD")
public class Dbd {

    // remarks, access and segment are child elements and follow propOrder; every other field is an
    // attribute.
    private String remarks;

    private AccessType access;

    private List<SegmentType> segment;

    @XmlAttribute
    private String encoding;

    @XmlAttribute
    private String version;

    // userVersion is an Integer, so it is omitted when null, while version and xmlSchemaVersion
    // are free-form strings with no format checks.
    @XmlAttribute
    private Integer userVersion;

    @XmlAttribute
    private String dbdName;

    // timestamp is stored as plain text and never parsed, so any string round-trips unchanged.
    @XmlAttribute
    private String timestamp;

    @XmlAttribute
    private String xmlSchemaVersion;

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String value) {
        this.encoding = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public Integer getUserVersion() {
        return userVersion;
    }

    public void setUserVersion(Integer value) {
        this.userVersion = value;
    }

    public String getDbdName() {
        return dbdName;
    }

    public void setDbdName(String value) {
        this.dbdName = value;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String value) {
        this.timestamp = value;
    }

    public String getXmlSchemaVersion() {
        return xmlSchemaVersion;
    }

    public void setXmlSchemaVersion(String value) {
        this.xmlSchemaVersion = value;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String value) {
        this.remarks = value;
    }

    public AccessType getAccess() {
        return access;
    }

    public void setAccess(AccessType value) {
        this.access = value;
    }

    // Returns the live segment list, creating an empty one on first call; with no setter, this
    // list is the only way to add segments.
    public List<SegmentType> getSegment() {
        if (segment == null) {
            segment = new ArrayList<SegmentType>();
        }
        return this.segment;
    }

    public Dbd make123Dbd() {
        return null;
    }

    public Dbd makeDbd() {
        return null;
    }

}
