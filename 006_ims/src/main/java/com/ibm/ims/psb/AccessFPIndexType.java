/*
 * Lists the values accepted for PcbDBType's accessFPIndex attribute, by constant name.
 */
package com.ibm.ims.psb;

public enum AccessFPIndexType {

    D,
    I;

    public String value() {
        return name();
    }

    public static AccessFPIndexType fromValue(String v) {
        return valueOf(v);
    }

}
