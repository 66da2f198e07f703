package com.ibm.ims.dbd;

/**
 * Specifications for pointers in the prefix of PHDAM/PHIDAM segments.
 * <p>
 * <p>
 * Java class for phdam_and_phidam_physical_pointer_type.
 * 
 * 
 */
public enum PhdamAndPhidamPhysicalPointerType {

    TWIN,
    TWINBWD,
    NOTWIN;

    public String value() {
        return name();
    }

    /**
     * Case-sensitive. An unknown name throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static PhdamAndPhidamPhysicalPointerType fromValue(String v) {
        return valueOf(v);
    }

}
