/*
 * Binds one data capture exit routine. Its name and yes/no log flag are attributes. Its
 * sub-options and cascade settings are optional child elements, written in that order.
 * ExitContainerType holds a list of these routines.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataCaptureExitRoutineType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "exitRoutineSubOptions", "cascade" })
public class DataCaptureExitRoutineType {

    // exitRoutineSubOptions uses the same SubOptionsType as CascadeType, so the routine's own
    // sub-options and the cascade's sub-options have identical structure but sit at different
    // depths.
    private SubOptionsType exitRoutineSubOptions;

    // cascade is null unless set, and a null cascade element is left out of the written XML.
    private CascadeType cascade;

    // The name is kept as a plain String with no length or format check here.
    @XmlAttribute
    private String exitRoutineName;

    @XmlAttribute
    private YesnoType exitRoutineLog;

    public SubOptionsType getExitRoutineSubOptions() {
        return exitRoutineSubOptions;
    }

    public void setExitRoutineSubOptions(SubOptionsType value) {
        this.exitRoutineSubOptions = value;
    }

    public CascadeType getCascade() {
        return cascade;
    }

    public void setCascade(CascadeType value) {
        this.cascade = value;
    }

    public String getExitRoutineName() {
        return exitRoutineName;
    }

    public void setExitRoutineName(String value) {
        this.exitRoutineName = value;
    }

    public YesnoType getExitRoutineLog() {
        return exitRoutineLog;
    }

    public void setExitRoutineLog(YesnoType value) {
        this.exitRoutineLog = value;
    }

    public DataCaptureExitRoutineType make123DataCaptureExitRoutineType() {
        return null;
    }

    public DataCaptureExitRoutineType makeDataCaptureExitRoutineType() {
        return null;
    }

}
