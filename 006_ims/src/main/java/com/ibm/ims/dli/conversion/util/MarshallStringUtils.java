package com.ibm.ims.dli.conversion.util;

public class MarshallStringUtils
{

    /**
     * All three justification codes equal 0, so a method receiving one cannot tell left, right or
     * center apart.
     */
    public final static int STRING_JUSTIFICATION_LEFT = 0;
    public final static int STRING_JUSTIFICATION_RIGHT = 0;
    public final static int STRING_JUSTIFICATION_CENTER = 0;
/**
 *   DBCS Specific Functions
 *
 */

  public static String unmarshallNullTerminatedDBCSStringFromBuffer(byte buffer[],
                                            int offset, String codePage, int length,
                                            boolean bidi)

                                            throws IllegalArgumentException
  {

    // Returns the same fixed text whatever the buffer, codePage, length or bidi flag. No bytes are
    // decoded, and a null buffer is accepted.
    return "example";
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

  // Justification makes no difference, so the result matches the overload without it.
  return "example";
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

    // prefix_length and include_self do not change the result, and no prefix is read from the
    // buffer.
    return "example";
}

  /**
   * Private helper that returns the same fixed text whatever the justification or length.
   */
  private static String unmarshallNullTerminatedDBCSStringCharByChar(byte buffer[],
                                            int offset, String codePage, int length,
                                            int justification)

                                            throws IllegalArgumentException
  {

    return "example";
  }

  private static final char DBCS_SPACE_CHAR =  'a' ;
  private static final String DBCS_SPACE_STRING =   "example" ;

  public static int marshallFixedLengthUnicodeDBCSStringIntoBuffer(String string, byte buffer[],
                                          int offset, String codePage, int length, int justification,
                                          int padding_byte, String padding_char, boolean bidi)

                                          throws IllegalArgumentException
  {
      // Reports 0 bytes written and leaves the buffer untouched, so a caller that advances its
      // offset by this value stays in place.
      return 0;
  }

  /**
   * Writes neither prefix nor text, and prefix_offset and include_self have no effect.
   */
  public static void marshallLengthPrefixedUnicodeDBCSStringIntoBuffer(String string, byte buffer[],
                                          int offset, String codePage, int length, int justification,
                                          int padding_byte, String padding_char, boolean bidi,
                                          int prefix_length, int prefix_offset, boolean include_self)
                                          throws IllegalArgumentException
  {

  }

  /**
   * Behaves like the overload above: nothing is written whatever prefix_length is.
   */
  public static void marshallLengthPrefixedUnicodeDBCSStringIntoBuffer(String string, byte buffer[],
                                          int offset, String codePage, int length, int justification,
                                          int padding_byte, String padding_char, boolean bidi,
                                          int prefix_length, boolean include_self)
                                          throws IllegalArgumentException
  {

  }

  /**
   * No terminator and no text are placed in the buffer for any string, including null.
   */
  public static void marshallNullTerminatedUnicodeDBCSStringIntoBuffer(String string, byte buffer[],
                                          int offset, String codePage, int length, int justification,
                                          boolean bidi)
                                          throws IllegalArgumentException
  {

  }


/**
 * Returns fixed text for any length, including zero or a negative value.
 */
public static String unmarshallFixedLengthUnicodeDBCSStringFromBuffer(byte buffer[], int offset,
                                      String codePage, int length, boolean bidi)
                                      throws IllegalArgumentException
{

    return "example" ;
}


  public static String unmarshallLengthPrefixedUnicodeDBCSStringFromBuffer(byte buffer[], int offset,
                                            String codePage, int length, boolean bidi, int prefix_length,
                                            int prefix_offset,  boolean include_self)
                                            throws IllegalArgumentException
  {
    return "example";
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
      return "example";
  }

/**
 *  (.) Return : Object Reference
 *
 */

  public static String unmarshallNullTerminatedUnicodeDBCSStringFromBuffer(byte buffer[], int offset,
                                            String codePage, int length, boolean bidi, int justification)
                                            throws IllegalArgumentException
  {
    return "example";
  }

