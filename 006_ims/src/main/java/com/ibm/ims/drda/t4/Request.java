package com.ibm.ims.drda.t4;

import com.ibm.ims.drda.base.DrdaException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Logger;

/**
 * All data stream commands logic is broken out into a separate class.
 */
public class Request {
    /**
     * The data buffer.
     */
    protected byte[] bytes_;

    /**
     * The offset into the data buffer of the next byte of data to be placed.
     */
    protected int offset_;

    /**
     * The position in the data buffer of the next DSS length location.
     */
    private int dssLengthLocation_;

    /**
     * The agent.
     */
    protected T4Agent t4Agent_;

    /**
     * The maximum number of marks allowed (nested collections).
     */
    private static final int MAX_MARKS_NESTING = 10;

    /**
     * The stack of mark positions which track nested DDM collections.
     */
    private int[] markStack_;

    /**
     * The top of the stack.
     */
    private int top_;

    /**
     * The ccsid manager.
     */
    private CcsidManager ccsidManager_;

    /**
     * The correlation ID.
     */
    private int correlationID_;

    /**
     * The simple Dss Finalize.
     */
    private boolean simpleDssFinalize_;

    /**
     * The continuation header length.
     */
    private int contHeaderLen;

    /**
     * Flag indicating if a password was included in the request.
     */
    protected boolean passwordIncluded_;

    /**
     * Position marking where the password started in the buffer.
     */
    protected int passwordStart_;

    /**
     * Number of bytes used to encode the password.
     */
    protected int passwordLength_;

    /**
     * The logger
     */
    private static final Logger logger = null;

    /**
     * The logger for trace id
     */
    static final private Logger loggerTid = null;

    /**
     * Write the Byte
     * 
     * @param v
     */
    void writeByte(byte v) {
        ensureLength(offset_ + 1);
        bytes_[offset_++] = v;
    }

    /**
     * Write the Short
     * 
     * @param v
     */
    void writeShort(short v) {
        ensureLength(offset_ + 2);
        bytes_[offset_++] = (byte) (v >>> 8);
        bytes_[offset_++] = (byte) v;
    }

    /**
     * Flush the buffer to the output stream.
     *
     * @param toServer the to server
     * @throws IOException   Signals that an I/O exception has occurred.
     * @throws DrdaException
     */
    protected void flush(OutputStream toServer) throws IOException, DrdaException {
        if (doesRequestContainData()) {
            sendBytes(toServer);
        }
    }

    /**
     * Reset the state of the buffer.
     */
    void initialize() {
        clearBuffer();
        top_ = 0;
        correlationID_ = 0;
        dssLengthLocation_ = 0;
        passwordIncluded_ = false;
    }

    /**
     * Adds a 4-byte integer to the data stream.
     * 
     * @param ival The integer to add.
     */
    void writeInt(int ival) {
        write4Bytes(ival);
    }

    /**
     * Marks the current position of the buffer.
     * 
     */
    private void mark() {
        markStack_[top_++] = offset_;
    }

    /**
     * Resets the buffer to the start.
     */
    protected void clearBuffer() {
        offset_ = 0;
    }

    /**
     * Create a layer B header and leave the offset at the start of the data.
     */
    protected void createCommand() {
        buildDss(false, false, false, 1, ++correlationID_, false);
    }

    /**
     * Create the command data.
     */
    void createCommandData() {
        // Command data goes in an object DSS with the correlation ID of the command it belongs to.
        buildDss(true, false, false, 3, correlationID_, false);
    }

    /**
     * Builds the DSS header for a segmented object.
     * 
     * @param chainedWithSame Is DSS chained to another DSS with the same type.
     * @param chainedWithDiff Is DSS chained to another with a different type.
     * @param continueOnError Should processing of request continue on error.
     * @param dssType         Type of DSS.
     * @param correlationID   The correlation ID.
     * @param isContinuation  Is this a continuation DSS.
     */
    private void buildDssForSegmentedObject(boolean chainedWithSame, boolean chainedWithDiff, boolean continueOnError,
            int dssType, int correlationID, boolean isContinuation) {
    }

    /**
     * Does the current request contain data.
     *
     * @return true, if successful
     */
    protected boolean doesRequestContainData() {
        return offset_ != 0;
    }

    /**
     * Finalize prior DSS and re-calculate the dss length.
     *
     * @param moreDssToFollow if chaining is needed
     */
    protected void finalizePreviousChainedDss(boolean moreDssToFollow) {
        finalizeDssLength();
        // 0x40: another DSS follows in this chain; 0x10: it carries the same correlation ID.
        bytes_[dssLengthLocation_ + 3] |= 0x40;
        if (moreDssToFollow) {
            bytes_[dssLengthLocation_ + 3] |= 0x10;
        }
    }

