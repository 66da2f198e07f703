/*
 * Models a teleprocessing PCB of a PSB for JAXB; with no propOrder and every field marked
 * @XmlAttribute, the whole PCB is one element carrying only attributes. The yes/no options are
 * YesnoType values, and each field is a reference left null when its attribute is missing, so
 * callers must check before use.
 */
package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pcbTPType")
public class PcbTPType {

    @XmlAttribute
    private String name;
    /**
     * Bound as an attribute here, whereas PcbDBType and PcbGSAMType carry pcbName as a child
     * element.
     */
    @XmlAttribute
    private String pcbName;
    @XmlAttribute
    private String label;
    @XmlAttribute
    private String remarks;
    @XmlAttribute
    private YesnoType list;
    @XmlAttribute
    private YesnoType altresp;
    @XmlAttribute
    private YesnoType sametrm;
    @XmlAttribute
    private YesnoType modify;
    @XmlAttribute
    private YesnoType express;
    /**
     * destName, ltermname and trancodename are free-text attributes that this class stores without
     * any length or format check, so any value set is written out as given.
     */
    @XmlAttribute
    private String destName;
    @XmlAttribute
    private String ltermname;
    @XmlAttribute
    private String trancodename;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public YesnoType getAltresp() {
        return altresp;
    }

    public void setAltresp(YesnoType value) {
        this.altresp = value;
    }

    public YesnoType getSametrm() {
        return sametrm;
    }

    public void setSametrm(YesnoType value) {
        this.sametrm = value;
    }

    public YesnoType getModify() {
        return modify;
    }

    public void setModify(YesnoType value) {
        this.modify = value;
    }

    public YesnoType getExpress() {
        return express;
    }

    public void setExpress(YesnoType value) {
        this.express = value;
    }

    public String getDestName() {
        return destName;
    }

    public void setDestName(String value) {
        this.destName = value;
    }

    public String getPcbName() {
        return pcbName;
    }

    public void setPcbName(String value) {
        this.pcbName = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String value) {
        this.remarks = value;
    }

    public YesnoType getList() {
        return list;
    }

    public void setList(YesnoType value) {
        this.list = value;
    }

    public String getLtermname() {
        return ltermname;
    }

    public void setLtermname(String value) {
        this.ltermname = value;
    }

    public String getTrancodename() {
        return trancodename;
    }

    public void setTrancodename(String value) {
        this.trancodename = value;
    }

    public PcbTPType makePcbTPType() {
        return null;
    }

    public PcbTPType make123PcbTPType() {
        return null;
    }

}
