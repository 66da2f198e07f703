package com.ibm.ims.smf;

import com.ibm.jzos.fields.AssemblerDatatypeFactory;
import com.ibm.jzos.fields.BinaryAsIntField;
import com.ibm.jzos.fields.BinaryAsLongField;
import com.ibm.jzos.fields.StringField;

/**
 * Mapping class for native structure <code>Smf29S2GarbageCollector</code>.
 * <p>
 * SMF29GCS_FF1 to SMF29GCS_FF4 overlay the four bytes of SMF29GCS_FDFLAGS.
 */
final class Smf29S2GarbageCollector {
    private static AssemblerDatatypeFactory factory =  new AssemblerDatatypeFactory();

    static {
		// Set before any field is created, so the string field below trims on read.
		factory.setStringTrimDefault(true);
	}
	
	// Offsets
 	static final int SMFRCD29_GCSTATS = factory.getOffset();
 
 	static {
		// Save the offset so the flag bytes can lie over the same four bytes as FDFLAGS.
		factory.pushOffset();
	}
	 private static final BinaryAsLongField  SMF29GCS_FDFLAGS = factory.getBinaryAsLongField(4, false);
	 static {
		// Rewind to the saved offset, so FF1 to FF4 take bytes 0 to 3.
		factory.popOffset();
	 }
	 private static final BinaryAsIntField  SMF29GCS_FF1 = factory.getBinaryAsIntField(1, false);
	 private static final BinaryAsIntField  SMF29GCS_FF2 = factory.getBinaryAsIntField(1, false);
	 private static final BinaryAsIntField  SMF29GCS_FF3 = factory.getBinaryAsIntField(1, false);
	 private static final BinaryAsIntField  SMF29GCS_FF4 = factory.getBinaryAsIntField(1, false);
	
	static {
		// 4 byte filler
		factory.getBinaryAsLongField(4, false);
	}
	/**
	 * The 4-byte filler puts the name at byte 8, running through byte 47.
	 */
	private static final StringField  SMF29GCS_NAME = factory.getStringField(40);
 
	/**
	 * Signed 8-byte fields start at bytes 48, 56, 64, 72 and 80.
	 */
	private static final   BinaryAsLongField  SMF29GCS_COLLCNT = factory.getBinaryAsLongField(8, true);
	
	private static final   BinaryAsLongField  SMF29GCS_COLLTME = factory.getBinaryAsLongField(8, true);

	private static final   BinaryAsLongField  SMF29GCS_TMEMFREED = factory.getBinaryAsLongField(8, true);
 
	private static final   BinaryAsLongField  SMF29GCS_TCOMPACTS = factory.getBinaryAsLongField(8, true);

	private static final   BinaryAsLongField  SMF29GCS_MEMUSED = factory.getBinaryAsLongField(8, true);
	
   
 /**
  * The maximum offset counts the overlaid bytes once: 88 bytes in all.
  */
 private static final int _DEFAULT_LEN = factory.getMaximumOffset();
 
 private byte[] _byteBuffer;
 private int _byteBufferOffset;
 
 /**
  * These are cached decoded values; null means the field has not been read yet. Once a value is
  * cached, later changes made to the buffer by other code are not seen.
  */
 private Long smf29GcsFdflags; 
 private Integer smf29GcsFf1; 
 private Integer smf29GcsFf2; 
 private Integer smf29GcsFf3; 
 private Integer smf29GcsFf4; 
 private String smf29GcsName; 
 private Long smf29GcsCollcnt; 
 private Long smf29GcsColltme; 
 private Long smf29GcsTmemfreed; 
 private Long smf29GcsTcompacts; 
 private Long smf29GcsMemused; 
 
 	/**
 	 * @return (int) length of fields in this class in bytes
 	 */
 	 static int length() {
 		return _DEFAULT_LEN;
 	}

	/**
	 * Constructor.
	 * 
	 * @param buffer
	 *           byte array holding the data
	 *@param bufOffset offset into buffer where data begins
	 */

