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
    private static final int MAX_MARKS_NESTING = 0;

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
    }

    /**
     * Write the Short
     * 
     * @param v
     */
    void writeShort(short v) {
    }

    /**
     * Flush the buffer to the output stream.
     *
     * @param toServer the to server
     * @throws IOException   Signals that an I/O exception has occurred.
     * @throws DrdaException
     */
    protected void flush(OutputStream toServer) throws IOException, DrdaException {
    }

    /**
     * Reset the state of the buffer.
     */
    void initialize() {
    }

    /**
     * Adds a 4-byte integer to the data stream.
     * 
     * @param ival The integer to add.
     */
    void writeInt(int ival) {
    }

    /**
     * Marks the current position of the buffer.
     * 
     */
    private void mark() {
    }

    /**
     * Resets the buffer to the start.
     */
    protected void clearBuffer() {
    }

    /**
     * Create a layer B header and leave the offset at the start of the data.
     */
    protected void createCommand() {
    }

    /**
     * Create the command data.
     */
    void createCommandData() {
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
        return true;
    }

    /**
     * Finalize prior DSS and re-calculate the dss length.
     *
     * @param moreDssToFollow if chaining is needed
     */
    protected void finalizePreviousChainedDss(boolean moreDssToFollow) {
    }

    /**
     * Marks the position of the length bytes of an object.
     * 
     * @param valuelength the value length
     */
    protected void markLengthBytes(int valuelength) {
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
    }

    /**
     * Store the given 2-byte length and codepoint.
     *
     * @param length    the length
     * @param codePoint the code point
     */
    void writeLengthCodePoint(int length, int codePoint) {
    }

    /**
     * Write a string using the ccsid manager.
     * 
     * @param string
     * @throws DrdaException
     */
    void writeStringUseCcsidManager(String string) throws DrdaException {
    }

    /**
     * Writes DRDA LDB formatted byte data.
     * 
     * @param bytes The byte array to add.
     */
    void writeLDBytes(byte[] bytes) {
    }

    /**
     * Writes LDB formatted byte data with the given length.
     * 
     * @param length The length.
     * @param bytes  The byte array to add.
     */
    private void writeLDBytesX(int length, byte[] bytes) {
    }

    /**
     * Write a scalar String.
     *
     * @param codePoint   the code point
     * @param stringValue the string value
     * @throws DrdaException
     */
    void writeScalarString(int codePoint, String stringValue) throws DrdaException {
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
    }

    /**
     * Write a scalar header
     * 
     * @param codePoint
     * @param length
     */
    void writeScalarHeader(int codePoint, int length) {
    }

    /**
     * Update the length bytes.
     */
    protected void updateLengthBytes() {
    }

    /**
     * Finalize the DSS length.
     */
    protected void finalizeDssLength() {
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
    }

    /**
     * Store the given data without a length and code point.
     *
     * @param value  the value
     * @param offset the offset
     * @param len    the len
     */
    void writeScalarBytesWithNoLLCP(byte[] value, int offset, int len) {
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
    }

    /**
     * Writes the 4 bytes long value.
     *
     * @param value The integer value.
     */
    protected void write4Bytes(long value) {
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
    }

    /**
     * Marks the current position of the buffer and reserves 2 bytes.
     * 
     */
    protected void mark2Bytes() {
    }

    /**
     * Returns the last position.
     * 
     * @return The position.
     */
    private int popMark() {
        return 0;
    }

    /**
     * Send the bytes.
     *
     * @param toServer the to server
     * @throws IOException   Signals that an I/O exception has occurred.
     * @throws DrdaException
     */
    protected void sendBytes(OutputStream toServer) throws IOException, DrdaException {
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
