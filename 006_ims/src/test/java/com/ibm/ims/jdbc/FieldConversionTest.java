package com.ibm.ims.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HexFormat;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import com.ibm.ims.dli.conversion.util.MarshallStringUtils;
import com.ibm.ims.dli.types.StringConverter;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;

/**
 * Character fields as the segment converters write and read them: encoded in the field's code
 * page, justified and padded to the field length, double-byte text without shift codes.
 */
class FieldConversionTest {

    private static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    @Test
    void charFieldIsEncodedInItsCodePageAndPaddedToTheFieldLength() throws Exception {
        byte[] io = new byte[10];
        StringConverter converter = new StringConverter("Cp1047");
        converter.writeObject(io, 1, 8, "AB1", new Vector<String>());
        assertArrayEquals(hex("00c1c2f1404040404000"), io);
        assertEquals("AB1     ", converter.readObject(io, 1, 8, String.class, new Vector<String>()));

        MarshallStringUtils.marshallFixedLengthStringIntoBuffer("7", io, 0, "Cp1047", 4,
                MarshallStringUtils.STRING_JUSTIFICATION_RIGHT, "0");
        assertEquals("0007", MarshallStringUtils.unmarshallFixedLengthStringFromBuffer(io, 0, "Cp1047", 4));
    }

    @Test
    void valueLongerThanItsFieldIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> MarshallStringUtils
                .marshallFixedLengthStringIntoBuffer("TOOLONG", new byte[8], 0, "Cp037", 4, 0, " "));
        assertThrows(UnsupportedTypeConversion.class, () -> new StringConverter("Cp1047")
                .writeObject(new byte[8], 0, 4, "TOOLONG", new Vector<String>()));
        assertThrows(IllegalArgumentException.class, () -> MarshallStringUtils
                .unmarshallFixedLengthStringFromBuffer(new byte[4], 2, "Cp037", 4));
    }

    @Test
    void doubleByteFieldDropsTheShiftCodesOfAMixedCodePageAndPadsWithDoubleByteSpaces() {
        byte[] io = new byte[8];
        MarshallStringUtils.marshallFixedLengthDBCSStringIntoBuffer("\u65e5\u672c", io, 0, "Cp930", 0, 8, 0, " ", true);
        assertArrayEquals(hex("4562456640404040"), io);
        assertEquals("\u65e5\u672c\u3000\u3000",
                MarshallStringUtils.unmarshallFixedLengthDBCSStringFromBuffer(io, 0, "Cp930", 8, true));
    }

    @Test
    void nullTerminatedAndLengthPrefixedStringsCarryTheirLength() {
        byte[] io = new byte[8];
        MarshallStringUtils.marshallNullTerminatedStringIntoBuffer("AB", io, 0, "Cp037", 8);
        assertArrayEquals(hex("c1c2000000000000"), io);
        assertEquals("AB", MarshallStringUtils.unmarshallNullTerminatedStringFromBuffer(io, 0, "Cp037", 8));

        MarshallStringUtils.marshallLengthPrefixedStringIntoBuffer("XYZ", io, 2, "Cp037", 6, 0, " ", false, 0);
        assertArrayEquals(hex("0003e7e8e9404040"), io);
        assertEquals("XYZ", MarshallStringUtils.unmarshallLengthPrefixedStringFromBuffer(io, 2, "Cp037", 6, false, 0));
    }
}