	Smf29S2GarbageCollector(final byte[] buffer, final int bufOffset) {
		// check arguments are good
		if (buffer == null) {
			throw new NullPointerException("The supplied buffer is null");
		}
		if (bufOffset < 0) {
			throw new IndexOutOfBoundsException("Buffer offset is negative: " +
		 bufOffset);
		}
		// Example: a 100-byte buffer at offset 20 leaves 80 bytes, under 88, so it is rejected.
		final int availableBufferSize = buffer.length - bufOffset;
		
		if (availableBufferSize < length()) {
			throw new IndexOutOfBoundsException("The supplied buffer is too short, buffer length: " + buffer.length + ", buffer offset: " + bufOffset
		 + ".Required buffer space: " + length());
		}
		// The caller's array is kept, not copied, so setters write straight into it.
		_byteBuffer = buffer;
		_byteBufferOffset = bufOffset;
		
	}

	/**
	 * Returns the byte array containing this record.
	 * 
	 * @return byte[] containing this record
	 */
	byte[] getByteBuffer() {
		return _byteBuffer;
	}

	/**
	 * Returns the offset into the byte array where this object starts i.e.
	 * the start of the record.
	 * 
	 * @return int offset into byte array the start of the record
	 */
	int getByteBufferOffset() {
		return _byteBufferOffset;
	}

   /** 
    * Get the value of field <code>SMF29GCS_FDFLAGS</code>
    * @return long
    */ 
   long getFieldFlags() { 
      if (smf29GcsFdflags == null) {
         // Read as 4 unsigned bytes, so values up to 4294967295 fit.
         smf29GcsFdflags = new Long(SMF29GCS_FDFLAGS.getLong(_byteBuffer, _byteBufferOffset)); 
      }
      return smf29GcsFdflags; 
   } 
 
   /** 
    * Set the value of field <code>SMF29GCS_FDFLAGS</code> 
    * @param smf29GcsFdflags
    */ 
   void setFieldFlags(long smf29GcsFdflags) { 
      // Skips the write when the value equals the cached one.
      if (SMF29GCS_FDFLAGS.equals(this.smf29GcsFdflags, smf29GcsFdflags)) {
         return;
      }
      SMF29GCS_FDFLAGS.putLong(smf29GcsFdflags, _byteBuffer, _byteBufferOffset); 
      this.smf29GcsFdflags = new Long(smf29GcsFdflags); 
      // The flag bytes share storage with FDFLAGS, so their caches must be dropped or they would
      // return the old bytes.
      smf29GcsFf1 = null;
      smf29GcsFf2 = null;
      smf29GcsFf3 = null;
      smf29GcsFf4 = null;
   } 
 
   /** 
    * Get the value of field <code>SMF29GCS_FF1</code>
    * @return int
    */ 
   int getFieldFlag1() { 
      if (smf29GcsFf1 == null) {
         // One unsigned byte, 0 to 255.
         smf29GcsFf1 = new Integer(SMF29GCS_FF1.getInt(_byteBuffer, _byteBufferOffset)); 
      }
      return smf29GcsFf1; 
   } 
 
   /** 
    * Set the value of field <code>SMF29GCS_FF1</code> 
    * @param smf29GcsFf1
    */ 
   void setFieldFlag1(int smf29GcsFf1) { 
      if (SMF29GCS_FF1.equals(this.smf29GcsFf1, smf29GcsFf1)) {
         return;
      }
      SMF29GCS_FF1.putInt(smf29GcsFf1, _byteBuffer, _byteBufferOffset); 
      this.smf29GcsFf1 = new Integer(smf29GcsFf1); 
      // Writing one flag byte changes FDFLAGS, so its cache is dropped. The other flag caches stay
      // valid because they cover other bytes.
      smf29GcsFdflags = null;
   } 
 
   /** 
    * Get the value of field <code>SMF29GCS_FF2</code>
    * @return int
    */ 
   int getFieldFlag2() { 
      if (smf29GcsFf2 == null) {
         smf29GcsFf2 = new Integer(SMF29GCS_FF2.getInt(_byteBuffer, _byteBufferOffset)); 
      }
      return smf29GcsFf2; 
   } 
 
