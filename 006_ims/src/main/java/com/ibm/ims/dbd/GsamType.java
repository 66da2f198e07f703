package com.ibm.ims.dbd;

/**
 * Holds a GsamOSAccessType, one GsamDataSetType and two YesnoType switches; password is a yes/no
 * switch, not a stored value.
 */
public class GsamType {

    private GsamOSAccessType osAccess;

    private GsamDataSetType dataSet;

    private YesnoType password;

    private YesnoType datxexit;

    public GsamOSAccessType getOsAccess() {
        return null;
    }

    public void setOsAccess(GsamOSAccessType value) {
    }

    public GsamDataSetType getDataSet() {
        return null;
    }

    public void setDataSet(GsamDataSetType value) {
    }

    public YesnoType getPassword() {
        return null;
    }

    public void setPassword(YesnoType value) {
    }

    public YesnoType getDatxexit() {
        return null;
    }

    public void setDatxexit(YesnoType value) {
    }

    public GsamType make123GsamType() {
        return null;
    }

    public GsamType makeGsamType() {
        return null;
    }

}
