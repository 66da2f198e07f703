/*
 * Binds compression-routine settings for a DEDB segment as three attributes: yes/no data and init
 * flags and the routine name. Unlike ComprtnType, it has no max child element.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dedbComprtnType", namespace = "http://www.ibm.com/ims/DBD")
public class DedbComprtnType {

    /**
     * Both flags are YesnoType references, so each may be null (absent from the XML) rather than
     * forced to a value.
     */
    @XmlAttribute
    private YesnoType data;

    @XmlAttribute
    private YesnoType init;

    @XmlAttribute
    private String routineName;

    public YesnoType getData() {
        return data;
    }

    public void setData(YesnoType value) {
        this.data = value;
    }

    public YesnoType getInit() {
        return init;
    }

    public void setInit(YesnoType value) {
        this.init = value;
    }

    public String getRoutineName() {
        return routineName;
    }

    public void setRoutineName(String value) {
        this.routineName = value;
    }

    public DedbComprtnType make123DedbComprtnType() {
        return null;
    }

    public DedbComprtnType makeDedbComprtnType() {
        return null;
    }

}
