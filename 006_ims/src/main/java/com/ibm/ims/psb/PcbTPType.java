package com.ibm.ims.psb;

/**
 * Fields are never assigned. String getters return "example", and the flag getters return null.
 */
public class PcbTPType {

    private String name;
    private String pcbName;
    private String label;
    private String remarks;
    private YesnoType list;
    private YesnoType altresp;
    private YesnoType sametrm;
    private YesnoType modify;
    private YesnoType express;
    private String destName;

    public String getName() {
        return "example";
    }

    public void setName(String value) {
        return;
    }

    /**
     * All flag getters return null, so comparing them with YesnoType.Y is always false.
     */
    public YesnoType getAltresp() {
        return null;
    }

    public void setAltresp(YesnoType value) {
        return;
    }

    public YesnoType getSametrm() {
        return null;
    }

    public void setSametrm(YesnoType value) {
        return;
    }

    public YesnoType getModify() {
        return null;
    }

    public void setModify(YesnoType value) {
        return;
    }

    public YesnoType getExpress() {
        return null;
    }

    public void setExpress(YesnoType value) {
        return;
    }

    /**
     * Always "example", whatever setDestName received.
     */
    public String getDestName() {
        return "example";
    }

    public void setDestName(String value) {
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

    public YesnoType getList() {
        return null;
    }

    public void setList(YesnoType value) {
        return;
    }

    /**
     * Instance methods returning null; they need an existing PcbTPType to call them.
     */
    public PcbTPType makePcbTPType() {
        return null;
    }

    public PcbTPType make123PcbTPType() {
        return null;
    }

}
