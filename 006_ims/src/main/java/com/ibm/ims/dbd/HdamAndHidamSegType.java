/*
 * Binds one segment's settings to XML through JAXB field access. bytes, comprtn, exitContainer,
 * segExitNone, logicalParent, pointer, rules and segmentSource become child elements in that fixed
 * order. freq, label and physicalChildPointer become attributes. Every accessor just stores or
 * returns the reference without checks, so the caller alone decides which of exitContainer and
 * segExitNone to fill.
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
 * Segment settings of an HDAM or HIDAM database. A segment has either an exit container or
 * segExitNone, which tells that no data capture exit applies to it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamAndHidamSegType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "bytes", "comprtn", "exitContainer", "segExitNone", "logicalParent", "pointer", "rules", "segmentSource" })
public class HdamAndHidamSegType {

    private MinAndMaxBytesType bytes;
    private ComprtnType comprtn;
    private ExitContainerType exitContainer;
    // Bound by element reference, so the value is a JAXBElement that carries the element name
    // along with its string content. A null value means the element is absent.
    @XmlElementRef(name = "segExitNone", type = JAXBElement.class, required = false)
    private JAXBElement<String> segExitNone;
    // BigDecimal keeps the decimal text exact, so a value such as 0.1 is not rounded the way a
    // double would be.
    @XmlAttribute
    private BigDecimal freq;
    @XmlAttribute
    private String label;
    private LogicalParentType logicalParent;
    // Unlike pointer, which is a child element, physicalChildPointer is written as an attribute of
    // the segment element itself.
    @XmlAttribute
    private PhysicalChildPointerType physicalChildPointer;
    // Holds the pointer options, which appear as attributes of a nested pointer child element.
    private HdamAndHidamPointerType pointer;
    private RulesType rules;
    private SegmentSourceType segmentSource;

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

    public ExitContainerType getExitContainer() {
        return exitContainer;
    }

    public void setExitContainer(ExitContainerType value) {
        this.exitContainer = value;
    }

    public JAXBElement<String> getSegExitNone() {
        return segExitNone;
    }

    // Pass null to drop the segExitNone element. To emit it, pass a JAXBElement whose element name
    // is segExitNone, because the reference binding matches on that name.
    public void setSegExitNone(JAXBElement<String> value) {
        this.segExitNone = value;
    }

    public BigDecimal getFreq() {
        return freq;
    }

    public void setFreq(BigDecimal value) {
        this.freq = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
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

    public HdamAndHidamPointerType getPointer() {
        return pointer;
    }

    public void setPointer(HdamAndHidamPointerType value) {
        this.pointer = value;
    }

    public RulesType getRules() {
        return rules;
    }

    public void setRules(RulesType value) {
        this.rules = value;
    }

    public SegmentSourceType getSegmentSource() {
        return segmentSource;
    }

    public void setSegmentSource(SegmentSourceType value) {
        this.segmentSource = value;
    }
}
