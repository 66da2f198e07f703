package com.ibm.ims.smf;

import com.ibm.jzos.fields.AssemblerDatatypeFactory;
import com.ibm.jzos.fields.BinaryAsIntField;
import com.ibm.jzos.fields.BinaryAsLongField;
import com.ibm.jzos.fields.StringField;

/**
 * A 152-byte view at a caller-chosen offset in a shared array. Every access adds
 * _byteBufferOffset, so several instances can sit on one record.
 */
final class Smf29S2JavaRuntime {
  // SMF Type 29 Subtype 2 header extension

  private static AssemblerDatatypeFactory factory = new AssemblerDatatypeFactory();
  static {
    factory.setStringTrimDefault(true);
  }

  /**
   * Taken before any field is declared, so it is 0. The offsets below are relative to the start of
   * this section, not to the record.
   */
  static final int SMFRCD29_JRSTATS = factory.getOffset();

  // the four flag bytes below overlay SMF29JRS_FDFLAGS
  static {
    // Saves offset 0 so that, after the 4-byte flags word, popOffset rewinds and the four 1-byte
    // fields reuse bytes 0-3.
    factory.pushOffset();
  }

  /**
   * Unsigned 4 bytes, hence a long, with a range of 0 to 4294967295.
   */
  private static final BinaryAsLongField SMF29JRS_FDFLAGS = factory.getBinaryAsLongField(4, false);

  static {
    factory.popOffset();
  }

  /**
   * The bytes are big-endian, so FF1 is the high-order byte of the flags word. For example, flags
   * 0x12345678 give FF1 = 0x12 and FF4 = 0x78.
   */
  private static final BinaryAsIntField SMF29JRS_FF1 = factory.getBinaryAsIntField(1, false);

  private static final BinaryAsIntField SMF29JRS_FF2 = factory.getBinaryAsIntField(1, false);

  private static final BinaryAsIntField SMF29JRS_FF3 = factory.getBinaryAsIntField(1, false);

  private static final BinaryAsIntField SMF29JRS_FF4 = factory.getBinaryAsIntField(1, false);

  // unnamed 4-byte field, skipped
  static {
    // This skip keeps the name at byte 8. The rest of the layout: name at 8-87, start time at
    // 88-95, uptime at 96-103, GC mode at 104-143, peak threads at 144-147, current threads at
    // 148-151.
    factory.getBinaryAsLongField(4, false);
  }

  /**
   * Read with trimming, because the trim default was switched on in the static block before this
   * field was created.
   */
  private static final StringField SMF29JRS_NAME = factory.getStringField(80);

  private static final BinaryAsLongField SMF29JRS_STRTTME = factory.getBinaryAsLongField(8, true);

  private static final BinaryAsLongField SMF29JRS_UPTIME = factory.getBinaryAsLongField(8, true);

  private static final StringField SMF29JRS_GCMODE = factory.getStringField(40);

  private static final BinaryAsIntField SMF29JRS_PEAKTHRD = factory.getBinaryAsIntField(4, true);

  private static final BinaryAsIntField SMF29JRS_CURRTHRD = factory.getBinaryAsIntField(4, true);

  /**
   * Uses getMaximumOffset rather than getOffset, since push and pop can leave the current offset
   * below the furthest byte used. Here it is 152.
   */
  private static final int _DEFAULT_LEN = factory.getMaximumOffset();

  private byte[] _byteBuffer;

  private int _byteBufferOffset;

  /**
   * Get the length of an {@code Smf 29 S2 JavaRuntime}.
   * 
   * @return length of {@code JavaRuntime}
   **/
  static int length() {
    return _DEFAULT_LEN;
  }

  private Long smf29JrsFdflags;

  private Integer smf29JrsFf1;

  private Integer smf29JrsFf2;

  private Integer smf29JrsFf3;

  private Integer smf29JrsFf4;

  private String smf29JrsName;

  private Long smf29JrsStrttme;

  private Long smf29JrsUptime;

  private String smf29JrsGcmode;

  private Integer smf29JrsPeakthrd;

