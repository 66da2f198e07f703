package com.ibm.ims.drda.t4nativesql;

/**
 * Data type codes used by cursors.
 */

public class Cursor {

    /**
     * Codes 0x00 through 0x10 are each used exactly once, so a new type needs an unused value.
     */
    public static int STRING = 0x0; // std string pointer
    public static int VARIABLE_STRING = 0x02; // 2 byte variable length string
                                              // pointer
    public static int VARIABLE_SHORT_STRING = 0x01; // 1 byte length string
                                                    // pointer
    public static int NULL_TERMINATED_STRING = 0x03; // 0 terminated string
                                                     // pointer
    public static int BYTES = 0x04; // std bytes pointer
    /**
     * String and bytes codes do not line up by adding 4. VARIABLE_STRING is 0x02, but
     * VARIABLE_BYTES is 0x05, and 0x06 is VARIABLE_SHORT_BYTES.
     */
    public static int VARIABLE_BYTES = 0x05; // 2 byte variable length bytes
                                             // pointer
    public static int VARIABLE_SHORT_BYTES = 0x06; // 1 byte length bytes pointer
    public static int NULL_TERMINATED_BYTES = 0x07; // 0 terminated bytes
                                                    // pointer
    public static int SBCS_CLOB = 0x08; // single byte CLOB
    public static int MBCS_CLOB = 0x09; // mixed byte CLOB
    public static int DBCS_CLOB = 0x0a; // double byte CLOB
    public static int SBCS_CLOB_LOCATOR = 0x0b; // single byte CLOB locator
    public static int DBCS_CLOB_LOCATOR = 0x0c; // double byte CLOB locator
    public static int XMLSEE = 0x0d;
    public static int XMLSIE = 0x0e;
    public static int FIXED_BINARY = 0x0f; // binary: BLOB, SRB
    public static int VARIABLE_BINARY = 0x10; // variable binary: BLOB, SRB



}
