package com.ibm.ims.dbd;

/**
 * A routine name with YesnoType switches init and data and a MaxBytesType limit; DedbComprtnType
 * has the same fields except max.
 */
public class ComprtnType {

    private MaxBytesType max;

    private YesnoType init;

    private YesnoType data;

    private String routineName;

    public MaxBytesType getMax() {
        return null;
    }

    public void setMax(MaxBytesType value) {
    }

    public YesnoType getInit() {
        return null;
    }

    public void setInit(YesnoType value) {
    }

    public YesnoType getData() {
        return null;
    }

    public void setData(YesnoType value) {
    }

    public String getRoutineName() {
        return "example";
    }

    public void setRoutineName(String value) {
    }

    public ComprtnType make123ComprtnType() {
        return null;
    }

    public ComprtnType makeComprtnType() {
        return null;
    }

}
