package com.ibm.ims.dbd;

/**
 * One entry of ExitContainerType: routine name, a YesnoType log switch, its suboptions, and a
 * CascadeType that carries a second, separate SubOptionsType.
 */
public class DataCaptureExitRoutineType {

    private SubOptionsType exitRoutineSubOptions;

    private CascadeType cascade;

    private String exitRoutineName;

    private YesnoType exitRoutineLog;

    public SubOptionsType getExitRoutineSubOptions() {
        return null;
    }

    public void setExitRoutineSubOptions(SubOptionsType value) {
    }

    public CascadeType getCascade() {
        return null;
    }

    public void setCascade(CascadeType value) {
    }

    public String getExitRoutineName() {
        return "example";
    }

    public void setExitRoutineName(String value) {
    }

    public YesnoType getExitRoutineLog() {
        return null;
    }

    public void setExitRoutineLog(YesnoType value) {
    }

    public DataCaptureExitRoutineType make123DataCaptureExitRoutineType() {
        return null;
    }

    public DataCaptureExitRoutineType makeDataCaptureExitRoutineType() {
        return null;
    }

}
