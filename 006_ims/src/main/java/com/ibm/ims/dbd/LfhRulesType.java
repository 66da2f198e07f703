/*
 * Has the same constants as InsertionLocationType in a different order, and the two enums are not
 * interchangeable.
 */
package com.ibm.ims.dbd;

public enum LfhRulesType {

    LAST,
    FIRST,
    HERE;

    public String value() {
        return name();
    }

    public static LfhRulesType fromValue(String v) {
        return valueOf(v);
    }

}
