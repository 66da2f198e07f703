package com.ibm.ims.smf;

import com.ibm.jzos.fields.AssemblerDatatypeFactory;
import com.ibm.jzos.fields.BinaryAsIntField;
import com.ibm.jzos.fields.BinaryAsLongField;

/**
 * A fixed 24-byte view over the start of a caller's byte array. Fields are read lazily and cached,
 * and setters write straight into that array.
 */
final class Smf29S2Header {
  static final int SMF29RTY_29 = 29;
  static final int SMF29STY_2 = 2;

  // SMF Record Type 29 Subtype 2 Header
  private static AssemblerDatatypeFactory factory = new AssemblerDatatypeFactory();
  static {
    factory.setStringTrimDefault(true);
  }
  /**
   * Static initializers run in source order, and each field claims the next bytes from the
   * factory. Moving, adding or removing a declaration or skip block shifts every later offset.
   * Layout: triplets at bytes 0-1, gap at 2-3, Java runtime offset at 4-7, its length at 8-9, its
   * count at 10-11, GC offset at 12-15, its length at 16-17, its count at 18-19, gap at 20-23.
   */
  private static final BinaryAsIntField SMF29SDS_TRIPLETS = factory.getBinaryAsIntField(2, true);
  // unnamed 2-byte field, skipped
  static {
    factory.getBinaryAsIntField(2, false);
  }
  /**
   * A signed 4-byte value, held in a long.
   */
  private static final BinaryAsLongField SMF29SDS_OFFJRS = factory.getBinaryAsLongField(4, true);
  private static final BinaryAsIntField SMF29SDS_LENJRS = factory.getBinaryAsIntField(2, true);
  private static final BinaryAsIntField SMF29SDS_NUMJRS = factory.getBinaryAsIntField(2, true);
  private static final BinaryAsLongField SMF29SDS_OFFGCS = factory.getBinaryAsLongField(4, true);
  private static final BinaryAsIntField SMF29SDS_LENGCS = factory.getBinaryAsIntField(2, true);
  private static final BinaryAsIntField SMF29SDS_NUMGCS = factory.getBinaryAsIntField(2, true);
  // unnamed trailing 4-byte field, skipped
  static {
    factory.getBinaryAsLongField(4, false);
  }

  /**
   * Must stay after the last field so that it covers all 24 bytes.
   */
  private static final int _DEFAULT_LEN = factory.getMaximumOffset();

  /**
   * Returns the maximum length of an {@code SMF Record Type 29 Subtype 2 Header}.
   * 
   * 
   * @return length of {@code SMF Record Type 29 Subtype 2 Header}
   **/
  static int length() {
    return _DEFAULT_LEN;
  }

  private byte[] _byteBuffer;

  private Integer smf29SdsTriplets;

  private Long smf29SdsOffjrs;

  private Integer smf29SdsLenjrs;

  private Integer smf29SdsNumjrs;

  private Long smf29SdsOffgcs;

  private Integer smf29SdsLengcs;

  private Integer smf29SdsNumgcs;