   /** 
    * Set the value of field <code>SMF29GCS_FF2</code> 
    * @param smf29GcsFf2
    */ 
   void setFieldFlag2(int smf29GcsFf2) { 
      if (SMF29GCS_FF2.equals(this.smf29GcsFf2, smf29GcsFf2)) {
         return;
      }
      SMF29GCS_FF2.putInt(smf29GcsFf2, _byteBuffer, _byteBufferOffset); 
      this.smf29GcsFf2 = new Integer(smf29GcsFf2); 
      // Dropped because this byte is part of FDFLAGS.
      smf29GcsFdflags = null;
   } 
 
   /** 
    * Get the value of field <code>SMF29GCS_FF3</code>
    * @return int
    */ 
   int getFieldFlag3() { 
      if (smf29GcsFf3 == null) {
         smf29GcsFf3 = new Integer(SMF29GCS_FF3.getInt(_byteBuffer, _byteBufferOffset)); 
      }
      return smf29GcsFf3; 
   } 
 
   /** 
    * Set the value of field <code>SMF29GCS_FF3</code> 
    * @param smf29GcsFf3
    */ 
   void setFieldFlag3(int smf29GcsFf3) { 
      if (SMF29GCS_FF3.equals(this.smf29GcsFf3, smf29GcsFf3)) {
         return;
      }
      SMF29GCS_FF3.putInt(smf29GcsFf3, _byteBuffer, _byteBufferOffset); 
      this.smf29GcsFf3 = new Integer(smf29GcsFf3); 
      // Dropped because this byte is part of FDFLAGS.
      smf29GcsFdflags = null;
   } 
 
   /** 
    * Get the value of field <code>SMF29GCS_FF4</code>
    * @return int
    */ 
   int getFieldFlag4() { 
      if (smf29GcsFf4 == null) {
         smf29GcsFf4 = new Integer(SMF29GCS_FF4.getInt(_byteBuffer, _byteBufferOffset)); 
      }
      return smf29GcsFf4; 
   } 
 
   /** 
    * Set the value of field <code>SMF29GCS_FF4</code> 
    * @param smf29GcsFf4
    */ 
   void setFieldFlag4(int smf29GcsFf4) { 
      if (SMF29GCS_FF4.equals(this.smf29GcsFf4, smf29GcsFf4)) {
         return;
      }
      SMF29GCS_FF4.putInt(smf29GcsFf4, _byteBuffer, _byteBufferOffset); 
      this.smf29GcsFf4 = new Integer(smf29GcsFf4); 
      // Dropped because this byte is part of FDFLAGS.
      smf29GcsFdflags = null;
   } 
 
   /** 
    * Get the value of field <code>SMF29GCS_NAME</code>
    * @return java.lang.String
    */ 
   String getGcName() { 
      if (smf29GcsName == null) {
         // Trailing padding is trimmed because of the factory's trim default.
         smf29GcsName = SMF29GCS_NAME.getString(_byteBuffer, _byteBufferOffset); 
      }
      return smf29GcsName; 
   } 
 
   /** 
    * Set the value of field <code>SMF29GCS_NAME</code> 
    * <br> type java.lang.String
    * @param smf29GcsName
    */ 
   void setGcName(String smf29GcsName) { 
      if (SMF29GCS_NAME.equals(this.smf29GcsName, smf29GcsName)) {
         return;
      }
      SMF29GCS_NAME.putString(smf29GcsName, _byteBuffer, _byteBufferOffset); 
      // The string is cached as passed, so it may differ from what a fresh, trimmed read of the
      // buffer returns.
      this.smf29GcsName = smf29GcsName; 
   } 
 
   /** 
    * Get the value of field <code>SMF29GCS_COLLCNT</code>
    * @return long
    */ 
   long getCollectionCount() { 
      if (smf29GcsCollcnt == null) {
         // Signed 8 bytes, so the full long range fits.
         smf29GcsCollcnt = SMF29GCS_COLLCNT.getLong(_byteBuffer, _byteBufferOffset); 
      }
      return smf29GcsCollcnt; 
   } 
 
