/*
 * Models one database PCB of a PSB for JAXB binding: most settings are XML attributes, while
 * pcbName, procseqd and the senseg list are child elements written in that order. Because access
 * is by field, JAXB reads and writes the fields directly and the accessors serve only Java
 * callers. The senseg list is the top of the sensitive segment tree, each SensegType nesting its
 * own children.
 */
package com.ibm.ims.psb;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pcbDBType", propOrder = { "pcbName", "procseqd", "senseg" })
public class PcbDBType {

    @XmlAttribute
    private String name;
    // Child element holding the indexDbdName and pselopt attributes; null when the element is
    // absent.
    private ProcseqdType procseqd;
    // Primitive, so a missing keyLength attribute reads as 0 and cannot be told apart from an
    // explicit 0.
    @XmlAttribute
    private int keyLength;
    @XmlAttribute
    private String procSequence;
    @XmlAttribute
    private AccessFPIndexType accessFPIndex;
    @XmlAttribute
    private ViewType view;
    @XmlAttribute
    private SbType sb;
    @XmlAttribute
    private PosType pos;
    // Unlike most fields here this is a child element, not an attribute, as the propOrder shows.
    private String pcbName;
    @XmlAttribute
    private String label;
    @XmlAttribute
    private String remarks;
    @XmlAttribute
    private YesnoType list;
    @XmlAttribute
    private String procopt;
    // Boxed so an absent attribute stays null, though getCopies hides that by reporting 0.
    @XmlAttribute
    private Integer copies;
    @XmlAttribute
    private String dbdName;
    @XmlAttribute
    private String timestamp;
    @XmlAttribute
    private Integer dbdUserVersion;
    // Filled by JAXB from repeated senseg elements in document order, or created empty by
    // getSenseg.
    private List<SensegType> senseg;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String value) {
        this.timestamp = value;
    }

    // Creates the list on first use, so it is never null; callers add segments to the returned
    // live list, as there is no setter.
    public List<SensegType> getSenseg() {
        if (senseg == null) {
            senseg = new ArrayList<SensegType>();
        }
        return this.senseg;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public ProcseqdType getProcseqd() {
        return procseqd;
    }

    public void setProcseqd(ProcseqdType value) {
        this.procseqd = value;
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

    public int getKeyLength() {
        return keyLength;
    }

    public void setKeyLength(int value) {
        this.keyLength = value;
    }

    public String getProcSequence() {
        return procSequence;
    }

    public void setProcSequence(String value) {
        this.procSequence = value;
    }

    /**
     * Null when not set.
     */
    public AccessFPIndexType getAccessFPIndex() {
        return accessFPIndex;
    }

    public void setAccessFPIndex(AccessFPIndexType value) {
        this.accessFPIndex = value;
    }

    public ViewType getView() {
        return view;
    }

    public void setView(ViewType value) {
        this.view = value;
    }

    public SbType getSb() {
        return sb;
    }

    public void setSb(SbType value) {
        this.sb = value;
    }

    public PosType getPos() {
        return pos;
    }

    public void setPos(PosType value) {
        this.pos = value;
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

    public String getProcopt() {
        return procopt;
    }

    public void setProcopt(String value) {
        this.procopt = value;
    }

    // Maps an unset copies attribute to 0, so null gives 0 and 3 gives 3, and callers cannot see
    // whether the attribute was given.
    public int getCopies() {
        return copies == null ? 0 : copies;
    }

    public void setCopies(Integer value) {
        this.copies = value;
    }

    public String getDbdName() {
        return dbdName;
    }

    public void setDbdName(String value) {
        this.dbdName = value;
    }

    public PcbDBType makePcbDBType() {
        return null;
    }

    public PcbDBType make123PcbDBType() {
        return null;
    }

}
