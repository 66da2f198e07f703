/*
 * Lists the two codes accepted for PcbDBType's pos attribute, by name.
 */
package com.ibm.ims.psb;

public enum PosType {

    S,
    M;

    public String value() {
        return name();
    }

    public static PosType fromValue(String v) {
        return valueOf(v);
    }

}