  /**
   * Create a new Smf29S2Header.
   * 
   * @param buffer a byte array with at least Smf29S2Header.length() bytes
   *      starting at offset 0.
   * 
   * @throws IndexOutOfBoundsException if the supplied buffer is too short.
   **/
  Smf29S2Header(final byte[] buffer) {
    if (buffer == null) {
      throw new NullPointerException("The supplied buffer is null");
    }
    // Only the minimum is checked, so longer arrays are accepted and just their first 24 bytes are
    // used.
    if (buffer.length < length()) {
      throw new IndexOutOfBoundsException("The supplied buffer is too short, buffer length: "
          + buffer.length);
    }
    // Kept by reference, not copied. Setters change the caller's array.
    _byteBuffer = buffer;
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
   * Gets the {@code SMF 29 triplets} field.
   *
   * @return number of triplets
   **/
  int getNumberOfTriplets() {
    // Cached after the first read, so later changes made to the array through another reference
    // are not picked up.
    if (smf29SdsTriplets == null) {
      smf29SdsTriplets = new Integer(SMF29SDS_TRIPLETS.getInt(_byteBuffer));
    }
    return smf29SdsTriplets;
  }

  /**
   * Sets the {@code SMF 29 triplets} field.
   *
   * @param smf29SdsTriplets - value to load
   **/
  void setNumberOfTriplets(int smf29SdsTriplets) {
    // Skips the write when the cached value already matches. Otherwise it writes the buffer first
    // and then the cache, so both agree.
    if (SMF29SDS_TRIPLETS.equals(this.smf29SdsTriplets, smf29SdsTriplets)) {
      return;
    }
    SMF29SDS_TRIPLETS.putInt(smf29SdsTriplets, _byteBuffer);
    this.smf29SdsTriplets = new Integer(smf29SdsTriplets);
  }

  /**
   * Gets the {@code SMF29SDS_OFFJRS} field.
   *
   * @return java runtime section offset
   **/
  long getJavaRuntimeSectionOffset() {
    if (smf29SdsOffjrs == null) {
      smf29SdsOffjrs = new Long(SMF29SDS_OFFJRS.getLong(_byteBuffer));
    }
    return smf29SdsOffjrs;
  }

  /**
   * Sets the {@code SMF29SDS_OFFJRS} field.
   *
   * @param smf29SdsOffjrs - value to load
   **/
  void setJavaRuntimeSectionOffset(long smf29SdsOffjrs) {
    if (SMF29SDS_OFFJRS.equals(this.smf29SdsOffjrs, smf29SdsOffjrs)) {
      return;
    }
    SMF29SDS_OFFJRS.putLong(smf29SdsOffjrs, _byteBuffer);
    this.smf29SdsOffjrs = new Long(smf29SdsOffjrs);
  }

  /**
   * Gets the {@code SMF29SDS_LENJRS} field.
   *
   * @return java runtime section length
   **/
  int getJavaRuntimeSectionLength() {
    if (smf29SdsLenjrs == null) {
      smf29SdsLenjrs = new Integer(SMF29SDS_LENJRS.getInt(_byteBuffer));
    }
    return smf29SdsLenjrs;
  }

  /**
   * Sets the {@code SMF29SDS_LENJRS} field.
   *
   * @param smf29SdsLenjrs - value to load
   **/
  void setJavaRuntimeSectionLength(int smf29SdsLenjrs) {
    if (SMF29SDS_LENJRS.equals(this.smf29SdsLenjrs, smf29SdsLenjrs)) {
      return;
    }
    SMF29SDS_LENJRS.putInt(smf29SdsLenjrs, _byteBuffer);
    this.smf29SdsLenjrs = new Integer(smf29SdsLenjrs);
  }

  /**
   * Gets the {@code SMF29SDS_NUMJRS} field.
   *
   * @return number of java runtime sections
   **/
  int getNumberOfJavaRuntimeSections() {
    if (smf29SdsNumjrs == null) {
      smf29SdsNumjrs = new Integer(SMF29SDS_NUMJRS.getInt(_byteBuffer));
    }
    return smf29SdsNumjrs;
  }

  /**
   * Sets the {@code SMF29SDS_NUMJRS} field.
   *
   * @param smf29SdsNumjrs - value to load
   **/
  void setNumberOfJavaRuntimeSections(int smf29SdsNumjrs) {
    if (SMF29SDS_NUMJRS.equals(this.smf29SdsNumjrs, smf29SdsNumjrs)) {
      return;
    }
    SMF29SDS_NUMJRS.putInt(smf29SdsNumjrs, _byteBuffer);
    this.smf29SdsNumjrs = new Integer(smf29SdsNumjrs);
  }

  /**
   * Gets the {@code SMF29SDS_OFFGCS} field.
   *
   * @return gc section offset
   **/
  long getGcSectionOffset() {
    if (smf29SdsOffgcs == null) {
      smf29SdsOffgcs = new Long(SMF29SDS_OFFGCS.getLong(_byteBuffer));
    }
    return smf29SdsOffgcs;
  }

  /**
   * Sets the {@code SMF29SDS_OFFGCS} field.
   *
   * @param smf29SdsOffgcs - value to load
   **/
  void setGcSectionOffset(long smf29SdsOffgcs) {
    if (SMF29SDS_OFFGCS.equals(this.smf29SdsOffgcs, smf29SdsOffgcs)) {
      return;
    }
    SMF29SDS_OFFGCS.putLong(smf29SdsOffgcs, _byteBuffer);
    this.smf29SdsOffgcs = new Long(smf29SdsOffgcs);
  }

  /**
   * Gets the {@code SMF29SDS_LENGCS} field.
   *
   * @return gc section length
   **/
  int getGcSectionLength() {
    if (smf29SdsLengcs == null) {
      smf29SdsLengcs = new Integer(SMF29SDS_LENGCS.getInt(_byteBuffer));
    }
    return smf29SdsLengcs;
  }

  /**
   * Sets the {@code SMF29SDS_LENGCS} field.
   *
   * @param smf29SdsLengcs - value to load
   **/
  void setGcSectionLength(int smf29SdsLengcs) {
    if (SMF29SDS_LENGCS.equals(this.smf29SdsLengcs, smf29SdsLengcs)) {
      return;
    }
    SMF29SDS_LENGCS.putInt(smf29SdsLengcs, _byteBuffer);
    this.smf29SdsLengcs = new Integer(smf29SdsLengcs);
  }

  /**
   * Gets the {@code SMF29SDS_NUMGCS} field.
   *
   * @return number of gc sections
   **/
  int getNumberOfGcSections() {
    if (smf29SdsNumgcs == null) {
      smf29SdsNumgcs = new Integer(SMF29SDS_NUMGCS.getInt(_byteBuffer));
    }
    return smf29SdsNumgcs;
  }

  /**
   * Sets the {@code SMF29SDS_NUMGCS} field.
   *
   * @param smf29SdsNumgcs - value to load
   **/
  void setNumberOfGcSections(int smf29SdsNumgcs) {
    if (SMF29SDS_NUMGCS.equals(this.smf29SdsNumgcs, smf29SdsNumgcs)) {
      return;
    }
    SMF29SDS_NUMGCS.putInt(smf29SdsNumgcs, _byteBuffer);
    this.smf29SdsNumgcs = new Integer(smf29SdsNumgcs);
  }

}
