// Stand-in for com.ibm.jzos.ZUtil (z/OS Java batch toolkit): the platform text encoding and the
// current user, taken from this JVM; the TOD clock, from this JVM's clock; diagnostics, written to
// standard error up to the level named by the system property "com.ibm.jzos.logging.level"
// (default 0: none); SMF records, appended to the SMF data set named by the system property
// "com.ibm.jzos.smf.dsn" (default SYS1.MANX), a file of the ZFile stand-in holding variable
// length records (each behind its 4-byte record descriptor word).
package com.ibm.jzos;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDateTime;

public class ZUtil {

    /** Seconds from 1900-01-01 (the TOD clock's epoch) to 1970-01-01. */
    private static final long TOD_EPOCH_OFFSET_SECONDS = 2208988800L;

    /** The encoding of the text in the data sets; the files of the ZFile stand-in use the JVM's. */
    public static String getDefaultPlatformEncoding() {
        return System.getProperty("file.encoding");
    }

    public static String getCurrentUser() {
        return System.getProperty("user.name");
    }

    /** The 8-byte TOD clock (STCK): microseconds since 1900-01-01 GMT in bits 0-51. */
    public static byte[] getTodClock() {
        long millis = System.currentTimeMillis();
        long micros = (millis + TOD_EPOCH_OFFSET_SECONDS * 1000L) * 1000L;
        long tod = micros << 12;
        byte[] clock = new byte[8];
        for (int i = 7; i >= 0; i--) {
            clock[i] = (byte) tod;
            tod >>>= 8;
        }
        return clock;
    }

    public static void logDiagnostic(int level, String message) {
        if (level <= Integer.getInteger("com.ibm.jzos.logging.level", 0)) {
            System.err.println("JZOS(" + level + "): " + message);
        }
    }

    /**
     * Writes an SMF record. The record starts with its standard header, record descriptor word
     * included; as the system does, the length, record type, subtype, time (hundredths of a second
     * since midnight) and date (packed 0cyydddF) are set in it before it is written.
     */
    public static void smfRecord(int type, int subtype, byte[] record) throws ErrnoException {
        if (record == null || record.length < 24 || record.length > 32760) {
            throw new ErrnoException("smf_record: bad record length", 121, 0);
        }
        LocalDateTime now = LocalDateTime.now();
        int hundredths = (now.toLocalTime().toSecondOfDay() * 100) + now.getNano() / 10000000;
        int date = ((now.getYear() / 100 - 19) << 24) | (packed(now.getYear() % 100) << 16)
                | (packed(now.getDayOfYear()) << 4) | 0xF;
        putShort(record, 0, record.length);
        putShort(record, 2, 0);
        record[5] = (byte) type;
        putInt(record, 6, hundredths);
        putInt(record, 10, date);
        putShort(record, 22, subtype);
        File file = ZFile.resolve("//'" + System.getProperty("com.ibm.jzos.smf.dsn", "SYS1.MANX") + "'");
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(record);
        } catch (IOException e) {
            throw new ErrnoException("smf_record: " + e.getMessage(), 157, 0);
        }
    }

    /** The decimal digits of value as packed nibbles, e.g. 123 -> 0x123. */
    private static int packed(int value) {
        int result = 0;
        for (int shift = 0; value > 0; shift += 4, value /= 10) {
            result |= (value % 10) << shift;
        }
        return result;
    }

    private static void putShort(byte[] b, int off, int v) {
        b[off] = (byte) (v >> 8);
        b[off + 1] = (byte) v;
    }

    private static void putInt(byte[] b, int off, int v) {
        putShort(b, off, v >> 16);
        putShort(b, off + 2, v);
    }
}
