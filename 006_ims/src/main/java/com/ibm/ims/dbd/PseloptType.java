package com.ibm.ims.dbd;

/**
 * Segment option for PSINDEX databases.
 * <p>
 * <p>
 * Java class for pselopt_type.
 * 
 * 
 */
public enum PseloptType {

    /**
     * Segment option of PSINDEX databases: S = UNIQUE modifier on INDEX card, M
     * = NONUNIQUE modifier on INDEX card
     * 
     */
    S,

    /**
     * Segment option of PSINDEX databases: M = NONUNIQUE modifier on INDEX
     * card, S = UNIQUE modifier on INDEX card
     * 
     */
    M;

    public String value() {
        return name();
    }

    /**
     * Accepts only "S" or "M", matched exactly; other input throws IllegalArgumentException.
     */
    public static PseloptType fromValue(String v) {
        return valueOf(v);
    }

}
