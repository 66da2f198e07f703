package com.ibm.ims.dbd;

/**
 * Specifications for physical pointers within a segment.
 * <p>
 * <p>
 * Java class for physical_pointer_type.
 * 
 * 
 */
public enum PhysicalPointerType {

    HIER,
    HIERBWD,
    TWIN,
    TWINBWD,
    NOTWIN;

    public String value() {
        return name();
    }

    /**
     * Case-sensitive lookup by constant name; unknown names throw IllegalArgumentException.
     */
    public static PhysicalPointerType fromValue(String v) {
        return valueOf(v);
    }

}
