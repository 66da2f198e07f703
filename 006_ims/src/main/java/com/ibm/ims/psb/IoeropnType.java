package com.ibm.ims.psb;

public class IoeropnType {

    /**
     * Neither field is written by the setters below.
     */
    private YesnoType ioeropnWTOR;
    private Integer ioeropnConditionCode;

    /**
     * Boxed Integer, so null is a possible result; this getter always returns it.
     */
    public Integer getIoeropnConditionCode() {
        return null;
    }

    public void setIoeropnConditionCode(Integer value) {
        return;
    }

    public YesnoType getIoeropnWTOR() {
        return null;
    }

    /**
     * Discards the value; getIoeropnWTOR still returns null.
     */
    public void setIoeropnWTOR(YesnoType value) {
        return;
    }

    public IoeropnType makeIoeropnType() {
        return null;
    }

    public IoeropnType make123IoeropnType() {
        return null;
    }
}
