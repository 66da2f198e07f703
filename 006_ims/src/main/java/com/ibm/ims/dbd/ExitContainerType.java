package com.ibm.ims.dbd;

import java.util.List;

/**
 * Holds DataCaptureExitRoutineType entries in a list; no setter is declared for it.
 */
public class ExitContainerType {

    private List<DataCaptureExitRoutineType> dataCaptureExitRoutine;

    public List<DataCaptureExitRoutineType> getDataCaptureExitRoutine() {
        return null;
    }

    public ExitContainerType make123ExitContainerType() {
        return null;
    }

    public ExitContainerType makeExitContainerType() {
        return null;
    }

}
