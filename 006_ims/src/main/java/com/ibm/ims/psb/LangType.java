/*
 * Lists the language codes accepted for Psb's lang attribute, matched by exact constant name.
 */
package com.ibm.ims.psb;

public enum LangType {

    JAVA,
    COBOL,
    PL_I,
    ASSEM,
    PASCAL,
    BLANK,
    value;

    public String value() {
        return name();
    }

    public static LangType fromValue(String v) {
        return valueOf(v);
    }
}
