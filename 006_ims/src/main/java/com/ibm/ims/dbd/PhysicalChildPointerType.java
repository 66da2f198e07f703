package com.ibm.ims.dbd;

/**
 * Specifications for physical child pointers within a segment.
 * <p>
 * <p>
 * Java class for physical_child_pointer_type.
 * 
 * 
 */
public enum PhysicalChildPointerType {

    SNGL,
    DBLE;

    public String value() {
        return name();
    }

    /**
     * Exact, case-sensitive match on "SNGL" or "DBLE" only; anything else throws
     * IllegalArgumentException.
     */
    public static PhysicalChildPointerType fromValue(String v) {
        return valueOf(v);
    }

}
