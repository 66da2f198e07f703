package com.ibm.ims.dli;

/**
 * An object representing a Segment in a Database.
 * 
 */
public class SegmentEntry {

    /**
     * Both fields are package-private, so classes in this package can change them without going
     * through setRecordOffset.
     */
    DatabaseSegment segment;
    int recordOffset;

    SegmentEntry(DatabaseSegment segment) {
        this.segment = segment;
        // -1 marks an entry whose place in the record buffer has not been set yet. Valid offsets
        // are 0 or more.
        this.recordOffset = -1;
    }

    /**
     * Obtains segment associated with the segment entry
     * 
     * @return Segment associated with the segment entry
     */
    public DatabaseSegment getSegment() {
        return segment;
    }

    /**
     * Obtains the record offset where the segment resides in the record buffer
     * 
     * @return Offset where the segment resides in the record buffer
     */
    public int getRecordOffset() {
        // Still -1 if setRecordOffset was never called, so check for a negative value before using
        // the result as a buffer index.
        return recordOffset;
    }

    /**
     * The value is stored unchecked. Nothing here rejects a negative offset or one past the end of
     * the record buffer.
     */
    public void setRecordOffset(int recordOffset) {
        this.recordOffset = recordOffset;
    }

}
