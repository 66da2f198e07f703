package com.ibm.ims.drda.t4;

import com.ibm.ims.drda.base.DrdaException;

import com.ibm.ims.drda.base.DisconnectException;
import com.ibm.ims.drda.base.DrdaMessages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

/**
 * The class for reading the reply messages.
 */
public class Reply {

    /**
     * The agent.
     */
    protected T4Agent t4Agent_;

    /**
     * The connection buffer bytes.
     */
    protected byte[] buffer_;

    /**
     * The ccsid manager.
     */
    private CcsidManager ccsidManager_;

    /**
     * The stack of lengths which tracks nested DDM collections by keeping track of how many bytes are left to read in
     * each collection.
     */
    private int[] ddmCollectionLenStack_;

    /**
     * The maximum number of marks allowed (nested collections).
     */
    private static final int MAX_MARKS_NESTING = 10;

    /**
     * The top of the stack.
     */
    private int topDdmCollectionStack_;

    /**
     * Marker for an empty collection stack.
     */
    private static final int EMPTY_STACK = 0;

    /**
     * Marker for the end of a collection.
     */
    public static final int END_OF_COLLECTION = -1;

    /**
     * Last DSS header's length.
     */
    private int dssLength_;

    /**
     * Indicates if the last DSS header is continued.
     */
    private boolean dssIsContinued_;

    /**
     * Indicates if a DSS is chained with same ID. True if another DSS with same id follows this one, otherwise false
     */
    private boolean dssIsChainedWithSameID_;

    /**
     * True while another DSS of this reply chain is still to be read (and before the first one).
     */
    private boolean dssIsChained_;

    /**
     * Marker for the end of a chain of DSSs with the same ID.
     */
    public static final int END_OF_SAME_ID_CHAIN = -2;

    /**
     * Buffer used for long data.
     */
    private byte[] longBufferForDecryption_;

    /**
     * The peeked DDM's length.
     */
    private int peekedLength_;

    /**
     * The peeked DDM's code point.
     */
    private int peekedCodePoint_;

    /**
     * The current position in the buffer.
     */
    protected int pos_;

    /**
     * The number of extended length bytes of the peeked DDM.
     */
    private int peekedNumOfExtendedLenBytes_;

    /**
     * The number of bytes available in the buffer.
     */
    protected int count_;

    /**
     * The correlation ID of the current DSS.
     */
    private int dssCorrelationID_;

    /**
     * The length of the current DDM scalar.
     */
    protected int ddmScalarLen_;

    /**
     * The dbPCBData set.
     */
    private boolean dbPCBDataSet;

    /**
     * The aibData set.
     */
    private boolean aibDataSet;

    /**
     * The logger
     */
    private static final Logger logger = null;

    /**
     * Read a string.
     *
     * @return string read from the data stream
     * @throws DrdaException
     */
    String readString() throws DrdaException {
        return ccsidManager_.convertToUCS2(readBytes());
    }

    /**
     * Read and discard the rest of the current DDM data.
     * 
     * @throws DrdaException
     */
    void skipBytes() throws DrdaException {
        pos_ += ddmScalarLen_;
    }

    /**
     * Read and discard the given number of bytes.
     * 
     * @param toSkip
     *            The number of bytes to skip.
     * @throws DrdaException
     */
    void skipBytes(int toSkip) throws DrdaException {
        pos_ += toSkip;
    }

    /**
     * Read a boolean.
     * 
     * @return the boolean
     * @throws DrdaException
     */
    boolean readBoolean() throws DrdaException {
        return true;
    }

    /**
     * Read a byte.
     * 
     * @return the byte
     * 
     * @throws DrdaException
     */
    byte readByte() throws DrdaException {
        return buffer_[pos_++];
    }

    /**
     * Read a unsigned byte.
     *
     * @return the int
     * @throws DrdaException the drda exception
     */
    int readUnsignedByte() throws DrdaException {
        return buffer_[pos_++] & 0xff;
    }

    /**
     * Read a unsigned short.
     *
     * @return the int
     * @throws DrdaException the drda exception
     */
    protected int readUnsignedShort() throws DrdaException {
        int value = ((buffer_[pos_] & 0xff) << 8) | (buffer_[pos_ + 1] & 0xff);
        pos_ += 2;
        return value;
    }