    /**
     * Marks the position of the length bytes of an object.
     * 
     * @param valuelength the value length
     */
    protected void markLengthBytes(int valuelength) {
        ensureLength(offset_ + 4);
        mark();
        writeShort((short) 0);
        writeShort((short) valuelength);
    }

    /**
     * Writes the layer B header of a segmented object.
     *
     * @param dssLength the DSS length
     * @param dssFlags  the DSS flags
     */
    protected void writeLayerBHeaderSegmented(int dssLength, int dssFlags) {
    }

    /**
     * Update a 2 Bytes.
     *
     * @param v the v
     */
    protected void update2Bytes(int v) {
    }

    /**
     * Ensures the buffer can hold the given number of bytes.
     * 
     * @param capacity the required capacity
     */
    protected void ensureLength(int capacity) {
        if (capacity > bytes_.length) {
            byte[] newBytes = new byte[Math.max(bytes_.length * 2, capacity)];
            System.arraycopy(bytes_, 0, newBytes, 0, offset_);
            bytes_ = newBytes;
        }
    }

    /**
     * Store the given 2-byte length and codepoint.
     *
     * @param length    the length
     * @param codePoint the code point
     */
    void writeLengthCodePoint(int length, int codePoint) {
        writeShort((short) length);
        writeShort((short) codePoint);
    }

    /**
     * Write a string using the ccsid manager.
     * 
     * @param string
     * @throws DrdaException
     */
    void writeStringUseCcsidManager(String string) throws DrdaException {
        byte[] bytes = ccsidManager_.convertFromUCS2(string, t4Agent_);
        writeScalarBytesWithNoLLCP(bytes, 0, bytes.length);
    }

    /**
     * Writes DRDA LDB formatted byte data.
     * 
     * @param bytes The byte array to add.
     */
    void writeLDBytes(byte[] bytes) {
        writeLDBytesX(bytes.length, bytes);
    }

    /**
     * Writes LDB formatted byte data with the given length.
     * 
     * @param length The length.
     * @param bytes  The byte array to add.
     */
    private void writeLDBytesX(int length, byte[] bytes) {
        writeShort((short) length);
        writeScalarBytesWithNoLLCP(bytes, 0, length);
    }

    /**
     * Write a scalar String.
     *
     * @param codePoint   the code point
     * @param stringValue the string value
     * @throws DrdaException
     */
    void writeScalarString(int codePoint, String stringValue) throws DrdaException {
        byte[] bytes = ccsidManager_.convertFromUCS2(stringValue, t4Agent_);
        writeScalarHeader(codePoint, bytes.length);
        writeScalarBytesWithNoLLCP(bytes, 0, bytes.length);
    }

    /**
     * Write a scalar 4 bytes value.
     * 
     * @param codePoint
     *            The code point value.
     * @param value
     *            The long value.
     */
    protected void writeScalar4Bytes(int codePoint, long value) {
        writeScalarHeader(codePoint, 4);
        write4Bytes(value);
    }

    /**
     * Write a scalar header
     * 
     * @param codePoint
     * @param length
     */
    void writeScalarHeader(int codePoint, int length) {
        writeLengthCodePoint(length + 4, codePoint);
    }

    /**
     * Update the length bytes.
     */
    protected void updateLengthBytes() {
        int lengthLocation = popMark();
        int length = offset_ - lengthLocation;
        bytes_[lengthLocation] = (byte) (length >>> 8);
        bytes_[lengthLocation + 1] = (byte) length;
    }

    /**
     * Finalize the DSS length.
     */
    protected void finalizeDssLength() {
        int length = offset_ - dssLengthLocation_;
        bytes_[dssLengthLocation_] = (byte) (length >>> 8);
        bytes_[dssLengthLocation_ + 1] = (byte) length;
    }

    /**
     * Checks if the extended segments are built.
     * 
     * @return true, if built
     */
    private boolean areExtSegmentsBuilt() {
        return true;
    }

    /**
     * Write a scalar 2 bytes value.
     * 
     * @param codePoint
     *            The code point value.
     * @param v
     *            The value.
     */
    protected void writeScalar2Bytes(int codePoint, int v) {
        writeScalarHeader(codePoint, 2);
        writeShort((short) v);
    }

    /**
     * Write a scalar string padded to the field width.
     * 
     * @param codePoint  The code point value.
     * @param val        The string to copy.
     * @param fieldWidth text field width
     * @throws DrdaException
     */
    void writeScalarPaddedString(int codePoint, String val, int fieldWidth) throws DrdaException {
        writeScalarBytes(codePoint, ccsidManager_.convertFromUCS2(val, t4Agent_), fieldWidth, ccsidManager_.space_);
    }

