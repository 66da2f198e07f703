/*
 * Binds one area definition to XML as attributes only: a remark, a ddname, a size, a device and
 * four counts of units of work. The string attributes are optional and stay null when missing. The
 * int attributes are primitives, so they cannot record that a value is absent.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "areaType", namespace = "http://www.ibm.com/ims/DBD")
public class AreaType {

    /**
     * String attributes that are null are not written, and a missing one reads back as null.
     */
    @XmlAttribute
    private String remarks;

    @XmlAttribute
    private String ddname;

    /**
     * Primitive int attributes default to 0 when absent from the input and are always written out,
     * so an unset size appears as size="0". Switching any of them to Integer would change both
     * behaviours.
     */
    @XmlAttribute
    private int size;

    @XmlAttribute
    private String device;

    /**
     * The four UOW counts are kept independently; nothing here checks them against each other or
     * against size.
     */
    @XmlAttribute
    private int numUowControlIntervals;

    @XmlAttribute
    private int numUowOverflowControlIntervals;

    @XmlAttribute
    private int numUowsForRoot;

    @XmlAttribute
    private int numUowsForIndependentOverflow;

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String value) {
        this.remarks = value;
    }

    public String getDdname() {
        return ddname;
    }

    public void setDdname(String value) {
        this.ddname = value;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int value) {
        this.size = value;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String value) {
        this.device = value;
    }

    public int getNumUowControlIntervals() {
        return numUowControlIntervals;
    }

    public void setNumUowControlIntervals(int value) {
        this.numUowControlIntervals = value;
    }

    public int getNumUowOverflowControlIntervals() {
        return numUowOverflowControlIntervals;
    }

    public void setNumUowOverflowControlIntervals(int value) {
        this.numUowOverflowControlIntervals = value;
    }

    public int getNumUowsForRoot() {
        return numUowsForRoot;
    }

    public void setNumUowsForRoot(int value) {
        this.numUowsForRoot = value;
    }

    public int getNumUowsForIndependentOverflow() {
        return numUowsForIndependentOverflow;
    }

    public void setNumUowsForIndependentOverflow(int value) {
        this.numUowsForIndependentOverflow = value;
    }

    public AreaType make123AreaType() {
        return null;
    }

    public AreaType makeAreaType() {
        return null;
    }

}