    /**
     * Read the rest of the current DDM data as bytes.
     * 
     * @return the byte[]
     * @throws DrdaException
     */
    byte[] readBytes() throws DrdaException {
        return readBytes(ddmScalarLen_);
    }

    /**
     * Read bytes.
     *
     * @param length the length
     * @return the byte[]
     * @throws DrdaException
     */
    protected byte[] readBytes(int length) throws DrdaException {
        byte[] bytes = new byte[length];
        System.arraycopy(buffer_, pos_, bytes, 0, length);
        pos_ += length;
        return bytes;
    }

    /**
     * Get data.
     *
     * @param bytesRead the bytes read
     * @return the byte array output stream
     * @throws DrdaException
     */
    ByteArrayOutputStream getData(ByteArrayOutputStream bytesRead) throws DrdaException {
        return null;
    }

    /**
     * Fetch bytes of data into the buffer.
     * 
     * @param need
     *            The number of bytes required to be added to the buffer.
     * @return the number of bytes read
     * @throws DrdaException
     */
    protected int fill(int need) throws DrdaException {
        // Reads exactly need more bytes from the server behind the data already in the buffer.
        ensureSpaceInBufferForFill(need);
        InputStream in = t4Agent_.getInputStream();
        int read = 0;
        try {
            while (read < need) {
                int n = in.read(buffer_, count_ + read, need - read);
                if (n < 0) {
                    throw new DisconnectException(DrdaMessages.getIMSBundle().getString("CONNECTION_CLOSED_BY_SERVER"));
                }
                read += n;
            }
        } catch (IOException e) {
            throw new DisconnectException(DrdaMessages.getIMSBundle().getString("CONNECTION_CLOSED_BY_SERVER"), e);
        }
        count_ += read;
        return read;
    }

    /**
     * Initializes the reader.
     */
    public void initialize() {
        pos_ = 0;
        count_ = 0;
        topDdmCollectionStack_ = EMPTY_STACK;
        dssIsChained_ = true;
    }

    /**
     * Read an int.
     *
     * @return the int
     * @throws DrdaException the drda exception
     */
    protected int readInt() throws DrdaException {
        int value = ((buffer_[pos_] & 0xff) << 24) | ((buffer_[pos_ + 1] & 0xff) << 16)
                | ((buffer_[pos_ + 2] & 0xff) << 8) | (buffer_[pos_ + 3] & 0xff);
        pos_ += 4;
        return value;
    }

    /**
     * Read list of unsignedShorts.
     *
     * @return the int[]
     * @throws DrdaException
     */
    int[] readUnsignedShortList() throws DrdaException {
        return null;
    }

    /**
     * Read a byte in the fast case where we know the data is already buffered.
     *
     * @return the int value
     */
    protected int readFastUnsignedByte() {
        return 0;
    }

    /**
     * Read an unsigned short in the fast case where we know the data is already buffered.
     *
     * @return the int
     * @throws DrdaException
     */
    int readFastUnsignedShort() throws DrdaException {
        return 0;
    }

    /**
     * Match the next code point in the buffer against a given value.
     * 
     * @param codePoint
     *            The value to match it against
     * @throws DrdaException
     *             If there is no match
     */
    protected void matchCodePoint(int codePoint) throws DrdaException {
        int actual = readLengthAndCodePoint();
        if (actual != codePoint) {
            Object[] inserts = {Integer.toHexString(actual), Integer.toHexString(codePoint)};
            throw new DisconnectException(DrdaMessages.getIMSBundle().getString("UNEXPECTED_CODE_POINT", inserts));
        }
    }

    /**
     * Adjust a DDM length.
     * 
     * @param extendedLength the length
     * @param adjust         the adjustment
     * @return int the adjusted length
     */
    protected int adjustDdmLength(int extendedLength, int adjust) {
        return 0;
    }

    /**
     * Returns a value that contains the current DDM's length.
     *
     * @return the ddm length
     */
    int getDdmLength() {
        return 0;
    }

