package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * PSINDEX specification.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "psindexType", namespace = "http://www.ibm.com/ims/DBD")
public class PsindexType {

    @XmlAttribute
    private String psname;
    /**
     * Uses VsamOSAccessType, so only VSAM or ISAM is possible here. OSAM exists only in
     * VoOSAccessType, which PhdamType and PhidamType use.
     */
    @XmlAttribute
    private VsamOSAccessType osAccess;
    @XmlAttribute
    private YesnoType password;
    @XmlAttribute
    private YesnoType datxexit;
    /**
     * prot belongs to this type only; PhdamType and PhidamType have no such field. All five fields
     * are null until set.
     */
    @XmlAttribute
    private YesnoType prot;

    /**
     * Gets the value of the psname property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPsname() {
        return psname;
    }

    /**
     * Sets the value of the psname property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setPsname(String value) {
        this.psname = value;
    }

    /**
     * Gets the value of the osAccess property.
     * 
     * @return possible object is {@link VsamOSAccessType }
     * 
     */
    public VsamOSAccessType getOsAccess() {
        return osAccess;
    }

    /**
     * Sets the value of the osAccess property.
     * 
     * @param value
     *        allowed object is {@link VsamOSAccessType }
     * 
     */
    public void setOsAccess(VsamOSAccessType value) {
        this.osAccess = value;
    }

    /**
     * Gets the value of the password property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     * 
     * @param value
     *        allowed object is {@link YesnoType }
     * 
     */
    public void setPassword(YesnoType value) {
        this.password = value;
    }

    /**
     * Gets the value of the datxexit property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getDatxexit() {
        return datxexit;
    }

    /**
     * Sets the value of the datxexit property.
     * 
     * @param value
     *        allowed object is {@link YesnoType }
     * 
     */
    public void setDatxexit(YesnoType value) {
        this.datxexit = value;
    }

    /**
     * Gets the value of the prot property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getProt() {
        return prot;
    }

    /**
     * Sets the value of the prot property.
     * 
     * @param value
     *        allowed object is {@link YesnoType }
     * 
     */
    public void setProt(YesnoType value) {
        this.prot = value;
    }

    /**
     * Creates a new instance of this type.
     */
    public PsindexType makePsindexType() {
        // Returns a new, empty PsindexType; both factory methods do the same.
        return new PsindexType();
    }

    /**
     * Creates a new instance of this type.
     */
    public PsindexType make123PsindexType() {
        return new PsindexType();
    }

}
