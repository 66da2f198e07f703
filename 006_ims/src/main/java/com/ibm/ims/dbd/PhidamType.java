package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * PHIDAM database specifications.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "phidamType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "exitContainer" })
public class PhidamType {

    /**
     * Same fields as PhdamType except rmName, which this type does not have. All five are null
     * until set.
     */
    @XmlAttribute
    private String psname;
    /**
     * Shares VoOSAccessType with PhdamType, so OSAM is accepted here as well.
     */
    @XmlAttribute
    private VoOSAccessType osAccess;
    @XmlAttribute
    private YesnoType password;
    @XmlAttribute
    private YesnoType datxexit;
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
    public PhidamType makePhidamType() {
        // Returns a new, empty instance. The two factory methods are interchangeable.
        return new PhidamType();
    }

    /**
     * Creates a new instance of this type.
     */
    public PhidamType make123PhidamType() {
        return new PhidamType();
    }

}
