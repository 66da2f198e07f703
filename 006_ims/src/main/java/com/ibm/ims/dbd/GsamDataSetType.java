/*
 * Binds a GSAM dataset as record, size and block child elements in that order. Two ddnames, the
 * record format, the device and remarks are attributes. Each child element is a separate small
 * type, so an absent child is null rather than a zeroed value.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gsamDataSetType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "record", "size", "block" })
public class GsamDataSetType {

    // The three children are nullable references written in propOrder; a null child is left out
    // entirely.
    private RecordType record;

    // size and block are wrapped in their own types whose int attributes always hold a number, so
    // whether a value was given shows only in whether the wrapper is null.
    private GsamSizeType size;

    private GsamBlockType block;

    // The two ddnames are independent optional strings; nothing here requires the second to be set
    // when the first is.
    @XmlAttribute
    private String ddname1;

    @XmlAttribute
    private String ddname2;

    // recfm is an enum attribute, so reading it accepts only that enum's constants.
    @XmlAttribute
    private RecfmType recfm;

    @XmlAttribute
    private String device;

    @XmlAttribute
    private String remarks;

    public RecordType getRecord() {
        return record;
    }

    public void setRecord(RecordType value) {
        this.record = value;
    }

    public GsamSizeType getSize() {
        return size;
    }

    public void setSize(GsamSizeType value) {
        this.size = value;
    }

    public GsamBlockType getBlock() {
        return block;
    }

    public void setBlock(GsamBlockType value) {
        this.block = value;
    }

    public String getDdname1() {
        return ddname1;
    }

    public void setDdname1(String value) {
        this.ddname1 = value;
    }

    public String getDdname2() {
        return ddname2;
    }

    public void setDdname2(String value) {
        this.ddname2 = value;
    }

    public RecfmType getRecfm() {
        return recfm;
    }

    public void setRecfm(RecfmType value) {
        this.recfm = value;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String value) {
        this.device = value;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String value) {
        this.remarks = value;
    }

    public GsamDataSetType make123GsamDataSetType() {
        return null;
    }

    public GsamDataSetType makeGsamDataSetType() {
        return null;
    }

}
