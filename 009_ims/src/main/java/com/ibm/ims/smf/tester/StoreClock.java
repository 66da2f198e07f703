package com.ibm.ims.smf.tester;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.bind.DatatypeConverter;

/**
 * A STCK (Store Clock) value
 *
 */
public class StoreClock implements Comparable<StoreClock> {

   /**
    * This is the offset between the STCK epoch and the Java epoch in microseconds. It is added
    * when converting Java time to STCK time and subtracted in the other direction.
    */
   private static final BigDecimal START_OF_EPOCH_1970_MICROS = new BigDecimal(new BigInteger("7D91048BCA000", 16));
   /**
    * In an STCK value, 0x1000 (4096) units equal one microsecond. For example, STCK 0x2000 is 2
    * microseconds.
    */
   private static final BigDecimal HEX_ONE_THOUSAND = new BigDecimal(new BigInteger("1000", 16));
   private static final BigDecimal ONE_THOUSAND = new BigDecimal(new BigInteger("1000"));
   private static final BigDecimal ZERO = new BigDecimal(new BigInteger("0"));
   private static final BigDecimal ONE_MILLION = new BigDecimal(new BigInteger("1000000"));
   private static final byte BYTE_ZERO = 0;
   private static final byte[] BYTE_ARRAY_EIGHT_ZEROS = { BYTE_ZERO, BYTE_ZERO, BYTE_ZERO, BYTE_ZERO, BYTE_ZERO, BYTE_ZERO, BYTE_ZERO, BYTE_ZERO };
   public static final boolean IBM_EPOC_MICROS = true;
   public static final boolean JAVA_EPOC_MICROS = false;

   private byte[] hexStoreClock = new byte[8]; // Represents...8 byte array of an STCK (ToD / Store clock) value
   private boolean isHexStoreClockSet = false;
   private String hexStoreClockString = null; // ex: "B1F76B0599FE7EFE"
   private boolean isHexStoreClockStringSet = false;
   private BigDecimal timeInMicroseconds = null; // ex: "19848534677953022"
   private boolean isTimeInMicrosecondsSet = false;
   private Timestamp timestamp = null;
   private boolean isTimestampSet = false;
   private Map<TimeZone, Calendar> timezoneCalendarMap = null;

   /**
    * @param bb The IBM SMF record represented as a {@link ByteBuffer}
    * @param offset The offset (zero based) within the bb buffer where the value is located
    * @param length The length of the value as represented in the bb buffer, in most cases this is 8
    * @throws Exception
    */
   public StoreClock(ByteBuffer bb, int offset, int length) throws Exception {
      // This always reads 8 bytes (the size of hexStoreClock) starting at offset, and it advances
      // bb's position.
      bb.position(offset);
      bb.get(hexStoreClock);
      isHexStoreClockSet = true;
   }

   /**
    * @param byteArray represents an STCK (ToD / Store clock) value
    * @throws Exception
    */
   // TODO - Check length
   public StoreClock(byte[] byteArray) throws Exception {
      // The caller's array is stored by reference, so later changes to it show through.
      hexStoreClock = byteArray;
      isHexStoreClockSet = true;
   }

   /**
    * @param hexString the 16 character hex string of the STCK value, for example "e8398a3a514efc80"
    * @throws Exception if the hexString is not 16 characters long
    */
   public StoreClock(String hexString) throws Exception {
      if (hexString.length() == 16) {
         // Sixteen hex characters become 8 bytes. Non-hex characters make parseHexBinary throw
         // IllegalArgumentException.
         hexStoreClock = DatatypeConverter.parseHexBinary(hexString);
         isHexStoreClockStringSet = true;
         hexStoreClockString = hexString;
         isHexStoreClockSet = true;
      } else {
         throw new Exception(getClass().getName() + ".StoreClock(String hexString): The provided hexString '" +
                             hexString + "' was " + hexString.length() + " characters but should have been 16");
      }
   }
   
   /**
    * @param timeInMicroseconds
    * @param epocFlag - JAVA_EPOC_MICROS or IBM_EPOC_MICROS
    * @throws Exception
    */
   public StoreClock(BigDecimal timeInMicroseconds, boolean epocFlag) throws Exception {
      // The flag is a boolean, so one of the two branches always runs.
      if (epocFlag == IBM_EPOC_MICROS) {
         this.timeInMicroseconds = timeInMicroseconds;
         isTimeInMicrosecondsSet = true;
      } else if (epocFlag == JAVA_EPOC_MICROS) {
         this.timeInMicroseconds = timeInMicroseconds.add(START_OF_EPOCH_1970_MICROS);
         isTimeInMicrosecondsSet = true;
      }
   }

   /**
    * @param timestamp
    * @throws Exception
    */
   public StoreClock(Timestamp timestamp) throws Exception {
      this.timestamp = timestamp;
      isTimestampSet = true;
   }

