/*
 * Lists application datatypes. value() and fromValue map to the exact constant name, so fromValue
 * throws IllegalArgumentException for any other string.
 */
package com.ibm.ims.dbd;

public enum DatatypeType {

    CHAR,
    BIT,
    BINARY,
    BYTE,
    SHORT,
    INT,
    LONG,
    UBYTE,
    USHORT,
    UINT,
    ULONG,
    FLOAT,
    DOUBLE,
    DATE,
    TIME,
    TIMESTAMP,
    DECIMAL,
    CLOB,
    BLOB,
    XML,
    ARRAY,
    STRUCT,
    OTHER;

    public String value() {
        return name();
    }

    public static DatatypeType fromValue(String v) {
        return valueOf(v);
    }

}
