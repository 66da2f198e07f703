/*
 * Lists the procopt codes PcbGSAMType accepts, mapped both ways by constant name.
 */
package com.ibm.ims.psb;

public enum GsamPcbProcoptType {

    G,
    GS,
    L,
    LS;

    public String value() {
        return name();
    }

    public static GsamPcbProcoptType fromValue(String v) {
        return valueOf(v);
    }

}
