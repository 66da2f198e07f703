/*
 * Defines five data type codes. value() and fromValue() convert by exact, case-sensitive constant
 * name.
 */
package com.ibm.ims.dbd;

public enum ImsDatatypeType {

    C,
    X,
    P,
    H,
    F;

    public String value() {
        return name();
    }

    public static ImsDatatypeType fromValue(String v) {
        return valueOf(v);
    }

}
