package com.ibm.ims.dbd;

/**
 * Same data, init and routineName as ComprtnType, but with no MaxBytesType limit.
 */
public class DedbComprtnType {

    private YesnoType data;

    private YesnoType init;

    private String routineName;

    public YesnoType getData() {
        return null;
    }

    public void setData(YesnoType value) {
    }

    public YesnoType getInit() {
        return null;
    }

    public void setInit(YesnoType value) {
    }

    public String getRoutineName() {
        return "example";
    }

    public void setRoutineName(String value) {
    }

    public DedbComprtnType make123DedbComprtnType() {
        return null;
    }

    public DedbComprtnType makeDedbComprtnType() {
        return null;
    }

}
