package com.ibm.ims.dbd;

/**
 * PHDAM/PHIDAM OS access.
 * <p>
 * <p>
 * Java class for vo_OS_access_type.
 * 
 * 
 */
public enum VoOSAccessType {

    VSAM,
    ISAM,
    OSAM;

    public String value() {
        return name();
    }

    /**
     * Case-sensitive name lookup; unknown names throw IllegalArgumentException.
     */
    public static VoOSAccessType fromValue(String v) {
        return valueOf(v);
    }

}
