// Stand-in for com.ibm.jzos.fields.BinaryAsLongField (z/OS Java batch toolkit): a big-endian binary
// field of 1 to 8 bytes read and written as a long.
package com.ibm.jzos.fields;

public class BinaryAsLongField {

    private final int offset;
    private final int length;
    private final boolean signed;

    BinaryAsLongField(int offset, int length, boolean signed) {
        this.offset = offset;
        this.length = length;
        this.signed = signed;
    }

    public long getLong(byte[] buffer) {
        return getLong(buffer, 0);
    }

    public long getLong(byte[] buffer, int bufferOffset) {
        long value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (buffer[bufferOffset + offset + i] & 0xff);
        }
        if (signed && length < 8 && (buffer[bufferOffset + offset] & 0x80) != 0) {
            value -= 1L << (8 * length);
        }
        return value;
    }

    public void putLong(long value, byte[] buffer) {
        putLong(value, buffer, 0);
    }

    public void putLong(long value, byte[] buffer, int bufferOffset) {
        for (int i = length - 1; i >= 0; i--) {
            buffer[bufferOffset + offset + i] = (byte) value;
            value >>= 8;
        }
    }

    /** Whether a cached value is present and equal to the given one. */
    public boolean equals(Long cached, long value) {
        return cached != null && cached.longValue() == value;
    }
}
