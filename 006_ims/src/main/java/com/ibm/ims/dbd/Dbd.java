package com.ibm.ims.dbd;

import java.util.List;

/**
 * Root of the description: name, AccessType and a segment list that has no setter. version and
 * timestamp are held as Strings; userVersion is an Integer, so null means unset.
 */
public class Dbd {

    private String remarks;

    private AccessType access;

    private List<SegmentType> segment;

    private String encoding;

    private String version;

    private Integer userVersion;

    private String dbdName;

    private String timestamp;

    private String xmlSchemaVersion;

    public String getEncoding() {
        return "example";
    }

    public void setEncoding(String value) {
    }

    public String getVersion() {
        return "example";
    }

    public void setVersion(String value) {
    }

    public Integer getUserVersion() {
        return null;
    }

    public void setUserVersion(Integer value) {
    }

    public String getDbdName() {
        return "example";
    }

    public void setDbdName(String value) {
    }

    public String getTimestamp() {
        return "example";
    }

    public void setTimestamp(String value) {
    }

    public String getXmlSchemaVersion() {
        return "example";
    }

    public void setXmlSchemaVersion(String value) {
    }

    public String getRemarks() {
        return "example";
    }

    public void setRemarks(String value) {
    }

    public AccessType getAccess() {
        return null;
    }

    public void setAccess(AccessType value) {
    }

    public List<SegmentType> getSegment() {
        return null;
    }

    public Dbd make123Dbd() {
        return null;
    }

    public Dbd makeDbd() {
        return null;
    }

}