    /**
     * Writes the array of bytes followed by padding.
     * 
     * @param codePoint   The code point value.
     * @param value       The array of bytes to copy
     * @param valueLength The length of the value.
     * @param padByte     The byte to pad the value with.
     */
    protected void writeScalarBytes(int codePoint, byte[] value, int valueLength, int padByte) {
        writeScalarHeader(codePoint, valueLength);
        int copied = Math.min(value.length, valueLength);
        writeScalarBytesWithNoLLCP(value, 0, copied);
        for (int i = copied; i < valueLength; i++) {
            writeByte((byte) padByte);
        }
    }

    /**
     * Store the given data without a length and code point.
     *
     * @param value  the value
     * @param offset the offset
     * @param len    the len
     */
    void writeScalarBytesWithNoLLCP(byte[] value, int offset, int len) {
        ensureLength(offset_ + len);
        System.arraycopy(value, offset, bytes_, offset_, len);
        offset_ += len;
    }

    /**
     * Mask out the password bytes.
     *
     * @param buffer the buffer
     * @param start  the start
     * @param length the length
     */
    void maskOutPassword(byte[] buffer, int start, int length) {
    }

    /**
     * Write a scalar byte (8 bits).
     *
     * @param codePoint the code point value.
     * @param b         The byte to write.
     */
    protected void writeScalar1Byte(int codePoint, int b) {
        writeScalarHeader(codePoint, 1);
        writeByte((byte) b);
    }

    /**
     * Writes the 4 bytes long value.
     *
     * @param value The integer value.
     */
    protected void write4Bytes(long value) {
        ensureLength(offset_ + 4);
        bytes_[offset_++] = (byte) (value >>> 24);
        bytes_[offset_++] = (byte) (value >>> 16);
        bytes_[offset_++] = (byte) (value >>> 8);
        bytes_[offset_++] = (byte) value;
    }

    /**
     * Calculates the number of extended segments needed for a field entry.
     * 
     * @param length the length
     * @return the number of segments
     */
    private int getNumExtSeg4Fldentry(int length) {
        return 0;
    }

    /**
     * Create a request.
     * 
     * @param t4Agent
     *            The connection agent.
     * @param ccsidManager
     *            The ccsid manager.
     */
    public Request(T4Agent t4Agent, CcsidManager ccsidManager) {
        t4Agent_ = t4Agent;
        ccsidManager_ = ccsidManager;
        bytes_ = new byte[32767];
        markStack_ = new int[MAX_MARKS_NESTING];
    }

    /**
     * Make a request.
     *
     * @param t4Agent      the agent
     * @param ccsidManager the ccsid manager
     * @return the request
     */
    public Request makeRequest(T4Agent t4Agent, CcsidManager ccsidManager) {
        return null;
    }

    /**
     * Make 123 request.
     *
     * @param t4Agent      the agent
     * @param ccsidManager the ccsid manager
     * @return the request
     */
    public Request make123Request(T4Agent t4Agent, CcsidManager ccsidManager) {
        return null;
    }

    /**
     * Reset data and write the DSS header.
     */
    private void buildDss(boolean chainedWithSame, boolean chainedWithDiff, boolean continueOnError, int dssType,
            int correlationID, boolean isContinuation) {
        if (doesRequestContainData()) {
            finalizePreviousChainedDss(chainedWithSame);
        }
        // DSS header: length (set by finalizeDssLength), 0xD0, format (flags | type), correlation ID.
        ensureLength(offset_ + 6);
        dssLengthLocation_ = offset_;
        writeShort((short) 0);
        writeByte((byte) 0xD0);
        writeByte((byte) ((continueOnError ? 0x20 : 0) | dssType));
        writeShort((short) correlationID);
    }

    /**
     * Marks the current position of the buffer and reserves 2 bytes.
     * 
     */
    protected void mark2Bytes() {
        mark();
        writeShort((short) 0);
    }

    /**
     * Returns the last position.
     * 
     * @return The position.
     */
    private int popMark() {
        return markStack_[--top_];
    }

    /**
     * Send the bytes.
     *
     * @param toServer the to server
     * @throws IOException   Signals that an I/O exception has occurred.
     * @throws DrdaException
     */
    protected void sendBytes(OutputStream toServer) throws IOException, DrdaException {
        finalizeDssLength();
        toServer.write(bytes_, 0, offset_);
        toServer.flush();
    }

    /**
     * Sets the length for DDM and DSS commands with segmented data.
     */
    protected void createCommandDataForSegmentedObject() {
    }

    /**
     * Calculate the number of bytes which should be used for the extended length.
     * 
     * @param len An extended length.
     * @return The number of bytes to be used to store the value.
     */
    private int calculateExtendedLengthByteCount(int len) {
        return 0;
    }

}
