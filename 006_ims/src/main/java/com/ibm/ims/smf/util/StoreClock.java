package com.ibm.ims.smf.util;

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

/*
 *Purpose:    Convert between 8-byte STCK values, microseconds
 *            since 1900 and java.sql.Timestamp values
 *
 */
@SuppressWarnings("serial")
public class StoreClock implements Comparable<StoreClock>  {
    
    private static final BigDecimal START_OF_EPOCH_1970_MICROS = new BigDecimal(new BigInteger("7D91048BCA000", 16)); // in microseconds
    /**
     * This is 0x1000, which is 4096. One microsecond equals 4096 STCK units.
     */
    private static final BigDecimal HEX_ONE_THOUSAND = new BigDecimal(new BigInteger("1000", 16));
    private static final BigDecimal ONE_THOUSAND = new BigDecimal(new BigInteger("1000"));
    private static final BigDecimal ZERO = new BigDecimal(new BigInteger("0"));
    private static final BigDecimal ONE_MILLION = new BigDecimal(new BigInteger("1000000"));
    private static final byte BYTE_ZERO = (byte)0;
    private static final byte[] BYTE_ARRAY_EIGHT_ZEROS = new byte[] { 
        BYTE_ZERO, BYTE_ZERO, BYTE_ZERO, BYTE_ZERO, BYTE_ZERO, BYTE_ZERO, BYTE_ZERO, BYTE_ZERO
    };

    public static final boolean IBM_EPOC_MICROS = true;
    public static final boolean JAVA_EPOC_MICROS = false;

    // This class represents time in only the following representations
    // (1) a 16 character hex string
    // (2) a byte array
    // (3) a BigDecimal of microseconds since the start of the epoc in 1900
    // (4) a java.sql.Timestamp

    private byte[] hexStoreClock = new byte[8];
    /**
     * Each representation is cached with its own flag and built on demand from whichever one the
     * constructor set.
     */
    private boolean isHexStoreClockSet = false;

    private String hexStoreClockString = null;
    private boolean isHexStoreClockStringSet = false;

    private BigDecimal timeInMicroseconds = null;
    private boolean isTimeInMicrosecondsSet = false;

    private Timestamp timestamp = null;
    private boolean isTimestampSet = false;

    private Map <TimeZone, Calendar> timezoneCalendarMap = null;
    
    // XXX: constructor for reading from a ByteBuffer
    public  StoreClock(ByteBuffer bb, int offset, int length) throws Exception {
        bb.position(offset);
        // Reads exactly 8 bytes starting at offset and moves the buffer position past them. The
        // length argument is not used.
        bb.get(hexStoreClock);
        isHexStoreClockSet = true;
    }

    // XXX: constructor for reading a byte[]. Must be a STCK in IBM format
    public StoreClock(byte[] byteArray) throws Exception {
        // The caller's array is kept as is, not copied, and its length is not checked. The getters
        // return this same array.
        hexStoreClock = byteArray;
        isHexStoreClockSet = true;
    }

    // XXX: constructor for reading a String. Must be a STCK in IBM format
    public StoreClock(String hexString) throws Exception {
        if (hexString.length() == 16) {
            // 16 hex characters make the 8 STCK bytes. A non-hex character makes parseHexBinary
            // throw.
            hexStoreClock = DatatypeConverter.parseHexBinary(hexString);
            isHexStoreClockStringSet = true;
            hexStoreClockString = hexString;
            isHexStoreClockSet = true;
        } else {
            throw new Exception(this.getClass().getName() +
                ".StoreClock(String hexString): The provided hexString '" + 
                hexString + "' was " + hexString.length() + " characters but should have been 16");
        }

    }

    // XXX: constructor for reading a BigDecimal
    public StoreClock(BigDecimal timeInMicroseconds, boolean epocFlag) throws Exception {
        // If the provided BigDecimal time is from START_OF_EPOCH_1970, then set epocFlag to = JAVA_EPOC_MICROS
        // set all other alternate representations as being not set
        if (epocFlag ==IBM_EPOC_MICROS) {
            this.timeInMicroseconds = timeInMicroseconds;
            isTimeInMicrosecondsSet = true;
        } else if (epocFlag ==JAVA_EPOC_MICROS) {
            // Java-epoch microseconds are moved to the 1900 epoch by adding the fixed offset.
            this.timeInMicroseconds = timeInMicroseconds.add(START_OF_EPOCH_1970_MICROS);
            isTimeInMicrosecondsSet = true;
        }
    }

    // XXX: constructor for reading a Timestamp
    public StoreClock(Timestamp timestamp) throws Exception {
        this.timestamp = timestamp;
        isTimestampSet = true;
    }

    // XXX: getters. All getters return null if entire STCK is 0
    public byte[] getStckAsBytes() throws Exception {
        if (isHexStoreClockSet == false) { buildStckBytes(); }
        // A STCK of all zeros is treated as unset and reported as null. The same rule applies in
        // every getter.
        if (Arrays.equals(hexStoreClock, BYTE_ARRAY_EIGHT_ZEROS)) { return null; }
        return hexStoreClock;
    }

