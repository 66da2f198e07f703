/*
 * Binds a cascade setting: a yes/no doCascade attribute and an optional subOptions child element.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cascadeType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "subOptions" })
public class CascadeType {

    // subOptions is the only name in propOrder because only elements are ordered; doCascade is an
    // attribute and is written on the element's start tag instead.
    private SubOptionsType subOptions;

    @XmlAttribute
    private YesnoType doCascade;

    public YesnoType getDoCascade() {
        return doCascade;
    }

    public void setDoCascade(YesnoType value) {
        this.doCascade = value;
    }

    public SubOptionsType getSubOptions() {
        return subOptions;
    }

    public void setSubOptions(SubOptionsType value) {
        this.subOptions = value;
    }

    public CascadeType make123CascadeType() {
        return null;
    }

    public CascadeType makeCascadeType() {
        return null;
    }

}
