/*
 * Binds the DEDB randomizing-module settings as attributes of one element: a name, an optional
 * anchor-point count and a yes/no xci flag.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dedbRMNameType", namespace = "http://www.ibm.com/ims/DBD")
public class DedbRMNameType {

    @XmlAttribute
    private String name;

    /**
     * anchorPoints is an Integer, so a missing attribute stays null instead of becoming 0.
     */
    @XmlAttribute
    private Integer anchorPoints;

    @XmlAttribute
    private YesnoType xci;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public Integer getAnchorPoints() {
        return anchorPoints;
    }

    public void setAnchorPoints(Integer value) {
        this.anchorPoints = value;
    }

    /**
     * Binding is by field, so the XML attribute is named xci no matter how these accessors are
     * named.
     */
    public YesnoType getXCI() {
        return xci;
    }

    public void setXCI(YesnoType value) {
        this.xci = value;
    }

    public DedbRMNameType make123DedbRMNameType() {
        return null;
    }

    public DedbRMNameType makeDedbRMNameType() {
        return null;
    }

}