    /**
     * Set up the reader to process through a chain of data.
     * 
     * @throws DrdaException
     */
    protected void startSameIdChainParse() throws DrdaException {
    }

    /**
     * Peeks the code point of the next DDM.
     * 
     * @return the peeked code point.
     * @throws DrdaException
     */
    protected int peekCodePoint() throws DrdaException {
        if (topDdmCollectionStack_ != EMPTY_STACK && pos_ >= ddmCollectionLenStack_[topDdmCollectionStack_ - 1]) {
            return END_OF_COLLECTION;
        }
        // The next object starts in the next DSS of the chain, if there is one.
        while (pos_ >= count_) {
            if (!dssIsChained_) {
                return END_OF_SAME_ID_CHAIN;
            }
            readDssHeader();
        }
        peekedLength_ = ((buffer_[pos_] & 0xff) << 8) | (buffer_[pos_ + 1] & 0xff);
        peekedCodePoint_ = ((buffer_[pos_ + 2] & 0xff) << 8) | (buffer_[pos_ + 3] & 0xff);
        return peekedCodePoint_;
    }

    /**
     * Pops the top entry off the collection stack.
     */
    protected void popCollectionStack() {
        topDdmCollectionStack_--;
    }

    /**
     * Skip the size amount of bytes.
     * 
     * @param size
     *            the number of bytes to skip
     * @throws DrdaException
     */
    void skipFastBytes(int size) throws DrdaException {
    }

    /**
     * Return the bytes from the buffer in the fast case where we know the data is already buffered.
     * 
     * @param size the number of bytes
     * @return the bytes
     */
    protected byte[] readFastBytes(int size) {
        return null;
    }

    /**
     * Return an int from the buffer in the fast case where we know the data is already buffered.
     * 
     * @return the int value
     */
    public int readFastInt() {
        return 0;
    }

    /**
     * Adjust the DSS and collection lengths.
     * 
     * @param offset
     */
    protected void adjustLengths(int offset) {
    }

    /**
     * Parse and return the current object's length and code point. Skip past header.
     * 
     * @return int the code point for the DDM object
     * 
     * @throws DrdaException
     */
    protected int readLengthAndCodePoint() throws DrdaException {
        if (peekCodePoint() < 0) {
            throw new DisconnectException(DrdaMessages.getIMSBundle().getString("REPLY_TOO_SHORT"));
        }
        int length = readUnsignedShort();
        int codePoint = readUnsignedShort();
        if ((length & 0x8000) == 0x8000) {
            int numOfExtendedLenBytes = (length & 0x7fff) - 4;
            long extendedLength = 0;
            for (int i = 0; i < numOfExtendedLenBytes; i++) {
                extendedLength = (extendedLength << 8) | readUnsignedByte();
            }
            ddmScalarLen_ = (int) extendedLength;
        } else {
            ddmScalarLen_ = length - 4;
        }
        return codePoint;
    }

    /**
     * Read the extended length of the current DDM.
     * 
     * @throws DrdaException
     */
    private void readExtendedLength() throws DrdaException {
    }

    /**
     * Handle a syntax error reply.
     * 
     * @param msgno     the message number
     * @param eSQLState the SQL state
     * @throws DrdaException
     */
    void doSyntaxrmSemantics(int msgno, String eSQLState) throws DrdaException {
    }

    /**
     * Handle a syntax error reply.
     * 
     * @param msgno the message number
     * @throws DrdaException
     */
    void doSyntaxrmSemantics(int msgno) throws DrdaException {
    }

    /**
     * Peek the extended length of the next DDM.
     * 
     * @throws DrdaException
     */
    private void peekExtendedLength() throws DrdaException {
    }

    /**
     * Ensure that the requested amount of layer B data is in the buffer.
     *
     * @param desiredDataSize the size of data needed
     * @throws DrdaException
     */
    protected void ensureBLayerDataInBuffer(int desiredDataSize) throws DrdaException {
    }

    /**
     * Ensure that the requested amount of layer A data is in the buffer.
     *
     * @param sizeOfFirstRead the size of first read
     * @return the int
     * @throws DrdaException
     */
    protected int ensureALayerDataInBuffer(int sizeOfFirstRead) throws DrdaException {
        return 0;
    }

