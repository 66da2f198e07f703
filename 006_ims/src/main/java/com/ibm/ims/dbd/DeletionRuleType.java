/*
 * Deletion rule codes, matched by exact constant name.
 */
package com.ibm.ims.dbd;

public enum DeletionRuleType {

    L,
    P,
    V,
    B;

    public String value() {
        return name();
    }

    public static DeletionRuleType fromValue(String v) {
        return valueOf(v);
    }

}