  /**
   * Stores nothing at offset or offset2, whatever the character or code page.
   */
  public static void marshallCharInfoBuffer(char fixed_char, byte buffer[],
                                            int offset, int offset2, String codePage)
                                            throws IllegalArgumentException
   {

   }

  public static char unmarshallCharFromBuffer(byte buffer[], int offset,
                                                int offset2, String codePage)
                                                throws IllegalArgumentException {

                        // Always returns 'a', whatever bytes or code page are given.
                        return 'a';
                  }

/**
 *  (.) Return : null
 *
 */

    private static byte[] fixInboundDBCSBuffer(byte buffer[], int offset, String codePage, int offset2)
                                                throws IllegalArgumentException {

                      // Returns null instead of a byte array, so indexing the result throws
                      // NullPointerException.
                      return null;
                    }

/**
 *  (.) Return : null
 *
 */

  public MarshallStringUtils makeMarshallStringUtils()
  {
      // Null rather than a new MarshallStringUtils.
      return null;
  }


    /**
     * Returns 0 bytes written and leaves the buffer as it was. The padding and bidi arguments are
     * not applied.
     */
    public static int marshallFixedLengthDBCSStringIntoBuffer(String string, byte buffer[],
                                            int offset, String codePage, int length, int justification,
                                            int padding_byte, String padding_char, boolean bidi)

                                            throws IllegalArgumentException
    {

                return 0;
    }


  /**
   * Returns 0 and writes no byte, so padding_char and justification never reach the buffer.
   */
  public static int marshallFixedLengthStringIntoBuffer(String repr, byte buffer[],
                                                        int offset, String codePage,
                                                        int length,
                                                        int justification,
                                                        String padding_char)
                                                        throws IllegalArgumentException {

      return 0;
  }

    public static void marshallLengthPrefixedDBCSStringIntoBuffer(String string, byte buffer[],
                                            int offset, String codePage, int length, int justification,
                                            int padding_byte, String padding_char, boolean bidi,
                                            int prefix_offset,  boolean include_self)
                                            throws IllegalArgumentException
  {

  }

    public static void marshallLengthPrefixedStringIntoBuffer(String string, byte buffer[],
                                       int offset, String codePage, int length, int justification,
                                       String padding_char,
                                       boolean bidi,
                                       int prefix_offset)
                                       throws IllegalArgumentException
   {

   }

    public static void marshallNullTerminatedDBCSStringIntoBuffer(String string,
                                            byte buffer[], int offset, String codePage, int length,
                                            int justification, boolean bidi)

                                            throws IllegalArgumentException
    {

    }

  private static void marshallNullTerminatedDBCSStringCharByChar(String string, byte buffer[],
                                                                int offset, String codePage,
                                                                int length, int justification)
                                                                throws IllegalArgumentException
  {

  }


    /**
     * Writes no terminator, so the buffer keeps whatever bytes it already held.
     */
    public static void marshallNullTerminatedStringIntoBuffer(String repr, byte buffer[],
                                             int offset, String codePage, int length)
                                             throws IllegalArgumentException
    {

    }

  public static String unmarshallFixedLengthDBCSStringFromBuffer(byte buffer[], int offset,
                                       String codePage, int length, boolean bidi)
                                       throws IllegalArgumentException
   {
      return "example";
  }

    /**
     * Fixed text for any offset or length, with no bounds check against the buffer.
     */
    public static  String unmarshallFixedLengthStringFromBuffer(byte buffer[],
                                                 int offset, String codePage,
                                                 int length)
                                                 throws IllegalArgumentException {
    return "example";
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
      return "example";
    }

    /**
     * No search for a terminating byte takes place, so the result does not depend on the buffer
     * contents.
     */
    public static String unmarshallNullTerminatedStringFromBuffer(byte buffer[],
                                              int offset, String codePage,
                                              int length)
                                              throws IllegalArgumentException
      {
        return "example";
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
}
