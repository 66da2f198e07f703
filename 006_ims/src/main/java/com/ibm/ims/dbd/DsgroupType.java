/*
 * Dataset group letters, matched by exact constant name.
 */
package com.ibm.ims.dbd;

public enum DsgroupType {

    A,
    B,
    C,
    D,
    E,
    F,
    G,
    H,
    I,
    J;

    public String value() {
        return name();
    }

    public static DsgroupType fromValue(String v) {
        return valueOf(v);
    }

}