   /** 
    * Set the value of field <code>SMF29GCS_COLLCNT</code> 
    * @param smf29GcsCollcnt
    */ 
   void setCollectionCount(long smf29GcsCollcnt) { 
      if (SMF29GCS_COLLCNT.equals(this.smf29GcsCollcnt, smf29GcsCollcnt)) {
         return;
      }
      SMF29GCS_COLLCNT.putLong(smf29GcsCollcnt, _byteBuffer, _byteBufferOffset); 
      this.smf29GcsCollcnt = smf29GcsCollcnt; 
   } 
 
   /** 
    * Get the value of field <code>SMF29GCS_COLLTME</code>
    * @return long
    */ 
   long getCollectionTime() { 
      if (smf29GcsColltme == null) {
         smf29GcsColltme = SMF29GCS_COLLTME.getLong(_byteBuffer, _byteBufferOffset); 
      }
      return smf29GcsColltme; 
   } 
 
   /** 
    * Set the value of field <code>SMF29GCS_COLLTME</code> 
    * @param smf29GcsColltme
    */ 
   void setCollectionTime(long smf29GcsColltme) { 
      if (SMF29GCS_COLLTME.equals(this.smf29GcsColltme, smf29GcsColltme)) {
         return;
      }
      SMF29GCS_COLLTME.putLong(smf29GcsColltme, _byteBuffer, _byteBufferOffset); 
      this.smf29GcsColltme = smf29GcsColltme; 
   } 
 
   /** 
    * Get the value of field <code>SMF29GCS_TMEMFREED</code>
    * @return long
    */ 
   long getTotalMemoryFreed() { 
      if (smf29GcsTmemfreed == null) {
         smf29GcsTmemfreed = SMF29GCS_TMEMFREED.getLong(_byteBuffer, _byteBufferOffset); 
      }
      return smf29GcsTmemfreed; 
   } 
 
   /** 
    * Set the value of field <code>SMF29GCS_TMEMFREED</code> 
    * @param smf29GcsTmemfreed
    */ 
   void setTotalMemoryFreed(long smf29GcsTmemfreed) { 
      if (SMF29GCS_TMEMFREED.equals(this.smf29GcsTmemfreed, smf29GcsTmemfreed)) {
         return;
      }
      SMF29GCS_TMEMFREED.putLong(smf29GcsTmemfreed, _byteBuffer, _byteBufferOffset); 
      this.smf29GcsTmemfreed = smf29GcsTmemfreed; 
   } 
 
   /** 
    * Get the value of field <code>SMF29GCS_TCOMPACTS</code>
    * @return long
    */ 
   long getTotalCompacts() { 
      if (smf29GcsTcompacts == null) {
         smf29GcsTcompacts = SMF29GCS_TCOMPACTS.getLong(_byteBuffer, _byteBufferOffset); 
      }
      return smf29GcsTcompacts; 
   } 
 
   /** 
    * Set the value of field <code>SMF29GCS_TCOMPACTS</code> 
    * @param smf29GcsTcompacts
    */ 
   void setTotalCompacts(long smf29GcsTcompacts) { 
      if (SMF29GCS_TCOMPACTS.equals(this.smf29GcsTcompacts, smf29GcsTcompacts)) {
         return;
      }
      SMF29GCS_TCOMPACTS.putLong(smf29GcsTcompacts, _byteBuffer, _byteBufferOffset); 
      this.smf29GcsTcompacts = smf29GcsTcompacts; 
   } 
 
   /** 
    * Get the value of field <code>SMF29GCS_MEMUSED</code>
    * @return long
    */ 
   long getMemoryUsed() { 
      if (smf29GcsMemused == null) {
         smf29GcsMemused = SMF29GCS_MEMUSED.getLong(_byteBuffer, _byteBufferOffset); 
      }
      return smf29GcsMemused; 
   } 
 
   /** 
    * Set the value of field <code>SMF29GCS_MEMUSED</code> 
    * @param smf29GcsMemused
    */ 
   void setMemoryUsed(long smf29GcsMemused) { 
      if (SMF29GCS_MEMUSED.equals(this.smf29GcsMemused, smf29GcsMemused)) {
         return;
      }
      SMF29GCS_MEMUSED.putLong(smf29GcsMemused, _byteBuffer, _byteBufferOffset); 
      this.smf29GcsMemused = smf29GcsMemused; 
   } 
 
}
