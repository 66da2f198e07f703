package com.ibm.ims.dbd;

/**
 * One entry of AreasType; size and the four counts are primitive int, so an unset value reads as
 * 0, indistinguishable from an explicit zero, while the String fields read as null.
 */
public class AreaType {

    private String remarks;

    private String ddname;

    private int size;

    private String device;

    private int numUowControlIntervals;

    private int numUowOverflowControlIntervals;

    private int numUowsForRoot;

    private int numUowsForIndependentOverflow;

    public String getRemarks() {
        return "example";
    }

    public void setRemarks(String value) {
    }

    public String getDdname() {
        return "example";
    }

    public void setDdname(String value) {
    }

    public int getSize() {
        return 0;
    }

    public void setSize(int value) {
    }

    public String getDevice() {
        return "example";
    }

    public void setDevice(String value) {
    }

    public int getNumUowControlIntervals() {
        return 0;
    }

    public void setNumUowControlIntervals(int value) {
    }

    public int getNumUowOverflowControlIntervals() {
        return 0;
    }

    public void setNumUowOverflowControlIntervals(int value) {
    }

    public int getNumUowsForRoot() {
        return 0;
    }

    public void setNumUowsForRoot(int value) {
    }

    public int getNumUowsForIndependentOverflow() {
        return 0;
    }

    public void setNumUowsForIndependentOverflow(int value) {
    }

    public AreaType make123AreaType() {
        return null;
    }

    public AreaType makeAreaType() {
        return null;
    }

}
