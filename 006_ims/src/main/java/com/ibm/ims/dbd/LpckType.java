/*
 * Defines the two choices for lpck. fromValue throws for anything but VIRTUAL or PHYSICAL.
 */
package com.ibm.ims.dbd;

public enum LpckType {

    VIRTUAL,
    PHYSICAL;

    public String value() {
        return name();
    }

    public static LpckType fromValue(String v) {
        return valueOf(v);
    }

}
