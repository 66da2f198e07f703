package com.ibm.ims.dbd;

/**
 * A YesnoType switch with its own SubOptionsType; a null doCascade means not given.
 */
public class CascadeType {

    private SubOptionsType subOptions;

    private YesnoType doCascade;

    public YesnoType getDoCascade() {
        return null;
    }

    public void setDoCascade(YesnoType value) {
    }

    public SubOptionsType getSubOptions() {
        return null;
    }

    public void setSubOptions(SubOptionsType value) {
    }

    public CascadeType make123CascadeType() {
        return null;
    }

    public CascadeType makeCascadeType() {
        return null;
    }

}
