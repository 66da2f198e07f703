/*
 * Defines the codes FIRST, LAST and HERE. fromValue needs the exact upper-case name.
 */
package com.ibm.ims.dbd;

public enum InsertionLocationType {

    FIRST,
    LAST,
    HERE;

    public String value() {
        return name();
    }

    public static InsertionLocationType fromValue(String v) {
        return valueOf(v);
    }

}
