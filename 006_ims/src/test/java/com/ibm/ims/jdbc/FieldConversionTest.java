/*
 * Each test gives a converter or MarshallStringUtils a plain byte array as the IO area, along with
 * an offset and a field length, writes a value, and then checks either the exact bytes through hex
 * or what a read of the same offset and length returns. Every converter call gets a new empty
 * Vector. Converters built with a code page and without one are both used, and several tests
 * compare isNull before and after setNull.
 */
package com.ibm.ims.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.util.HexFormat;
import java.util.Vector;

import javax.sql.rowset.serial.SerialBlob;

import org.junit.jupiter.api.Test;

import com.ibm.ims.dli.conversion.util.MarshallStringUtils;
import com.ibm.ims.dli.types.BlobConverter;
import com.ibm.ims.dli.types.BytesConverter;
import com.ibm.ims.dli.types.ClobConverter;
import com.ibm.ims.dli.types.DateConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.StringConverter;
import com.ibm.ims.dli.types.TimeConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.ims.dli.types.ZonedDecimalConverter;

/**
 * Character fields as the segment converters write and read them: encoded in the field's code
 * page, justified and padded to the field length, double-byte text without shift codes. Decimal,
 * CLOB, binary and date-time fields read back the value written.
 */
class FieldConversionTest {

    /**
     * Two hex digits make one byte, so a 20-digit string gives a 10-byte array.
     */
    private static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    @Test
    void charFieldIsEncodedInItsCodePageAndPaddedToTheFieldLength() throws Exception {
        byte[] io = new byte[10];
        StringConverter converter = new StringConverter("Cp1047");
        // Offset 1 and length 8 cover indexes 1 to 8 of the 10-byte array, leaving the first and
        // last byte as created; AB1 takes three bytes and the code page's space pads the other
        // five.
        converter.writeObject(io, 1, 8, "AB1", new Vector<String>());
        assertArrayEquals(hex("00c1c2f1404040404000"), io);
        // Reading keeps the padding: three characters plus five spaces come back as an 8-character
        // string.
        assertEquals("AB1     ", converter.readObject(io, 1, 8, String.class, new Vector<String>()));

        // Right justification with pad character 0 puts the single digit last in a 4-byte field,
        // so three zeros lead, giving 0007.
        MarshallStringUtils.marshallFixedLengthStringIntoBuffer("7", io, 0, "Cp1047", 4,
                MarshallStringUtils.STRING_JUSTIFICATION_RIGHT, "0");
        assertEquals("0007", MarshallStringUtils.unmarshallFixedLengthStringFromBuffer(io, 0, "Cp1047", 4));
    }

    @Test
    void charFieldReadsAsNullOnlyAfterSetNull() throws Exception {
        byte[] io = new byte[8];
        StringConverter converter = new StringConverter("Cp1047");
        converter.writeObject(io, 0, 8, "AB1", new Vector<String>());
        assertFalse(converter.isNull(io, 0));
        converter.setNull(io, 0);
        assertTrue(converter.isNull(io, 0));
    }

    @Test
    void valueLongerThanItsFieldIsRefused() {
        // TOOLONG has 7 characters for a 4-byte field, and the utility throws rather than writing
        // part of it.
        assertThrows(IllegalArgumentException.class, () -> MarshallStringUtils
                .marshallFixedLengthStringIntoBuffer("TOOLONG", new byte[8], 0, "Cp037", 4, 0, " "));
        // The converter reports the same overflow as UnsupportedTypeConversion, a different type
        // from the utility's exception.
        assertThrows(UnsupportedTypeConversion.class, () -> new StringConverter("Cp1047")
                .writeObject(new byte[8], 0, 4, "TOOLONG", new Vector<String>()));
        // Reading 4 bytes from offset 2 would run to index 6, past the end of the 4-byte array,
        // and is refused.
        assertThrows(IllegalArgumentException.class, () -> MarshallStringUtils
                .unmarshallFixedLengthStringFromBuffer(new byte[4], 2, "Cp037", 4));
    }

    @Test
    void doubleByteFieldDropsTheShiftCodesOfAMixedCodePageAndPadsWithDoubleByteSpaces() {
        byte[] io = new byte[8];
        // Two characters of two bytes each take 4 of the 8 bytes and double-byte spaces fill the
        // other 4, so the whole field is used with no room left for shift codes.
        MarshallStringUtils.marshallFixedLengthDBCSStringIntoBuffer("\u65e5\u672c", io, 0, "Cp930", 0, 8, 0, " ", true);
        assertArrayEquals(hex("4562456640404040"), io);
        assertEquals("\u65e5\u672c\u3000\u3000",
                MarshallStringUtils.unmarshallFixedLengthDBCSStringFromBuffer(io, 0, "Cp930", 8, true));
    }

