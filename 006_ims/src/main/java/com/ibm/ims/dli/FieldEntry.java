/*
 * Pairs a field with its byte offset in a segment. Both members are package-visible, so
 * DatabaseSegment reads and writes them directly.
 */
package com.ibm.ims.dli;

public class FieldEntry {
    BaseField field;
    int offset;

    public FieldEntry(BaseField field, int offset) {
        this.field = field;
        this.offset = offset;
    }

    public BaseField getBaseField() {
        return field;
    }
    public int getOffset() {
        return offset;
    }
}