  private Integer smf29JrsCurrthrd;

  /**
   * Create a new Smf29S2JavaRuntime.
   * 
   * @param buffer - a byte array with at least Smf29S2JavaRuntime.length() bytes
   *      starting at bufOffset.
   * @param bufOffset - the starting offset within buffer.
   * 
   * @throws IndexOutOfBoundsException if the buffer does not contain enough data
   *           starting at the specified bufOffset.
   **/
  Smf29S2JavaRuntime(byte[] buffer,
                     int bufOffset) {
    if (buffer == null) {
      throw new NullPointerException("The supplied buffer is null");
    }
    // A negative offset would make the available size larger than the array and slip past the
    // length check below.
    if (bufOffset < 0) {
      throw new IndexOutOfBoundsException("Buffer offset is negative: " + bufOffset);
    }
    // For example, a 200-byte array at offset 60 leaves 140 bytes, fewer than 152, so it is
    // rejected.
    int availableBufferSize = buffer.length - bufOffset;
    if (availableBufferSize < length()) {
      throw new IndexOutOfBoundsException("The supplied buffer is too short, buffer length: "
          + buffer.length + ", buffer offset: " + bufOffset);
    }
    _byteBuffer = buffer;
    _byteBufferOffset = bufOffset;

  }

  /**
   * Returns a reference to the byte array backing this structure.
   * 
   * @return the byte array.
   **/
  byte[] getByteBuffer() {
    return _byteBuffer;
  }

  /**
   * Returns the byte buffer offset relative to the beginning
   * of the byte array for this instance of this structure.
   * 
   * @return the offset within the byte array
   **/
  int getByteBufferOffset() {
    return _byteBufferOffset;
  }

  /**
   * Gets the {@code SMF29JRS_FDFLAGS} field.
   * 
   * @return value for the {@code SMF29JRS_FDFLAGS} field
   */
  long getFieldFlags() {
    if (smf29JrsFdflags == null) {
      smf29JrsFdflags = new Long(SMF29JRS_FDFLAGS.getLong(_byteBuffer, _byteBufferOffset));
    }
    return smf29JrsFdflags;
  }

  /**
   * Sets the {@code SMF29JRS_FDFLAGS} field.
   * 
   * @param smf29JrsFdflags - value to load
   */
  void setFieldFlags(long smf29JrsFdflags) {
    if (SMF29JRS_FDFLAGS.equals(this.smf29JrsFdflags, smf29JrsFdflags)) {
      return;
    }
    SMF29JRS_FDFLAGS.putLong(smf29JrsFdflags, _byteBuffer, _byteBufferOffset);
    this.smf29JrsFdflags = new Long(smf29JrsFdflags);
    // The four flag bytes overlap this word, so their caches are dropped and reread from the new
    // bytes on next access.
    smf29JrsFf1 = null;
    smf29JrsFf2 = null;
    smf29JrsFf3 = null;
    smf29JrsFf4 = null;
  }

  /**
   * @return field 1 of flags
   **/
  int getFieldFlag1() {
    if (smf29JrsFf1 == null) {
      smf29JrsFf1 = new Integer(SMF29JRS_FF1.getInt(_byteBuffer, _byteBufferOffset));
    }
    return smf29JrsFf1;
  }

  /**
   * @param smf29JrsFf1 - set field 1 of flags
   **/
  void setFieldFlag1(int smf29JrsFf1) {
    if (SMF29JRS_FF1.equals(this.smf29JrsFf1, smf29JrsFf1)) {
      return;
    }
    SMF29JRS_FF1.putInt(smf29JrsFf1, _byteBuffer, _byteBufferOffset);
    this.smf29JrsFf1 = new Integer(smf29JrsFf1);
    // This byte is part of the flags word, so the cached word is stale and must be reread.
    smf29JrsFdflags = null;
  }

  /**
   * @return field 2 of flags
   **/
  int getFieldFlag2() {
    if (smf29JrsFf2 == null) {
      smf29JrsFf2 = new Integer(SMF29JRS_FF2.getInt(_byteBuffer, _byteBufferOffset));
    }
    return smf29JrsFf2;
  }