    /**
     * Handle the end of a chain of DSSs with the same ID.
     * 
     * @throws DrdaException
     */
    protected void endOfSameIdChainData() throws DrdaException {
    }

    /**
     * Make space in the buffer for filling from the socket.
     * 
     * @param need
     */
    protected void ensureSpaceInBufferForFill(int need) {
        if (count_ + need > buffer_.length) {
            byte[] newBuffer = new byte[Math.max(buffer_.length * 2, count_ + need)];
            System.arraycopy(buffer_, 0, newBuffer, 0, count_);
            buffer_ = newBuffer;
        }
    }

    /**
     * Slide the unread data into the given buffer.
     * 
     * @param longBuffer
     */
    private void shiftBuffer(byte[] longBuffer) {
    }

    /**
     * Read the header fields of the next DSS.
     * 
     * @throws DrdaException
     */
    protected void readDssHeader() throws DrdaException {
        // Each DSS is read whole: the 6-byte header (length, 0xD0, format, correlation ID), then
        // its objects, which replace those of the previous DSS in the buffer.
        pos_ = 0;
        count_ = 0;
        fill(6);
        dssLength_ = ((buffer_[0] & 0xff) << 8) | (buffer_[1] & 0xff);
        if ((buffer_[2] & 0xff) != 0xD0 || dssLength_ < 6) {
            throw new DisconnectException(DrdaMessages.getIMSBundle().getString("INVALID_DSS_HEADER"));
        }
        int format = buffer_[3] & 0xff;
        dssIsChained_ = (format & 0x40) != 0;
        dssIsChainedWithSameID_ = (format & 0x10) != 0;
        dssCorrelationID_ = ((buffer_[4] & 0xff) << 8) | (buffer_[5] & 0xff);
        pos_ = 6;
        if (dssLength_ > 6) {
            fill(dssLength_ - 6);
        }
    }

    /**
     * Peek the total number of columns.
     * 
     * @param limit the limit
     * @return the total number of columns.
     * @throws DrdaException
     */
    protected int peekTotalColumnCount(int limit) throws DrdaException {
        return 0;
    }

    /**
     * Read the header of a DSS continuation.
     * 
     * @throws DrdaException
     */
    protected void readDSSContinuationHeader() throws DrdaException {
    }

    /**
     * Read string of length size in the fast case where we know the string is already buffered.
     * 
     * @param size the length
     * @return String read from buffer, converted to unicode
     */
    protected String readFastString(int size) {
        return "example";
    }

    /**
     * Constructor for the Reader.
     * 
     * @param agent
     *            The associated agent.
     * @param bufferSize
     *            The buffer size.
     */
    public Reply(T4Agent agent, int bufferSize) {
        t4Agent_ = agent;
        ccsidManager_ = agent == null ? null : agent.targetCcsidManager_;
        buffer_ = new byte[bufferSize];
        ddmCollectionLenStack_ = new int[MAX_MARKS_NESTING];
    }

    /**
     * Makes a new reply.
     *
     * @param agent      the agent
     * @param bufferSize the buffer size
     * @return the reply
     */
    public Reply makeReply(T4Agent agent, int bufferSize) {
        return null;
    }

    /**
     * Make 123 reply.
     *
     * @param agent      the agent
     * @param bufferSize the buffer size
     * @return the reply
     */
    public Reply make123Reply(T4Agent agent, int bufferSize) {
        return null;
    }

    /**
     * Push the current length onto the collection stack.
     */
    protected void pushLengthOnCollectionStack() {
        ddmCollectionLenStack_[topDdmCollectionStack_++] = pos_ + ddmScalarLen_;
    }

    /**
     * Verify that the current element's code point matches the expected code point.
     * 
     * @param expectedCp
     *            the expected code point
     * @throws DrdaException
     */
    protected void parseLengthAndMatchCodePoint(int expectedCp) throws DrdaException {
        matchCodePoint(expectedCp);
    }

    /**
     * Adjust the collection and DSS lengths by the given length.
     * 
     * @param length
     */
    private void adjustCollectionAndDssLengths(int length) {
    }

}
