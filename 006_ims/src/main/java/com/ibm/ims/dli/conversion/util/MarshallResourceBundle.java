/*
 * Provides the message patterns of the marshalling routines as a ListResourceBundle: a fixed table
 * of key and pattern pairs, which ResourceBundle looks up by key. Patterns use {0} and {1} as
 * positions for inserted values.
 */
package com.ibm.ims.dli.conversion.util;

import java.util.ListResourceBundle;

/**
 * Message patterns of the marshalling routines, keyed by the names in MarshallResource; {n} takes the nth insert.
 */
public class MarshallResourceBundle extends ListResourceBundle {

    /**
     * Each row is a key followed by its pattern. The MARSHRT_ keys describe a value out of range,
     * not valid or not set. The IWAA keys repeat their own code followed by a single insert.
     */
    private static final Object[][] contents = {
        {"MARSHRT_FPNUM_OUTOF_RANGE", "The floating point number {0} is out of range."},
        {"MARSHRT_FORMULA_NULL", "The formula is null."},
        {"MARSHRT_PACKDEC_SIGN_NOT_VALID", "The packed decimal sign {0} is not valid."},
        {"MARSHRT_PDNUM_OUTOF_RANGE", "The packed decimal digit byte {0} is out of range."},
        {"MARSHRT_EXTDEC_SIGN_NOT_VALID", "The external decimal sign {0} is not valid."},
        {"MARSHRT_EXTDEC_SIGN_FMT_NOT_VALID", "The external decimal sign format {0} is not valid."},
        {"MARSHRT_FP_16_NOT_SUPPORTED", "16-byte floating point numbers are not supported."},
        {"MARSHRT_FP_SIZE_NOT_VALID", "The floating point size {0} is not valid."},
        {"MARSHRT_INT16NUM_OUTOF_RANGE", "The number {0} is out of range for a 16-bit integer."},
        {"MARSHRT_INT_SIZE_NOT_VALID", "The integer size {0} is not valid."},
        {"MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", "The code page {0} is not supported."},
        {"MARSHRT_STR_LENGTH_NOT_VALID", "The string length {0} is not valid for a field of {1} bytes."},
        {"MARSHRT_STR_JUSTIFICATION_NOT_VALID", "The string justification {0} is not valid."},
        {"MARSHRT_STR_PREFIX_LENGTH_NOT_VALID", "The string length prefix size {0} is not valid."},
        {"MARSHRT_BIDI_FLAG_NOT_VALID", "The bidi flag {0} is not valid."},
        {"MARSHRT_BIDI_FLAG_STRING_NOT_VALID", "The bidi flag string {0} is not valid."},
        {"MARSHRT_FLOAT_TYPE_NOT_VALID", "The float type {0} is not valid."},
        {"MARSHRT_TYPEDESC_CLASS_NOT_VALID", "The type descriptor class {0} is not valid."},
        {"MARSHRT_SIZE_NOT_SET", "The size is not set."},
        {"MARSHRT_OFFSET_NOT_SET", "The offset is not set."},
        {"MARSHRT_CODEPAGE_NOT_SET", "The code page is not set."},
        {"MARSHRT_PLATFORM_INFO_NOT_SET", "The platform information is not set."},
        {"MARSHRT_EXTDEC_SIGN_NOT_SET", "The external decimal sign is not set."},
        {"MARSHRT_FLOAT_TYPE_NOT_SET", "The float type is not set."},
        {"MARSHRT_INT_SIGN_CODING_NOT_SET", "The integer sign coding is not set."},
        {"MARSHRT_INT_SIGN_CODING_NOT_VALID", "The integer sign coding {0} is not valid."},
        {"MARSHRT_STRIDE_NOT_SET", "The stride is not set."},
        {"IWAA0122E", "IWAA0122E {0}"},
        {"IWAA0123E", "IWAA0123E {0}"},
        {"IWAA0124E", "IWAA0124E {0}"},
        {"IWAA0125E", "IWAA0125E {0}"},
        {"IWAA0126E", "IWAA0126E {0}"},
        {"IWAA0127E", "IWAA0127E {0}"},
        {"IWAA0128E", "IWAA0128E {0}"},
        {"IWAA0129E", "IWAA0129E {0}"},
    };

    /**
     * Returns the shared table itself, not a copy; ListResourceBundle calls this to build its key
     * lookup.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
