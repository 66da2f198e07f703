package com.ibm.ims.psb;

import java.util.List;

/**
 * Fields are never assigned. String getters return "example", int getters 0, and the other getters
 * null.
 */
public class Psb {

    private String psbName;
    private Integer ssaSize;
    private Integer ioAreaSize;
    private YesnoType gsamRollb;
    private Integer maximumLock;
    private YesnoType onlineDBImageCopy;
    private Integer maxq;
    private LangType lang;
    private YesnoType compat;
    private String xmlSchemaVersion;
    private Integer userVersion;
    private String timestamp;
    private String remarks;
    private IoeropnType ioeropn;
    private List<PcbTPType> tpPCB;
    private List<PcbDBType> dbPCB;
    private List<PcbGSAMType> gsamPCB;

    public String getTimestamp() {
        return "example";
    }

    public void setTimestamp(String value) {
        return;
    }

    /**
     * Boxed Integer, always null; unboxing it throws NullPointerException.
     */
    public Integer getUserVersion() {
        return null;
    }

    public void setUserVersion(Integer value) {
        return;
    }

    public String getXmlSchemaVersion() {
        return "example";
    }

    public void setXmlSchemaVersion(String value) {
        return;
    }

    public String getRemarks() {
        return "example";
    }

    public void setRemarks(String value) {
        return;
    }

    public IoeropnType getIoeropn() {
        return null;
    }

    public void setIoeropn(IoeropnType value) {
        return;
    }

    /**
     * Returns int while setMaximumLock takes Integer, so a null limit cannot be reported and reads
     * as 0.
     */
    public int getMaximumLock() {
        return 0;
    }

    public void setMaximumLock(Integer value) {
        return;
    }

    public Integer getIoAreaSize() {
        return null;
    }

    public void setIoAreaSize(Integer value) {
        return;
    }

    /**
     * Returns int while setMaxq takes Integer, so null reads as 0.
     */
    public int getMaxq() {
        return 0;
    }

    public void setMaxq(Integer value) {
        return;
    }

    /**
     * The three PCB list getters return null, so adding PCBs through them throws
     * NullPointerException.
     */
    public List<PcbTPType> getTpPCB() {
        return null;
    }

    public List<PcbDBType> getDbPCB() {
        return null;
    }

    public List<PcbGSAMType> getGsamPCB() {
        return null;
    }

    public String getPsbName() {
        return "example";
    }

    public void setPsbName(String value) {
        return;
    }

    /**
     * Always null regardless of setLang.
     */
    public LangType getLang() {
        return null;
    }

    public void setLang(LangType value) {
        return;
    }

    public Integer getSsaSize() {
        return null;
    }

    public void setSsaSize(Integer value) {
        return;
    }

    public YesnoType getCompat() {
        return null;
    }

    public void setCompat(YesnoType value) {
        return;
    }

    public YesnoType getGsamRollb() {
        return null;
    }

    public void setGsamRollb(YesnoType value) {
        return;
    }

    public YesnoType getOnlineDBImageCopy() {
        return null;
    }

    public void setOnlineDBImageCopy(YesnoType value) {
        return;
    }

    /**
     * Instance methods returning null; they need an existing Psb to call them.
     */
    public Psb makePsb() {
        return null;
    }

    public Psb make123Psb() {
        return null;
    }

}
