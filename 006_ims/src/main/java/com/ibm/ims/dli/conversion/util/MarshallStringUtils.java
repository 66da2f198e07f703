/*
 * Converts Java strings to and from byte fields in a named code page, in three layouts: fixed
 * length, length prefixed and null terminated, each in a single-byte and a double-byte (DBCS)
 * form. Writers encode the text and then either hand it to place(), which justifies and pads it
 * inside the field, or copy it and zero the rest of the field; length-prefixed writers also store
 * a big-endian count through writePrefix(). Readers check bounds, find where the text ends from a
 * prefix, a terminator or the field length, decode it, and for null-terminated DBCS fields strip
 * padding on the padded side. Double-byte helpers remove or add shift-out/shift-in bytes when the
 * code page's encoding of the ideographic space starts with shift-out. No mutable state is shared,
 * and errors surface as IllegalArgumentException carrying a MarshallResource message.
 */
package com.ibm.ims.dli.conversion.util;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class MarshallStringUtils
{

    /**
     * Where a string shorter than its field stands: left (padding after it), right (padding before
     * it) or centered.
     */
    public final static int STRING_JUSTIFICATION_LEFT = 0;
    public final static int STRING_JUSTIFICATION_RIGHT = 1;
    public final static int STRING_JUSTIFICATION_CENTER = 2;
/**
 *   DBCS Specific Functions
 *
 */

  public static String unmarshallNullTerminatedDBCSStringFromBuffer(byte buffer[],
                                            int offset, String codePage, int length,
                                            boolean bidi)

                                            throws IllegalArgumentException
  {

    // Left justification means only trailing U+3000 spaces are stripped from the decoded text.
    return unmarshallNullTerminatedDBCSStringFromBuffer(buffer, offset, codePage, length, bidi,
                                                        STRING_JUSTIFICATION_LEFT);
  }

/**
 *  (.) Return : Object Reference
 *
 */

public static String unmarshallNullTerminatedDBCSStringFromBuffer(byte buffer[],
                                          int offset, String codePage, int length,
                                          boolean bidi, int justification)

                                          throws IllegalArgumentException
{

  // Goes through the pair-by-pair reader, which stops at the first aligned X'0000' pair.
  return unmarshallNullTerminatedDBCSStringCharByChar(buffer, offset, codePage, length, justification);
}

/**
 *  (.) Return : Object Reference
 *
 */

public static String unmarshallLengthPrefixedDBCSStringFromBuffer(byte buffer[],
                                          int offset, String codePage, int length,
                                          boolean bidi, int prefix_length,
                                          boolean include_self)
                                          throws IllegalArgumentException
{

    // The prefix sits at offset. With include_self its value counts the prefix bytes too, so
    // readPrefix subtracts them: prefix_length 2 and bytes 00 0A give 8 text bytes.
    int textLength = readPrefix(buffer, offset, prefix_length, include_self);
    // The text begins right after the prefix, so bounds are checked from offset + prefix_length.
    checkBounds(buffer, offset + prefix_length, textLength);
    if (textLength > length)
      throw lengthError(textLength, length);
    // decodeDBCS takes an end index rather than a length, and adds shift-out/shift-in around the
    // bytes for mixed code pages before decoding.
    return decodeDBCS(buffer, offset + prefix_length, offset + prefix_length + textLength, codePage);
}

  /**
   * Reads two-byte characters up to a X'0000' terminator or length bytes and strips the DBCS
   * spaces of the padded side.
   */
  private static String unmarshallNullTerminatedDBCSStringCharByChar(byte buffer[],
                                            int offset, String codePage, int length,
                                            int justification)

                                            throws IllegalArgumentException
  {

    checkBounds(buffer, offset, length);
    checkJustification(justification);
    StringBuffer result = new StringBuffer();
    // The i + 1 test keeps both bytes of a pair inside the field, so an odd trailing byte is never
    // read; with length 5, two pairs are decoded and the fifth byte is ignored.
    for (int i = offset; i + 1 < offset + length; i += 2) {
      // Only a zero pair that starts an even distance from offset ends the text; a zero byte split
      // across two pairs does not.
      if (buffer[i] == 0 && buffer[i + 1] == 0)
        break;
      // Each pair is decoded on its own, and only the first char of its decoded form is kept.
      result.append(unmarshallCharFromBuffer(buffer, i, i + 1, codePage));
    }
    // LEFT strips trailing U+3000, RIGHT strips leading U+3000, and CENTER strips both.
    return stripPadding(result.toString(), DBCS_SPACE_CHAR, justification);
  }

  /**
   * The ideographic space is the padding stripped from DBCS fields; the string form serves for
   * shift detection and as the default DBCS pad.
   */
  private static final char DBCS_SPACE_CHAR =  '\u3000' ;
  private static final String DBCS_SPACE_STRING =   "\u3000" ;

  public static int marshallFixedLengthUnicodeDBCSStringIntoBuffer(String string, byte buffer[],
                                          int offset, String codePage, int justification, int length,
                                          int padding_byte, String padding_char, boolean bidi)

                                          throws IllegalArgumentException
  {
      // With no padding_char the pad array is empty, so place() fills the whole gap with
      // padding_byte. A given padding_char is encoded in the same code page and may take several
      // bytes.
      byte[] pad = padding_char == null ? new byte[0] : encode(padding_char, codePage);
      place(encode(string, codePage), buffer, offset, length, justification, pad, (byte) padding_byte);
      // Returns the field width, not the number of encoded text bytes.
      return length;
  }

  public static void marshallLengthPrefixedUnicodeDBCSStringIntoBuffer(String string, byte buffer[],
                                          int offset, String codePage, int length, int justification,
                                          int padding_byte, String padding_char, boolean bidi,
                                          int prefix_length, int prefix_offset, boolean include_self)
                                          throws IllegalArgumentException
  {

    // The prefix is written before place() checks the field size, so text too long for length
    // leaves the prefix already stored when the exception is thrown.
    byte[] bytes = encode(string, codePage);
    // The prefix counts encoded text bytes, plus prefix_length when include_self; padding is not
    // counted.
    writePrefix(buffer, prefix_offset, prefix_length, bytes.length, include_self);
    byte[] pad = padding_char == null ? new byte[0] : encode(padding_char, codePage);
    place(bytes, buffer, offset, length, justification, pad, (byte) padding_byte);
  }

  /**
   * The prefix of prefix_length bytes stands at offset, the text right after it.
   */
  public static void marshallLengthPrefixedUnicodeDBCSStringIntoBuffer(String string, byte buffer[],
                                          int offset, String codePage, int length, int justification,
                                          int padding_byte, String padding_char, boolean bidi,
                                          int prefix_length, boolean include_self)
                                          throws IllegalArgumentException
  {

    // Text goes right after the prefix: with offset 10 and prefix_length 2, the prefix takes bytes
    // 10 and 11 and the text starts at 12.
    marshallLengthPrefixedUnicodeDBCSStringIntoBuffer(string, buffer, offset + prefix_length, codePage,
        length, justification, padding_byte, padding_char, bidi, prefix_length, offset, include_self);
  }

  /**
   * Writes the text and a two-byte X'0000' terminator; the rest of the field is zeroed.
   */
  public static void marshallNullTerminatedUnicodeDBCSStringIntoBuffer(String string, byte buffer[],
                                          int offset, String codePage, int length, int justification,
                                          boolean bidi)
                                          throws IllegalArgumentException
  {

    // A null string is treated as empty, so the field ends up all zeros.
    byte[] bytes = encode(string == null ? "" : string, codePage);
    // Two bytes are reserved for the terminator: a field of 10 bytes holds at most 8 encoded
    // bytes.
    if (bytes.length + 2 > length)
      throw lengthError(bytes.length + 2, length);
    checkJustification(justification);
    checkBounds(buffer, offset, length);
    System.arraycopy(bytes, 0, buffer, offset, bytes.length);
    // The zero fill writes the two-byte terminator and clears the rest of the field in one step.
    Arrays.fill(buffer, offset + bytes.length, offset + length, (byte) 0);
  }


/**
 * Decodes length bytes at offset.
 */
public static String unmarshallFixedLengthUnicodeDBCSStringFromBuffer(byte buffer[], int offset,
                                      String codePage, int length, boolean bidi)
                                      throws IllegalArgumentException
{

    // The whole field is decoded, padding and zeros included; nothing is stripped.
    checkBounds(buffer, offset, length);
    return decode(buffer, offset, length, codePage);
}


  public static String unmarshallLengthPrefixedUnicodeDBCSStringFromBuffer(byte buffer[], int offset,
                                            String codePage, int length, boolean bidi, int prefix_length,
                                            int prefix_offset,  boolean include_self)
                                            throws IllegalArgumentException
  {
    // The prefix is read at prefix_offset, apart from the text offset, so the two need not be
    // adjacent.
    int textLength = readPrefix(buffer, prefix_offset, prefix_length, include_self);
    // length is the largest text length in bytes that the field accepts.
    if (textLength > length)
      throw lengthError(textLength, length);
    checkBounds(buffer, offset, textLength);
    return decode(buffer, offset, textLength, codePage);
  }

/**
 *  (.) Return : Object Reference
 *
 */

  public static String unmarshallLengthPrefixedUnicodeDBCSStringFromBuffer(byte buffer[], int offset,
                                            String codePage, int length, boolean bidi,
                                            int prefix_length, boolean include_self)
                                            throws IllegalArgumentException
  {
      // Same layout as the writer: the prefix at offset and the text prefix_length bytes later.
      return unmarshallLengthPrefixedUnicodeDBCSStringFromBuffer(buffer, offset + prefix_length, codePage,
                                            length, bidi, prefix_length, offset, include_self);
  }

/**
 *  (.) Return : Object Reference
 *
 */

  public static String unmarshallNullTerminatedUnicodeDBCSStringFromBuffer(byte buffer[], int offset,
                                            String codePage, int length, boolean bidi, int justification)
                                            throws IllegalArgumentException
  {
    checkBounds(buffer, offset, length);
    checkJustification(justification);
    int end = offset;
    // Scans two bytes at a time, so end always stays an even distance from offset, and a field
    // without a terminator is read up to its last whole pair.
    while (end + 1 < offset + length && (buffer[end] != 0 || buffer[end + 1] != 0))
      end += 2;
    // The stripped pad is the code page's own space decoded back. For "UTF-16", charsetName gives
    // UTF-16BE, so " " encodes to 00 20 and decodes back to an ordinary space.
    byte[] space = encode(" ", codePage);
    return stripPadding(decode(buffer, offset, end - offset, codePage),
                        decode(space, 0, space.length, codePage).charAt(0), justification);
  }

  /**
   * Stores the two bytes of a double-byte character, the first at offset and the second at offset2.
   */
  public static void marshallCharInfoBuffer(char fixed_char, byte buffer[],
                                            int offset, int offset2, String codePage)
                                            throws IllegalArgumentException
   {

     // encodeDBCS drops shift bytes, so a mixed code page still yields exactly two bytes; any
     // other count, such as a one-byte character, is rejected.
     byte[] bytes = encodeDBCS(String.valueOf(fixed_char), codePage);
     if (bytes.length != 2)
       throw lengthError(bytes.length, 2);
     // The two positions are separate parameters, so the caller decides where each byte goes.
     buffer[offset] = bytes[0];
     buffer[offset2] = bytes[1];
   }

  public static char unmarshallCharFromBuffer(byte buffer[], int offset,
                                                int offset2, String codePage)
                                                throws IllegalArgumentException {

                        // The third argument is an exclusive end index, so both bytes of the pair
                        // are taken, then wrapped in shift bytes where the code page needs them.
                        byte[] bytes = fixInboundDBCSBuffer(new byte[] {buffer[offset], buffer[offset2]},
                                                            0, codePage, 2);
                        // Only the first decoded char is returned.
                        return decode(bytes, 0, bytes.length, codePage).charAt(0);
                  }

/**
 *  (.) Return : null
 *
 */

    private static byte[] fixInboundDBCSBuffer(byte buffer[], int offset, String codePage, int offset2)
                                                throws IllegalArgumentException {

                      // Bytes offset..offset2 of a double-byte field, wrapped in shift-out/shift-in
                      // where the code page mixes single and double byte characters.
                      byte[] dbcs = Arrays.copyOfRange(buffer, offset, offset2);
                      // Pure double-byte code pages decode the raw bytes without shift bytes.
                      if (!isShiftCodePage(codePage))
                        return dbcs;
                      // Two extra bytes leave room for the shift-out before the data and the
                      // shift-in after it.
                      byte[] result = new byte[dbcs.length + 2];
                      result[0] = SHIFT_OUT;
                      System.arraycopy(dbcs, 0, result, 1, dbcs.length);
                      result[result.length - 1] = SHIFT_IN;
                      return result;
                    }

/**
 *  (.) Return : null
 *
 */

  public MarshallStringUtils makeMarshallStringUtils()
  {
      return null;
  }


    /**
     * Writes the double-byte form of string, padded with double-byte spaces, and returns the
     * number of bytes the field takes.
     */
    public static int marshallFixedLengthDBCSStringIntoBuffer(String string, byte buffer[],
                                            int offset, String codePage, int justification, int length,
                                            int padding_byte, String padding_char, boolean bidi)

                                            throws IllegalArgumentException
    {

                // A null, empty or blank padding_char becomes U+3000. Text and pad are both
                // encoded without shift bytes, so the field holds bare double-byte data, and
                // padding_byte fills any gap too short for a whole pad.
                place(encodeDBCS(string, codePage), buffer, offset, length, justification,
                      encodeDBCS(dbcsPadding(padding_char), codePage), (byte) padding_byte);
                return length;
    }


  /**
   * Writes repr encoded in codePage at offset, padded with padding_char to length bytes, and
   * returns length.
   */
  public static int marshallFixedLengthStringIntoBuffer(String repr, byte buffer[],
                                                        int offset, String codePage,
                                                        int length,
                                                        int justification,
                                                        String padding_char)
                                                        throws IllegalArgumentException {

      // Padding defaults to a space. padByte is the pad's first byte, so a leftover shorter than
      // the pad gets that byte: a UTF-16BE space is 00 20, and a 3-byte gap gets 00 20 then 00.
      byte[] pad = encode(padding_char == null || padding_char.length() == 0 ? " " : padding_char, codePage);
      place(encode(repr, codePage), buffer, offset, length, justification, pad, pad[0]);
      return length;
  }

    public static void marshallLengthPrefixedDBCSStringIntoBuffer(String string, byte buffer[],
                                            int offset, String codePage, int length, int justification,
                                            int padding_byte, String padding_char, boolean bidi,
                                            int prefix_offset,  boolean include_self)
                                            throws IllegalArgumentException
  {

    // The prefix is fixed at two bytes and counts the double-byte text without shift bytes.
    byte[] bytes = encodeDBCS(string, codePage);
    writePrefix(buffer, prefix_offset, 2, bytes.length, include_self);
    place(bytes, buffer, offset, length, justification,
          encodeDBCS(dbcsPadding(padding_char), codePage), (byte) padding_byte);
  }

    public static void marshallLengthPrefixedStringIntoBuffer(String string, byte buffer[],
                                       int offset, String codePage, int length, int justification,
                                       String padding_char,
                                       boolean bidi,
                                       int prefix_offset)
                                       throws IllegalArgumentException
   {

     byte[] bytes = encode(string, codePage);
     // A two-byte prefix that never counts itself.
     writePrefix(buffer, prefix_offset, 2, bytes.length, false);
     byte[] pad = encode(padding_char == null || padding_char.length() == 0 ? " " : padding_char, codePage);
     place(bytes, buffer, offset, length, justification, pad, pad[0]);
   }

    public static void marshallNullTerminatedDBCSStringIntoBuffer(String string,
                                            byte buffer[], int offset, String codePage, int length,
                                            int justification, boolean bidi)

                                            throws IllegalArgumentException
    {

      marshallNullTerminatedDBCSStringCharByChar(string, buffer, offset, codePage, length, justification);
    }

  private static void marshallNullTerminatedDBCSStringCharByChar(String string, byte buffer[],
                                                                int offset, String codePage,
                                                                int length, int justification)
                                                                throws IllegalArgumentException
  {

    checkJustification(justification);
    // Assumes two bytes per char plus a two-byte terminator: "AB" needs 6 bytes. Justification is
    // checked, but the text always starts at offset.
    int needed = string.length() * 2 + 2;
    if (needed > length)
      throw lengthError(needed, length);
    checkBounds(buffer, offset, length);
    // Chars are written one at a time, so a char that does not encode to two bytes throws after
    // the earlier chars are already in the buffer.
    for (int i = 0; i < string.length(); i++)
      marshallCharInfoBuffer(string.charAt(i), buffer, offset + 2 * i, offset + 2 * i + 1, codePage);
    // Zeros fill from just after the text, giving the terminator and clearing the rest of the
    // field.
    Arrays.fill(buffer, offset + string.length() * 2, offset + length, (byte) 0);
  }


    /**
     * Writes repr and a X'00' terminator; the rest of the field of length bytes is zeroed.
     */
    public static void marshallNullTerminatedStringIntoBuffer(String repr, byte buffer[],
                                             int offset, String codePage, int length)
                                             throws IllegalArgumentException
    {

      byte[] bytes = encode(repr, codePage);
      // One byte is reserved for the terminator: a field of 8 bytes holds at most 7 encoded bytes.
      if (bytes.length + 1 > length)
        throw lengthError(bytes.length + 1, length);
      checkBounds(buffer, offset, length);
      System.arraycopy(bytes, 0, buffer, offset, bytes.length);
      Arrays.fill(buffer, offset + bytes.length, offset + length, (byte) 0);
    }

  public static String unmarshallFixedLengthDBCSStringFromBuffer(byte buffer[], int offset,
                                       String codePage, int length, boolean bidi)
                                       throws IllegalArgumentException
   {
      checkBounds(buffer, offset, length);
      // decodeDBCS expects an end index, hence offset + length.
      return decodeDBCS(buffer, offset, offset + length, codePage);
  }

    /**
     * Decodes length bytes at offset from codePage.
     */
    public static  String unmarshallFixedLengthStringFromBuffer(byte buffer[],
                                                 int offset, String codePage,
                                                 int length)
                                                 throws IllegalArgumentException {
    checkBounds(buffer, offset, length);
    // The whole field is decoded, including any padding.
    return decode(buffer, offset, length, codePage);
    }

/**
 *  (.) Return : Object Reference
 *
 */

    public static String unmarshallLengthPrefixedStringFromBuffer(byte buffer[],
                                            int offset, String codePage, int length, boolean bidi,
                                            int prefix_offset)
                                            throws IllegalArgumentException
    {
      // A fixed two-byte prefix that does not count itself; the text is read at offset.
      int textLength = readPrefix(buffer, prefix_offset, 2, false);
      if (textLength > length)
        throw lengthError(textLength, length);
      checkBounds(buffer, offset, textLength);
      return decode(buffer, offset, textLength, codePage);
    }

    /**
     * Decodes the bytes before the first X'00' within length bytes at offset.
     */
    public static String unmarshallNullTerminatedStringFromBuffer(byte buffer[],
                                              int offset, String codePage,
                                              int length)
                                              throws IllegalArgumentException
      {
        checkBounds(buffer, offset, length);
        int end = offset;
        // Stops at the first zero byte; with no zero byte, the whole field is decoded.
        while (end < offset + length && buffer[end] != 0)
          end++;
        return decode(buffer, offset, end - offset, codePage);
    }

    /**
     * .) Return : null
     *
     */

    public MarshallStringUtils make123MarshallStringUtils() {
      return null;
    }


  private static final String copyright =
   "example";

  /**
   * Shift-out and shift-in bracket double-byte runs in mixed single/double-byte encodings.
   */
  private static final byte SHIFT_OUT = 0x0E;
  private static final byte SHIFT_IN = 0x0F;

  /** Java's UTF-16 encoder writes a byte order mark; fields hold big-endian text without one. */
  private static String charsetName(String codePage) {
    // Any other name goes unchanged to the Java charset lookup.
    return "UTF-16".equalsIgnoreCase(codePage) ? "UTF-16BE" : codePage;
  }

  private static byte[] encode(String string, String codePage) throws IllegalArgumentException {
    try {
      // A null string throws NullPointerException here, not IllegalArgumentException.
      return string.getBytes(charsetName(codePage));
    } catch (UnsupportedEncodingException e) {
      // An unknown code page is reported as IllegalArgumentException with the code page in the
      // message.
      throw new IllegalArgumentException(
          MarshallResource.instance().getString("MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", codePage));
    }
  }

  private static String decode(byte[] buffer, int offset, int length, String codePage)
      throws IllegalArgumentException {
    try {
      // Bytes the charset cannot map are replaced by its replacement character rather than raising
      // an error.
      return new String(buffer, offset, length, charsetName(codePage));
    } catch (UnsupportedEncodingException e) {
      throw new IllegalArgumentException(
          MarshallResource.instance().getString("MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", codePage));
    }
  }

  /** True where codePage brackets double-byte text with shift-out/shift-in bytes. */
  private static boolean isShiftCodePage(String codePage) {
    // The ideographic space is encoded as a probe: if its bytes start with shift-out, the code
    // page is treated as mixed and double-byte data must be wrapped before decoding.
    byte[] space = encode(DBCS_SPACE_STRING, codePage);
    return space.length > 0 && space[0] == SHIFT_OUT;
  }

  /** The double-byte bytes of string, without the shift-out/shift-in a mixed code page adds. */
  private static byte[] encodeDBCS(String string, String codePage) throws IllegalArgumentException {
    byte[] bytes = encode(string, codePage);
    // Shift bytes are removed only when both ends carry them; otherwise the encoding is returned
    // as it is.
    if (bytes.length >= 2 && bytes[0] == SHIFT_OUT && bytes[bytes.length - 1] == SHIFT_IN)
      return Arrays.copyOfRange(bytes, 1, bytes.length - 1);
    return bytes;
  }

  private static String decodeDBCS(byte[] buffer, int offset, int end, String codePage) {
    // end is exclusive, so end - offset bytes are taken.
    byte[] bytes = fixInboundDBCSBuffer(buffer, offset, codePage, end);
    return decode(bytes, 0, bytes.length, codePage);
  }

  /** A single-byte blank pads a double-byte field as the double-byte space. */
  private static String dbcsPadding(String padding_char) {
    return padding_char == null || padding_char.length() == 0 || " ".equals(padding_char)
        ? DBCS_SPACE_STRING : padding_char;
  }

  /**
   * The message reports the bytes needed and the bytes available.
   */
  private static IllegalArgumentException lengthError(int needed, int length) {
    return new IllegalArgumentException(MarshallResource.instance().getString(
        "MARSHRT_STR_LENGTH_NOT_VALID", Integer.toString(needed), Integer.toString(length)));
  }

  private static void checkJustification(int justification) throws IllegalArgumentException {
    if (justification != STRING_JUSTIFICATION_LEFT && justification != STRING_JUSTIFICATION_RIGHT
        && justification != STRING_JUSTIFICATION_CENTER)
      throw new IllegalArgumentException(MarshallResource.instance().getString(
          "MARSHRT_STR_JUSTIFICATION_NOT_VALID", Integer.toString(justification)));
  }

  private static void checkBounds(byte[] buffer, int offset, int length) throws IllegalArgumentException {
    // The available room is reported as buffer.length - offset: a 10-byte buffer, offset 8 and
    // length 4 report 4 needed and 2 available.
    if (length < 0 || offset < 0 || offset + length > buffer.length)
      throw lengthError(length, buffer.length - offset);
  }

  /**
   * Puts bytes into the field of length bytes at offset as justification says, and fills the rest
   * with whole copies of pad, then with padByte where a copy no longer fits.
   */
  private static void place(byte[] bytes, byte[] buffer, int offset, int length, int justification,
                            byte[] pad, byte padByte) throws IllegalArgumentException {
    checkJustification(justification);
    if (bytes.length > length)
      throw lengthError(bytes.length, length);
    checkBounds(buffer, offset, length);
    // fill is the gap left after the text; it is split between the two sides by justification.
    int fill = length - bytes.length;
    int unit = Math.max(pad.length, 1);
    // CENTER rounds the leading half down to a whole number of pad units so the pads before the
    // text stay aligned: fill 7 with a 2-byte pad gives 3 - 1 = 2 bytes before and 5 after.
    int before = justification == STRING_JUSTIFICATION_RIGHT ? fill
        : justification == STRING_JUSTIFICATION_CENTER ? (fill / 2) - (fill / 2) % unit : 0;
    pad(buffer, offset, before, pad, padByte);
    System.arraycopy(bytes, 0, buffer, offset + before, bytes.length);
    pad(buffer, offset + before + bytes.length, fill - before, pad, padByte);
  }

  private static void pad(byte[] buffer, int offset, int count, byte[] pad, byte padByte) {
    int i = 0;
    // Writes whole copies of the pad first, then padByte for the remainder: a count of 5 with a
    // 2-byte pad gives two copies and one padByte. An empty pad goes straight to padByte.
    for (; pad.length > 0 && i + pad.length <= count; i += pad.length)
      System.arraycopy(pad, 0, buffer, offset + i, pad.length);
    for (; i < count; i++)
      buffer[offset + i] = padByte;
  }

  private static String stripPadding(String text, char pad, int justification) {
    int begin = 0;
    int end = text.length();
    // Text made only of the pad character comes back as an empty string.
    if (justification != STRING_JUSTIFICATION_RIGHT)
      while (end > begin && text.charAt(end - 1) == pad)
        end--;
    if (justification != STRING_JUSTIFICATION_LEFT)
      while (begin < end && text.charAt(begin) == pad)
        begin++;
    return text.substring(begin, end);
  }

  /** Writes the big-endian length prefix of prefix_length bytes (1, 2 or 4) at prefix_offset. */
  private static void writePrefix(byte[] buffer, int prefix_offset, int prefix_length, int textLength,
                                  boolean include_self) throws IllegalArgumentException {
    checkPrefixLength(prefix_length);
    checkBounds(buffer, prefix_offset, prefix_length);
    // include_self adds the prefix's own size: 8 text bytes with a 2-byte prefix store 10, written
    // as 00 0A.
    int value = textLength + (include_self ? prefix_length : 0);
    // Stores the low byte last, big-endian. Bits beyond the prefix are dropped, so 300 in a
    // one-byte prefix is stored as 44.
    for (int i = prefix_length - 1; i >= 0; i--, value >>>= 8)
      buffer[prefix_offset + i] = (byte) value;
  }

  private static int readPrefix(byte[] buffer, int prefix_offset, int prefix_length, boolean include_self)
      throws IllegalArgumentException {
    checkPrefixLength(prefix_length);
    checkBounds(buffer, prefix_offset, prefix_length);
    int value = 0;
    for (int i = 0; i < prefix_length; i++)
      value = (value << 8) | (buffer[prefix_offset + i] & 0xFF);
    return include_self ? value - prefix_length : value;
  }

  private static void checkPrefixLength(int prefix_length) throws IllegalArgumentException {
    // Only 1, 2 and 4 byte prefixes are accepted.
    if (prefix_length != 1 && prefix_length != 2 && prefix_length != 4)
      throw new IllegalArgumentException(MarshallResource.instance().getString(
          "MARSHRT_STR_PREFIX_LENGTH_NOT_VALID", Integer.toString(prefix_length)));
  }
}

