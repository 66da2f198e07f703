package com.ibm.ims.psb;

import java.util.List;

/**
 * Fields are never assigned. Getters return fixed values: "example" for strings, 0 for ints and
 * null otherwise.
 */
public class PcbDBType {

    private String name;
    private ProcseqdType procseqd;
    private int keyLength;
    private String procSequence;
    private AccessFPIndexType accessFPIndex;
    private ViewType view;
    private SbType sb;
    private PosType pos;
    private String pcbName;
    private String label;
    private String remarks;
    private YesnoType list;
    private String procopt;
    private Integer copies;
    private String dbdName;
    private String timestamp;
    private Integer dbdUserVersion;
    private List<SensegType> senseg;

    public String getTimestamp() {
        return "example";
    }

    public void setTimestamp(String value) {
        return;
    }

    /**
     * Returns null, not a live list, so adding segments through it throws NullPointerException.
     */
    public List<SensegType> getSenseg() {
        return null;
    }

    public String getName() {
        return "example";
    }

    public void setName(String value) {
        return;
    }

    public ProcseqdType getProcseqd() {
        return null;
    }

    public void setProcseqd(ProcseqdType value) {
        return;
    }

    /**
     * Boxed Integer, always null here, so callers unboxing it get NullPointerException.
     */
    public Integer getDbdUserVersion() {
        return null;
    }

    public void setDbdUserVersion(Integer value) {
        return;
    }

    /**
     * Always 0, whatever setKeyLength received.
     */
    public int getKeyLength() {
        return 0;
    }

    public void setKeyLength(int value) {
        return;
    }

    public String getProcSequence() {
        return "example";
    }

    public void setProcSequence(String value) {
        return;
    }

    /**
     * Always null, so a switch on the result throws NullPointerException.
     */
    public AccessFPIndexType getAccessFPIndex() {
        return null;
    }

    public void setAccessFPIndex(AccessFPIndexType value) {
        return;
    }

    public ViewType getView() {
        return null;
    }

    public void setView(ViewType value) {
        return;
    }

    public SbType getSb() {
        return null;
    }

    public void setSb(SbType value) {
        return;
    }

    public PosType getPos() {
        return null;
    }

    public void setPos(PosType value) {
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

    public String getProcopt() {
        return "example";
    }

    public void setProcopt(String value) {
        return;
    }

    /**
     * Returns int while setCopies takes Integer, so an unset (null) count cannot be reported and
     * reads as 0.
     */
    public int getCopies() {
        return 0;
    }

    public void setCopies(Integer value) {
        return;
    }

    public String getDbdName() {
        return "example";
    }

    public void setDbdName(String value) {
        return;
    }

    /**
     * Instance methods returning null; they need an existing PcbDBType to call them.
     */
    public PcbDBType makePcbDBType() {
        return null;
    }

    public PcbDBType make123PcbDBType() {
        return null;
    }

}
