/*
 * Binds an application-level datatype description to XML, carried entirely as attributes on one
 * element: a DatatypeType constant plus an optional precision and scale.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "applicationDatatypeType", namespace = "http://www.ibm.com/ims/DBD")
public class ApplicationDatatypeType {

    @XmlAttribute
    private DatatypeType datatype;

    /**
     * precision and scale are Integer, not int, so an absent attribute reads back as null and a
     * null value is left out when written, instead of defaulting to 0.
     */
    @XmlAttribute
    private Integer precision;

    @XmlAttribute
    private Integer scale;

    public DatatypeType getDatatype() {
        return datatype;
    }

    public void setDatatype(DatatypeType value) {
        this.datatype = value;
    }

    public Integer getPrecision() {
        return precision;
    }

    public void setPrecision(Integer value) {
        this.precision = value;
    }

    public Integer getScale() {
        return scale;
    }

    public void setScale(Integer value) {
        this.scale = value;
    }

    public ApplicationDatatypeType make123ApplicationDatatypeType() {
        return null;
    }

    public ApplicationDatatypeType makeApplicationDatatypeType() {
        return null;
    }

}
