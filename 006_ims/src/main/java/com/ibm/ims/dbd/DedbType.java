package com.ibm.ims.dbd;

/**
 * Groups a DedbRMNameType, an AreasType and an ExitContainerType; the two containers each hold a
 * list rather than the items themselves.
 */
public class DedbType {

    private DedbRMNameType rmName;

    private AreasType areaContainer;

    private ExitContainerType exitContainer;

    public DedbRMNameType getRmName() {
        return null;
    }

    public void setRmName(DedbRMNameType value) {
    }

    public AreasType getAreaContainer() {
        return null;
    }

    public void setAreaContainer(AreasType value) {
    }

    public ExitContainerType getExitContainer() {
        return null;
    }

    public void setExitContainer(ExitContainerType value) {
    }

    public DedbType make123DedbType() {
        return null;
    }

    public DedbType makeDedbType() {
        return null;
    }

}
