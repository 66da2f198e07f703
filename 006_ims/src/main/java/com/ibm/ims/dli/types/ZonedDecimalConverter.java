/*
 * Converts between zoned decimal fields and Java numbers, strings and booleans. A zoned decimal
 * field uses one EBCDIC byte per digit and keeps the sign in the zone nibble of the last byte. A
 * converter is set up either from a picture string such as S9(3)V9(2), which determineScale
 * expands to find the digit count, the scale and a leading S, or directly from scale, precision
 * and sign. Reads go through zonedDecimalBytesToBigDecimal, which gathers the digit nibbles into
 * base 10^9 groups and turns them into a binary magnitude with computeMagnitude; every other read
 * type is derived from that BigDecimal. Writes first turn each supported input into a BigDecimal,
 * then truncate it to the scale, pad it to numberDigits digits, encode it as Cp1047 and set the
 * sign zone.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;

/**
 * Describes one field layout. The fields below are set only during construction, and every
 * conversion reads them, so one instance can serve many buffers.
 */
public class ZonedDecimalConverter extends BaseTypeConverter {

    private String pictureString;
    /**
     * Digits after the implied decimal point. For a picture string this counts every character
     * after the V, so S9(3)V9(2) gives 2.
     */
    private int scale;
    /**
     * Total digit count passed to zonedDecimalBytesToBigDecimal on reads. It also decides how many
     * bytes a read spans from the start offset.
     */
    private int precision;
    /**
     * Count of 9 characters in the expanded picture. Writes pad to this many digits, reject longer
     * values, and copy exactly this many bytes into the buffer.
     */
    private int numberDigits;
    /**
     * True when the picture begins with S or s. An unsigned field refuses negative writes and gets
     * an F zone where a signed one gets C.
     */
    private boolean signed;
    /**
     * Picture with its repeat counts expanded, such as 999V99. Only the picture-string constructor
     * sets it.
     */
    private String expandedString;

    /** Digit magnitude of 10^x radix from 10^9 - 10^63 */
    private static final int[][] tenRadixMagnitude = {
        {  1000000000 },
        {   232830643, -1486618624 },
        {    54210108, -1613725636, -402653184 },
        {    12621774,  2076772117, -1286889712, 0 },
        {     2938735,  -528041668,  -487102304, 186818560, 0 },
        {      684227, -1005951770,  -988178167, 191231613, -1841299456, 0 },
        {      159309,   820825138,   366841649, 1473412643, -1396846618, -2147483648, 0 }
    };

