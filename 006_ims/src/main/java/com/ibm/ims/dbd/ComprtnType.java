/*
 * Binds compression-routine settings for a segment: the routine name and the yes/no init and data
 * flags as attributes, plus an optional max child element.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "comprtnType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "max" })
public class ComprtnType {

    // max is a child element, and is therefore in propOrder, whereas the other three fields are
    // attributes. DedbComprtnType has the same three attributes but no max element.
    private MaxBytesType max;

    // The init and data flags use YesnoType references, so each one may be absent (null) as well
    // as set to one of that enum's values.
    @XmlAttribute
    private YesnoType init;

    @XmlAttribute
    private YesnoType data;

    @XmlAttribute
    private String routineName;

    public MaxBytesType getMax() {
        return max;
    }

    public void setMax(MaxBytesType value) {
        this.max = value;
    }

    public YesnoType getInit() {
        return init;
    }

    public void setInit(YesnoType value) {
        this.init = value;
    }

    public YesnoType getData() {
        return data;
    }

    public void setData(YesnoType value) {
        this.data = value;
    }

    public String getRoutineName() {
        return routineName;
    }

    public void setRoutineName(String value) {
        this.routineName = value;
    }

    public ComprtnType make123ComprtnType() {
        return null;
    }

    public ComprtnType makeComprtnType() {
        return null;
    }

}
