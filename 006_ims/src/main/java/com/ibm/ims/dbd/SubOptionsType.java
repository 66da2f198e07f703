package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Any Application Program Option combination can be specified.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "subOptionsType", namespace = "http://www.ibm.com/ims/DBD")
public class SubOptionsType {

    /**
     * Eight independent flags, each null until set, so any combination can be held, as the class
     * comment says. Null is a third state beside the YesnoType constants, and readers must handle
     * it explicitly.
     */
    @XmlAttribute
    private YesnoType key;
    @XmlAttribute
    private YesnoType path;
    @XmlAttribute
    private YesnoType data;
    @XmlAttribute
    private YesnoType before;
    @XmlAttribute
    private YesnoType dlet;
    @XmlAttribute
    private YesnoType sspcmd;
    @XmlAttribute
    private YesnoType inpos;
    @XmlAttribute
    private YesnoType fld;

    /**
     * Gets the value of the key property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getKey() {
        return key;
    }

    /**
     * Sets the value of the key property.
     * 
     * @param value
     *        allowed object is {@link YesnoType }
     * 
     */
    public void setKey(YesnoType value) {
        // Stores the value as given, and passing null returns the flag to unset. The other seven
        // setters behave the same way.
        this.key = value;
    }

    /**
     * Gets the value of the path property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getPath() {
        return path;
    }

    /**
     * Sets the value of the path property.
     * 
     * @param value
     *        allowed object is {@link YesnoType }
     * 
     */
    public void setPath(YesnoType value) {
        this.path = value;
    }

    /**
     * Gets the value of the data property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getData() {
        return data;
    }

    /**
     * Sets the value of the data property.
     * 
     * @param value
     *        allowed object is {@link YesnoType }
     * 
     */
    public void setData(YesnoType value) {
        this.data = value;
    }

    /**
     * Gets the value of the before property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getBefore() {
        return before;
    }

    /**
     * Sets the value of the before property.
     * 
     * @param value
     *        allowed object is {@link YesnoType }
     * 
     */
    public void setBefore(YesnoType value) {
        this.before = value;
    }

    /**
     * Gets the value of the dlet property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getDlet() {
        return dlet;
    }

    /**
     * Sets the value of the dlet property.
     * 
     * @param value
     *        allowed object is {@link YesnoType }
     * 
     */
    public void setDlet(YesnoType value) {
        this.dlet = value;
    }

    /**
     * Gets the value of the sspcmd property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getSspcmd() {
        return sspcmd;
    }

    /**
     * Sets the value of the sspcmd property.
     * 
     * @param value
     *        allowed object is {@link YesnoType }
     * 
     */
    public void setSspcmd(YesnoType value) {
        this.sspcmd = value;
    }

    /**
     * Gets the value of the inpos property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getInpos() {
        return inpos;
    }

    /**
     * Sets the value of the inpos property.
     * 
     * @param value
     *        allowed object is {@link YesnoType }
     * 
     */
    public void setInpos(YesnoType value) {
        this.inpos = value;
    }

    /**
     * Gets the value of the fld property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getFld() {
        return fld;
    }

    /**
     * Sets the value of the fld property.
     * 
     * @param value
     *        allowed object is {@link YesnoType }
     * 
     */
    public void setFld(YesnoType value) {
        this.fld = value;
    }

    /**
     * Creates a new instance of this type.
     */
    public SubOptionsType makeSubOptionsType() {
        // Returns a new instance with all eight flags null; no option from the receiver is carried
        // over.
        return new SubOptionsType();
    }

    /**
     * Creates a new instance of this type.
     */
    public SubOptionsType make123SubOptionsType() {
        return new SubOptionsType();
    }

}
