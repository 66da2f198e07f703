package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.conversion.util.MarshallPackedDecimalUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;

public class PackedDecimalConverter extends BaseTypeConverter
{
  private String pictureString;

  private int scale = 0;

  private int precision = 0;
  private int numberDigits = 0;

  private boolean signed; // true if "S" at beginning of pictureString

  private String expandedString;

  /**
   * Multiplier words for computeMagnitude: row i holds i+1 32-bit words, most significant first,
   * always used as unsigned.
   */
  private static final int[][] tenRadixMagnitude = {
      { 1000000000 },
      { 232830643, -1486618624 },
      { 54210108, -1613725636, -402653184 },
      { 12621774, 2076772117, -1286889712, 0 },
      { 2938735, -528041668, -487102304, 186818560, 0 },
      { 684227, -1005951770, -988178167, 191231613, -1841299456, 0 },
      { 159309, 820825138, 366841649, 1473412643, -1396846618, -2147483648, 0 } };

  /**
   * Parsing runs before the checks below. For "S9(5)V99": signed, expanded "99999V99", precision
   * 7, scale 2.
   */
  public PackedDecimalConverter(String pictureString) throws ConversionException
  {
    this.pictureString = pictureString;
    scale = determineScale();
    // numberDigits is set as a side effect of determineScale, so this must follow it.
    precision = numberDigits;

    if (pictureString.contains("P") || pictureString.contains("p"))
    {
      Object[] inserts = new Object[] { "P" };

      throw new ConversionException(
          DLIErrorMessages.getIMSBundle()
              .getString("INVALID_PICTURE_STRING", inserts));
    }
    if (pictureString.contains("."))
    {
      Object[] inserts = new Object[] { "." };

      throw new ConversionException(
          DLIErrorMessages.getIMSBundle()
              .getString("INVALID_PICTURE_STRING", inserts));
    }
  }

  /**
   * Creates a converter for a packed decimal of the given scale, precision and sign, as the
   * picture string S9(precision - scale)V9(scale) would.
   */
  public PackedDecimalConverter(int scale, int precision, boolean signed)
  {
    this.pictureString = (signed ? "S" : "") + (precision > scale ? "9(" + (precision - scale) + ")" : "")
        + (scale > 0 ? "V9(" + scale + ")" : "");
    this.scale = scale;
    this.precision = precision;
    this.numberDigits = precision;
    this.signed = signed;
  }

  /**
   * Reads the field; when treatInvalidDecimalAsNull is set, a field that holds no valid packed
   * decimal reads as null.
   */
  @SuppressWarnings("rawtypes")
  public Object readObject(byte[] ioArea, int start, int length, Class objectType, Collection<String> warningMessages,
      boolean treatInvalidDecimalAsNull) throws UnsupportedTypeConversion, IOException, ConversionException
  {
    try
    {
      return readObject(ioArea, start, length, objectType, warningMessages);
    }
    catch (UnsupportedTypeConversion e)
    {
      if (treatInvalidDecimalAsNull && e.getCause() instanceof IllegalArgumentException)
      {
        return null;
      }
      throw e;
    }
  }

