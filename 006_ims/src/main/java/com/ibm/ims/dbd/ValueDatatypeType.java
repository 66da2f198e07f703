package com.ibm.ims.dbd;

/**
 * Available data types for the value level.
 * <p>
 * <p>
 * Java class for value_datatype_type.
 * 
 * 
 */
public enum ValueDatatypeType {

    /**
     * Type of values for C or X default assignment.
     * 
     */
    C,

    /**
     * Type of values for C or X default assignment.
     * 
     */
    X;

    public String value() {
        return name();
    }

    /**
     * Only "C" or "X" match, case-sensitive; other names throw IllegalArgumentException.
     */
    public static ValueDatatypeType fromValue(String v) {
        return valueOf(v);
    }

}