    public String getStckAsHexString() throws Exception {
        if (isHexStoreClockStringSet == false) {
            buildStckBytes();
            hexStoreClockString = DatatypeConverter.printHexBinary(hexStoreClock);
            isHexStoreClockStringSet = true;
        }
        if (Arrays.equals(hexStoreClock, BYTE_ARRAY_EIGHT_ZEROS)) { return null; }
        return hexStoreClockString;
    }

    public BigDecimal getTimeInMicroseconds() throws Exception {
        if (isTimeInMicrosecondsSet == false) { buildTimeInMicroseconds(); }
        if (timeInMicroseconds.equals(ZERO)) { return null; }
        return timeInMicroseconds;
    }

    public Timestamp getTimestamp() throws Exception {
        if (isTimestampSet == false) {
            if (isTimeInMicrosecondsSet == false) { buildTimeInMicroseconds(); }
            // Dividing by 1000 is exact in BigDecimal, because 1000 has only factors 2 and 5.
            // longValue then truncates the sub-millisecond part.
            timestamp = new Timestamp(timeInMicroseconds.subtract(START_OF_EPOCH_1970_MICROS).divide(ONE_THOUSAND).longValue());
            int nanos = timeInMicroseconds.
                    remainder(ONE_MILLION).
                    multiply(ONE_THOUSAND).intValue();
            // setNanos replaces the fractional second of the Timestamp, which restores the
            // microsecond digits dropped by the millisecond conversion.
            if (nanos > 0) { timestamp.setNanos(nanos); }
            isTimestampSet = true;
        }
        // Needed when the object was built from a Timestamp, so that the zero check below has
        // microseconds to test.
        if (isTimeInMicrosecondsSet == false) { buildTimeInMicroseconds(); }
        if (timeInMicroseconds.equals(ZERO)) { return null; }
        return timestamp;
    }

    public Calendar getCalendar(TimeZone timeZone) throws Exception {
        Calendar cal = null;
        if (timezoneCalendarMap == null) { timezoneCalendarMap = new HashMap<TimeZone, Calendar>(); }
        // Calendars are cached per TimeZone. Every call returns the same mutable instance, so
        // changing it affects later callers.
        if (timezoneCalendarMap.containsKey(timeZone)) {
            // XXX: if the timezone and calendar was created in a previous call, reuse the previous calendar
            cal = timezoneCalendarMap.get(timeZone);
        } else {
            if (isTimeInMicrosecondsSet == false) { buildTimeInMicroseconds(); }
            cal = Calendar.getInstance(timeZone);
            // A Calendar holds only milliseconds, so microsecond precision is lost here.
            cal.setTimeInMillis((timeInMicroseconds.subtract(START_OF_EPOCH_1970_MICROS).divide(ONE_THOUSAND)).longValue());
            timezoneCalendarMap.put(timeZone, cal);
        }
        if (timeInMicroseconds.equals(ZERO)) { return null; }
        return cal;
    }

    // XXX: builders for the STCK when the input was a Timestamp or BigDecimal
    // IBM format time is microsec*4096 since the epoc of 1900, stored as a 8byte BigEndian
    private void buildStckBytes() throws Exception {
        if (isHexStoreClockSet == false) {
            // XXX: required fields are either timeInMicroseconds or timestamp
            if (isTimeInMicrosecondsSet == true) {
                // XXX: IBM format time is microsec TOD clock, stored as a  8byte BigEndian = microseconds * 4096
                // XXX: StoreClock defined by IBM as big-endian count of 1/4096 microsecond units since Jan 01, 1900
                byte[] bytes = ((timeInMicroseconds.multiply(HEX_ONE_THOUSAND)).toBigInteger()).toByteArray();
                if (bytes.length == 8) {
                    // XXX: got a full 8byt STCK so just use it
                    hexStoreClock = bytes;
                    isHexStoreClockSet = true;
                } else if (bytes.length > 8) {
                    while (bytes.length > 8) {
                        if (bytes[0] == BYTE_ZERO) { bytes = Arrays.copyOfRange(bytes, 1, bytes.length); }
                        else {
                            throw new Exception("StoreClock.buildStckBytes() - expected at most 8 bytes of data but processed: " +
                                    DatatypeConverter.printHexBinary(bytes));
                        }
                        // XXX: will continue to loop if bytes.length > 8
                    }
                    hexStoreClock = bytes;
                    isHexStoreClockSet = true;
                } else {
                    // A shorter value is right-aligned into 8 zero bytes. The loop finishes in one
                    // pass.
                    while (bytes.length < 8) {
                        // XXX: convert to a big-endian by shifting all the data to the end of the byte[]
                        
                        byte[] temp = Arrays.copyOf(BYTE_ARRAY_EIGHT_ZEROS, 8);
                        System.arraycopy(bytes, 0, temp, (8 - bytes.length), bytes.length);
                        bytes = temp;
                        // XXX: will continue to loop if the big-endian is still less than 8byt
                    }
                    hexStoreClock = bytes;
                    isHexStoreClockSet = true;
                }
            } else if (isTimestampSet == true) {
                // XXX: Timestamp time is Java milliseconds since the epoc 1970, but must be converted to
                // XXX: microseconds since the IBM epoc of 1900
                BigDecimal nanoRemain = new BigDecimal(timestamp.getNanos() % 1000000).divide(ONE_THOUSAND); // in microseconds
                timeInMicroseconds = 
                        (new BigDecimal(timestamp.getTime())).multiply(ONE_THOUSAND). // in microseconds
                        add(START_OF_EPOCH_1970_MICROS). // convert to microseconds since IBM epoc of 1900
                        add(nanoRemain);
                isTimeInMicrosecondsSet = true;

                // XXX: run the method again now that the timeInMicroseconds is set
                buildStckBytes();
            } else {
                throw new Exception("Not enough data is set to bulitStckBytes()");
            }
        }
    }


