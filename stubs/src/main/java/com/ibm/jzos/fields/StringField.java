// Stand-in for com.ibm.jzos.fields.StringField (z/OS Java batch toolkit): a fixed-length text field
// of a z/OS record, in EBCDIC (code page 1047), padded with blanks.
package com.ibm.jzos.fields;

import java.util.Arrays;

public class StringField {

    private final int offset;
    private final int length;
    private final boolean trim;

    StringField(int offset, int length, boolean trim) {
        this.offset = offset;
        this.length = length;
        this.trim = trim;
    }

    public String getString(byte[] buffer, int bufferOffset) {
        String value = new String(buffer, bufferOffset + offset, length, charset());
        if (trim) {
            int end = value.length();
            while (end > 0 && value.charAt(end - 1) == ' ') {
                end--;
            }
            value = value.substring(0, end);
        }
        return value;
    }

    /** Writes the value, cut to the field's length or padded with blanks. */
    public void putString(String value, byte[] buffer, int bufferOffset) {
        byte[] blank = " ".getBytes(charset());
        Arrays.fill(buffer, bufferOffset + offset, bufferOffset + offset + length, blank[0]);
        byte[] bytes = value.getBytes(charset());
        System.arraycopy(bytes, 0, buffer, bufferOffset + offset, Math.min(bytes.length, length));
    }

    /** Whether a cached value is present and equal to the given one. */
    public boolean equals(String cached, String value) {
        return cached != null && cached.equals(value);
    }

    private static java.nio.charset.Charset charset() {
        return java.nio.charset.Charset.forName("Cp1047");
    }
}
