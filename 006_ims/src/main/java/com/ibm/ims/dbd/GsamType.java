/*
 * Binds GSAM access settings: an access-method attribute, yes/no password and datxexit attributes,
 * and one dataSet child element. It is the GSAM child that AccessType can hold.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gsamType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "dataSet" })
public class GsamType {

    // osAccess is declared before dataSet but is an attribute, so it is written on the start tag,
    // and propOrder lists only dataSet.
    @XmlAttribute
    private GsamOSAccessType osAccess;

    private GsamDataSetType dataSet;

    // Both flags are YesnoType references that stay null, and are left unwritten, until set.
    @XmlAttribute
    private YesnoType password;

    @XmlAttribute
    private YesnoType datxexit;

    public GsamOSAccessType getOsAccess() {
        return osAccess;
    }

    public void setOsAccess(GsamOSAccessType value) {
        this.osAccess = value;
    }

    public GsamDataSetType getDataSet() {
        return dataSet;
    }

    public void setDataSet(GsamDataSetType value) {
        this.dataSet = value;
    }

    public YesnoType getPassword() {
        return password;
    }

    public void setPassword(YesnoType value) {
        this.password = value;
    }

    public YesnoType getDatxexit() {
        return datxexit;
    }

    public void setDatxexit(YesnoType value) {
        this.datxexit = value;
    }

    public GsamType make123GsamType() {
        return null;
    }

    public GsamType makeGsamType() {
        return null;
    }

}
