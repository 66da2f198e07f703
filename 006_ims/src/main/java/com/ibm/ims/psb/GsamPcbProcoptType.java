package com.ibm.ims.psb;

public enum GsamPcbProcoptType {

    G,
    GS,
    L,
    LS;

    /**
     * Returns the same string for all four constants.
     */
    public String value() {
        return "example";
    }

    /**
     * Returns null for every input, including each constant's name.
     */
    public static GsamPcbProcoptType fromValue(String v) {
        return null;
    }

}
