/*
 * Streams a binary field whose bytes begin in a base segment and continue in a chain of overflow
 * child segments, fetching overflow segments only when reads need them. Each segment has a
 * two-byte header: its high bit says another overflow segment follows, and its low 15 bits give
 * the data length. The base field also starts with a two-byte version that must equal 1. read
 * draws from an internal buffer and calls materialize, which copies the base data first and then
 * appends one overflow segment per call through retrieveMore, moving the cursor to the first child
 * and then to next twins.
 */
package com.ibm.ims.dli.dm;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DLIBlobMaterializer extends InputStream {

  private static Logger logger =
      Logger.getLogger(DLIBlobMaterializer.class.getName());

  private InOutStream inoutStream;
  private SegmentCursor segmentCursor;
  private boolean closed;
  private byte[] baseFieldBytes;
  private int baseFieldOffset;
  private int baseFieldLength;
  private String overflowName;
  private String pcbAlias;
  /**
   * True until the first overflow segment is fetched; it chooses between moveToChild and
   * moveToNextTwin and tells reset whether the cursor must be moved back.
   */
  private boolean firstCall;
  private boolean moreSegments;

  private static final short BLOB_VERSION = 1;
  private static final int moreSegmentsMask = 0b1000000000000000;
  /**
   * The low 15 header bits hold the data length, so one segment carries at most 32767 bytes.
   */
  private static final int segmentLengthMask = 0b0111111111111111;

  public DLIBlobMaterializer(byte[] baseBytes, int offset, int length,
      String overflowName, SegmentCursor segmentCursor) {
    // The first two bytes of the field must form version 1, e.g. 0x00 0x01; any other value makes
    // construction fail.
    if (BLOB_VERSION != (baseBytes[offset + 0] << 8 | baseBytes[offset + 1])) {
      RuntimeException e =
          new RuntimeException(DLIErrorMessages.getIMSBundle().getString("BLOB_NOT_MATCH_VERSION")); //$NON-NLS-1$
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(),
            "DLIBlobMaterializer(byte[] baseBytes, int offset, int length, String overflowName, SegmentCursor segmentCursor)", e); //$NON-NLS-1$
      }
      throw e;
    }
    this.segmentCursor = segmentCursor;
    this.baseFieldBytes = baseBytes;
    this.baseFieldOffset = offset;
    this.baseFieldLength = length;
    this.overflowName = overflowName;
    this.closed = false;
    this.firstCall = true;
    this.inoutStream = null;
    return;
  }

  /**
   * Keeps only the PCB alias; segmentCursor stays null here, so setSegmentCursor must be called
   * before any overflow segment can be read.
   */
  public DLIBlobMaterializer(byte[] baseBytes, int offset, int length,
      String overflowName, String pcbAlias) {
    if (BLOB_VERSION != (baseBytes[offset + 0] << 8 | baseBytes[offset + 1])) {
      RuntimeException e =
          new RuntimeException(DLIErrorMessages.getIMSBundle().getString("BLOB_NOT_MATCH_VERSION")); //$NON-NLS-1$
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(),
            "DLIBlobMaterializer(byte[] baseBytes, int offset, int length, String overflowName, String pcbAlias)", e); //$NON-NLS-1$
      }
      throw e;
    }
    this.baseFieldBytes = baseBytes;
    this.baseFieldOffset = offset;
    this.baseFieldLength = length;
    this.overflowName = overflowName;
    this.pcbAlias = pcbAlias;
    this.closed = false;
    this.firstCall = true;
    this.inoutStream = null;
    return;
  }

  /**
   * Restarts the stream at the base field by dropping the buffer and clearing the closed flag. If
   * overflow segments were already read, the cursor is sent to its parent so that the next
   * retrieval begins again with moveToChild.
   */
  @Override
  public void reset() throws IOException {
    this.closed = false;
    this.inoutStream = null;
    try {
      if (!this.firstCall) {
        segmentCursor.moveToParent();
      }
    } catch (DLIException e) {
      IOException ioe = new IOException(e.toString());
      ioe.setStackTrace(e.getStackTrace());
      throw ioe;
    }
    this.firstCall = true;
  }

  /**
   * With fullyMaterialize false, the first call only buffers the base field data and each later
   * call appends one overflow segment; with true it keeps fetching until no segment remains.
   * Returns whether more overflow segments follow; a DLIException is rethrown as an IOException
   * that keeps its stack trace.
   */
  private boolean materialize(boolean fullyMaterialize) throws IOException {

    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[1];
      parms[0] = "fullyMaterialize: " + fullyMaterialize; //$NON-NLS-1$
      logger.entering(this.getClass().getName(), "materialize(boolean)", parms); //$NON-NLS-1$
      logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
    }

    if (this.closed) {
      IOException e = new IOException(DLIErrorMessages.getIMSBundle().getString("BLOB_IS_CLOSED")); //$NON-NLS-1$
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "materialize(boolean)", e); //$NON-NLS-1$
      }
      throw e;
    }
    
    try {

      if (null == this.inoutStream) {
        // & binds tighter than |, so the low byte is masked to 0..255; e.g. header bytes 0x80 0x10
        // give moreSegments true and a length of 16.
        int length =
            this.baseFieldBytes[baseFieldOffset + 2] << 8
                | this.baseFieldBytes[baseFieldOffset + 3] & 0x00FF;
        this.moreSegments = (length & moreSegmentsMask) > 0;
        // turn off high order (moreSegments) bit
        length = length & segmentLengthMask;
        this.inoutStream = new InOutStream();
        this.inoutStream.write(this.baseFieldBytes,
            baseFieldOffset + 4, length);
        if (!fullyMaterialize) {
          if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[1];
            parms[0] = "moreSegments: " + moreSegments; //$NON-NLS-1$
            logger.exiting(this.getClass().getName(), "materialize(boolean)", parms); //$NON-NLS-1$
          }
          return this.moreSegments;
        }
      } else {
        retrieveMore();
      }

      while (fullyMaterialize && moreSegments) {
        retrieveMore();
      }
    } catch (DLIException e) {
      IOException ioe = new IOException(e.toString());
      ioe.setStackTrace(e.getStackTrace());
      throw ioe;
    }
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[1];
      parms[0] = "moreSegments: " + moreSegments; //$NON-NLS-1$
      logger.exiting(this.getClass().getName(), "materialize(boolean)", parms); //$NON-NLS-1$
    }
    return this.moreSegments;
  }

  public void setSegmentCursor(SegmentCursor segmentCursor) {
    this.segmentCursor = segmentCursor;
    this.segmentCursor.setCallsInParent(true);
  }

  /**
   * Marks the stream closed so that later reads throw, and frees the cursor once; a second close
   * finds it null and frees nothing.
   */
  @Override
  public void close() throws IOException {
    closed = true;
    try {
      if (this.segmentCursor != null) {
        this.segmentCursor.free();
        this.segmentCursor = null;
      }
    } catch (DLIException e) {
      IOException ioe = new IOException(e.toString());
      ioe.setStackTrace(e.getStackTrace());
      throw ioe;
    }
  }

  /**
   * Fetches the next overflow segment: the first call moves to the child named overflowName and
   * later calls move to its next twin. The segment's data is appended to the buffer and its high
   * header bit sets moreSegments; if no segment is found, the chain counts as ended.
   */
  private void retrieveMore() throws IOException, DLIException {
    boolean result;

    if (this.firstCall) {
      result = this.segmentCursor.moveToChild(this.overflowName);
      this.firstCall = false;
    } else {
      result = this.segmentCursor.moveToNextTwin();
    }

    if (result) {
      DatabaseSegment overflowSeg = this.segmentCursor.getLiveSegment();
      byte[] bytes = overflowSeg.getIOArea();
      int offset = overflowSeg.getIOAreaOffset();
      int length =
          segmentLengthMask & (bytes[offset + 2] << 8 | bytes[offset + 3] & 0x00FF);
      this.inoutStream.write(bytes, offset + 4, length);
      // The byte is signed, so >> 7 gives 0 only when the high bit is clear; 0x80..0xFF give -1
      // and keep moreSegments true.
      if (bytes[offset + 2] >> 7 == 0) {
        this.moreSegments = false;
      } else {
        this.moreSegments = true;
      }
    } else {
      this.moreSegments = false;
    }
  }

  private byte oneByteArray[] = new byte[1];

  @Override
  public int read() throws IOException {
    // Returns the byte as 0..255 so that it cannot collide with the -1 end-of-stream value.
    int read = read(oneByteArray, 0, 1);
    if (read == 1)
      return oneByteArray[0] & 0xFF;
    else if (read == -1)
      return -1;
    else {
      IOException e = new IOException(DLIErrorMessages.getIMSBundle().getString("BLOB_READ_EXCEPTION")); //$NON-NLS-1$
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "read()", e); //$NON-NLS-1$
      }
      throw e;
    }
  }

  /**
   * Fetches overflow segments one at a time until len bytes are buffered or the chain ends, then
   * returns min(len, buffered) bytes, or -1 when nothing is left. E.g. len 100 with 40 base bytes
   * and one final 80-byte overflow segment returns 100 and keeps 20 for the next call.
   */
  @Override
  public int read(byte[] ioArea, int off, int len) throws IOException {

    if (this.closed) {
      IOException e = new IOException(DLIErrorMessages.getIMSBundle().getString("READER_IS_CLOSED")); //$NON-NLS-1$
      if(logger.isLoggable(Level.FINER)){
        logger.throwing(getClass().getName(), "read(byte[] ioArea, int off, int len)", e); //$NON-NLS-1$
      }
      throw e;
    }

    if (null == this.inoutStream) {
      materialize(false);
    }

    while (this.moreSegments && this.inoutStream.size() < len) {
      materialize(false);
    }

    if (!this.moreSegments && this.inoutStream.size() < len) {
      len = this.inoutStream.size();
      if (len == 0) {
        return -1;
      }
    }

    this.inoutStream.consume(ioArea, off, len);

    return len;
  }

  private class InOutStream extends ByteArrayOutputStream {
    protected int consumed = 0;

    public InOutStream() {
      super(1024);
    }

    // Moves the first len buffered bytes out and shifts the remainder to the front
    void consume(byte ioArea[], int off, int len) {
      // Callers must pass a len no larger than the buffered count; read ensures this by shrinking
      // len.
      assert len <= count;
      System.arraycopy(buf, 0, ioArea, off, len);
      count -= len;
      System.arraycopy(buf, len, buf, 0, count);
      consumed += len;
    }

    byte[] consume(String enc) throws UnsupportedEncodingException {
      String line;
      line = new String(buf, 0, count);
      consumed += count;
      count = 0;
      return line.getBytes(enc);
    }

    public byte[] getBuf() {
      return buf;
    }

    @Override
    public int size() {
      return count;
    }
  }
}
