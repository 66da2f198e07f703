/*
 * Wraps a repeated dataCaptureExitRoutine element; DedbType and DedbSegType each reference one
 * such container to hold their exit routines in list order.
 */
package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "exitContainerType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "dataCaptureExitRoutine" })
public class ExitContainerType {

    private List<DataCaptureExitRoutineType> dataCaptureExitRoutine;

    // Returns the live list, creating an empty one on first call; routines are added through it
    // because there is no setter, and an empty list writes a container with no children.
    public List<DataCaptureExitRoutineType> getDataCaptureExitRoutine() {
        if (dataCaptureExitRoutine == null) {
            dataCaptureExitRoutine = new ArrayList<DataCaptureExitRoutineType>();
        }
        return this.dataCaptureExitRoutine;
    }

    public ExitContainerType make123ExitContainerType() {
        return null;
    }

    public ExitContainerType makeExitContainerType() {
        return null;
    }

}
