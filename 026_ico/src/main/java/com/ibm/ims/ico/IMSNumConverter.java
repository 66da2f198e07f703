package com.ibm.ims.ico;

// Utility class to handle conversion between int, short and byte array
public class IMSNumConverter
{

  private static final String copyright =
         "Licensed Material - Property of IBM " +
         "5655-J38" +
         "(C) Copyright IBM Corp. 2004 " +
         " All Rights Reserved. "+
         "US Government Users Restricted Rights - Use, duplication or disclosure "+
         "restricted by GSA ADP Schedule Contract with IBM Corp. ";


  /** Default Constructor  */

   public IMSNumConverter()
   {
   }

  /** Return int from 4 bytes of a byte array
   * @param byteVal byte array
   * @param startOffset start offset of the 4 bytes in the byte array
   * @return int integer value from 4 bytes of the byte array
   */

  public static int parseByteArrayToInt( byte[] byteVal, int startOffset )
  {
    // Big-endian and unchecked: fewer than 4 bytes from startOffset throws
    // ArrayIndexOutOfBoundsException. The shift wraps, so FF FF FF FE gives -2.
    int result = 0;

    int i=startOffset;
    for (; i < startOffset + 4; i++)
    {
       result = result << 8;
       // The & 0xFF keeps a negative byte from spreading ones into the higher bits.
       result = result + (byteVal[i] & 0xFF);
    }
    return result;
  }

  /** Return short from 2 bytes of a byte array
   * @param byteVal byte array
   * @param startOffset start offset of the 2 bytes in the byte array
   * @return short integer value from 2 bytes of the byte array
   */

  public static short parseByteArrayToShort( byte[] byteVal, int startOffset )
  {

    // Big-endian, so 01 02 gives 258. The cast to short makes FF FF give -1 as well, the same
    // value returned for a short array.
    int result = 0;
    int i=startOffset;
    for (; i < startOffset + 2; i++)
    {
        // When the array to be converted is shorter than expected,
        // this will make sure that no exception is thrown and it returns -1 which is
        // the invalid sequence number anyway.
        if (i >= byteVal.length)
        {
            return -1;
        }
        result = result << 8;
        result = result + (byteVal[i] & 0xFF);
    }
    return (short)result;
  }

  /** Return two bytes of a byte array corresponding to the short value
   * @param val short value that needs to be converted to byte array
   * @return byte array after conversion
   */

  public static byte[] parseShortToByteArray( short val )
  {
      byte[] result = new byte[2];
      for (int i=0; i < 2; i++)
      {
          // The low byte goes into the last slot, so 258 gives {0x01, 0x02}.
          result[1-i] = (byte)val;
          val >>= 8;
      }
      return result;
  }

  /** Return four bytes of a byte array corresponding to the int value
   * @param val integer value that needs to be converted to byte array
   * @return byte array after conversion
   */

  public static byte[] parseIntToByteArray( int val )
  {
      byte[] result = new byte[4];
      for (int i=0; i < 4; i++)
      {
          // Big-endian, so 0x01020304 gives {1, 2, 3, 4}. The arithmetic shift makes -2 give FF FF
          // FF FE.
          result[3-i] = (byte)val;
          val >>= 8;
      }
      return result;
  }
}
