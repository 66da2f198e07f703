package com.ibm.ims.dbd;

/**
 * Sequence type.
 * <p>
 * <p>
 * Java class for seq_type_type.
 * 
 * 
 */
public enum SeqTypeType {

    U,
    M;

    public String value() {
        return name();
    }

    /**
     * Only "U" or "M" match; anything else throws IllegalArgumentException.
     */
    public static SeqTypeType fromValue(String v) {
        return valueOf(v);
    }

}
