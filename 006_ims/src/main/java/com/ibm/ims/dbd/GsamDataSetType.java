package com.ibm.ims.dbd;

/**
 * size and block are wrappers around one int each, so a null wrapper marks a missing value while
 * the int inside defaults to 0. ddname1 and ddname2 are separate String fields, not a list.
 */
public class GsamDataSetType {

    private RecordType record;

    private GsamSizeType size;

    private GsamBlockType block;

    private String ddname1;

    private String ddname2;

    private RecfmType recfm;

    private String device;

    private String remarks;

    public RecordType getRecord() {
        return null;
    }

    public void setRecord(RecordType value) {
    }

    public GsamSizeType getSize() {
        return null;
    }

    public void setSize(GsamSizeType value) {
    }

    public GsamBlockType getBlock() {
        return null;
    }

    public void setBlock(GsamBlockType value) {
    }

    public String getDdname1() {
        return "example";
    }

    public void setDdname1(String value) {
    }

    public String getDdname2() {
        return "example";
    }

    public void setDdname2(String value) {
    }

    public RecfmType getRecfm() {
        return null;
    }

    public void setRecfm(RecfmType value) {
    }

    public String getDevice() {
        return "example";
    }

    public void setDevice(String value) {
    }

    public String getRemarks() {
        return "example";
    }

    public void setRemarks(String value) {
    }

    public GsamDataSetType make123GsamDataSetType() {
        return null;
    }

    public GsamDataSetType makeGsamDataSetType() {
        return null;
    }

}
