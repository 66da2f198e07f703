/*
 * Root of the PSB binding model and the only type here marked @XmlRootElement, bound to a psb
 * element. Its scalar settings are attributes, while remarks, ioeropn and the three PCB lists are
 * child elements in propOrder sequence. Unmarshalling fills the lists directly through the fields,
 * and Java callers reach them through the lazy getters.
 */
package com.ibm.ims.psb;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "remarks", "ioeropn", "tpPCB", "dbPCB", "gsamPCB" })
@XmlRootElement(name = "psb")
public class Psb {

    @XmlAttribute
    private String psbName;
    @XmlAttribute
    private Integer ssaSize;
    @XmlAttribute
    private Integer ioAreaSize;
    @XmlAttribute
    private YesnoType gsamRollb;
    @XmlAttribute
    private Integer maximumLock;
    @XmlAttribute
    private YesnoType onlineDBImageCopy;
    @XmlAttribute
    private Integer maxq;
    @XmlAttribute
    private LangType lang;
    @XmlAttribute
    private YesnoType compat;
    @XmlAttribute
    private String xmlSchemaVersion;
    @XmlAttribute
    private Integer userVersion;
    @XmlAttribute
    private String timestamp;
    private String remarks;
    private IoeropnType ioeropn;
    // Each PCB list keeps its own order, but the XML writes all TP PCBs before all DB PCBs before
    // all GSAM PCBs, whatever order callers add them in.
    private List<PcbTPType> tpPCB;
    private List<PcbDBType> dbPCB;
    private List<PcbGSAMType> gsamPCB;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String value) {
        this.timestamp = value;
    }

    /**
     * Null when not set.
     */
    public Integer getUserVersion() {
        return userVersion;
    }

    public void setUserVersion(Integer value) {
        this.userVersion = value;
    }

    public String getXmlSchemaVersion() {
        return xmlSchemaVersion;
    }

    public void setXmlSchemaVersion(String value) {
        this.xmlSchemaVersion = value;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String value) {
        this.remarks = value;
    }

    public IoeropnType getIoeropn() {
        return ioeropn;
    }

    public void setIoeropn(IoeropnType value) {
        this.ioeropn = value;
    }

    // Returns 0 for an unset maximumLock, so null gives 0 and 5 gives 5; getMaxq follows the same
    // rule.
    public int getMaximumLock() {
        return maximumLock == null ? 0 : maximumLock;
    }

    public void setMaximumLock(Integer value) {
        this.maximumLock = value;
    }

    // Unlike getMaximumLock and getMaxq this returns the raw Integer, so null reaches the caller;
    // getSsaSize behaves the same.
    public Integer getIoAreaSize() {
        return ioAreaSize;
    }

    public void setIoAreaSize(Integer value) {
        this.ioAreaSize = value;
    }

    public int getMaxq() {
        return maxq == null ? 0 : maxq;
    }

    public void setMaxq(Integer value) {
        this.maxq = value;
    }

    // Creates the list on first call so it is never null; callers add PCBs to the returned live
    // list, and getDbPCB and getGsamPCB work the same way.
    public List<PcbTPType> getTpPCB() {
        if (tpPCB == null) {
            tpPCB = new ArrayList<PcbTPType>();
        }
        return this.tpPCB;
    }

    public List<PcbDBType> getDbPCB() {
        if (dbPCB == null) {
            dbPCB = new ArrayList<PcbDBType>();
        }
        return this.dbPCB;
    }

    public List<PcbGSAMType> getGsamPCB() {
        if (gsamPCB == null) {
            gsamPCB = new ArrayList<PcbGSAMType>();
        }
        return this.gsamPCB;
    }

    public String getPsbName() {
        return psbName;
    }

    public void setPsbName(String value) {
        this.psbName = value;
    }

    /**
     * Null when not set.
     */
    public LangType getLang() {
        return lang;
    }

    public void setLang(LangType value) {
        this.lang = value;
    }

    public Integer getSsaSize() {
        return ssaSize;
    }

    public void setSsaSize(Integer value) {
        this.ssaSize = value;
    }

    public YesnoType getCompat() {
        return compat;
    }

    public void setCompat(YesnoType value) {
        this.compat = value;
    }

    public YesnoType getGsamRollb() {
        return gsamRollb;
    }

    public void setGsamRollb(YesnoType value) {
        this.gsamRollb = value;
    }

    public YesnoType getOnlineDBImageCopy() {
        return onlineDBImageCopy;
    }

    public void setOnlineDBImageCopy(YesnoType value) {
        this.onlineDBImageCopy = value;
    }

    public Psb makePsb() {
        return null;
    }

    public Psb make123Psb() {
        return null;
    }

}
