// Stand-in for com.ibm.jzos.fields.BinaryAsIntField (z/OS Java batch toolkit): a big-endian binary
// field of 1 to 4 bytes read and written as an int.
package com.ibm.jzos.fields;

public class BinaryAsIntField {

    private final int offset;
    private final int length;
    private final boolean signed;

    BinaryAsIntField(int offset, int length, boolean signed) {
        this.offset = offset;
        this.length = length;
        this.signed = signed;
    }

    public int getInt(byte[] buffer) {
        return getInt(buffer, 0);
    }

    public int getInt(byte[] buffer, int bufferOffset) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (buffer[bufferOffset + offset + i] & 0xff);
        }
        if (signed && length < 4 && (buffer[bufferOffset + offset] & 0x80) != 0) {
            value -= 1 << (8 * length);
        }
        return value;
    }

    public void putInt(int value, byte[] buffer) {
        putInt(value, buffer, 0);
    }

    public void putInt(int value, byte[] buffer, int bufferOffset) {
        for (int i = length - 1; i >= 0; i--) {
            buffer[bufferOffset + offset + i] = (byte) value;
            value >>= 8;
        }
    }

    /** Whether a cached value is present and equal to the given one. */
    public boolean equals(Integer cached, int value) {
        return cached != null && cached.intValue() == value;
    }
}
