/*
 * Defines three single-letter rule codes. fromValue rejects anything but an exact L, P or V, and
 * the match is case-sensitive.
 */
package com.ibm.ims.dbd;

public enum InsertionAndReplacementRuleType {

    L,
    P,
    V;

    public String value() {
        return name();
    }

    public static InsertionAndReplacementRuleType fromValue(String v) {
        return valueOf(v);
    }

}
