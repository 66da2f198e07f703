/*
 * Lists the access method codes for an index. fromValue throws IllegalArgumentException for any
 * other string.
 */
package com.ibm.ims.dbd;

public enum IndexOsAccessType {

    VSAM,
    ISAM,
    SHISAM;

    public String value() {
        return name();
    }

    public static IndexOsAccessType fromValue(String v) {
        return valueOf(v);
    }

}