   /**
    * @return the instance as raw bytes of the storage clock
    * @throws Exception
    */
   public byte[] getStckAsBytes() throws Exception {
      if (!isHexStoreClockSet) {
         buildStckBytes();
      }
      // An all-zero clock is treated as "no value" and returned as null. The other getters do the
      // same with zero microseconds.
      if (Arrays.equals(hexStoreClock, BYTE_ARRAY_EIGHT_ZEROS)) {
         return null;
      }
      return hexStoreClock;
   }

   /**
    * @return the instance as a hex string. For example, "E376E33F4A2CF800"
    * @throws Exception
    */
   public String getStckAsHexString() throws Exception {
      if (!isHexStoreClockStringSet) {
         buildStckBytes();
         hexStoreClockString = DatatypeConverter.printHexBinary(hexStoreClock);
         isHexStoreClockStringSet = true;
      }

      if (Arrays.equals(hexStoreClock, BYTE_ARRAY_EIGHT_ZEROS)) {
         return null;
      }
      return hexStoreClockString;
   }

   /**
    * @return the instance as a number of microseconds since the start of the epoc
    * @throws Exception
    */
   public BigDecimal getTimeInMicroseconds() throws Exception {
      if (!isTimeInMicrosecondsSet) {
         buildTimeInMicroseconds();
      }

      // Callers must handle null here, which means a zero clock.
      if (timeInMicroseconds.equals(ZERO)) {
         return null;
      }

      return timeInMicroseconds;
   }

   /**
    * @return the instance as a Timestamp
    * @throws Exception
    */
   public Timestamp getTimestamp() throws Exception {
      if (!isTimestampSet) {
         if (!isTimeInMicrosecondsSet) {
            buildTimeInMicroseconds();
         }
         // This gives milliseconds since 1970. The division by 1000 is exact, and longValue drops
         // the sub-millisecond fraction. setNanos then replaces the whole fractional second.
         timestamp = new Timestamp(timeInMicroseconds.subtract(START_OF_EPOCH_1970_MICROS).divide(ONE_THOUSAND).longValue());
         int nanos = timeInMicroseconds.remainder(ONE_MILLION).multiply(ONE_THOUSAND).intValue();
         if (nanos > 0) { // Only positive values are passed to the setter
            timestamp.setNanos(nanos);
         }
         isTimestampSet = true;
      }
      
      if (!isTimeInMicrosecondsSet) {
         buildTimeInMicroseconds();
      }

      if (timeInMicroseconds.equals(ZERO)) {
         return null;
      }

      return timestamp;
   }

   /**
    * @param timeZone
    * @return the instance as a Calendar
    * @throws Exception
    */
   public Calendar getCalendar(TimeZone timeZone) throws Exception {
      Calendar cal = null;

      if (timezoneCalendarMap == null) {
         timezoneCalendarMap = new HashMap<>();
      }

      // A Calendar is cached per TimeZone, and the same instance is returned every time, so
      // changes made by a caller alter the cache.
      if (timezoneCalendarMap.containsKey(timeZone)) {
         cal = timezoneCalendarMap.get(timeZone);
      } else {
         if (!isTimeInMicrosecondsSet) {
            buildTimeInMicroseconds();
         }
         cal = Calendar.getInstance(timeZone);
         // A Calendar holds only milliseconds, so the sub-millisecond microseconds are lost.
         cal.setTimeInMillis(timeInMicroseconds.subtract(START_OF_EPOCH_1970_MICROS).divide(ONE_THOUSAND).longValue());
         timezoneCalendarMap.put(timeZone, cal);
      }
      if (timeInMicroseconds.equals(ZERO)) {
         return null;
      }
      return cal;
   }

   /**
    * Builds the byte[] representation of the IBM Store Clock value
    * @throws Exception
    */
   private void buildStckBytes() throws Exception {
      if (!isHexStoreClockSet) {
         if (isTimeInMicrosecondsSet) {
            // Multiplying by 4096 returns to STCK units, and toBigInteger drops any fraction.
            // toByteArray gives a minimal two's-complement form. A top-bit-set value gains a
            // leading zero sign byte (9 bytes), and small values give fewer than 8 bytes.
            byte[] bytes = timeInMicroseconds.multiply(HEX_ONE_THOUSAND).toBigInteger().toByteArray();

            if (bytes.length == 8) {
               hexStoreClock = bytes;
               isHexStoreClockSet = true;
            } else if (bytes.length > 8) {
               while (bytes.length > 8) {
                  // Only leading zero bytes can be stripped. A non-zero ninth byte means the value
                  // does not fit in 64 bits.
                  if (bytes[0] == BYTE_ZERO) {
                     bytes = Arrays.copyOfRange(bytes, 1, bytes.length);
                  } else {
                     throw new Exception("StoreClock.buildStckBytes() - expected at most 8 bytes of data but processed: " + DatatypeConverter.printHexBinary(bytes));
                  }
               }
               hexStoreClock = bytes;
               isHexStoreClockSet = true;
            } else if (bytes.length < 8) {
               // This runs once, right-aligning the bytes in 8 zero bytes. For example, 0x01 0x02
               // becomes 00 00 00 00 00 00 01 02.
               while (bytes.length < 8) {
                  // Guarantee the left most 8 bytes by copying into a zero'd out (filled with byte value 0) byte[] of length 8
                  byte[] temp = Arrays.copyOf(BYTE_ARRAY_EIGHT_ZEROS, 8);
                  System.arraycopy(bytes, 0, temp, 8 - bytes.length, bytes.length);
                  bytes = temp;
               }
               hexStoreClock = bytes;
               isHexStoreClockSet = true;
            }
         } else if ( isTimestampSet ) {
            // Sub-millisecond part of the nanos, as microseconds
            BigDecimal nanoRemain = new BigDecimal(timestamp.getNanos() % 1000000).divide(ONE_THOUSAND);
            timeInMicroseconds = new BigDecimal(timestamp.getTime()).multiply(ONE_THOUSAND).add(START_OF_EPOCH_1970_MICROS).add(nanoRemain);
            isTimeInMicrosecondsSet = true;
            // Microseconds are now set, so this recursive call takes the byte-building branch.
            buildStckBytes();
         } else {
            throw new Exception("Not enough data is set to bulitStckBytes()");
         }
      }
   }

