/*
 * Models a GSAM PCB of a PSB for JAXB: every field is an XML attribute except pcbName, the single
 * child element listed in propOrder. Fields are bound directly, and all of them are reference
 * types, so any value the document leaves out stays null.
 */
package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pcbGSAMType", propOrder = { "pcbName" })
public class PcbGSAMType {

    @XmlAttribute
    private String name;
    // Typed as GsamPcbProcoptType, so only its four codes bind here, while PcbDBType keeps procopt
    // as free text.
    @XmlAttribute
    private GsamPcbProcoptType procopt;
    // A child element rather than an attribute, unlike the same-named attribute of PcbTPType, so
    // code copying between PCB kinds must not assume one XML shape.
    private String pcbName;
    @XmlAttribute
    private String label;
    @XmlAttribute
    private String remarks;
    @XmlAttribute
    private YesnoType list;
    @XmlAttribute
    private String dbdName;
    @XmlAttribute
    private Integer dbdUserVersion;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    /**
     * Null when not set.
     */
    public GsamPcbProcoptType getProcopt() {
        return procopt;
    }

    public void setProcopt(GsamPcbProcoptType value) {
        this.procopt = value;
    }

    /**
     * Null when not set.
     */
    public Integer getDbdUserVersion() {
        return dbdUserVersion;
    }

    public void setDbdUserVersion(Integer value) {
        this.dbdUserVersion = value;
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

    /**
     * Null when not set.
     */
    public YesnoType getList() {
        return list;
    }

    public void setList(YesnoType value) {
        this.list = value;
    }

    public String getDbdName() {
        return dbdName;
    }

    public void setDbdName(String value) {
        this.dbdName = value;
    }

    public PcbGSAMType makePcbGSAMType() {
        return null;
    }

    public PcbGSAMType make123PcbGSAMType() {
        return null;
    }

}
