/*
 * Lists the two codes accepted for ProcseqdType's pselopt attribute.
 */
package com.ibm.ims.psb;

public enum PseloptType {

    S,
    M;

    public String value() {
        return name();
    }

    public static PseloptType fromValue(String v) {
        return valueOf(v);
    }

}
