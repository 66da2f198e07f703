package com.ibm.ims.dbd;

/**
 * RECFM parameter for HSAM/SHSAM and HISAM/SHISAM.
 * <p>
 * <p>
 * Java class for recfm_type.
 * 
 * 
 */
public enum RecfmType {

    F,
    FB,
    V,
    VB,
    U;

    public String value() {
        return name();
    }

    /**
     * Exact name match only, so "fb" fails and FB must be given in upper case.
     */
    public static RecfmType fromValue(String v) {
        return valueOf(v);
    }

}
