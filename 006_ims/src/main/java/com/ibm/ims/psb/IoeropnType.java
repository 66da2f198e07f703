/*
 * Carries two optional attributes of a PSB's ioeropn element, the ioeropnWTOR yes/no flag and a
 * condition code. Both are reference types, so each stays null when its attribute is absent.
 */
package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ioeropnType")
public class IoeropnType {

    @XmlAttribute
    private YesnoType ioeropnWTOR;
    @XmlAttribute
    private Integer ioeropnConditionCode;

    /**
     * Returns null, not zero, when the attribute was missing, so unboxing the result without a
     * check throws NullPointerException.
     */
    public Integer getIoeropnConditionCode() {
        return ioeropnConditionCode;
    }

    public void setIoeropnConditionCode(Integer value) {
        this.ioeropnConditionCode = value;
    }

    public YesnoType getIoeropnWTOR() {
        return ioeropnWTOR;
    }

    public void setIoeropnWTOR(YesnoType value) {
        this.ioeropnWTOR = value;
    }

    public IoeropnType makeIoeropnType() {
        return null;
    }

    public IoeropnType make123IoeropnType() {
        return null;
    }
}
