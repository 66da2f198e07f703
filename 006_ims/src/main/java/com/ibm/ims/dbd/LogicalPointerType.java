/*
 * Defines two logical pointer codes. fromValue matches constant names exactly and throws
 * otherwise.
 */
package com.ibm.ims.dbd;

public enum LogicalPointerType {
    LTWIN,
    LTWINBWD;

    public String value() {
        return name();
    }

    public static LogicalPointerType fromValue(String v) {
        return valueOf(v);
    }

}
