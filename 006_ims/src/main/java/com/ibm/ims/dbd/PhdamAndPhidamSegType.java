/*
 * Holds the settings of one PHDAM or PHIDAM segment for JAXB binding in the DBD namespace. Child
 * objects are written as elements in the propOrder sequence, while dsgroup, freq and
 * physicalChildPointer are written as XML attributes. Each getter returns the stored reference, or
 * null when unset, and each setter replaces it without checks.
 */
package com.ibm.ims.dbd;

import java.math.BigDecimal;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * Segment settings of a PHDAM or PHIDAM database. A segment has either an exit container or
 * segExitNone, which tells that no data capture exit applies to it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "phdamAndPhidamSegType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "bytes", "comprtn", "exitContainer", "segExitNone", "logicalParent", "pointer", "rules" })
public class PhdamAndPhidamSegType {

    // Field names must match the propOrder entries, so renaming one means changing propOrder too,
    // or JAXB rejects the class.
    private MinAndMaxBytesType bytes;
    private ComprtnType comprtn;
    @XmlAttribute
    private DsgroupType dsgroup;
    private ExitContainerType exitContainer;
    // Wrapped in JAXBElement through XmlElementRef, so the element name is kept along with its
    // text; null means the element was absent.
    @XmlElementRef(name = "segExitNone", type = JAXBElement.class, required = false)
    private JAXBElement<String> segExitNone;
    // BigDecimal keeps the attribute's decimal text exactly, without binary floating-point
    // rounding.
    @XmlAttribute
    private BigDecimal freq;
    private LogicalParentType logicalParent;
    // Unlike the pointer element below, this pointer setting is an attribute, so it is a single
    // enum name.
    @XmlAttribute
    private PhysicalChildPointerType physicalChildPointer;
    private PhdamAndPhidamPointerType pointer;
    private RulesType rules;

    public MinAndMaxBytesType getBytes() {
        return bytes;
    }

    public void setBytes(MinAndMaxBytesType value) {
        this.bytes = value;
    }

    public ComprtnType getComprtn() {
        return comprtn;
    }

    public void setComprtn(ComprtnType value) {
        this.comprtn = value;
    }

    public DsgroupType getDsgroup() {
        return dsgroup;
    }

    public void setDsgroup(DsgroupType value) {
        this.dsgroup = value;
    }

    public ExitContainerType getExitContainer() {
        return exitContainer;
    }

    public void setExitContainer(ExitContainerType value) {
        this.exitContainer = value;
    }

    // Callers need a null check before calling getValue() on the returned wrapper.
    public JAXBElement<String> getSegExitNone() {
        return segExitNone;
    }

    // Nothing here clears exitContainer, so callers must keep the two choices apart themselves.
    public void setSegExitNone(JAXBElement<String> value) {
        this.segExitNone = value;
    }

    public BigDecimal getFreq() {
        return freq;
    }

    public void setFreq(BigDecimal value) {
        this.freq = value;
    }

    public LogicalParentType getLogicalParent() {
        return logicalParent;
    }

    public void setLogicalParent(LogicalParentType value) {
        this.logicalParent = value;
    }

    public PhysicalChildPointerType getPhysicalChildPointer() {
        return physicalChildPointer;
    }

    public void setPhysicalChildPointer(PhysicalChildPointerType value) {
        this.physicalChildPointer = value;
    }

    public PhdamAndPhidamPointerType getPointer() {
        return pointer;
    }

    public void setPointer(PhdamAndPhidamPointerType value) {
        this.pointer = value;
    }

    public RulesType getRules() {
        return rules;
    }

    public void setRules(RulesType value) {
        this.rules = value;
    }
}
