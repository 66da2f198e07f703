package com.ibm.ims.psb;

/**
 * Fields are never assigned. getStart returns 0, the string getters "example", and getReplace
 * null.
 */
public class SenfldType {

    private String name;
    private YesnoType replace;
    private String remarks;
    private int start;

    public String getName() {
        return "example";
    }

    public void setName(String value) {
        return;
    }

    public YesnoType getReplace() {
        return null;
    }

    public void setReplace(YesnoType value) {
        return;
    }

    public String getRemarks() {
        return "example";
    }

    public void setRemarks(String value) {
        return;
    }

    /**
     * Always 0, whatever setStart received.
     */
    public int getStart() {
        return 0;
    }

    public void setStart(int value) {
        return;
    }

    /**
     * Instance methods returning null; they need an existing SenfldType to call them.
     */
    public SenfldType makeSenfldType() {
        return null;
    }

    public SenfldType make123SenfldType() {
        return null;
    }
}
