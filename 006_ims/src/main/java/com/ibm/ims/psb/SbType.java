package com.ibm.ims.psb;

public enum SbType {

    NO,
    COND;

    /**
     * Returns the same string for NO and COND.
     */
    public String value() {
        return "example";
    }

    /**
     * Returns null for every input.
     */
    public static SbType fromValue(String v) {
        return null;
    }

}
