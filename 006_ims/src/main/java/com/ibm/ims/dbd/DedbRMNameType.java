package com.ibm.ims.dbd;

/**
 * The accessors are named getXCI and setXCI, so JavaBeans introspection reports the property as
 * XCI, not xci.
 */
public class DedbRMNameType {

    private String name;

    private Integer anchorPoints;

    private YesnoType xci;

    public String getName() {
        return "example";
    }

    public void setName(String value) {
    }

    public Integer getAnchorPoints() {
        return null;
    }

    public void setAnchorPoints(Integer value) {
    }

    public YesnoType getXCI() {
        return null;
    }

    public void setXCI(YesnoType value) {
    }

    public DedbRMNameType make123DedbRMNameType() {
        return null;
    }

    public DedbRMNameType makeDedbRMNameType() {
        return null;
    }

}
