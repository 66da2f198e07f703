package com.ibm.ims.dbd;

/**
 * DLI/SAS option.
 * <p>
 * <p>
 * Java class for rel_type.
 * 
 * 
 */
public enum RelType {

    NO,
    TERM,
    FIXED,
    DYNAMIC;

    public String value() {
        return name();
    }

    /**
     * Case-sensitive. An unknown name throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static RelType fromValue(String v) {
        return valueOf(v);
    }

}
