package com.ibm.ims.psb;

/**
 * Fields are never assigned. String getters return "example", and the other getters return null.
 */
public class PcbGSAMType {

    private String name;
    private GsamPcbProcoptType procopt;
    private String pcbName;
    private String label;
    private String remarks;
    private YesnoType list;
    private String dbdName;
    private Integer dbdUserVersion;

    public String getName() {
        return "example";
    }

    public void setName(String value) {
        return;
    }

    /**
     * Always null, so callers must null-check before switching on the option.
     */
    public GsamPcbProcoptType getProcopt() {
        return null;
    }

    public void setProcopt(GsamPcbProcoptType value) {
        return;
    }

    /**
     * Boxed Integer, always null; unboxing it throws NullPointerException.
     */
    public Integer getDbdUserVersion() {
        return null;
    }

    public void setDbdUserVersion(Integer value) {
        return;
    }

    public String getPcbName() {
        return "example";
    }

    public void setPcbName(String value) {
        return;
    }

    public String getLabel() {
        return "example";
    }

    public void setLabel(String value) {
        return;
    }

    public String getRemarks() {
        return "example";
    }

    public void setRemarks(String value) {
        return;
    }

    /**
     * Always null regardless of setList.
     */
    public YesnoType getList() {
        return null;
    }

    public void setList(YesnoType value) {
        return;
    }

    public String getDbdName() {
        return "example";
    }

    public void setDbdName(String value) {
        return;
    }

    /**
     * Instance methods returning null; they need an existing PcbGSAMType to call them.
     */
    public PcbGSAMType makePcbGSAMType() {
        return null;
    }

    public PcbGSAMType make123PcbGSAMType() {
        return null;
    }

}
