package com.ibm.ims.ico;

import java.io.UnsupportedEncodingException;

/**
 @exclude
 */
public class IMSOutputOTMAMsg
    implements IMSOTMAMsgProperties, DFSProperties {

  @SuppressWarnings("all")
  private final static String copyright =
    "Licensed Material - Property of Acme Systems "
      + "5655-J38(C) Copyright Acme Systems 2005  All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or disclosure "
      + "restricted by GSA ADP Schedule Contract with Acme Systems. ";

  // Variables
  private String _classHashName = null;

  private byte[] outMsg;
  private byte[] appData;
  public final static int OUTPFX_SEG_OFFSET = 0;
  /**
   * Offsets stay -1 until setMsg succeeds; the getters below assume a message has been set.
   */
  private int OTMAHdrLen = -1, MCISegOffset = -1, TRNSegOffset = -1,
      SECSegOffset = -1, USDSegOffset = -1, APPSegOffset = -1;
  private boolean hasTRNSeg = false, hasSECSeg = false, hasUSDSeg = false,
      hasAPPSeg = false;

  /**
   * 
   * Tells whether the application data contains DFS messages by checking
   * whether "DFS" occurs in the application data bytes 4 to 7 (EBCDIC).
   * 
   * @return true if "DFS" is found there; false if it is not found or the
   *         application data is missing or at most 6 bytes long.
   */
  public boolean containsDFS() throws UnsupportedEncodingException {
    if (getAppData() == null) return false;

    int appDataLen = appData.length;
    if (appDataLen <= 6) return false;

    try {
      // At most bytes 4 to 7 are decoded; with 7 bytes of data only bytes 4 to 6 are.
      if (appDataLen >= 8) appDataLen = 8;

      String data = new String(appData, 4, appDataLen - 4, "Cp1047");

      if (data.indexOf("DFS") >= 0)
        return true;
      else
        return false;
    } catch (UnsupportedEncodingException e) {
      throw e;
    }
  }

  private int copyAPPSegTo(byte[] buffer,
      int bufIndex, int appSegIndex, short appLen)
  {
    if (appLen > 0)
      System.arraycopy(outMsg, appSegIndex, buffer, bufIndex, appLen);
    return (appLen);
  }

  private int copyAPPSegTo(byte[] buffer,
      int bufIndex, int appSegIndex, short appLen, short maxLen)
  {
    byte[] newLLBytes;
    int lenCopied = (int) appLen;

    if (appLen > 0) {
      // Over-long segments get a length field of maxLen and only maxLen - 2 data bytes. With 200
      // and 123: LL becomes 123, and 121 bytes follow.
      if (appLen <= maxLen)
        System.arraycopy(outMsg, appSegIndex, buffer, bufIndex, appLen);
      else {
        // Truncate the segment and rewrite its length field
        newLLBytes = IMSNumConverter.parseShortToByteArray(maxLen);
        System.arraycopy(newLLBytes, 0, buffer, bufIndex, 2);
        System.arraycopy(outMsg, (appSegIndex + 2), buffer, (bufIndex + 2),
            (maxLen - 2));
        lenCopied = maxLen;
      }
    }
    return (lenCopied);
  }

  /**
   * 
   * Returns the transaction's application data from an IMS OTMA output message.
   * It returns null if the message had no application data.
   * 
   * @return the transaction's application data returned from IMS. This method
   *         will return null if the message had no application data.
   */
  public byte[] getAppData() {
    short appSegLen = 0;
    int outBuffIndex, totalAppSegLen = 0, numOfAPPSeg = 0;

    // Built once per message and cached; setMsg clears the cache. The internal array is returned,
    // so callers share it.
    if (appData != null) return appData;

    if (hasAPPSeg == false) return null;

    int appSegIndex = getFirstAPPSegIndex();
    // The first pass checks every segment and sums the lengths so the result can be sized exactly;
    // the second pass copies.
    while (appSegIndex != -1) {
      appSegLen = getAPPSegLen(appSegIndex);
      // A segment length counts its own 2-byte length field and must fit in the rest of the
      // message.
      if (appSegLen <= 0 || appSegLen > (outMsg.length - appSegIndex)) {
        String errMsg = IMSResourceBundleAccess.getString("ICO0025E",
            new Object[] { (getClassHashName() + ".getAppData(byte[])"),
              new Integer(appSegLen) });
        IllegalArgumentException e = new IllegalArgumentException(errMsg);
        throw e;
      }
      totalAppSegLen += appSegLen;
      numOfAPPSeg++;
      appSegIndex = getNextAPPSegIndex(appSegIndex, appSegLen);
    }
    appData = new byte[totalAppSegLen];
    outBuffIndex = 0;
    appSegIndex = getFirstAPPSegIndex();
    while (appSegIndex != -1) {
      appSegLen = getAPPSegLen(appSegIndex);
      copyAPPSegTo(appData, outBuffIndex, appSegIndex, appSegLen);
      outBuffIndex += appSegLen;
      appSegIndex = getNextAPPSegIndex(appSegIndex, appSegLen);
    }
    return appData;
  }

  private short getAPPSegLen(int appSegIndex) {
    // Returns 0 when fewer than 2 bytes remain, which callers reject as an invalid length.
    if (appSegIndex < 0 || appSegIndex > outMsg.length - 2) return 0;
    return (IMSNumConverter.parseByteArrayToShort(outMsg, appSegIndex));
  }

  /**
   * Returns the asynchronous indicator for this message.
   * 
   * @return the asynchronous indicator for this message.
   */
  public byte getAsyncIndicator() {
    return outMsg[MCISegOffset + 5];
  }

  private String getClassHashName() {
    if (_classHashName == null) {
      // Object.toString, giving class name and hash code, is computed once and used only in error
      // messages.
      _classHashName = (super.toString());
    }
    return _classHashName;
  }

  /**
   * 
   * Returns the application segments of the message laid out in a fixed
   * buffer of 22 slots of 123 bytes each.
   * 
   * <p>
   * Every slot starts with four zero bytes followed by EBCDIC blanks. Each
   * application segment, including its length field, is copied to the start
   * of its own slot; a segment longer than 123 bytes is truncated and its
   * length field is set to 123. Segments beyond the 22nd are ignored.
   * 
   * @return a byte array that contains the application segments of the
   *         message, one per slot.
   */
  public byte[] getDFSMsg() {
    short maxSegLen = 123, appSegLen;
    int i, n = 22;
    // 22 slots of 123 bytes each, 2706 bytes in all.
    int combBuffSize = n * maxSegLen, index;
    byte[] dfsMsg = new byte[combBuffSize];
    for (i = 0; i < 4; i++) dfsMsg[i] = 0x00; // Zero the length fields of the
                                              // first slot
    for (i = 4; i < maxSegLen; i++)
      dfsMsg[i] = 0x40;

    // Slot 0 is the template, so it must be filled before this copy and before any segment is
    // written into it.
    for (i = maxSegLen; i < combBuffSize; i += maxSegLen)
      System.arraycopy(dfsMsg, 0, dfsMsg, i, maxSegLen);
    int appSegIndex = getFirstAPPSegIndex();
    index = 0;
    // Stops after the 22nd slot; slots left unused keep the template.
    while (appSegIndex != -1 && index < combBuffSize) {
      appSegLen = getAPPSegLen(appSegIndex);
      if (appSegLen <= 0 || appSegLen > (outMsg.length - appSegIndex)) {
        String errMsg = IMSResourceBundleAccess.getString("ICO0025E",
            new Object[] { (getClassHashName() + ".getDFSMsg(byte[])"),
              new Integer(appSegLen) });
        IllegalArgumentException e = new IllegalArgumentException(errMsg);
        throw e;
      }
      copyAPPSegTo(dfsMsg, index, appSegIndex, appSegLen, maxSegLen);
      index += maxSegLen;
      appSegIndex = getNextAPPSegIndex(appSegIndex, appSegLen);
    }
    return dfsMsg;
  }

  private int getFirstAPPSegIndex() {
    return (OTMAHdrLen);
  }

  /**
   * Returns the RRS-returned IRM timer value.
   * 
   * @return the RRS-returned IRM timer value.
   */
  public short getIRMTimerValue() {
    // The 2-byte timer directly follows the 8-byte reason code at user data offset 40.
    return IMSNumConverter.parseByteArrayToShort(outMsg, USDSegOffset
        + 40 + 8);
  }

  /**
   * Returns the length of the whole message including all headers, segments,
   * and other overhead.
   * 
   * @return the length of the whole message including all headers, segments,
   *         and other overhead.
   */
  public int getLength() {
    return (outMsg.length);
  }

  /**
   * Returns the map name from the output message.
   * 
   * @return the map name from the output message.
   * 
   * @exception UnsupportedEncodingException encoding is not supported
   */
  public String getMapName() throws UnsupportedEncodingException {
    return new String(outMsg, TRNSegOffset + 6, 8, "Cp1047");
  }

  private int getNextAPPSegIndex(int lastIndex, int lastAPPSegLen) {
    // Each later segment follows its own 32-byte MCI: a 20-byte segment at 372 gives a next index
    // of 424. An index at or past the end of the message stops the walk.
    int index = lastIndex + lastAPPSegLen + 32;
    if (index >= (outMsg.length))
      return -1;
    else
      return (index);
  }

  /**
   * Returns the number of XIDs returned in the application data.
   * 
   * @return the number of XIDs returned in the application data; 0 if there
   *         is no application data or it is shorter than 4 bytes.
   */
  public int getNumOfXid() {
    if (getAppData() == null) return 0;
    // The count is read from the raw message at the first application segment offset, while the
    // length check is made on the assembled data.
    if (appData.length < 4) return 0;
    else
      return (IMSNumConverter.parseByteArrayToInt(outMsg, APPSegOffset));
  }

  /**
   * Returns the RRS-returned return code.
   * 
   * @return the RRS-returned return code.
   */
  public int getRRSReturnCode() {
    return IMSNumConverter.parseByteArrayToInt(outMsg, (USDSegOffset
        + 76));
  }

  /**
   * Returns the reason code for this message.
   * 
   * @return the reason code for this message.
   */
  public short getOTMAReasonCode() {
    return IMSNumConverter.parseByteArrayToShort(outMsg, MCISegOffset
        + 22);
  }

  /**
   * Returns the OTMA Destination Reason Code from the output message.
   * 
   * @return the string containing the OTMA Destination Reason Code.
   * 
   * @exception UnsupportedEncodingException encoding is not supported
   */
  public String getReasonCode() throws UnsupportedEncodingException {
    return new String(outMsg, (USDSegOffset + 40), 8, "Cp1047");
  }

  /**
   * Returns the response indicator for this message.
   * 
   * @return the response indicator for this message.
   */
  public byte getResponseIndicator() {
    return outMsg[MCISegOffset + 2];
  }

  /**
   * Returns the OTMA Destination Return Code from the output message.
   * 
   * @return the OTMA Destination Return Code from the output message.
   */
  public int getReturnCode() {
    return IMSNumConverter.parseByteArrayToInt(outMsg, USDSegOffset
        + 36);
  }

  /**
   * Returns the sense code for this message.
   * 
   * @return the sense code for this message.
   */
  public short getSenseCode() {
    return IMSNumConverter.parseByteArrayToShort(outMsg,
        MCISegOffset + 20);
  }

  /**
   * Returns the message indicator in the state data.
   * 
   * @return the message indicator in the state data.
   */
  public byte getState() {
    return outMsg[TRNSegOffset + 2];
  }

  /**
   * 
   * Sets an IMS OTMA output message and locates its segments.
   * 
   * @param msg the byte array that contains the received message.
   * 
   */
  public void setMsg(byte[] msg) {
    byte mciPrefixFlag;
    short secSegLen;

    hasTRNSeg = false;
    hasSECSeg = false;
    hasUSDSeg = false;
    hasAPPSeg = false;

    // Cleared before validation, so a rejected message leaves no earlier message readable; outMsg
    // is set only after every check passes.
    outMsg = null;
    appData = null;

    MCISegOffset = OUTPFX_SEG_OFFSET + 12;
    // The whole message must hold at least the 12-byte prefix and the 32-byte MCI segment, i.e. 44
    // bytes, before the flag byte at offset 27 can be read.
    if (msg.length < MCISegOffset + 32) {
      final String errMsg = IMSResourceBundleAccess.getString("ICO0028E",
          new Object[] { (getClassHashName() + ".setMsg(byte[])") });
      final IllegalArgumentException e = new IllegalArgumentException(errMsg);
      throw e;
    }
    mciPrefixFlag = msg[MCISegOffset + 15];
    // The byte is sign-extended to int, so with the high bit set the masked value is 0xFFFFFF80,
    // which is -128; 0x80 marks the state data segment.
    hasTRNSeg = ((mciPrefixFlag & ~0x7f) == -128);
    hasSECSeg = ((mciPrefixFlag & 0x40) == 64);
    hasUSDSeg = ((mciPrefixFlag & 0x20) == 32);
    hasAPPSeg = ((mciPrefixFlag & 0x10) == 16);

    // Segments follow in a fixed order: state data (72 bytes), optional security (its own length),
    // user data (256 bytes), then application segments. Without security: state at 44, user data
    // at 116, header length 372.
    OTMAHdrLen = MCISegOffset + 32;

    if (hasTRNSeg) {
      TRNSegOffset = OTMAHdrLen;
      OTMAHdrLen += 72;
    } else {
      final String errMsg = IMSResourceBundleAccess.getString("ICO0027E",
          new Object[] { (getClassHashName() + ".setMsg(byte[])"),
            "STATE DATA" });
      final IllegalArgumentException e = new IllegalArgumentException(errMsg);
      throw e;
    }
    if (hasSECSeg) {
      SECSegOffset = OTMAHdrLen;
      if (msg.length < SECSegOffset + 2) {
        final String errMsg = IMSResourceBundleAccess.getString("ICO0028E",
            new Object[] { (getClassHashName() + ".setMsg(byte[])") });
        final IllegalArgumentException e = new IllegalArgumentException(errMsg);
        throw e;
      }
      secSegLen = IMSNumConverter.parseByteArrayToShort(msg, SECSegOffset);
      if (secSegLen < 0 || secSegLen > msg.length - SECSegOffset) {
        final String errMsg = IMSResourceBundleAccess.getString("ICO0028E",
            new Object[] { (getClassHashName() + ".setMsg(byte[])") });
        final IllegalArgumentException e = new IllegalArgumentException(errMsg);
        throw e;
      }
      OTMAHdrLen += secSegLen;
    }

    if (hasUSDSeg) {
      USDSegOffset = OTMAHdrLen;
      OTMAHdrLen += 256;
    } else {
      final String errMsg = IMSResourceBundleAccess.getString("ICO0027E",
          new Object[] { (getClassHashName() + ".setMsg(byte[])"),
            "USER DATA" });
      final IllegalArgumentException e = new IllegalArgumentException(errMsg);
      throw e;
    }

    // The else binds to the inner if: a flagged application segment is dropped when the message
    // ends exactly at the header, otherwise its offset is recorded.
    if (hasAPPSeg) if (msg.length == OTMAHdrLen) hasAPPSeg = false;
    else
      APPSegOffset = OTMAHdrLen;

    // A message shorter than the computed header passes the check above but is rejected here.
    if (msg.length < OTMAHdrLen) {
      final String errMsg = IMSResourceBundleAccess.getString("ICO0028E",
          new Object[] { (getClassHashName() + ".setMsg(byte[])") });
      final IllegalArgumentException e = new IllegalArgumentException(errMsg);
      throw e;
    }

    outMsg = msg;
  }

}
