/*
 * Lists the codes accepted for PcbDBType's sb attribute, by constant name.
 */
package com.ibm.ims.psb;

public enum SbType {

    NO,
    COND;

    public String value() {
        return name();
    }

    public static SbType fromValue(String v) {
        return valueOf(v);
    }

}
