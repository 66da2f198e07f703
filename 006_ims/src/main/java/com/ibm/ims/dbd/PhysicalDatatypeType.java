package com.ibm.ims.dbd;

/**
 * Available data types for the physical level.
 * <p>
 * <p>
 * Java class for physical_datatype_type.
 * 
 */
public enum PhysicalDatatypeType {

    /**
     * char: A single-byte character. Note that this translates to byte in Java.
     * If converted to char, it would be unsigned
     * 
     */
    CHAR,
     
    /** Marshaller for bit data type. */
    BIT,

    /** Marshaller for binary data type. */
    BINARY,

    /**
     * Signed byte: Signed byte (8-bit number with range -128 to 127)
     * 
     */
    BYTE,

    /**
     * Signed short: Signed short integer (16-bit number with range -32768 to
     * 32767)
     * 
     */
    SHORT,
    
    /** Signed int: Signed integer (32-bit number) */
    INT,
    
    /**
     * Signed long: Signed long integer (64-bit number)
     * 
     */
    LONG,
    
    /**
     * Unsigned byte: Unsigned byte (8-bit number with range 0 to 255)
     * 
     */
    UBYTE,
    
    /**
     * Unsigned short: Unsigned short integer (16-bit number with range 0 to
     * 65535)
     * 
     */
    USHORT,

    /**
     * Unsigned int: Unsigned integer (32-bit number with range 0 to
     * 4294967295L)
     * 
     */
    UINT,
    
    /**
     * Unsigned long: Unsigned long integer (64-bit number with range 0 to
     * 18446744073709551615L)
     * 
     */
    ULONG,

    /** Marshaller for a float data type. */
    FLOAT,

    /** Marshaller for a double data type. */
    DOUBLE,
    
    /**
     * Packed decimal: A ``packed'' decimal number saved in binary. This will be
     * translated to a Java BigDecimal, but in this case a subclass of
     * BigDecimal that also has information about sign and precision
     * 
     */
    PACKEDDECIMAL,
    
    /**
     * Zoned decimal: A ``zoned'' decimal number saved as a character string.
     * This will also be translated to Java BigDecimal, but in this case a
     * subclass of BigDecimal that also has information about sign and precision
     * and zone
     * 
     */
    ZONEDDECIMAL,

    /** Marshaller for a clob data type. */
    CLOB,

    /** Marshaller for a blob data type. */
    BLOB,

    /** Marshaller for a xml data type. */
    XML_CLOB,

    /** Marshaller for a array data type. */
    ARRAY,

    /** Marshaller for a struct data type. */
    STRUCT;

    /**
     * Returns the constant name, so XML_CLOB keeps its underscore. Renaming a constant changes the
     * string that is written and read back.
     */
    public String value() {
        return name();
    }

    /**
     * Inverse of value(): the input must match a constant name exactly, in upper case. Anything
     * else throws IllegalArgumentException, and null throws NullPointerException.
     */
    public static PhysicalDatatypeType fromValue(String v) {
        return valueOf(v);
    }

}