  /**
   * @param smf29JrsFf2 - field 2 of flags
   **/
  void setFieldFlag2(int smf29JrsFf2) {
    if (SMF29JRS_FF2.equals(this.smf29JrsFf2, smf29JrsFf2)) {
      return;
    }
    SMF29JRS_FF2.putInt(smf29JrsFf2, _byteBuffer, _byteBufferOffset);
    this.smf29JrsFf2 = new Integer(smf29JrsFf2);
    smf29JrsFdflags = null;
  }

  /**
   * @return field 3 of flags
   **/
  int getFieldFlag3() {
    if (smf29JrsFf3 == null) {
      smf29JrsFf3 = new Integer(SMF29JRS_FF3.getInt(_byteBuffer, _byteBufferOffset));
    }
    return smf29JrsFf3;
  }

  /**
   * @param smf29JrsFf3 - field 3 of flags
   **/
  void setFieldFlag3(int smf29JrsFf3) {
    if (SMF29JRS_FF3.equals(this.smf29JrsFf3, smf29JrsFf3)) {
      return;
    }
    SMF29JRS_FF3.putInt(smf29JrsFf3, _byteBuffer, _byteBufferOffset);
    this.smf29JrsFf3 = new Integer(smf29JrsFf3);
    smf29JrsFdflags = null;
  }

  /**
   * @return field 4 of flags
   **/
  int getFieldFlag4() {
    if (smf29JrsFf4 == null) {
      smf29JrsFf4 = new Integer(SMF29JRS_FF4.getInt(_byteBuffer, _byteBufferOffset));
    }
    return smf29JrsFf4;
  }

  /**
   * @param smf29JrsFf4 - field 4 of flags
   **/
  void setFieldFlag4(int smf29JrsFf4) {
    if (SMF29JRS_FF4.equals(this.smf29JrsFf4, smf29JrsFf4)) {
      return;
    }
    SMF29JRS_FF4.putInt(smf29JrsFf4, _byteBuffer, _byteBufferOffset);
    this.smf29JrsFf4 = new Integer(smf29JrsFf4);
    smf29JrsFdflags = null;
  }

  /**
   * Get the {@code SMF29JRS_NAME} field
   * 
   * @return value for the {@code SMF29JRS_NAME} field
   */
  String getJvmName() {
    if (smf29JrsName == null) {
      // Cached after the first read. Later changes to the array through another reference are not
      // seen.
      smf29JrsName = SMF29JRS_NAME.getString(_byteBuffer, _byteBufferOffset);
    }
    return smf29JrsName;
  }

  /**
   * Set the {@code SMF29JRS_NAME} field
   * 
   * @param smf29JrsName - value to load
   *      
   */
  void setJvmName(String smf29JrsName) {
    if (SMF29JRS_NAME.equals(this.smf29JrsName, smf29JrsName)) {
      return;
    }
    SMF29JRS_NAME.putString(smf29JrsName, _byteBuffer, _byteBufferOffset);
    // Caches the argument as passed, so a name padded with blanks comes back padded from this
    // instance, while a fresh instance over the same bytes reads it trimmed.
    this.smf29JrsName = smf29JrsName;
  }

  /**
   * Gets the {@code SMF29JRS_STRTTME} field.
   * 
   * @return value for the {@code SMF29JRS_STRTTME} field
   */
  long getStartTime() {
    if (smf29JrsStrttme == null) {
      smf29JrsStrttme = SMF29JRS_STRTTME.getLong(_byteBuffer, _byteBufferOffset);
    }
    return smf29JrsStrttme;
  }

  /**
   * Sets the {@code SMF29JRS_STRTTME} field.
   * 
   * @param smf29JrsStrttme - value to load
   *      
   */
  void setStartTime(long smf29JrsStrttme) {
    if (SMF29JRS_STRTTME.equals(this.smf29JrsStrttme, smf29JrsStrttme)) {
      return;
    }
    SMF29JRS_STRTTME.putLong(smf29JrsStrttme, _byteBuffer, _byteBufferOffset);
    this.smf29JrsStrttme = smf29JrsStrttme;
  }

