// Stand-in for com.ibm.jzos.fields.AssemblerDatatypeFactory (z/OS Java batch toolkit): lays out
// the fields of a record one after the other, as an assembler DSECT does.
package com.ibm.jzos.fields;

import java.util.ArrayDeque;
import java.util.Deque;

public class AssemblerDatatypeFactory {

    private int offset = 0;
    private int maximumOffset = 0;
    private boolean stringTrimDefault = false;
    private final Deque<Integer> savedOffsets = new ArrayDeque<Integer>();

    /** Whether the string fields made from now on drop trailing blanks when read. */
    public void setStringTrimDefault(boolean trim) {
        stringTrimDefault = trim;
    }

    public BinaryAsIntField getBinaryAsIntField(int length, boolean signed) {
        return new BinaryAsIntField(advance(length), length, signed);
    }

    public BinaryAsLongField getBinaryAsLongField(int length, boolean signed) {
        return new BinaryAsLongField(advance(length), length, signed);
    }

    public StringField getStringField(int length) {
        return new StringField(advance(length), length, stringTrimDefault);
    }

    /** The offset of the next field. */
    public int getOffset() {
        return offset;
    }

    /** The end of the furthest field laid out so far: the length of the record. */
    public int getMaximumOffset() {
        return maximumOffset;
    }

    /** Remembers the current offset, so that fields that overlay others can be laid out. */
    public void pushOffset() {
        savedOffsets.push(offset);
    }

    /** Goes back to the offset last remembered by pushOffset. */
    public void popOffset() {
        offset = savedOffsets.pop();
    }

    private int advance(int length) {
        int fieldOffset = offset;
        offset += length;
        maximumOffset = Math.max(maximumOffset, offset);
        return fieldOffset;
    }
}
