/*
 * Defines five pointer codes. value() returns the constant name, and fromValue throws on any
 * unknown string.
 */
package com.ibm.ims.dbd;

public enum LchildPointerType {
    NONE,
    SNGL,
    DBLE,
    SYMB,
    INDX;
    
    public String value() {
        return name();
    }

    public static LchildPointerType fromValue(String v) {
        return valueOf(v);
    }

}
