package com.ibm.ims.dbd;

/**
 * PSINDEX OS access.
 * <p>
 * <p>
 * Java class for vsam_OS_access_type.
 * 
 * 
 */
public enum VsamOSAccessType {

    VSAM,
    ISAM;

    public String value() {
        return name();
    }

    /**
     * Same lookup, but "OSAM" throws here because only VSAM and ISAM exist.
     */
    public static VsamOSAccessType fromValue(String v) {
        return valueOf(v);
    }

}