    /**
     * Parsing runs before the P and dot checks. So signed, numberDigits and expandedString are
     * already set when either rejection is thrown, and a malformed repeat count such as 9(x) fails
     * inside Integer.parseInt before either check runs. Example: S9(3)V9(2) gives signed true,
     * scale 2 and precision 5.
     */
    public ZonedDecimalConverter(String pictureString) throws ConversionException {
        this.pictureString = pictureString;
        scale = determineScale();
        // Must follow determineScale, because numberDigits is set only while the picture is being
        // expanded.
        precision = numberDigits;
        if (pictureString.contains("P") || pictureString.contains("p")) {
            Object [] inserts = {"P"};
            throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("INVALID_PICTURE_STRING", inserts));
        } else if (pictureString.contains(".")) {
            Object [] inserts = {"."};
            throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("INVALID_PICTURE_STRING", inserts));
        }
    }

    /**
     * Creates a converter for a zoned decimal of the given scale, precision and sign, as the
     * picture string S9(precision - scale)V9(scale) would.
     */
    public ZonedDecimalConverter(int scale, int precision, boolean signed) {
        // Example: scale 2, precision 5 and signed build S9(3)V9(2). A scale equal to the
        // precision leaves out the integer part, giving V9(n), and a scale of 0 leaves out the V
        // part.
        this.pictureString = (signed ? "S" : "") + (precision > scale ? "9(" + (precision - scale) + ")" : "")
            + (scale > 0 ? "V9(" + scale + ")" : "");
        this.scale = scale;
        this.precision = precision;
        // Set directly from precision because no picture is expanded here. expandedString stays
        // null for converters built this way.
        this.numberDigits = precision;
        this.signed = signed;
    }

    /**
     * Reads the field; when treatInvalidDecimalAsNull is set, a field whose sign zone is not a
     * valid one reads as null.
     */
    public Object readObject(byte[] ioArea, int start, int length, Class objectType, Collection<String> warningMessages,
            boolean treatInvalidDecimalAsNull) throws UnsupportedTypeConversion, IOException, ConversionException {
        // Any RuntimeException from the read becomes null when the flag is set, not only the one
        // thrown for a bad sign zone. Only RuntimeException and its subclasses are caught; other
        // exceptions pass through either way.
        try {
            return readObject(ioArea, start, length, objectType, warningMessages);
        } catch (RuntimeException e) {
            if (treatInvalidDecimalAsNull) {
                return null;
            }
            throw e;
        }
    }

    @Override
    public Object readObject(byte[] ioArea, int start, int length, Class objectType, Collection<String> warningMessages) 
    throws UnsupportedTypeConversion, IOException, ConversionException {
        // The length argument is not used here. The field is read as precision bytes from start,
        // so the buffer must hold them. Example: precision 5, scale 2 and bytes F0 F1 F2 F3 D0
        // read as -12.30.
        if (objectType == BigDecimal.class) {
            return zonedDecimalBytesToBigDecimal(ioArea, start, precision, scale);
        } else if (objectType == Byte.class) {
            BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
            // The truncation warning is added whenever a list is supplied, even if the value fits.
            // byteValue then keeps only the low eight bits of the integer part, so 300 reads as
            // 44.
            if (warningMessages != null) {
                Object [] inserts = {"ZONEDDECIMAL", "java.lang.Byte"};
                warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts));
            }
            return new Byte(value.byteValue());
        } else if (objectType == Short.class) {
            BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
            if (warningMessages != null) {
                Object [] inserts = {"ZONEDDECIMAL", "java.lang.Short"};
                warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts));
            }
            return new Short(value.shortValue());
        } else if (objectType == Integer.class) {
            BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
            if (warningMessages != null) {
                Object [] inserts = {"ZONEDDECIMAL", "java.lang.Integer"};
                warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts));
            }
            // intValue drops the fraction and keeps the low 32 bits of the integer part, so 12.99
            // reads as 12.
            return new Integer(value.intValue());
        } else if (objectType == Long.class) {
            BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
            if (warningMessages != null) {
                Object [] inserts = {"ZONEDDECIMAL", "java.lang.Long"};
                warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts));
            }
            return new Long(value.longValue());
        } else if (objectType == Float.class) {
            BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
            // floatValue rounds to the nearest float, so long fields can lose their low digits,
            // and no warning is recorded.
            return new Float(value.floatValue());
        } else if (objectType == Double.class) {
            BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
            return new Double(value.doubleValue());
        } else if (objectType == Boolean.class) {
            BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
            // The test is on intValue, which drops the fraction and keeps the low 32 bits, so 0.5
            // reads as false.
            return new Boolean((value.intValue()==0?false:true));
        } else if (objectType == String.class) {
            BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
            // BigDecimal.toString keeps the trailing zeros of the scale, so -12.30 stays -12.30. A
            // small value with a large scale may come out in exponent form.
            return new String(value.toString());
        } else if (objectType == Byte[].class) {
            // Byte arrays, dates, times and timestamps get the same exception as any other
            // unsupported type.
            throw new UnsupportedTypeConversion("Cannot convert from type class ZonedDecimal to " + objectType);
        } else if (objectType == Date.class) {
            throw new UnsupportedTypeConversion("Cannot convert from type class ZonedDecimal to " + objectType);
        } else if (objectType == Time.class) {
            throw new UnsupportedTypeConversion("Cannot convert from type class ZonedDecimal to " + objectType);
        } else if (objectType == Timestamp.class) {
            throw new UnsupportedTypeConversion("Cannot convert from type class ZonedDecimal to " + objectType);
        } else {
            throw new UnsupportedTypeConversion("Cannot convert from type class ZonedDecimal to " + objectType);
        }
    }

    /**
     * The length argument only sizes a buffer allocated when ioArea is null. The number of bytes
     * written is always numberDigits.
     */
    @Override
    public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException, ConversionException {        
        // Each other supported input is turned into a BigDecimal and comes back into this branch.
        // So the sign, truncation, overflow and encoding rules below apply to all of them.
        if (object instanceof BigDecimal) {
            if (ioArea == null) {
                ioArea = new byte[length];
            }
            int startingOffset = start;            
            BigDecimal value = (BigDecimal) object;                       

            // The sign is taken before truncation. An unsigned field therefore rejects -0.001 even
            // though it truncates to zero at scale 2, and a signed field writes that value with
            // the D zone.
            int sign = value.signum();
            if ((sign == -1) && (!signed)) {
                Object[] inserts = {value.toString(), pictureString};
                throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("NEGATIVE_NUMBER_NOT_ALLOWED", inserts));
            }

            // ROUND_DOWN truncates toward zero and never rounds up: 12.349 at scale 2 becomes
            // 12.34, and -12.349 becomes -12.34.
            value = value.setScale(scale, BigDecimal.ROUND_DOWN);                                    
            /* drop the minus sign so that only digits remain; the sign is
             * stored in the zone nibble of the last byte instead
             */            
            if (sign == -1) {
                value = value.negate();
            }
            // The unscaled value holds every digit with the point removed, so 12.30 at scale 2
            // gives the text 1230.
            String number = value.unscaledValue().toString();
            int numberLength = number.length();
            int decimalIndex = number.indexOf('.');
            if (decimalIndex != -1) {
                number = number.substring(0, decimalIndex) + number.substring(decimalIndex+1);
                numberLength--;
            }

            // Example with numberDigits 5 and scale 2: 1234.5 becomes 123450, which has six digits
            // and is rejected, while 12.3 becomes 1230 and fits.
            if (numberLength > numberDigits) {
                Object[] inserts = {pictureString, value.toString()};
                throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("BIG_DECIMAL_WRITE_OVERFLOW", inserts));
            }

            // Left-pads with zeros so the field always gets exactly numberDigits bytes: 1230
            // becomes 01230.
            for (int i=0; i < (numberDigits-numberLength); i++) {
                number = "0" + number;
            }

            byte[] zonedArray;
            try {
                // In Cp1047 the digits 0 to 9 encode as 0xF0 to 0xF9, so each byte already has an
                // F zone and carries its digit in the low nibble.
                zonedArray = number.getBytes("Cp1047");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e.toString());
            }

            // Only the zone nibble of the last byte is replaced, and its digit is kept: D for
            // negative, F for unsigned, C for signed non-negative. The int constant's high bits
            // vanish in the byte cast. Example: -12.3 in S9(3)V9(2) writes F0 F1 F2 F3 D0.
            if (sign == -1) {
                zonedArray[zonedArray.length-1] = (byte) ((zonedArray[zonedArray.length-1] & 0x0F) | 0xFFFFFFD0);
            } else if (!signed) {
                zonedArray[zonedArray.length-1] = (byte) ((zonedArray[zonedArray.length-1] & 0x0F) | 0xFFFFFFF0);
            } else { //non-negative && signed
                zonedArray[zonedArray.length-1] = (byte) ((zonedArray[zonedArray.length-1] & 0x0F) | 0xFFFFFFC0);
            }            

            // The buffer must have room for numberDigits bytes from start, whatever length says.
            System.arraycopy(zonedArray, 0, ioArea, startingOffset, zonedArray.length);
        } else if (object instanceof Byte) {
            Byte value = (Byte) object;
            writeObject(ioArea, start, length, new BigDecimal(value.byteValue()), warningMessages);
        } else if (object instanceof Short) {
            Short value = (Short) object;
            writeObject(ioArea, start, length, new BigDecimal(value.shortValue()), warningMessages);
        } else if (object instanceof Integer) {
            Integer value = (Integer) object;
            writeObject(ioArea, start, length, new BigDecimal(value.intValue()), warningMessages);
        } else if (object instanceof Long) {
            Long value = (Long) object;
            writeObject(ioArea, start, length, new BigDecimal(value.longValue()), warningMessages);
        } else if (object instanceof Float) {
            Float value = (Float) object;
            // The shortest decimal text of the float or double is used, which is then
            // truncated to scale. 0.3d is written as 0.3 at scale 1.
            writeObject(ioArea, start, length, new BigDecimal(value.toString()), warningMessages);
        } else if (object instanceof Double) {
            Double value = (Double) object;
            writeObject(ioArea, start, length, new BigDecimal(value.toString()), warningMessages);
        } else if (object instanceof Boolean) {
            Boolean value = (Boolean) object;
            // true writes 1 and false writes 0, and both are then padded like any other value.
            writeObject(ioArea, start, length, new BigDecimal(value.booleanValue()?1:0), warningMessages);
        } else if (object instanceof String) {
            String value = (String) object;
            // The BigDecimal constructor parses the text and throws NumberFormatException for
            // anything that is not a decimal number, such as blanks.
            writeObject(ioArea, start, length, new BigDecimal(value), warningMessages);
        } else if (object instanceof Byte[]) {
            throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to type class ZonedDecimal");            
        } else if (object instanceof Date) {
            throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to type class ZonedDecimal");            
        } else if (object instanceof Time) {
            throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to type class ZonedDecimal");            
        } else if (object instanceof Timestamp) {
            throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to type class ZonedDecimal");            
        } else { 
            // A null object also lands here, and getClass then throws NullPointerException.
            throw new UnsupportedTypeConversion("Cannot convert from type " + object.getClass() + " to type class ZonedDecimal");
        }         
    }

    /**
     * No zoned decimal value counts as null here: every field reads as not null, and setNull
     * always throws.
     */
    public boolean isNull(byte[] ioArea, int offset) {
        return false;
    }

    public void setNull(byte[] ioArea, int offset) throws IOException {
        throw new IOException("Null values are not supported by the " + this.getClass().toString());
    } 

    /**
     * Decodes by text rather than arithmetic. It copies length bytes, checks the sign zone, resets
     * that zone to F so the whole field decodes as Cp1047 digits, then parses the digits with the
     * converter's scale.
     */
    private BigDecimal toBigDecimal(byte[] unpackedArray, int start, int length) throws DLIException {
        byte[] zonedData = new byte[length];
        System.arraycopy(unpackedArray, start, zonedData, 0, length);

        byte signByte;
        boolean isPositive = true;

        // we want the high nibble of the last element
        signByte = (byte) ((byte)(zonedData[length-1] >>> 4) & 0xF);
        // The byte is sign-extended before the shift, but the 0xF mask keeps just the former high
        // nibble, so D5 gives 0xD.
        switch (signByte) {
        case 0x0A: //positive
        case 0x0C: //positive
        case 0x0E: //positive
        case 0x0F: //unsigned
            isPositive = true;
            break;
        case 0x0B: //negative
        case 0x0D: //negative
            isPositive = false;
            break;
        // Any other zone is rejected with an unchecked exception that carries the nibble in hex.
        default: 
            Object [] inserts = {Integer.toHexString(signByte)};
            throw new RuntimeException(DLIErrorMessages.getIMSBundle().getString("ZONEDEC_CONVERTER_BAD_SIGNBYTE", inserts));
        }

        // convert the sign byte to pure zone
        zonedData[length-1] = (byte) (zonedData[length-1] | 0xFFFFFFF0);  // convert both +/- to the EBCDIC zone nibble x'F'

        String decimalNumber;
        try {
            decimalNumber = new String(zonedData, "Cp1047");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.toString());
        }
        // A decimal point in the data, if there is one, is dropped so that only digits reach
        // BigInteger.
        int dotIndex = decimalNumber.indexOf('.');
        if (dotIndex != -1) {
            decimalNumber = decimalNumber.substring(0, dotIndex) + decimalNumber.substring(dotIndex+1);
        }
        StringBuffer number = new StringBuffer(decimalNumber);
        int index = 0;
        // Walks the picture as written, counting literal 9 characters. Each P inserts a 0 at the
        // current digit position, and S, V and every other character are skipped.
        for (int i=0; i<pictureString.length(); i++) {
            switch (pictureString.charAt(i)) {
            case '9':
                index++;
                break;
            case 'P':
            case 'p':
                number.insert(index++, '0');
                break;
            }
        }
        if (!isPositive) {
            number.insert(0,'-');
        }
        // BigInteger parses the signed digit string, and the converter's scale places the point:
        // -01230 with scale 2 gives -12.30.
        BigDecimal bigDec = new BigDecimal(new BigInteger(number.toString()), scale);

        return bigDec;
    }

    /**
     * Expands the picture string and returns the scale, i.e. the number
     * of characters after the V/v, or 0 if there is no V/v.
     */
    private int determineScale () {
        //scale is the number of digits after the V/v, 0 if no V/v.
        int scale = 0;
        int index = -1;
        //expand repeat counts such as 9(4)
        expandedString = expandStringAndGetNumDigits(pictureString);
        index = expandedString.indexOf('V');
        if (index==-1) {
            index = expandedString.indexOf('v');
        }
        if (index!=-1) { 
            // Every character after the V counts toward the scale. In 999V99 the V sits at index 3
            // of 6, giving 6 - 3 - 1 = 2.
            scale = expandedString.length()-index-1;
            return scale;
        } else {
            return scale;
        }    
    }

    private String expandStringAndGetNumDigits(String pictureString) {
        //replaces a string like 9(1)V9(4) with 9V9999 and returns the result
        StringBuffer expandedString = new StringBuffer();
        int startingIndex = -1, index = 0, expandCount = 0;
        char expandChar = 0;

        // first, remove the 's' or 'S' from the front of the string, simultaneously determining
        // whether the Zoned Decimal is signed
        if (pictureString.startsWith("S") || pictureString.startsWith("s")) {
            pictureString = pictureString.substring(1);
            signed = true;
        } else {
            signed = false;
        }

        // Each pass copies the text between the previous ) and the next (, then adds the character
        // before the ( count - 1 more times, because one copy was already made. Trace of
        // 9(3)V9(2): copy 9 and add 99, then copy V9 and add 9, giving 999V99.
        while ((index = pictureString.indexOf('(', startingIndex)) != -1) {            
            expandedString.append(pictureString.substring(startingIndex + 1, index));
            startingIndex = pictureString.indexOf(')', index);
            expandChar = pictureString.charAt(index - 1);
            expandCount = Integer.parseInt(pictureString.substring(index + 1, startingIndex));
            for (int i=0;i<expandCount-1; i++) {
                expandedString.append(expandChar);
            }
        }
        // Appends the tail after the last ). With no parentheses startingIndex is still -1, so the
        // whole picture is copied.
        expandedString.append(pictureString.substring(startingIndex+1, pictureString.length()));

        int count = 0;
        int length = expandedString.length();
        // Only 9 counts as a digit, so V, P and any other characters do not add to numberDigits.
        for (int i=0; i<length; i++) {            
            if ((String.valueOf(expandedString.charAt(i))).equals("9")) {
                count++;
            }
        }
        numberDigits = count;
        return (expandedString.toString());
    }

    public int determinePrecision () {
        // Returns the count of 9s, which equals precision in both constructors.
        return numberDigits;
    }

    public int getScale() {
        return scale;
    }

    public int getPrecision() {
        return precision;
    }

    public boolean isSigned() {
        return signed;
    }

    /**
     * The buffer must hold precision bytes starting at offset or an IndexOutOfBounds will be thrown
     */
    public BigDecimal zonedDecimalBytesToBigDecimal(byte[] buffer, int offset, int precision, int scale) throws ConversionException {
        //the sign is taken from the zone nibble of the last byte
        byte signByte = (byte) (buffer[offset+precision-1] & 0xF0);
        int signum = 0;

        // The masked zone is compared as a signed byte, which is why the case labels are cast.
        // Zones A, C and E are positive, F is unsigned and read as positive, and B and D are
        // negative.
        switch (signByte) {          
        case (byte) 0xA0: //positive
        case (byte) 0xC0: //positive
        case (byte) 0xE0: //positive
        case (byte) 0xF0: //unsigned
            signum = 1;
            break;
        case (byte) 0xB0: //negative
        case (byte) 0xD0: //negative
            signum = -1;
            break;
        // Any other zone, such as the 3 of an ASCII digit, raises a RuntimeException with the
        // nibble in hex. readObject with treatInvalidDecimalAsNull turns that into null.
        default: 
            byte convertedSignByte = (byte) (signByte>>>4 & 0xF);
            Object [] inserts = {Integer.toHexString(convertedSignByte)};
            throw new RuntimeException(DLIErrorMessages.getIMSBundle().getString("ZONEDEC_CONVERTER_BAD_SIGNBYTE", inserts));
        }

        // Nine digits always fit an int and eighteen fit a long, so those sizes skip
        // computeMagnitude. signum comes from the zone alone, so an all-zero field with a D zone
        // still gives zero.
        if (precision<=9) {
            int value = zonedNybblesToInt(buffer, offset, 0, precision);
            // The int is split into four big-endian bytes because BigInteger(signum, magnitude)
            // reads an unsigned big-endian magnitude.
            byte[] magnitude = new byte[4];
            magnitude[0] = (byte) (value>>>24);
            magnitude[1] = (byte) (value>>>16);
            magnitude[2] = (byte) (value>>>8);
            magnitude[3] = (byte) (value);
            return new BigDecimal(new BigInteger(signum, magnitude), scale);
        } else if (precision<=18) {
            long value = zonedNybblesToLong(buffer, offset, 0, precision);
            byte[] magnitude = new byte[8];
            magnitude[0] = (byte) (value>>>56);
            magnitude[1] = (byte) (value>>>48);
            magnitude[2] = (byte) (value>>>40);
            magnitude[3] = (byte) (value>>>32);
            magnitude[4] = (byte) (value>>>24);
            magnitude[5] = (byte) (value>>>16);
            magnitude[6] = (byte) (value>>>8);
            magnitude[7] = (byte) (value);
            return new BigDecimal(new BigInteger(signum, magnitude), scale);
        } else if (precision<=27) {
            // Above eighteen digits the field is split into nine-digit groups counted from the
            // right, and the leading group takes what is left. Example with precision 20: lo is
            // digits 11 to 19, me is digits 2 to 10, and hi is digits 0 and 1.
            int lo = zonedNybblesToInt(buffer, offset, precision-9, 9);
            int me = zonedNybblesToInt(buffer, offset, precision-18, 9);
            int hi = zonedNybblesToInt(buffer, offset, 0, precision-18);
            // computeMagnitude returns one 32-bit word per group, most significant first. Three
            // words are enough, since any 27-digit value is below 2^96.
            int[] value = computeMagnitude(new int[] {hi, me, lo});
            byte[] magnitude = new byte[12];
            magnitude[0] = (byte) (value[0]>>>24);
            magnitude[1] = (byte) (value[0]>>>16);
            magnitude[2] = (byte) (value[0]>>>8);
            magnitude[3] = (byte) (value[0]);
            magnitude[4] = (byte) (value[1]>>>24);
            magnitude[5] = (byte) (value[1]>>>16);
            magnitude[6] = (byte) (value[1]>>>8);
            magnitude[7] = (byte) (value[1]);
            magnitude[8] = (byte) (value[2]>>>24);
            magnitude[9] = (byte) (value[2]>>>16);
            magnitude[10] = (byte) (value[2]>>>8);
            magnitude[11] = (byte) (value[2]);
            return new BigDecimal(new BigInteger(signum, magnitude), scale);
        } else if (precision<=36) {
            // Same scheme with four groups and 16 bytes. Each later branch adds one more
            // nine-digit group and four more bytes.
            int lo = zonedNybblesToInt(buffer, offset, precision-9, 9);
            int meLo = zonedNybblesToInt(buffer, offset, precision-18, 9);
            int meHi = zonedNybblesToInt(buffer, offset, precision-27, 9);
            int hi = zonedNybblesToInt(buffer, offset, 0, precision-27);
            int[] value = computeMagnitude(new int[] {hi, meHi, meLo, lo});         
            byte[] magnitude = new byte[16];
            magnitude[0] = (byte) (value[0]>>>24);
            magnitude[1] = (byte) (value[0]>>>16);
            magnitude[2] = (byte) (value[0]>>>8);
            magnitude[3] = (byte) (value[0]);
            magnitude[4] = (byte) (value[1]>>>24);
            magnitude[5] = (byte) (value[1]>>>16);
            magnitude[6] = (byte) (value[1]>>>8);
            magnitude[7] = (byte) (value[1]);
            magnitude[8] = (byte) (value[2]>>>24);
            magnitude[9] = (byte) (value[2]>>>16);
            magnitude[10] = (byte) (value[2]>>>8);
            magnitude[11] = (byte) (value[2]);
            magnitude[12] = (byte) (value[3]>>>24);
            magnitude[13] = (byte) (value[3]>>>16);
            magnitude[14] = (byte) (value[3]>>>8);
            magnitude[15] = (byte) (value[3]);
            return new BigDecimal(new BigInteger(signum, magnitude), scale);
        } else if (precision<=45) {
            int lo = zonedNybblesToInt(buffer, offset, precision-9, 9);
            int me1 = zonedNybblesToInt(buffer, offset, precision-18, 9);
            int me2 = zonedNybblesToInt(buffer, offset, precision-27, 9);
            int me3 = zonedNybblesToInt(buffer, offset, precision-36, 9);
            int hi = zonedNybblesToInt(buffer, offset, 0, precision-36);
            int[] value = computeMagnitude(new int[] {hi, me3, me2, me1, lo});
            byte[] magnitude = new byte[20];
            magnitude[0] = (byte) (value[0]>>>24);
            magnitude[1] = (byte) (value[0]>>>16);
            magnitude[2] = (byte) (value[0]>>>8);
            magnitude[3] = (byte) (value[0]);
            magnitude[4] = (byte) (value[1]>>>24);
            magnitude[5] = (byte) (value[1]>>>16);
            magnitude[6] = (byte) (value[1]>>>8);
            magnitude[7] = (byte) (value[1]);
            magnitude[8] = (byte) (value[2]>>>24);
            magnitude[9] = (byte) (value[2]>>>16);
            magnitude[10] = (byte) (value[2]>>>8);
            magnitude[11] = (byte) (value[2]);
            magnitude[12] = (byte) (value[3]>>>24);
            magnitude[13] = (byte) (value[3]>>>16);
            magnitude[14] = (byte) (value[3]>>>8);
            magnitude[15] = (byte) (value[3]);
            magnitude[16] = (byte) (value[4]>>>24);
            magnitude[17] = (byte) (value[4]>>>16);
            magnitude[18] = (byte) (value[4]>>>8);
            magnitude[19] = (byte) (value[4]);
            return new BigDecimal(new BigInteger(signum, magnitude), scale);
        } else if (precision<=54) {
            int lo = zonedNybblesToInt(buffer, offset, precision-9, 9);
            int me1 = zonedNybblesToInt(buffer, offset, precision-18, 9);
            int me2 = zonedNybblesToInt(buffer, offset, precision-27, 9);
            int me3 = zonedNybblesToInt(buffer, offset, precision-36, 9);
            int me4 = zonedNybblesToInt(buffer, offset, precision-45, 9);
            int hi = zonedNybblesToInt(buffer, offset, 0, precision-45);
            int[] value = computeMagnitude(new int[] {hi, me4, me3, me2, me1, lo});
            byte[] magnitude = new byte[24];
            magnitude[0] = (byte) (value[0]>>>24);
            magnitude[1] = (byte) (value[0]>>>16);
            magnitude[2] = (byte) (value[0]>>>8);
            magnitude[3] = (byte) (value[0]);
            magnitude[4] = (byte) (value[1]>>>24);
            magnitude[5] = (byte) (value[1]>>>16);
            magnitude[6] = (byte) (value[1]>>>8);
            magnitude[7] = (byte) (value[1]);
            magnitude[8] = (byte) (value[2]>>>24);
            magnitude[9] = (byte) (value[2]>>>16);
            magnitude[10] = (byte) (value[2]>>>8);
            magnitude[11] = (byte) (value[2]);
            magnitude[12] = (byte) (value[3]>>>24);
            magnitude[13] = (byte) (value[3]>>>16);
            magnitude[14] = (byte) (value[3]>>>8);
            magnitude[15] = (byte) (value[3]);
            magnitude[16] = (byte) (value[4]>>>24);
            magnitude[17] = (byte) (value[4]>>>16);
            magnitude[18] = (byte) (value[4]>>>8);
            magnitude[19] = (byte) (value[4]);
            magnitude[20] = (byte) (value[5]>>>24);
            magnitude[21] = (byte) (value[5]>>>16);
            magnitude[22] = (byte) (value[5]>>>8);
            magnitude[23] = (byte) (value[5]);
            return new BigDecimal(new BigInteger(signum, magnitude), scale);
        } else if (precision<=63) {
            int lo = zonedNybblesToInt(buffer, offset, precision-9, 9);
            int me1 = zonedNybblesToInt(buffer, offset, precision-18, 9);
            int me2 = zonedNybblesToInt(buffer, offset, precision-27, 9);
            int me3 = zonedNybblesToInt(buffer, offset, precision-36, 9);
            int me4 = zonedNybblesToInt(buffer, offset, precision-45, 9);
            int me5 = zonedNybblesToInt(buffer, offset, precision-54, 9);
            int hi = zonedNybblesToInt(buffer, offset, 0, precision-54);
            int[] value = computeMagnitude(new int[] {hi, me5, me4, me3, me2, me1, lo});
            byte[] magnitude = new byte[28];
            magnitude[0] = (byte) (value[0]>>>24);
            magnitude[1] = (byte) (value[0]>>>16);
            magnitude[2] = (byte) (value[0]>>>8);
            magnitude[3] = (byte) (value[0]);
            magnitude[4] = (byte) (value[1]>>>24);
            magnitude[5] = (byte) (value[1]>>>16);
            magnitude[6] = (byte) (value[1]>>>8);
            magnitude[7] = (byte) (value[1]);
            magnitude[8] = (byte) (value[2]>>>24);
            magnitude[9] = (byte) (value[2]>>>16);
            magnitude[10] = (byte) (value[2]>>>8);
            magnitude[11] = (byte) (value[2]);
            magnitude[12] = (byte) (value[3]>>>24);
            magnitude[13] = (byte) (value[3]>>>16);
            magnitude[14] = (byte) (value[3]>>>8);
            magnitude[15] = (byte) (value[3]);
            magnitude[16] = (byte) (value[4]>>>24);
            magnitude[17] = (byte) (value[4]>>>16);
            magnitude[18] = (byte) (value[4]>>>8);
            magnitude[19] = (byte) (value[4]);
            magnitude[20] = (byte) (value[5]>>>24);
            magnitude[21] = (byte) (value[5]>>>16);
            magnitude[22] = (byte) (value[5]>>>8);
            magnitude[23] = (byte) (value[5]);
            magnitude[24] = (byte) (value[6]>>>24);
            magnitude[25] = (byte) (value[6]>>>16);
            magnitude[26] = (byte) (value[6]>>>8);
            magnitude[27] = (byte) (value[6]);
            return new BigDecimal(new BigInteger(signum, magnitude), scale);
        } else {
            // More digits than 63 go past the last power of ten in the table, so the value is
            // rejected with a ConversionException.
            Object [] inserts = {precision};
            throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("BIG_DECIMAL_INVALID_PRECISION", inserts));
        }
    }

    /*
     * The buffer must hold numberOfNybbles bytes starting at offset + startNybble
     * or an ArrayIndexOutOfBounds will be thrown
     */
    private int zonedNybblesToInt(byte[] buffer, int offset, int startNybble, int numberOfNybbles) {
        // Uses only the low nibble of each byte and does not check zones, so F1 F2 F3 gives 123.
        // startNybble counts bytes, one digit per byte.
        int value = 0;
        for (int i = startNybble; i < (startNybble+numberOfNybbles); i++) {
            value = value*10 + (((int) buffer[offset+i]) & 0xF);
        }
        return value;
    }

    /*
     * The buffer must hold numberOfNybbles bytes starting at offset + startNybble
     * or an ArrayIndexOutOfBounds will be thrown
     */
    private long zonedNybblesToLong(byte[] buffer, int offset, int startNybble, int numberOfNybbles) {
        // Same accumulation as zonedNybblesToInt, done in a long so that up to eighteen digits
        // fit.
        long value = 0;
        for (int i = startNybble; i < (startNybble+numberOfNybbles); i++) {
            value = value*10 + ((long) (((int) buffer[offset+i]) & 0xF));
        }
        return value;
    }

    /*
     * The first value in input is the MSB
     * The last value in input is the LSB
     * 
     * Each input value holds up to nine decimal digits (base 10^9);
     * the result is the binary magnitude as big-endian 32-bit words.
     */
    private int[] computeMagnitude(int[] input) {
        int length = input.length;
        // mag holds the result as big-endian words. The least significant group needs no
        // multiplication, so it goes straight into the last word.
        int[] mag = new int[length];
        mag[length-1] = input[length-1];
        // Pass i multiplies the group i+1 places from the right by table row i. As the table's
        // comment says, that row is the matching power of ten, stored in i+1 words. The product is
        // added into mag from its low end.
        for (int i = 0; i < (length-1); i++) {   //For 10^i magnitude...
            long product;
            int carry = 0;
            int k = length-1;
            for (int j = tenRadixMagnitude[i].length-1; j >= 0; j--, k--) {  //For each digit of the magnitude...
                // Masking with 0xFFFFFFFFL treats every word as unsigned. The largest sum,
                // (2^32-1)^2 plus two words, is exactly 2^64-1, so the long never overflows and
                // >>> takes the carry without a sign.
                product = (((long) input[length-2-i] & 0xFFFFFFFFL) * ((long) tenRadixMagnitude[i][j] & 0xFFFFFFFFL)) 
                    + ((long) mag[k] & 0xFFFFFFFFL) + ((long) carry & 0xFFFFFFFFL);
                carry = (int) (product >>> 32);
                mag[k] = (int) (product & 0xFFFFFFFFL);
            }
            // After the inner loop, k points one word left of the last word touched, and no
            // earlier pass has written that word, so storing the carry is enough. Example {1, 0}:
            // 1 times 10^9 lands in mag[1], and mag[0] gets carry 0.
            mag[k] = carry;
        }
        return mag;

    }

}