   private void buildTimeInMicroseconds() throws Exception {
      if (!isTimeInMicrosecondsSet) {
         if (isHexStoreClockSet) {
            // The hex round trip makes the 8 bytes an unsigned value, so the top bit is never a
            // sign. Dividing by 4096 always terminates, so the result is exact.
            timeInMicroseconds = new BigDecimal(new BigInteger(DatatypeConverter.printHexBinary(this.hexStoreClock), 16)).divide(HEX_ONE_THOUSAND);
            isTimeInMicrosecondsSet = true;
         } else if ( isTimestampSet ) {
            // Sub-millisecond part of the nanos, as microseconds
            BigDecimal nanoRemain = new BigDecimal(timestamp.getNanos() % 1000000).divide(ONE_THOUSAND);
            timeInMicroseconds = new BigDecimal(timestamp.getTime()).multiply(ONE_THOUSAND).add(START_OF_EPOCH_1970_MICROS).add(nanoRemain);
            isTimeInMicrosecondsSet = true;
         } else {
            throw new Exception("StoreClock.buildTimeInMicroseconds() - Not enough data");
         }
      }
   }

   @Override
   public String toString() {
      try {
         return "StoreClock"
              + " [ timestamp: " + getTimestamp() + "\n" +
                "             timeInMicroseconds:  " + getTimeInMicroseconds() + "\n" +
                "             hexString: " + getStckAsHexString() + " ]";
      } catch (Exception e) {
         e.printStackTrace();
         return "Exception in StoreClock.toString(): " + e.getMessage();
      }
   }
   
   @Override
   public int compareTo(StoreClock aThat) {
      BigDecimal thisTime = null;
      BigDecimal thatTime = null;
      try { 
         buildTimeInMicroseconds();
         aThat.buildTimeInMicroseconds();
         thisTime = timeInMicroseconds;
         thatTime = aThat.timeInMicroseconds;
      } catch (Exception e) {
         e.printStackTrace();
      }
      // A zero clock, or one whose time could not be read, sorts as zero.
      return (thisTime == null ? ZERO : thisTime).compareTo(thatTime == null ? ZERO : thatTime);
   }

   @Override
   public int hashCode() {
      try {
         buildTimeInMicroseconds();
         return timeInMicroseconds.hashCode();
      } catch (Exception e) {
         e.printStackTrace();
         return 0;
      }
   }
    
   /**
    * This accepts a StoreClock, BigDecimal microseconds, a 16-character hex String, a byte[] or a
    * Timestamp. BigDecimal.equals also compares scale, so 1.0 does not equal 1.00. Other types, or
    * any exception, give false.
    */
   @Override
   public boolean equals(Object aThat) {
      boolean ret = false;
      try {
         BigDecimal thatTime = null; 
         if (aThat instanceof StoreClock) {
            ((StoreClock)aThat).buildTimeInMicroseconds();
            thatTime = ((StoreClock)aThat).timeInMicroseconds;
         } else if (aThat instanceof BigDecimal) {
            thatTime = (BigDecimal)aThat;
         }  else if (aThat instanceof String) {
            thatTime = new StoreClock((String)aThat).getTimeInMicroseconds();
         } else if (aThat instanceof byte[]) {
            thatTime = new StoreClock((byte[])aThat).getTimeInMicroseconds(); 
         } else if (aThat instanceof Timestamp) { 
             thatTime = new StoreClock((Timestamp)aThat).getTimeInMicroseconds();
             // Both sides go through Timestamp here, so they match to that reduced precision even
             // when the full values differ.
             BigDecimal thisTime = new StoreClock(this.getTimestamp()).getTimeInMicroseconds();
             if (thisTime.equals(thatTime)) {
                System.out.println("**WARNING** - StoreClock.equals(Timestamp) is a fuzzy match. Timestamp does not contain as much precision as a StoreClock.");
                ret = true;
             }
         }
         
         buildTimeInMicroseconds();
         if (timeInMicroseconds.equals(thatTime)) {
            ret = true;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      
      return ret;
   }

}
