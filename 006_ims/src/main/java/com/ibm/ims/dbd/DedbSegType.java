/*
 * Binds the per-segment settings of a DEDB database. Byte sizes, compression, exit container and
 * the exit-none marker are child elements, written in that propOrder sequence. The pointer, rules,
 * ssptr and dependent-segment type are attributes. Every field is a nullable reference, so any of
 * them may be absent, and the class does not enforce its documented choice between exitContainer
 * and segExitNone.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * Segment settings of a DEDB database. A segment has either an exit container or segExitNone,
 * which tells that no data capture exit applies to it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dedbSegType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "bytes", "comprtn", "exitContainer", "segExitNone" })
public class DedbSegType {

    private MinAndMaxBytesType bytes;
    private DedbComprtnType comprtn;
    private ExitContainerType exitContainer;
    // segExitNone is held as a JAXBElement rather than a String, so an element that is present but
    // empty (a non-null wrapper) can be told apart from one that is absent (null). The element is
    // resolved by name through an element reference rather than bound directly to this field's
    // type.
    @XmlElementRef(name = "segExitNone", type = JAXBElement.class, required = false)
    private JAXBElement<String> segExitNone;
    // The four remaining fields are attributes, and none of them appears in propOrder.
    @XmlAttribute
    private PhysicalChildPointerType physicalChildPointer;
    @XmlAttribute
    private LfhRulesType rules;
    // ssptr is an Integer, so an absent attribute reads back as null rather than 0.
    @XmlAttribute
    private Integer ssptr;
    @XmlAttribute
    private DedbDependentSegmentType type;

    public MinAndMaxBytesType getBytes() {
        return bytes;
    }

    public void setBytes(MinAndMaxBytesType value) {
        this.bytes = value;
    }

    public DedbComprtnType getComprtn() {
        return comprtn;
    }

    public void setComprtn(DedbComprtnType value) {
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

    public void setSegExitNone(JAXBElement<String> value) {
        this.segExitNone = value;
    }

    public PhysicalChildPointerType getPhysicalChildPointer() {
        return physicalChildPointer;
    }

    public void setPhysicalChildPointer(PhysicalChildPointerType value) {
        this.physicalChildPointer = value;
    }

    public LfhRulesType getRules() {
        return rules;
    }

    public void setRules(LfhRulesType value) {
        this.rules = value;
    }

    public Integer getSsptr() {
        return ssptr;
    }

    public void setSsptr(Integer value) {
        this.ssptr = value;
    }

    public DedbDependentSegmentType getType() {
        return type;
    }

    public void setType(DedbDependentSegmentType value) {
        this.type = value;
    }
}
