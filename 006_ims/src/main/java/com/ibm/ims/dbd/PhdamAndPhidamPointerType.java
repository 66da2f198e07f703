package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * This type provides the parameters for PHDAM/PHIDAM segments.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "phdamAndPhidamPointerType", namespace = "http://www.ibm.com/ims/DBD")
public class PhdamAndPhidamPointerType {

    /**
     * physicalPointer takes only TWIN, TWINBWD or NOTWIN; the HIER variants of PhysicalPointerType
     * are not in this enum. All three fields are null until set.
     */
    @XmlAttribute
    private PhdamAndPhidamPhysicalPointerType physicalPointer;
    @XmlAttribute
    private YesnoType lparnt;
    @XmlAttribute
    private YesnoType paired;

    /**
     * Gets the value of the physicalPointer property.
     * 
     * @return possible object is {@link PhdamAndPhidamPhysicalPointerType }
     * 
     */
    public PhdamAndPhidamPhysicalPointerType getPhysicalPointer() {
        return physicalPointer;
    }

    /**
     * Sets the value of the physicalPointer property.
     * 
     * @param value
     *        allowed object is {@link PhdamAndPhidamPhysicalPointerType }
     * 
     */
    public void setPhysicalPointer(PhdamAndPhidamPhysicalPointerType value) {
        this.physicalPointer = value;
    }

    /**
     * Gets the value of the lparnt property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getLparnt() {
        return lparnt;
    }

    /**
     * Sets the value of the lparnt property.
     * 
     * @param value
     *        allowed object is {@link YesnoType }
     * 
     */
    public void setLparnt(YesnoType value) {
        this.lparnt = value;
    }

    /**
     * Gets the value of the paired property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getPaired() {
        return paired;
    }

    /**
     * Sets the value of the paired property.
     * 
     * @param value
     *        allowed object is {@link YesnoType }
     * 
     */
    public void setPaired(YesnoType value) {
        this.paired = value;
    }

    /**
     * Creates a new instance of this type.
     */
    public PhdamAndPhidamPointerType makePhdamAndPhidamPointerType() {
        // Returns a fresh instance. Both factory methods build the same empty object and ignore
        // the receiver.
        return new PhdamAndPhidamPointerType();
    }

    /**
     * Creates a new instance of this type.
     */
    public PhdamAndPhidamPointerType make123PhdamAndPhidamPointerType() {
        return new PhdamAndPhidamPointerType();
    }

}