  /**
   * Every supported type is read as a BigDecimal first and then converted.
   */
  @SuppressWarnings("rawtypes")
  @Override
  public Object readObject(byte[] ioArea, int start, int length, Class objectType, Collection<String> warningMessages)
      throws UnsupportedTypeConversion, IOException, ConversionException
  {

    if (objectType == BigDecimal.class)
    {
      try
      {
        return MarshallPackedDecimalUtils.unmarshallBigDecimalFromBuffer(ioArea, start, length, scale);
      }
      catch (IllegalArgumentException e)
      {
        // Rewrapped so callers see UnsupportedTypeConversion, with the original kept as cause.
        UnsupportedTypeConversion newE = new UnsupportedTypeConversion(e.getMessage());
        newE.initCause(e);
        throw newE;
      }
    }
    else if (objectType == Byte.class)
    {
      // BigDecimal narrowing drops the fraction and, out of range, keeps only the low-order bits:
      // 300 read as Byte gives 44.
      BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
      return new Byte(value.byteValue());
    }
    else if (objectType == Short.class)
    {
      BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
      return new Short(value.shortValue());
    }
    else if (objectType == Integer.class)
    {
      BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
      return new Integer(value.intValue());
    }
    else if (objectType == Long.class)
    {
      BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
      return new Long(value.longValue());
    }
    else if (objectType == Float.class)
    {
      BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
      return new Float(value.floatValue());
    }
    else if (objectType == Double.class)
    {
      BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
      return new Double(value.doubleValue());
    }
    else if (objectType == Boolean.class)
    {
      BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
      // The fraction is dropped before the test, so 0.5 reads as false.
      return new Boolean(value.intValue() != 0);
    }
    else if (objectType == String.class)
    {
      BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
      // toString may use exponent notation: unscaled 1 at scale 7 gives "1E-7".
      return new String(value.toString());
    }
    else if (objectType == Byte[].class)
    {
      throw new UnsupportedTypeConversion(
          "Cannot convert from type class PackedDecimal to " + objectType);
    }
    else if (objectType == Date.class)
    {
      throw new UnsupportedTypeConversion(
          "Cannot convert from type class PackedDecimal to " + objectType);
    }
    else if (objectType == Time.class)
    {
      throw new UnsupportedTypeConversion(
          "Cannot convert from type class PackedDecimal to " + objectType);
    }
    else if (objectType == Timestamp.class)
    {
      throw new UnsupportedTypeConversion(
          "Cannot convert from type class PackedDecimal to " + objectType);
    }
    else
    {
      throw new UnsupportedTypeConversion(
          "Cannot convert from type class PackedDecimal to " + objectType);
    }
  }

