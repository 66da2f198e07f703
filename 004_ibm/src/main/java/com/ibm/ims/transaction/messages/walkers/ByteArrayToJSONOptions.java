/*
 * Holds the settings for turning a byte array into JSON: whether to trim leading and trailing
 * whitespace, escape control characters, omit empty tags, and omit fields by a chosen byte value.
 * Each instance field is seeded from a matching public static DEFAULT_ field when the object is
 * built, so changing a default affects only instances created afterwards. The byte value can be
 * set as an int or as hex text, and read back either way.
 */
package com.ibm.ims.transaction.messages.walkers;

import com.ibm.ims.transaction.tools.TransactionToolsLogger;

import java.util.logging.Level;

public class ByteArrayToJSONOptions extends JSONConversionOptions {

    public static final String  COPYRIGHT                               = "Licensed Material - Property of Sample Vendor Inc. "
                                                                                + "5655-TDA "
                                                                                + "(C) Copyright Sample Vendor Inc. 2016. All Rights Reserved. "
                                                                                + "US Government Users Restricted Rights " + "- Use, "
                                                                                + "duplication or disclosure restricted "
                                                                                + "by GSA ADP Schedule "
                                                                                + "Contract with Sample Vendor Inc.";

    /**
     * Used only to report hex text that fails to parse in setOmitOutputFieldsByValueByteHex.
     */
    private static final TransactionToolsLogger logger                  = new TransactionToolsLogger();

    /**
     * Non-final statics: reassigning one changes the starting value of every later instance but
     * leaves existing ones untouched.
     */
    public static boolean                       DEFAULT_trimOutputLeadingWhitespace     = false;

    public static boolean                       DEFAULT_trimOutputTrailingWhitespace    = true;

    public static boolean                       DEFAULT_escapeOutputControlCharacters   = false;

    public static boolean                       DEFAULT_omitOutputFieldsByValue         = false;

    public static boolean                       DEFAULT_omitOutputEmptyTags             = false;

    /**
     * Held as an int with no range check, so values outside 0x00 to 0xFF can be stored.
     */
    public static int                           DEFAULT_omitOutputFieldsByValueByte     = 0x00;

    private boolean                             trimOutputLeadingWhitespace             = DEFAULT_trimOutputLeadingWhitespace;

    private boolean                             trimOutputTrailingWhitespace            = DEFAULT_trimOutputTrailingWhitespace;

    private boolean                             escapeOutputControlCharacters           = DEFAULT_escapeOutputControlCharacters;

    private boolean                             omitOutputFieldsByValue                 = DEFAULT_omitOutputFieldsByValue;

    private boolean                             omitOutputEmptyTags                     = DEFAULT_omitOutputEmptyTags;

    private int                                 omitOutputFieldsByValueByte             = DEFAULT_omitOutputFieldsByValueByte;

    public ByteArrayToJSONOptions() {
    }

    public boolean isTrimOutputLeadingWhitespace() {
        return trimOutputLeadingWhitespace;
    }

    public void setTrimOutputLeadingWhitespace(boolean trimOutputLeadingWhitespace) {
        this.trimOutputLeadingWhitespace = trimOutputLeadingWhitespace;
    }

    public boolean isTrimOutputTrailingWhitespace() {
        return trimOutputTrailingWhitespace;
    }

    public void setTrimOutputTrailingWhitespace(boolean trimOutputTrailingWhitespace) {
        this.trimOutputTrailingWhitespace = trimOutputTrailingWhitespace;
    }

    public boolean isEscapeOutputControlCharacters() {
        return escapeOutputControlCharacters;
    }

    public void setEscapeOutputControlCharacters(boolean escapeControlCharacters) {
        this.escapeOutputControlCharacters = escapeControlCharacters;
    }

    public boolean isOmitOutputFieldsByValue() {
        return omitOutputFieldsByValue;
    }

    public void setOmitOutputFieldsByValue(boolean omitFieldsByValue) {
        this.omitOutputFieldsByValue = omitFieldsByValue;
    }

    public int getOmitOutputFieldsByValueByte() {
        return omitOutputFieldsByValueByte;
    }

    /**
     * Formats as at least two uppercase hex digits: 0 gives "00", 74 gives "4A", 511 gives "1FF".
     */
    public String getOmitOutputFieldsByValueByteHex() {
        return String.format("%02X", this.omitOutputFieldsByValueByte);
    }

    public void setOmitOutputFieldsByValueByte(int omitOutputFieldsByValueByte) {
        this.omitOutputFieldsByValueByte = omitOutputFieldsByValueByte;
    }

    /**
     * Normalises the text before parsing: null, empty or all-whitespace input leaves the current
     * byte unchanged; otherwise it is trimmed, uppercased and stripped of a leading 0X, then read
     * as base 16. For example " 0x4a " becomes "4A" and stores 74.
     */
    public void setOmitOutputFieldsByValueByteHex(String omitOutputFieldsByValueByteHex) {
        try {
            if (omitOutputFieldsByValueByteHex == null)
                return;
            omitOutputFieldsByValueByteHex = omitOutputFieldsByValueByteHex.trim();
            if (omitOutputFieldsByValueByteHex.isEmpty())
                return;
            omitOutputFieldsByValueByteHex = omitOutputFieldsByValueByteHex.toUpperCase();
            if (omitOutputFieldsByValueByteHex.startsWith("0X")) {
                omitOutputFieldsByValueByteHex = omitOutputFieldsByValueByteHex.substring(2);
            }
            // Text that is not hex, or is only "0x", throws NumberFormatException here and leaves
            // the previous value in place; a leading minus sign is accepted, so "-1" stores -1.
            omitOutputFieldsByValueByte = Integer.parseInt(omitOutputFieldsByValueByteHex, 16);
        } catch (NumberFormatException e) {
            // Checks the level first so nothing is passed to the logger unless FINER is enabled;
            // the caller is never told the parse failed.
            if (logger.logger.isLoggable(Level.FINER)) {
                logger.finer(e.getMessage());
            }
        }
    }

    public boolean isOmitOutputEmptyTags() {
        return omitOutputEmptyTags;
    }

    public void setOmitOutputEmptyTags(boolean omitEmptyTags) {
        this.omitOutputEmptyTags = omitEmptyTags;
    }

}