    @Test
    void nullTerminatedAndLengthPrefixedStringsCarryTheirLength() {
        byte[] io = new byte[8];
        // AB takes the first two bytes, and the other six bytes of the field stay zero.
        MarshallStringUtils.marshallNullTerminatedStringIntoBuffer("AB", io, 0, "Cp037", 8);
        assertArrayEquals(hex("c1c2000000000000"), io);
        assertEquals("AB", MarshallStringUtils.unmarshallNullTerminatedStringFromBuffer(io, 0, "Cp037", 8));

        // Offset 2 with length 6 ends exactly at the end of the 8-byte array; the read passes the
        // same offset, length and flags, and the stored length gives back XYZ without the three
        // pad bytes.
        MarshallStringUtils.marshallLengthPrefixedStringIntoBuffer("XYZ", io, 2, "Cp037", 6, 0, " ", false, 0);
        assertArrayEquals(hex("0003e7e8e9404040"), io);
        assertEquals("XYZ", MarshallStringUtils.unmarshallLengthPrefixedStringFromBuffer(io, 2, "Cp037", 6, false, 0));
    }

    @Test
    void decimalFieldsKeepTheDecimalValueWritten() throws Exception {
        byte[] io = new byte[4];
        // The picture S9(3)V9 means a sign, three integer digits and one digit after an implied
        // decimal point, so the zoned field holds 4 digits in 4 bytes and 0.3 goes in as the
        // digits 0003.
        ZonedDecimalConverter zoned = new ZonedDecimalConverter("S9(3)V9");
        zoned.writeObject(io, 0, 4, Double.valueOf(0.3), new Vector<String>());
        assertArrayEquals(hex("f0f0f0c3"), io);

        PackedDecimalConverter packed = new PackedDecimalConverter("S9(3)V9");
        // Packed decimal holds two digits per byte plus a sign nibble: 4 digits and the sign make
        // 5 nibbles, which round up to 3 bytes.
        packed.writeObject(io, 0, 3, Double.valueOf(0.3), new Vector<String>());
        // BigDecimal.equals also compares scale, so the read has to return scale 1, matching the
        // single fraction digit of the picture.
        assertEquals(new BigDecimal("0.3"), packed.readObject(io, 0, 3, BigDecimal.class, new Vector<String>()));

        // V99 has no integer digits and two fraction digits of one byte each, so 0.25 fits in 2
        // bytes and comes back with scale 2.
        ZonedDecimalConverter fraction = new ZonedDecimalConverter("V99");
        fraction.writeObject(io, 0, 2, new BigDecimal("0.25"), new Vector<String>());
        assertEquals(new BigDecimal("0.25"), fraction.readObject(io, 0, 2, BigDecimal.class, new Vector<String>()));
    }

    @Test
    void clobFieldReadsBackTheTextAfterItsHeader() throws Exception {
        byte[] io = new byte[12];
        ClobConverter clob = new ClobConverter("Cp1047");
        // The header and the text share the 12 bytes, and reading as a String returns only the 5
        // characters of the text.
        clob.writeObject(io, 0, 12, new StringReader("HELLO"), new Vector<String>());
        assertEquals("HELLO", clob.readObject(io, 0, 12, String.class, new Vector<String>()));

        new ClobConverter().writeObject(io, 0, 12, new StringReader("AB"), new Vector<String>());
        assertEquals("AB", new ClobConverter().readObject(io, 0, 12, String.class, new Vector<String>()));
    }

    @Test
    void clobFieldAndOverflowSegmentReadAsNullOnlyAfterSetNull() throws Exception {
        byte[] io = new byte[12];
        ClobConverter clob = new ClobConverter("Cp1047");
        clob.writeObject(io, 0, 12, new StringReader("HELLO"), new Vector<String>());
        assertFalse(clob.isNull(io, 0));
        clob.setNull(io, 0);
        assertTrue(clob.isNull(io, 0));

        TypeConverter overflow = clob.getOverflowSegmentConverter();
        // The overflow segment converter accepts both a Reader and a Short over the same 12 bytes,
        // and after the second write the field still reads as not null.
        overflow.writeObject(io, 0, 12, new StringReader("HELLO"), new Vector<String>());
        overflow.writeObject(io, 0, 12, Short.valueOf((short) 1), new Vector<String>());
        assertFalse(overflow.isNull(io, 0));
        overflow.setNull(io, 0);
        assertTrue(overflow.isNull(io, 0));
    }

