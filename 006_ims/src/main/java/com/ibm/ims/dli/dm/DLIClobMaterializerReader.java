package com.ibm.ims.dli.dm;

import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * Reads a character field stored in a base segment and its overflow segments,
 * decoding the bytes delivered by a DLIBlobMaterializer with the given
 * encoding.
 */
public class DLIClobMaterializerReader extends InputStreamReader {

  private DLIBlobMaterializer blobStream;

  /**
   * Arguments are evaluated first, so the version check runs before the encoding name is checked.
   * An unknown encoding throws UnsupportedEncodingException.
   */
  public DLIClobMaterializerReader(byte[] baseBytes, int offset, int length,
      String overflowName, SegmentCursor segmentCursor, String encoding)
      throws UnsupportedEncodingException {
    super(new DLIBlobMaterializer(baseBytes, offset, length, overflowName,
        segmentCursor), encoding);
    // the lock of an InputStreamReader is the wrapped input stream
    this.blobStream = (DLIBlobMaterializer) this.lock;
  }

  /**
   * The cursor is forwarded to the wrapped stream, which sets it to make calls in its parent.
   */
  public void setSegmentCursor(SegmentCursor segmentCursor) {
    this.blobStream.setSegmentCursor(segmentCursor);
  }
}
