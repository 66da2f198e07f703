/*
 * Lists database kinds by exact constant name; fromValue throws IllegalArgumentException for
 * unmatched text.
 */
package com.ibm.ims.dbd;

public enum DbTypeType {

    HSAM,
    SHSAM,
    GSAM,
    HISAM,
    SHISAM,
    HDAM,
    PHDAM,
    HIDAM,
    PHIDAM,
    MSDB,
    DEDB,
    INDEX,
    PSINDEX,
    LOGICAL;

    public String value() {
        return name();
    }

    public static DbTypeType fromValue(String v) {
        return valueOf(v);
    }

}