    @Test
    void blobFieldReadsBackTheTextAfterItsHeader() throws Exception {
        byte[] io = new byte[12];
        BlobConverter blob = new BlobConverter("Cp1047");
        blob.writeObject(io, 0, 12, new StringReader("HELLO"), new Vector<String>());
        assertEquals("HELLO", blob.readObject(io, 0, 12, String.class, new Vector<String>()));

        // The SerialBlob already holds bytes encoded in Cp1047, so reading them as a String with
        // the same code page gives AB back.
        blob.writeObject(io, 0, 12, new SerialBlob("AB".getBytes("Cp1047")), new Vector<String>());
        assertEquals("AB", blob.readObject(io, 0, 12, String.class, new Vector<String>()));

        new BlobConverter().writeObject(io, 0, 12, new StringReader("XY"), new Vector<String>());
        assertEquals("XY", new BlobConverter().readObject(io, 0, 12, String.class, new Vector<String>()));

        // An empty Reader gives an empty string back, not null.
        blob.writeObject(io, 0, 12, new StringReader(""), new Vector<String>());
        assertEquals("", blob.readObject(io, 0, 12, String.class, new Vector<String>()));
    }

    @Test
    void blobFieldAndOverflowSegmentReadAsNullOnlyAfterSetNull() throws Exception {
        byte[] io = new byte[12];
        BlobConverter blob = new BlobConverter("Cp1047");
        blob.writeObject(io, 0, 12, new StringReader("AB"), new Vector<String>());
        assertFalse(blob.isNull(io, 0));
        blob.setNull(io, 0);
        assertTrue(blob.isNull(io, 0));

        TypeConverter overflow = blob.getOverflowSegmentConverter();
        overflow.writeObject(io, 0, 12, new StringReader("AB"), new Vector<String>());
        overflow.writeObject(io, 0, 12, Short.valueOf((short) 1), new Vector<String>());
        assertFalse(overflow.isNull(io, 0));
        overflow.setNull(io, 0);
        assertTrue(overflow.isNull(io, 0));
    }

    @Test
    void binaryFieldWithoutEncodingReadsBackTheTextWritten() throws Exception {
        byte[] io = new byte[3];
        BytesConverter bytes = new BytesConverter();
        bytes.writeObject(io, 0, 3, "AB1", new Vector<String>());
        assertEquals("AB1", bytes.readObject(io, 0, 3, String.class, new Vector<String>()));
    }

    @Test
    void shorterTimeOrDateReplacesTheWholeField() throws Exception {
        byte[] io = new byte[5];
        TimeConverter time = new TimeConverter("Cp1047", "H:mm");
        // With the pattern H:mm the first time formats to 5 characters and fills the field, while
        // the second formats to only 4, and only those four come back.
        time.writeObject(io, 0, 5, Time.valueOf("12:30:00"), new Vector<String>());
        time.writeObject(io, 0, 5, Time.valueOf("09:05:00"), new Vector<String>());
        assertEquals("9:05", time.readObject(io, 0, 5, String.class, new Vector<String>()));

        byte[] dateField = new byte[10];
        DateConverter date = new DateConverter("Cp1047", "M/d/yyyy");
        // M/d/yyyy gives 10 characters for the first date and 8 for the second, and the read of
        // the second shows that the last two bytes of the first are not mixed in.
        date.writeObject(dateField, 0, 10, Date.valueOf("2024-12-25"), new Vector<String>());
        date.writeObject(dateField, 0, 10, Date.valueOf("2024-01-05"), new Vector<String>());
        assertEquals(Date.valueOf("2024-01-05"), date.readObject(dateField, 0, 10, Date.class, new Vector<String>()));
    }

    @Test
    void dateFieldReadsAsNullOnlyAfterSetNull() throws Exception {
        byte[] io = new byte[10];
        DateConverter date = new DateConverter("Cp1047", "M/d/yyyy");
        date.writeObject(io, 0, 10, Date.valueOf("2024-12-25"), new Vector<String>());
        assertFalse(date.isNull(io, 0));
        date.setNull(io, 0);
        assertTrue(date.isNull(io, 0));
    }
}
