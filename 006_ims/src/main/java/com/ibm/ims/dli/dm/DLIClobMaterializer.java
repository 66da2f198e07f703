/*
 * Exposes a character field stored in a base segment plus a chain of overflow child segments as a
 * read-only Clob whose one working accessor is getCharacterStream; the other Clob methods throw
 * SQLException. The base bytes hold a version that must be 1, then a two-byte header whose high
 * bit flags more overflow segments and whose low 15 bits give the text length, then text in the
 * Cp1047 charset. Each ClobReader resets the shared decoding state, and its reads call
 * materialize, which buffers the base text first and then appends one overflow segment per call,
 * fetched through the PCB with getNextWithinParent.
 */
package com.ibm.ims.dli.dm;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.SSAList;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DLIClobMaterializer implements Materializer {

  private static Logger logger =
      Logger.getLogger(DLIClobMaterializer.class.getName());

  private ClobWriter clobWriter;
  private byte[] baseBytes;
  /**
   * Base segment text decoded by reset; it is copied into the buffer on the first materialize.
   */
  private String firstString;
  private String overflowName;
  private String pcbAlias;
  /**
   * True until the first overflow retrieval after reset, and only that retrieval adds a command
   * code to the SSA.
   */
  private boolean firstCall;
  private boolean moreSegments;
  private PCB pcb;

  private static final int CLOB_VERSION = 1;
  private static final int moreSegmentsMask = 0b1000000000000000;
  private static final int segmentLengthMask = 0b0111111111111111;

  public DLIClobMaterializer(byte[] baseBytes, String overflowName, PCB pcb)
      throws UnsupportedEncodingException {
    // Here the header sits at index 0 of baseBytes, and the first two bytes must form 1.
    if (CLOB_VERSION != (baseBytes[0] << 8 | baseBytes[1])) {
      RuntimeException e =
          new RuntimeException(DLIErrorMessages.getIMSBundle().getString("CLOB_NOT_MATCH_VERSION")); //$NON-NLS-1$
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "DLIClobMaterializer(byte[] baseBytes, String overflowName, PCB pcb)", //$NON-NLS-1$
            e);
      }
      throw e;
    }
    this.baseBytes = baseBytes;
    this.overflowName = overflowName;
    this.pcbAlias = pcb.getIMSName();
    this.pcb = pcb;
    // Decoding the base text here means an unsupported Cp1047 charset makes construction fail.
    reset();
  }

  /**
   * Cleared only by close; once it is false, any reader that needs more text gets an IOException
   * from materialize.
   */
  protected boolean open = true;

  /**
   * length and most other Clob methods log and throw a FUNCTION_NOT_SUPPORTED SQLException.
   */
  @Override
  public long length() throws SQLException {
    SQLException e = new SQLException(DLIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED")); //$NON-NLS-1$
    if (logger.isLoggable(Level.FINER)) {
      logger.throwing(getClass().getName(), "length()", e); //$NON-NLS-1$
    }
    throw e;
  }

  @Override
  public String getSubString(long pos, int length) throws SQLException {
    SQLException e = new SQLException(DLIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED")); //$NON-NLS-1$
    if (logger.isLoggable(Level.FINER)) {
      logger.throwing(getClass().getName(), "getSubString(long pos, int length)", e); //$NON-NLS-1$
    }
    throw e;
  }

  /**
   * Each call returns a fresh reader that resets the shared state, so readers of one materializer
   * share a single buffer and position.
   */
  @Override
  public Reader getCharacterStream() throws SQLException {
    try {
      return new ClobReader(this);
    } catch (IOException e) {
      throw new SQLException(e.getMessage());
    }
  }

  @Override
  public InputStream getAsciiStream() throws SQLException {
    SQLException e = new SQLException(DLIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED")); //$NON-NLS-1$
    if (logger.isLoggable(Level.FINER)) {
      logger.throwing(getClass().getName(), "getAsciiStream()", e); //$NON-NLS-1$
    }
    throw e;
  }

  @Override
  public long position(String searchstr, long start) throws SQLException {
    SQLException e = new SQLException(DLIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED")); //$NON-NLS-1$
    if (logger.isLoggable(Level.FINER)) {
      logger.throwing(getClass().getName(), "position(String searchstr, long start)", e); //$NON-NLS-1$
    }
    throw e;
  }

  @Override
  public long position(Clob searchstr, long start) throws SQLException {
    SQLException e = new SQLException(DLIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED")); //$NON-NLS-1$
    if (logger.isLoggable(Level.FINER)) {
      logger.throwing(getClass().getName(), "position(Clob searchstr, long start)", e); //$NON-NLS-1$
    }
    throw e;
  }

  @Override
  public int setString(long pos, String str, int offset, int len)
      throws SQLException {
    SQLException e = new SQLException(DLIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED")); //$NON-NLS-1$
    if (logger.isLoggable(Level.FINER)) {
      logger.throwing(getClass().getName(), "setString(long pos, String str, int offset, int len)", e); //$NON-NLS-1$
    }
    throw e;
  }

  @Override
  public int setString(long pos, String str) throws SQLException {
    SQLException e = new SQLException(DLIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED")); //$NON-NLS-1$
    if (logger.isLoggable(Level.FINER)) {
      logger.throwing(getClass().getName(), "setString(long pos, String str)", e); //$NON-NLS-1$
    }
    throw e;
  }

  @Override
  public Writer setCharacterStream(long pos) throws SQLException {
    SQLException e = new SQLException(DLIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED")); //$NON-NLS-1$
    if (logger.isLoggable(Level.FINER)) {
      logger.throwing(getClass().getName(), "setCharacterStream(long pos)", e); //$NON-NLS-1$
    }
    throw e;
  }

  @Override
  public OutputStream setAsciiStream(long pos) throws SQLException {
    SQLException e = new SQLException(DLIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED")); //$NON-NLS-1$
    if (logger.isLoggable(Level.FINER)) {
      logger.throwing(getClass().getName(), "setAsciiStream(long pos)", e); //$NON-NLS-1$
    }
    throw e;
  }

  @Override
  public void truncate(long len) throws SQLException {
    SQLException e = new SQLException(DLIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED")); //$NON-NLS-1$
    if (logger.isLoggable(Level.FINER)) {
      logger.throwing(getClass().getName(), "truncate(long len)", e); //$NON-NLS-1$
    }
    throw e;
  }

  @Override
  public Reader getCharacterStream(long pos, long length) throws SQLException {
    SQLException e = new SQLException(DLIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED")); //$NON-NLS-1$
    if (logger.isLoggable(Level.FINER)) {
      logger.throwing(getClass().getName(), "getCharacterStream(long pos, long length)", e); //$NON-NLS-1$
    }
    throw e;
  }

  /**
   * free is unsupported as well, so close is the only way to mark this object closed.
   */
  @Override
  public void free() throws SQLException {
    SQLException e = new SQLException(DLIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED")); //$NON-NLS-1$
    if (logger.isLoggable(Level.FINER)) {
      logger.throwing(getClass().getName(), "free()", e); //$NON-NLS-1$
    }
    throw e;
  }

  /**
   * Decodes the data held in the base segment and restarts materialization.
   */
  private void reset() throws UnsupportedEncodingException {
    // E.g. header bytes 0x00 0x0A give moreSegments false and 10 bytes of base text.
    int length = baseBytes[2] << 8 | baseBytes[3] & 0x00FF;
    this.moreSegments = (length & moreSegmentsMask) > 0;
    this.firstString =
        new String(this.baseBytes, 4, (length & segmentLengthMask), "Cp1047");
    this.clobWriter = null;
    this.firstCall = true;
  }

  /**
   * @param fullyMaterialize read all overflow segments rather than one step
   * @return whether more overflow segments remain
   */
  private boolean materialize(boolean fullyMaterialize) throws SQLException {

    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[1];
      parms[0] = "fullyMaterialize: " + fullyMaterialize; //$NON-NLS-1$
      logger.entering(this.getClass().getName(), "materialize(boolean)", parms); //$NON-NLS-1$
      logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
    }

    if (!this.open) {
      SQLException e = new SQLException(DLIErrorMessages.getIMSBundle().getString("CLOB_IS_CLOSED")); //$NON-NLS-1$
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "materialize(boolean)", e); //$NON-NLS-1$
      }
      throw e;
    }

    try {
      // The first call only buffers the base text; each later call adds one overflow segment.
      if (null == this.clobWriter) {
        this.clobWriter = new ClobWriter();
        this.clobWriter.write(this.firstString);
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

      // Full materialization keeps fetching until retrieveMore clears moreSegments.
      while (fullyMaterialize && moreSegments) {
        retrieveMore();
      }
    } catch (Exception e) {
      SQLException sqle = new SQLException(e.getMessage());
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "materialize(boolean)", sqle); //$NON-NLS-1$
      }
      throw sqle;
    }
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[1];
      parms[0] = "moreSegments: " + moreSegments; //$NON-NLS-1$
      logger.exiting(this.getClass().getName(), "materialize(boolean)", parms); //$NON-NLS-1$
    }
    return this.moreSegments;
  }

  /**
   * Only marks this materializer closed; no PCB resource is released here.
   */
  @Override
  public void close() {
    open = false;
  }

  /**
   * Gets the overflow segment's SSA list from the PCB; on the first call after reset, it adds
   * command code 0xc6 for the overflow segment. getNextWithinParent fills the path's I/O area, and
   * its header and Cp1047 text are read from index 0.
   */
  private void retrieveMore() throws IOException, DLIException {

    SSAList ssaList = pcb.getSSAList(overflowName);
    if (this.firstCall) {
      this.firstCall = false;
      ssaList.addCommandCode(this.overflowName, (byte) 0xc6);
    }

    PathImpl path = (PathImpl) ssaList.getPathForRetrieveReplace();
    if (pcb.getNextWithinParent(path, ssaList, false)) {
      byte[] bytes = path.getIOArea();
      int length =
          segmentLengthMask & (bytes[2] << 8 | bytes[3] & 0x00FF);
      this.clobWriter.write(new String(bytes, 4, length, "Cp1047"));
      // The signed byte shifted right by 7 is 0 only when the high bit is clear; otherwise
      // moreSegments stays true, as set by the base header.
      if (bytes[2] >> 7 == 0) {
        this.moreSegments = false;
      }
    } else {
      this.moreSegments = false;
    }
  }

  /**
   * Char buffer with an initial capacity of 1024 whose consume removes chars from the front, so
   * getCount is the number of unread chars.
   */
  private class ClobWriter extends CharArrayWriter {
    protected int consumed = 0;

    public ClobWriter() {
      super(1024);
    }

    /**
     * Requires a len no greater than count, which ClobReader.read ensures by shrinking len.
     */
    void consume(char cbuf[], int off, int len) {
      System.arraycopy(buf, 0, cbuf, off, len);
      count -= len;
      System.arraycopy(buf, len, buf, 0, count);
      consumed += len;
    }

    /**
     * Drains the whole buffer as text re-encoded in enc.
     */
    byte[] consume(String enc) throws UnsupportedEncodingException {
      String line;
      line = new String(buf, 0, count);
      consumed += count;
      count = 0;
      return line.getBytes(enc);
    }

    public char[] getBuf() {
      return buf;
    }

    public int getCount() {
      return count;
    }

    public void setCount(int count) {
      this.count = count;
    }

  }

  /**
   * Reader over the owner's shared buffer; its own closed flag blocks only this reader and does
   * not close the materializer.
   */
  private class ClobReader extends Reader {

    private DLIClobMaterializer materializer;
    private boolean closed = false;

    public ClobReader(DLIClobMaterializer owner) throws IOException {
      super();
      this.materializer = owner;
      this.closed = false;
      // Rewinds to the base text so that a new reader starts from the first character.
      owner.reset();
    }

    /**
     * Same policy as the binary stream, counted in chars: segments are fetched until len chars are
     * buffered or the chain ends, then min(len, buffered) chars are returned, or -1 when none
     * remain. E.g. len 50 with 30 base chars and a final 40-char overflow segment returns 50 and
     * leaves 20.
     */
    @Override
    public int read(char cbuf[], int off, int len) throws IOException {
      if (this.closed) {
        IOException e = new IOException(DLIErrorMessages.getIMSBundle().getString("READER_IS_CLOSED")); //$NON-NLS-1$
        if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(), "read(char cbuf[], int off, int len)", e); //$NON-NLS-1$
        }
        throw e;
      }

      try {

        if (null == this.materializer.clobWriter) {
          materialize(false);
        }

        while (this.materializer.moreSegments && this.materializer.clobWriter.getCount() < len) {
          materialize(false);
        }

        if (!this.materializer.moreSegments && this.materializer.clobWriter.getCount() < len) {
          len = this.materializer.clobWriter.getCount();
          if (len == 0) {
            return -1;
          }
        }

        this.materializer.clobWriter.consume(cbuf, off, len);
      } catch (SQLException e) {
        e.printStackTrace();
        throw new IOException(e.getMessage());
      }

      return len;
    }

    @Override
    public void close() {
      this.closed = true;
    }
  }
}
