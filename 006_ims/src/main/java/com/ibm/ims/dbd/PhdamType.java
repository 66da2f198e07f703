package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * PHDAM and PHIDAM database specifications.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "phdamType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "rmName", "exitContainer" })
public class PhdamType {

    /**
     * Unlike PhidamType, this type also carries rmName; the other fields match. All six are null
     * until set.
     */
    @XmlAttribute
    private String psname;
    /**
     * osAccess may be VSAM, ISAM or OSAM. This is the same enum PhidamType uses, while PsindexType
     * uses the narrower VsamOSAccessType.
     */
    @XmlAttribute
    private VoOSAccessType osAccess;
    @XmlAttribute
    private YesnoType password;
    @XmlAttribute
    private YesnoType datxexit;
    private HdamAndPhdamRMNameType rmName;
    /**
     * exitContainer is stored by reference, so changes made to it after setExitContainer show
     * through this object.
     */
    private ExitContainerType exitContainer;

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
     * @return possible object is {@link VoOSAccessType }
     * 
     */
    public VoOSAccessType getOsAccess() {
        return osAccess;
    }

    /**
     * Sets the value of the osAccess property.
     * 
     * @param value
     *        allowed object is {@link VoOSAccessType }
     * 
     */
    public void setOsAccess(VoOSAccessType value) {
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
     * Gets the value of the rmName property.
     * 
     * @return possible object is {@link HdamAndPhdamRMNameType }
     * 
     */
    public HdamAndPhdamRMNameType getRmName() {
        return rmName;
    }

    /**
     * Sets the value of the rmName property.
     * 
     * @param value
     *        allowed object is {@link HdamAndPhdamRMNameType }
     * 
     */
    public void setRmName(HdamAndPhdamRMNameType value) {
        this.rmName = value;
    }

    /**
     * Gets the value of the exitContainer property.
     * 
     * @return possible object is {@link ExitContainerType }
     * 
     */
    public ExitContainerType getExitContainer() {
        return exitContainer;
    }

    /**
     * Sets the value of the exitContainer property.
     * 
     * @param value
     *        allowed object is {@link ExitContainerType }
     * 
     */
    public void setExitContainer(ExitContainerType value) {
        this.exitContainer = value;
    }

    /**
     * Creates a new instance of this type.
     */
    public PhdamType makePhdamType() {
        // Returns a new, empty PhdamType; nothing is copied from this one.
        return new PhdamType();
    }

    /**
     * Creates a new instance of this type.
     */
    public PhdamType make123PhdamType() {
        return new PhdamType();
    }

}