  /**
   * Gets the {@code SMF29JRS_UPTIME} field.
   * 
   * @return value for the {@code SMF29JRS_UPTIME} field
   */
  long getUptime() {
    if (smf29JrsUptime == null) {
      smf29JrsUptime = SMF29JRS_UPTIME.getLong(_byteBuffer, _byteBufferOffset);
    }
    return smf29JrsUptime;
  }

  /**
   * Sets the {@code SMF29JRS_UPTIME} field.
   * 
   * @param smf29JrsUptime - value to load
   *      
   */
  void setUptime(long smf29JrsUptime) {
    if (SMF29JRS_UPTIME.equals(this.smf29JrsUptime, smf29JrsUptime)) {
      return;
    }
    SMF29JRS_UPTIME.putLong(smf29JrsUptime, _byteBuffer, _byteBufferOffset);
    this.smf29JrsUptime = smf29JrsUptime;
  }

  /**
   * Get the {@code SMF29JRS_GCMODE} field
   * 
   * @return value for the {@code SMF29JRS_GCMODE} field
   */
  String getGCMode() {
    if (smf29JrsGcmode == null) {
      smf29JrsGcmode = SMF29JRS_GCMODE.getString(_byteBuffer, _byteBufferOffset);
    }
    return smf29JrsGcmode;
  }

  /**
   * Set the {@code SMF29JRS_GCMODE} field
   * 
   * @param smf29JrsGcmode - value to load
   *      
   */
  void setGCMode(String smf29JrsGcmode) {
    if (SMF29JRS_GCMODE.equals(this.smf29JrsGcmode, smf29JrsGcmode)) {
      return;
    }
    SMF29JRS_GCMODE.putString(smf29JrsGcmode, _byteBuffer, _byteBufferOffset);
    this.smf29JrsGcmode = smf29JrsGcmode;
  }

  /**
   * Gets the {@code SMF29JRS_PEAKTHRD} field.
   * 
   * @return value for the {@code SMF29JRS_PEAKTHRD} field
   */
  int getPeakThreadCount() {
    if (smf29JrsPeakthrd == null) {
      smf29JrsPeakthrd = new Integer(SMF29JRS_PEAKTHRD.getInt(_byteBuffer, _byteBufferOffset));
    }
    return smf29JrsPeakthrd;
  }

  /**
   * Sets the {@code SMF29JRS_PEAKTHRD} field.
   * 
   * @param smf29JrsPeakthrd - value to load
   *      
   */
  void setPeakThreadCount(int smf29JrsPeakthrd) {
    if (SMF29JRS_PEAKTHRD.equals(this.smf29JrsPeakthrd, smf29JrsPeakthrd)) {
      return;
    }
    SMF29JRS_PEAKTHRD.putInt(smf29JrsPeakthrd, _byteBuffer, _byteBufferOffset);
    this.smf29JrsPeakthrd = new Integer(smf29JrsPeakthrd);
  }

  /**
   * Gets the {@code SMF29JRS_CURRTHRD} field.
   * 
   * @return value for the {@code SMF29JRS_CURRTHRD} field
   */
  int getThreadCount() {
    if (smf29JrsCurrthrd == null) {
      smf29JrsCurrthrd = new Integer(SMF29JRS_CURRTHRD.getInt(_byteBuffer, _byteBufferOffset));
    }
    return smf29JrsCurrthrd;
  }

  /**
   * Sets the {@code SMF29JRS_CURRTHRD} field.
   * 
   * @param smf29JrsCurrthrd - value to load
   *      
   */
  void setThreadCount(int smf29JrsCurrthrd) {
    if (SMF29JRS_CURRTHRD.equals(this.smf29JrsCurrthrd, smf29JrsCurrthrd)) {
      return;
    }
    SMF29JRS_CURRTHRD.putInt(smf29JrsCurrthrd, _byteBuffer, _byteBufferOffset);
    this.smf29JrsCurrthrd = new Integer(smf29JrsCurrthrd);
  }

}
