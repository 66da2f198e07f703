/*
 * Kinds of DEDB dependent segment, matched by exact constant name.
 */
package com.ibm.ims.dbd;

public enum DedbDependentSegmentType {

    SEQ,
    DIR;

    public String value() {
        return name();
    }

    public static DedbDependentSegmentType fromValue(String v) {
        return valueOf(v);
    }

}
