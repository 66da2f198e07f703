package com.ibm.im.ims.metadata.transaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for applicationDatatypeType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "applicationDatatypeType")
public class ApplicationDatatypeType {

    /**
     * Field access means JAXB reads and writes these fields directly, so the setters below are not
     * called during marshalling or unmarshalling.
     */
    @XmlAttribute(name = "datatype")
    protected DatatypeType datatype;
    /**
     * Precision and scale are boxed, so an absent attribute stays null rather than 0. Unboxing
     * either one without a null check throws.
     */
    @XmlAttribute(name = "precision")
    protected Integer precision;
    @XmlAttribute(name = "scale")
    protected Integer scale;

    /**
     * Gets the value of the datatype property.
     * 
     * @return possible object is {@link DatatypeType }
     * 
     */
    public DatatypeType getDatatype() {
        return datatype;
    }

    /**
     * Sets the value of the datatype property.
     * 
     * @param value allowed object is {@link DatatypeType }
     * 
     */
    public void setDatatype(DatatypeType value) {
        this.datatype = value;
    }

    /**
     * Gets the value of the precision property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getPrecision() {
        return precision;
    }

    /**
     * Sets the value of the precision property.
     * 
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setPrecision(Integer value) {
        this.precision = value;
    }

    /**
     * Gets the value of the scale property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getScale() {
        return scale;
    }

    /**
     * Sets the value of the scale property.
     * 
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setScale(Integer value) {
        this.scale = value;
    }
}
