/*
 * GSAM access methods, matched by exact constant name.
 */
package com.ibm.ims.dbd;

public enum GsamOSAccessType {

    VSAM,
    ISAM,
    BSAM;

    public String value() {
        return name();
    }

    public static GsamOSAccessType fromValue(String v) {
        return valueOf(v);
    }

}