    private void buildTimeInMicroseconds() throws Exception {
        if (isTimeInMicrosecondsSet == false) {
            // XXX: required fields are either hexStoreClock or timestamp
            if (isHexStoreClockSet == true) {
                // XXX: IBM format time is microsec TOD clock, stored as a  8byte BigEndian = microseconds * 4096
                timeInMicroseconds =
                        new BigDecimal(new BigInteger(DatatypeConverter.printHexBinary(hexStoreClock), 16)).
                        divide(HEX_ONE_THOUSAND); // since the STCK is in units of microsec * 4096
                isTimeInMicrosecondsSet = true;
            } else if (isTimestampSet == true) {
                // XXX: Timestamp time is Java milliseconds since the epoc 1970, but must be converted to
                // XXX: microseconds since the IBM epoc of 1900

                BigDecimal nanoRemain = new BigDecimal(timestamp.getNanos() % 1000000).divide(ONE_THOUSAND); // in microseconds
                timeInMicroseconds = 
                        (new BigDecimal(timestamp.getTime())).multiply(ONE_THOUSAND). // converted to microseconds since epoc 1970
                        add(START_OF_EPOCH_1970_MICROS). // convert to microseconds since IBM epoc of 1900
                        add(nanoRemain);
                isTimeInMicrosecondsSet = true;
            } else {
                throw new Exception("StoreClock.buildTimeInMicroseconds() - Not enough data");
            }
        }
    }

    // XXX: default toString and output methods

    @Override
    public String toString() {
        try {
            // A zero clock prints as "StoreClock: null".
            return "StoreClock: " + getTimestamp();
        } catch(Exception e) {
            e.printStackTrace();
            return "Exception in StoreClock.toString(): " + e.getMessage();
        }
    }

    // COMPARE FUNCTIONS

    @Override
    public int compareTo(StoreClock aThat) {
        BigDecimal thisTime = null;
        BigDecimal thatTime = null;
        try {
            buildTimeInMicroseconds();
            aThat.buildTimeInMicroseconds();
            thisTime = timeInMicroseconds;
            thatTime = aThat.timeInMicroseconds;
        } catch(Exception e) {
            e.printStackTrace();
        }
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

    @Override
    public boolean equals(Object aThat) {
        boolean ret = false;
        try {
            final BigDecimal thatTime;
            if (aThat instanceof StoreClock) { ((StoreClock) aThat).buildTimeInMicroseconds(); thatTime = ((StoreClock) aThat).timeInMicroseconds; }
            else if (aThat instanceof BigDecimal) thatTime = (BigDecimal) aThat;
            else if (aThat instanceof String) thatTime = (new StoreClock((String) aThat)).getTimeInMicroseconds();
            else if (aThat instanceof byte[]) thatTime = (new StoreClock((byte[]) aThat)).getTimeInMicroseconds();
            else if (aThat instanceof Timestamp) {
                thatTime = (new StoreClock((Timestamp) aThat)).getTimeInMicroseconds();
                // This value is first cut to Timestamp precision, so values that differ only below
                // that precision still compare equal.
                BigDecimal thisTime = (new StoreClock(this.getTimestamp())).getTimeInMicroseconds();
                if (thisTime.equals(thatTime)) {
                    System.out.println("**WARNING** - StoreClock.equals(Timestamp) is a fuzzy match. "
                            + "Timestamp does not contain as much precision as a StoreClock.");
                    ret = true; // the BigDecimals are equivalent, this is a fuzzy match only
                }
            } else { thatTime = null; }
            // This check is ONLY valid if aThat is a StoreClock, BigDecimal, String, or byte[]
            buildTimeInMicroseconds();
            if (timeInMicroseconds.equals(thatTime)) { ret = true; }
        } catch (Exception e) {
            // XXX: Dont fail, print a trace and leave ret = false
            e.printStackTrace();
        }
        return ret;
    }

}
