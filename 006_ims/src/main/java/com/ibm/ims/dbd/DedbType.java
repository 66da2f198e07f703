/*
 * Binds DEDB access settings as three optional child elements in fixed order: the
 * randomizing-module settings, a container of areas, then a container of exit routines.
 */
package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dedbType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "rmName", "areaContainer", "exitContainer" })
public class DedbType {

    private DedbRMNameType rmName;

    // areaContainer wraps the repeated area elements in one parent; callers set an AreasType here
    // and fill it through its own getArea list.
    private AreasType areaContainer;

    private ExitContainerType exitContainer;

    public DedbRMNameType getRmName() {
        return rmName;
    }

    public void setRmName(DedbRMNameType value) {
        this.rmName = value;
    }

    public AreasType getAreaContainer() {
        return areaContainer;
    }

    public void setAreaContainer(AreasType value) {
        this.areaContainer = value;
    }

    public ExitContainerType getExitContainer() {
        return exitContainer;
    }

    public void setExitContainer(ExitContainerType value) {
        this.exitContainer = value;
    }

    public DedbType make123DedbType() {
        return null;
    }

    public DedbType makeDedbType() {
        return null;
    }

}