  @Override
  public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages)
      throws UnsupportedTypeConversion, IOException, ConversionException
  {
    // Every accepted type becomes a BigDecimal and re-enters here; the marshaller applies the
    // picture's scale and sign.
    if (object instanceof BigDecimal)
    {
      try
      {
        MarshallPackedDecimalUtils.marshallPackedDecimalIntoBuffer((BigDecimal) object, ioArea, start, length, signed,
            scale);
      }
      catch (IllegalArgumentException e)
      {
        UnsupportedTypeConversion newE = new UnsupportedTypeConversion(e.getMessage());
        newE.initCause(e);
        throw newE;
      }
    }
    else if (object instanceof Byte)
    {
      Byte value = (Byte) object;
      this.writeObject(ioArea, start, length, new BigDecimal(value.byteValue()), warningMessages);
    }
    else if (object instanceof Short)
    {
      Short value = (Short) object;
      this.writeObject(ioArea, start, length, new BigDecimal(value.shortValue()), warningMessages);
    }
    else if (object instanceof Integer)
    {
      Integer value = (Integer) object;
      this.writeObject(ioArea, start, length, new BigDecimal(value.intValue()), warningMessages);
    }
    else if (object instanceof Long)
    {
      Long value = (Long) object;
      this.writeObject(ioArea, start, length, new BigDecimal(value.longValue()), warningMessages);
    }
    else if (object instanceof Float)
    {
      Float value = (Float) object;
      // The shortest decimal text of the float or double is used, so 0.1f arrives as 0.1.
      this.writeObject(ioArea, start, length, new BigDecimal(value.toString()), warningMessages);
    }
    else if (object instanceof Double)
    {
      Double value = (Double) object;
      this.writeObject(ioArea, start, length, new BigDecimal(value.toString()), warningMessages);
    }
    else if (object instanceof Boolean)
    {
      Boolean value = (Boolean) object;
      this.writeObject(ioArea, start, length, new BigDecimal(value.booleanValue() ? 1 : 0), warningMessages);
    }
    else if (object instanceof String)
    {
      String value = (String) object;
      // Parsing happens outside the try, so bad text surfaces as NumberFormatException, not
      // UnsupportedTypeConversion.
      this.writeObject(ioArea, start, length, new BigDecimal(value), warningMessages);
    }
    else if (object instanceof Byte[])
    {
      throw new UnsupportedTypeConversion(
          "Cannot convert from type " + object.getClass() + " to type class PackedDecimal");
    }
    else if (object instanceof Date)
    {
      throw new UnsupportedTypeConversion(
          "Cannot convert from type " + object.getClass() + " to type class PackedDecimal");
    }
    else if (object instanceof Time)
    {
      throw new UnsupportedTypeConversion(
          "Cannot convert from type " + object.getClass() + " to type class PackedDecimal");
    }
    else if (object instanceof Timestamp)
    {
      throw new UnsupportedTypeConversion(
          "Cannot convert from type " + object.getClass() + " to type class PackedDecimal");
    }
    else
    {
      throw new UnsupportedTypeConversion(
          "Cannot convert from type " + object.getClass() + " to type class PackedDecimal");
    }
  }

  /**
   * Packs up to 18 zoned bytes (zone high, digit low) into ceil((n + 1) / 2) bytes; longer input
   * makes the arraycopy throw. Five bytes give 3 packed bytes, four give 3 with a leading zero
   * nybble.
   */
  private byte[] pack(byte[] unpackedArray)
  {
    int returnValLength = (int) Math.ceil((unpackedArray.length + 1) / 2.0);
    byte[] returnVal = new byte[returnValLength];
    byte[] maximumUnpacked = new byte[] { (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0 };
    byte[] tempVal = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    // Right-aligns the input; the 0xF0 fill packs as leading zero digits.
    System.arraycopy(unpackedArray, 0, maximumUnpacked, maximumUnpacked.length - unpackedArray.length, unpackedArray.length);

    int startingOffset = 1;

    byte currentByte = 0;
    byte firstByte = 0;
    byte secondByte = 0;

    // handle the first non-modulo-aligned nybble
    if (maximumUnpacked[0] != (byte) 0xF0)
    {
      firstByte = (byte) (maximumUnpacked[0] & 0x0F); // whack the high nybble
      tempVal[0] = firstByte; // tempVal is by definition the exact length of the "packed" array
    }

    // Pairs positions (1,2) through (15,16), then 17 alone, filling tempVal[1] to tempVal[9].
    for (int i = 1; i < maximumUnpacked.length; i += 2, startingOffset++)
    {
      currentByte = maximumUnpacked[i];

      if (i == maximumUnpacked.length - 1)
      // unpacked array is MOAL - will only occur on final step
      {
        // swap the nybbles of the last byte
        firstByte = (byte) ((byte) (currentByte << 4) | ((byte) (currentByte >>> 4) & 0xF));
        tempVal[startingOffset] = firstByte;
      }

      else // not on the last step; so need to put two nybbles together
      {
        firstByte = (byte) ((currentByte & 0x0F) << 4); // pull the low nybble; it's now the high nybble
        secondByte = (byte) (maximumUnpacked[i + 1] & 0x0F); // pull the low nybble of the next byte

        firstByte = (byte) (firstByte | secondByte); // or them together
        tempVal[startingOffset] = firstByte; // store it
      }
    }

    // mod-align the packed array:
    System.arraycopy(tempVal, tempVal.length - returnValLength, returnVal, 0, returnValLength);
    return returnVal;
  }

  /**
   * Inverse of pack: length packed bytes become 2 * length - 1 zoned bytes, with the sign moved
   * into the last zone. Three bytes give 5; more than 10 makes the arraycopy throw.
   */
  private byte[] unpack(byte[] packedArray, int start, int length)
  {
    int returnValLength;
    // The general formula would give 19, one more than the 18-byte work buffer, so the first
    // byte's high nybble is dropped.
    if (length == 10)
    {
      // handle the special case of an 18-length packed decimal
      returnValLength = 18;
    }
    else
    {
      // MOAL - length  of  Packed == (  (length of MOAL) * 2  ) + 1
      returnValLength = ((length - 1) * 2) + 1;
    }

    byte[] returnVal = new byte[returnValLength];
    byte[] maximumPacked = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    // 0xF0 is the Cp1047 digit '0', so skipped positions already read as zero.
    byte[] tempVal = new byte[] { (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0,
        (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0, (byte) 0xF0 };

    System.arraycopy(packedArray, start, maximumPacked, maximumPacked.length - length, length);

    int startingOffset = 1;

    byte currentByte = 0; // storage for the current byte from maximumPacked
    // as we loop
    byte firstByte = 0; // storage for the first byte in a pair of
    // translated nybbles
    byte secondByte = 0; // storage for the second byte in a pair of
    // translated nybbles

    // handle the first non-modulo-aligned nybble
    if (maximumPacked[0] != (byte) 0x00)
    {
      // translate the value as a character by ORing 1111 into the high bits
      firstByte = (byte) ((maximumPacked[0] & 0x0F) | 0xF0);
      tempVal[0] = firstByte; // tempVal is by definition the exact length
      // of the "unpacked" array
    }

    for (int i = 1; i < maximumPacked.length; i++, startingOffset += 2)
    {
      currentByte = maximumPacked[i];
      if (currentByte != 0)
      // do nothing if the current byte is empty - the target already
      // holds the default value
      {
        if (i == maximumPacked.length - 1)
        // unpacked array is MOAL - will only occur on final step
        {
          // we have one byte left to unpack; swap its nybbles

          // move the leftmost nybble into the rightmost nybble
          firstByte = (byte) (currentByte >>> 4);
          // move the rightmost nybble into the leftmost nybble
          secondByte = (byte) (currentByte << 4);
          // now set rightmost nybble of secondByte to 0 and leftmost nybble
          // of firstByte to 0
          firstByte = (byte) (firstByte & 0x0F);
          secondByte = (byte) (secondByte & 0xF0);
          // now OR the two together
          firstByte = (byte) (firstByte | secondByte);
          tempVal[startingOffset] = firstByte;
        }

        else // not on the last step; each nybble becomes one character byte
        {

          // get the value of the leftmost 4 bits
          firstByte = (byte) (currentByte >>> 4);
          // set the leftmost 4 bits to 1
          firstByte = (byte) (firstByte | 0xF0);
          // store firstByte in tempVal
          tempVal[startingOffset] = firstByte;

          // repeat the above, but using a new storage space
          secondByte = (byte) (currentByte & 0x0F);
          secondByte = (byte) (secondByte | 0xF0);
          tempVal[startingOffset + 1] = secondByte;
        }
      }
    }

    // mod-align the unpacked array and store in returnVal
    System.arraycopy(tempVal, tempVal.length - returnValLength, returnVal, 0, returnValLength);

    return returnVal;
  }

  // the sign is stored in the high nybble of the last byte of the unpacked array
  private BigDecimal toBigDecimal(byte[] unpackedArray) throws DLIException
  {
    boolean isPositive = true;

    int length = unpackedArray.length;
    // copy the array because its contents are going to be changed
    byte[] unpackedData = new byte[length];
    System.arraycopy(unpackedArray, 0, unpackedData, 0, length);

    // determine the sign nybble
    byte signByte = (byte) ((byte) (unpackedData[length - 1] >>> 4) & 0xF);
    // Any nybble other than A-F throws a RuntimeException, not a DLIException.
    switch (signByte)
    {
    case 0xA:
    case 0xC:
    case 0xE:
    case 0xF:
      isPositive = true; // these nybbles represent + and a
      // handful of unpreferred aliases
      break;
    case 0xB:
    case 0xD: // represents -
      isPositive = false;
      break;
    default:
      Object[] inserts = new Object[] { Integer.toHexString(signByte) };
      throw new RuntimeException(DLIErrorMessages.getIMSBundle()
          .getString("PACDEC_CONVERTER_BAD_SIGNBYTE", inserts));
    }

    // replace the sign nybble with 0xF so the last byte reads as a digit
    unpackedData[length - 1] = (byte)(unpackedData[length - 1] | 0xF0);

    String decimalNumber;
    try
    {
      // Cp1047 maps 0xF0-0xF9 to '0'-'9', so after the sign fix every byte decodes to a digit.
      decimalNumber = new String(unpackedData, "Cp1047");
    }
    catch (UnsupportedEncodingException e)
    { 
      throw new RuntimeException(e.toString());
    }

    int dotIndex = decimalNumber.indexOf('.');
    // if a dot is found, we need to remove it and slide the trailing bytes towards it by one
    if (dotIndex != -1)
    {
      decimalNumber = decimalNumber.substring(0, dotIndex) + decimalNumber.substring(dotIndex + 1);
    }

    StringBuffer number = new StringBuffer(decimalNumber);
    // a 'P' in the picture string is a scaling position that consumes no
    // data; insert a zero digit for it
    int index = 0;

    for (int i = 0; i < pictureString.length(); i++)
      switch (pictureString.charAt(i))
      {
      case '9':
        index++;
        break;
      case 'P':
      case 'p':
        number.insert(index++, '0');
        break;
      case '.':

      case 'V':
      case 'v':
      default:
        break; // do nothing
      }

    if (!isPositive)
    {
      number.insert(0, '-');
    }

    // Scale comes from the picture, not the data: "01234" with sign D and scale 2 gives -12.34.
    BigDecimal bigDec = new BigDecimal(new BigInteger(number.toString()),
        this.scale);

    return bigDec;
  }

  /**
   * Counts every character after the first V (upper case searched first), not only 9s: "9(3)V9(2)"
   * expands to "999V99", scale 2.
   */
  private int determineScale()
  {
    int scale = 0;
    int index = -1;

    expandedString = expandStringAndGetNumDigits(pictureString);

    // the scale is the number of characters after the assumed decimal point 'V'
    index = expandedString.indexOf('V');
    if (index == -1)
    {
      index = expandedString.indexOf('v');
    }
    if (index != -1)
    {
      scale = expandedString.length() - index - 1;
    }

    return scale;
  }

  /**
   * Strips a leading S, expands each c(n) to n copies of c and counts the 9s: "X(3)9(2)" becomes
   * "XXX99" with 2 digits.
   */
  private String expandStringAndGetNumDigits(String pictureString)
  {
    StringBuffer expandedString = new StringBuffer();
    int startingIndex = -1;
    int index = 0;
    int expandCount = 0;
    char expandChar = '\0';

    // sign is stored in first byte of picture string as 'S'
    // strip it out and set "signed" if it exists
    if (pictureString.startsWith("S") || pictureString.startsWith("s"))
    {
      pictureString = pictureString.substring(1);
      signed = true;
    }
    else
    {
      signed = false;
    }

    // expand parenthesized substrings
    while ((index = pictureString.indexOf('(', startingIndex)) != -1)
    {
      expandedString.append(pictureString.substring(startingIndex + 1, index));
      startingIndex = pictureString.indexOf(')', index);
      // The character before '(' is already appended, so n - 1 copies make n; a count of 0 or 1
      // leaves one. A leading '(', a missing ')' or a non-numeric count throws.
      expandChar = pictureString.charAt(index - 1);
      expandCount = Integer.parseInt(pictureString
          .substring(index + 1, startingIndex));
      for (int i = 0; i < expandCount - 1; i++)
      {
        expandedString.append(expandChar);
      }
    }
    expandedString.append(pictureString
        .substring(startingIndex + 1, pictureString.length()));

    // count the 9s
    int count = 0;

    for (int i = 0, length = expandedString.length(); i < length; i++)
    {
      if (String.valueOf(expandedString.charAt(i)).equals("9"))
      {
        count++;
      }
    }
    numberDigits = count;

    return expandedString.toString();
  }

  /**
   * Packed decimal has no null form: isNull is always false and setNull always throws.
   */
  public boolean isNull(byte[] ioArea, int offset)
  {
    return false;
  }

  public void setNull(byte[] ioArea, int offset) throws IOException
  {
    throw new IOException("Null values are not supported by the " + this.getClass().toString());
  }

  public int determinePrecision()
  {
    return this.numberDigits;
  }

  public int getScale()
  {
    return scale;
  }

  public int getPrecision()
  {
    return precision;
  }

  public boolean isSigned()
  {
    return signed;
  }

  /**
   * Decodes a number in packed-decimal format.
   *
   * @param buffer buffer containing the data to convert
   * @param offset byte index to data in buffer
   * @param precision number of digits
   * @param scale decimal positions
   * @return decoded BigDecimal
   */
  private BigDecimal packedDecimalBytesToBigDecimal(byte[] buffer, int offset, int precision, int scale) throws ConversionException {
      //
      // Sign is in bottom nybble of last (least significant) byte.
      //

      int byteCount = (precision / 2) + 1;
      int signum;
      // The field spans precision / 2 + 1 bytes: precision 7 gives 4 bytes (seven digits plus
      // sign), precision 8 gives 5 bytes with a pad digit in the first high nybble. There are
      // always 2 * byteCount - 1 digit nybbles.
      byte scratch = (byte) (buffer[offset + byteCount - 1] & 0xF);

      // The sign is the low nybble of the raw packed byte, not an unpacked zone as in
      // toBigDecimal.
      switch (scratch) {
      case 0xA: case 0xC: case 0xE: case 0xF:
          signum = +1; // these are legal + and some "unpreferred" alternates
          break;
      case 0xB: case 0xD:
          signum = -1;
          break;
      default:
          Object[] inserts = new Object[]{Integer.toHexString(scratch)};
          throw new RuntimeException(DLIErrorMessages.getIMSBundle().getString("PACDEC_CONVERTER_BAD_SIGNBYTE", inserts));
      }

      // At most nine digit nybbles, so the value fits a non-negative int.
      if (precision <= 9) {
          int d = packedNybblesToInt(buffer, offset, 0, 2 * byteCount - 1);
          byte[] magnitude = new byte[4];

          magnitude[0] = (byte) (d >>> 24);
          magnitude[1] = (byte) (d >>> 16);
          magnitude[2] = (byte) (d >>> 8);
          magnitude[3] = (byte) d;

          return new BigDecimal(new BigInteger(signum, magnitude), scale);

      } else if (precision <= 18) {
          long d = packedNybblesToLong(buffer, offset, 0, 2 * byteCount - 1);
          byte[] magnitude = new byte[8];

          // BigInteger(int, byte[]) reads the magnitude as unsigned big-endian, so the long's bit
          // pattern counts as an unsigned 64-bit value. A 19-nybble field that wraps a signed long
          // still decodes correctly; a D sign with zero magnitude gives plain 0.
          magnitude[0] = (byte) (d >>> 56);
          magnitude[1] = (byte) (d >>> 48);
          magnitude[2] = (byte) (d >>> 40);
          magnitude[3] = (byte) (d >>> 32);
          magnitude[4] = (byte) (d >>> 24);
          magnitude[5] = (byte) (d >>> 16);
          magnitude[6] = (byte) (d >>> 8);
          magnitude[7] = (byte) (d);

          return new BigDecimal(new BigInteger(signum, magnitude), scale);

      } else if (precision <= 27) {
          // Splits the digits into nine-digit groups from the right, ending just before the sign.
          // For precision 27 (14 bytes) lo reads nybbles 18-26, me 9-17 and hi 0-8; for precision
          // 19 hi gets only nybble 0.
          int lo = packedNybblesToInt(buffer, offset, (byteCount - 5) * 2, 9);
          int me = packedNybblesToInt(buffer, offset, ((byteCount - 10) * 2) + 1, 9);
          int hi = packedNybblesToInt(buffer, offset, 0, ((byteCount - 10) * 2) + 1);
          int[] d = new int[]{hi, me, lo};
          int[] m = computeMagnitude(d);
          byte[] magnitude = new byte[12];

          magnitude[0] = (byte) (m[0] >>> 24); magnitude[1] = (byte) (m[0] >>> 16); magnitude[2] = (byte) (m[0] >>> 8); magnitude[3] = (byte) (m[0]);
          magnitude[4] = (byte) (m[1] >>> 24); magnitude[5] = (byte) (m[1] >>> 16); magnitude[6] = (byte) (m[1] >>> 8); magnitude[7] = (byte) (m[1]);
          magnitude[8] = (byte) (m[2] >>> 24); magnitude[9] = (byte) (m[2] >>> 16); magnitude[10] = (byte) (m[2] >>> 8); magnitude[11] = (byte) (m[2]);

          return new BigDecimal(new BigInteger(signum, magnitude), scale);

      } else if (precision <= 31) {
          // Same split into four groups: for precision 31 (16 bytes) lo is 22-30, meLo 13-21, meHi
          // 4-12 and hi 0-3.
          int lo = packedNybblesToInt(buffer, offset, (byteCount - 5) * 2, 9);
          int meLo = packedNybblesToInt(buffer, offset, ((byteCount - 10) * 2) + 1, 9);
          int meHi = packedNybblesToInt(buffer, offset, (byteCount - 14) * 2, 9);
          int hi = packedNybblesToInt(buffer, offset, 0, (byteCount - 14) * 2);
          int[] d = new int[]{hi, meHi, meLo, lo};
          int[] m = computeMagnitude(d);
          byte[] magnitude = new byte[16];

          magnitude[0] = (byte) (m[0] >>> 24); magnitude[1] = (byte) (m[0] >>> 16); magnitude[2] = (byte) (m[0] >>> 8); magnitude[3] = (byte) (m[0]);
          magnitude[4] = (byte) (m[1] >>> 24); magnitude[5] = (byte) (m[1] >>> 16); magnitude[6] = (byte) (m[1] >>> 8); magnitude[7] = (byte) (m[1]);
          magnitude[8] = (byte) (m[2] >>> 24); magnitude[9] = (byte) (m[2] >>> 16); magnitude[10] = (byte) (m[2] >>> 8); magnitude[11] = (byte) (m[2]);
          magnitude[12] = (byte) (m[3] >>> 24); magnitude[13] = (byte) (m[3] >>> 16); magnitude[14] = (byte) (m[3] >>> 8); magnitude[15] = (byte) (m[3]);

          return new BigDecimal(new BigInteger(signum, magnitude), scale);

      } else {
          Object[] inserts = new Object[]{precision};
          throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("BIG_DECIMAL_INVALID_PRECISION", inserts));
      }
  }

  /**
   * Packed-decimal to int conversion. Warning: this routine does no error-checking.
   *
   * @param buffer
   * @param offset
   * @param startNybble (0-indexed)
   * @param numberOfNybbles (1-indexed)
   * @return Integral value
   */
  private int packedNybblesToInt(byte[] buffer, int offset, int startNybble, int numberOfNybbles) {
      int intPart = 0;
      int i = startNybble / 2;

      if ((startNybble % 2) != 0) {
          intPart += buffer[offset + i] & 0xF;
          i++;
      }

      // loop until all the nybbles have been processed
      int endNybble = startNybble + numberOfNybbles - 1;

      for (; i < (endNybble + 1) / 2; i++) {
          intPart = (intPart * 10) + (((buffer[offset + i] & 0xF0) >>> 4));
          intPart = (intPart * 10) + (buffer[offset + i] & 0xF);
      }

      if ((endNybble % 2) == 0) {
          intPart = (intPart * 10) + (((buffer[offset + i] & 0xF0) >>> 4));
      }

      return intPart;
  }

  // combines groups of nine decimal digits into a big-endian array of 32-bit magnitude words
  private int[] computeMagnitude(int[] in) {
      int[] m = new int[in.length];

      // The lowest group needs no scaling and seeds the lowest word.
      m[m.length - 1] = in[in.length - 1];
      for (int i = 0; i < in.length - 1; i++) {
          int cy = 0;

          // Row i of tenRadixMagnitude holds i+1 words, so each pass updates the lowest i+1 words
          // of m and leaves its final carry in the word just above them.
          for (int j = tenRadixMagnitude[i].length - 1, k = m.length - 1; j >= 0; j--, k--) {
              // Both factors and the addends are widened as unsigned 32-bit values. The worst
              // case, (2^32-1)^2 + 2(2^32-1), equals 2^64-1, so the sum always fits and the
              // unsigned shift below yields the exact carry word.
              long product = (in[in.length - 2 - i] & 0xFFFFFFFFL) * (tenRadixMagnitude[i][j] & 0xFFFFFFFFL) + (m[k] & 0xFFFFFFFFL) + (cy & 0xFFFFFFFFL);

              cy = (int) (product >>> 32);
              m[k] = (int) (product & 0xFFFFFFFFL);
          }
          m[in.length - 2 - i] = cy;
      }

      return m;
  }

  /**
   * Packed-decimal conversion to long value. Warning: this routine does no error-checking.
   *
   * @param buffer
   * @param offset
   * @param startNybble (0-indexed)
   * @param numberOfNybbles (1-indexed)
   * @return
   */
  private long packedNybblesToLong(byte[] buffer, int offset, int startNybble, int numberOfNybbles) {
      // Same layout as packedNybblesToInt; 19 digits wrap modulo 2^64, which the caller reads as
      // unsigned.
      long longPart = 0;
      int i = startNybble / 2;

      if ((startNybble % 2) != 0) {
          longPart += buffer[offset + i] & 0xF;
          i++;
      }

      // loop until all the nybbles have been processed
      int endNybble = startNybble + numberOfNybbles - 1;

      for (; i < (endNybble + 1) / 2; i++) {
          longPart = (longPart * 10L) + (((buffer[offset + i] & 0xF0) >>> 4));
          longPart = (longPart * 10L) + (buffer[offset + i] & 0xF);
      }

      if ((endNybble % 2) == 0) {
          longPart = (longPart * 10L) + (((buffer[offset + i] & 0xF0) >>> 4));
      }

      return longPart;
  }
  
  /**
   * Writes declaredPrecision / 2 + 1 bytes at offset, digits right-aligned, sign in the low nybble
   * of the last byte. Sizes come from the parameters, but the sign rule and the overflow message
   * come from this converter's picture.
   */
  public void bigDecimalToPackedDecimalBytes(byte[] buffer, int offset, BigDecimal decimal, int declaredPrecision, int declaredScale) throws ConversionException {
      //
      // Sign is in bottom nybble of last (least significant) byte.
      //
      String unscaledStr = decimal.unscaledValue().abs().toString(); // strip off the sign since it is written separately
      int bigPrecision = unscaledStr.length();
      int bigScale = decimal.scale();

      // A negative scale counts trailing zeros: 1E+3 (unscaled "1", scale -3) has 4 integer
      // digits.
      int bigWholeIntegerLength = bigPrecision - bigScale;

      // Only the integer part is checked, so zero and pure fractions always pass. Extra fractional
      // digits are later dropped without rounding.
      if (bigWholeIntegerLength > 0 && !unscaledStr.equals("0")) {
          int decWholeIntegerLength = declaredPrecision - declaredScale;

          if (bigWholeIntegerLength <= decWholeIntegerLength) {
              // guaranteed to fit
          } else {
              Object[] inserts = new Object[] {pictureString, decimal};
              throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("BIG_DECIMAL_WRITE_OVERFLOW", inserts));
          }
      }

      // Code of '0'; unscaledStr holds only digits because the sign was stripped.
      int zeroBase = 0x30;
      // packedIndex is a digit position from 0 to declaredPrecision - 1. Its byte is (packedIndex
      // + 1) / 2, so the last digit shares a byte with the sign.
      int packedIndex = declaredPrecision - 1;
      int signNibbleValue;
      int bigIndex;   // next digit to encode

      // An unsigned picture always writes F, so a negative value loses its sign.
      if (signed) {
          if (decimal.signum() >= 0) {
              signNibbleValue = 0xC;
          } else {
              signNibbleValue = 0xD;
          }
      } else {
          signNibbleValue = 0xF;
      }

      if (bigScale >= declaredScale) {
          //
          // Value has at least as many fractional digits as the field holds;
          // extra ones are dropped. Set the sign and the last digit.
          //

          bigIndex = bigPrecision - 1 - (bigScale - declaredScale);
          if (bigIndex < 0) {
              // No digits extracted from value.
              buffer[offset + (packedIndex + 1) / 2] = (byte) signNibbleValue;
          } else {
              buffer[offset + (packedIndex + 1) / 2] = (byte) ((((int) (unscaledStr.charAt(bigIndex)) - zeroBase) << 4) + signNibbleValue);
          }

          packedIndex -= 2;
          bigIndex -= 2;
      } else {
          //
          // Value has fewer fractional digits than the field holds.
          // Pad the missing fractional digits with zeros.
          //

          bigIndex = declaredScale - bigScale - 1;

          buffer[offset + (packedIndex + 1) / 2] = (byte) signNibbleValue;
          packedIndex -= 2;
          bigIndex -= 2;

          for (; bigIndex >= 0; bigIndex -= 2) {
              buffer[offset + (packedIndex + 1) / 2] = 0x00;
              packedIndex -= 2;
          }

          // We may be left with an odd number of digits. Deal...
          if (bigIndex == -1) {
              buffer[offset + (packedIndex + 1) / 2] = (byte) (((int) (unscaledStr.charAt(bigPrecision - 1)) - zeroBase) << 4);
              packedIndex -= 2;
              bigIndex = bigPrecision - 3;
          } else {
              bigIndex = bigPrecision - 2;
          }
      }

      // bigIndex is the index of the next "left" Java nybble that needs to be encoded in a packed-decimal value.
      for (; bigIndex >= 0; bigIndex -= 2) {
          buffer[offset + (packedIndex + 1) / 2] = (byte) (((((int) (unscaledStr.charAt(bigIndex)) - zeroBase) << 4) + ((int) (unscaledStr.charAt(bigIndex + 1)) - zeroBase)));
          packedIndex -= 2;
      }

      // An odd leftover is the leading digit; it goes in the low nybble with a zero high nybble.
      if (bigIndex == -1) {
          // one more to do
          buffer[offset + (packedIndex + 1) / 2] = (byte) ((int) (unscaledStr.charAt(0)) - zeroBase);
          packedIndex -= 2;
      }

      // zero the remaining leading bytes
      for (; packedIndex >= -1; packedIndex -= 2) {
          buffer[offset + (packedIndex + 1) / 2] = 0x00;
      }
  }
}
