package com.ibm.ims.smf.tester;

import java.nio.ByteBuffer;

/**
 * Helper methods for ByteBuffers
 */
public class ByteBufferHelper {

   /**
    * @param bb The IBM SMF record represented as a {@link ByteBuffer}
    * @param position The position (zero based) within the bb buffer where the value is located
    * @param length The length of the value as represented in the bb buffer
    * @param encoding The encoding of the bb buffer
    * @return The SMF value represented as a string
    */
   public static String getStringFromByteBuffer(ByteBuffer bb, int position, int length, String encoding) throws Exception {
      byte temp[] = new byte[length];
      // This moves the buffer's position, and after the read it sits at position + length.
      bb.position(position);
      bb.get(temp, 0, length);
      return new String(temp, encoding);
   }
   
   /**
    * @param bb The IBM SMF record represented as a {@link ByteBuffer}
    * @param position The position (zero based) within the bb buffer where the value is located
    * @param length The length of the value as represented in the bb buffer
    * @param encoding The encoding of the bb buffer
    * @return The SMF value represented as a hex string
    */
   public static String getHexStringFromByteBuffer(ByteBuffer bb, int position, int length, String encoding) throws Exception {
      byte temp[] = new byte[length];
      bb.position(position);
      bb.get(temp, 0, length);
      return bytesToHex(temp);
   }
   
   public static Integer getIntegerFromByteBuffer(ByteBuffer bb, int position, int length, String encoding) throws Exception {
      byte temp[] = new byte[4];
      bb.position(position);
      // The 1 to 4 bytes are right-aligned in a zero-filled 4-byte array so that getInt reads them
      // big-endian. For example, bytes 0x01 0x02 with length 2 give 258. A length of 4 with the
      // top bit set gives a negative value.
      bb.get(temp, 4 - length, length);
      return ByteBuffer.wrap(temp).getInt();
   }
   
   private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
   public static String bytesToHex(byte[] bytes) {
      char[] hexChars = new char[bytes.length * 2];
      for ( int j = 0; j < bytes.length; j++ ) {
          // Masking with 0xFF stops sign extension, so byte 0xAB becomes 171 and splits into the
          // nibbles A and B.
          int v = bytes[j] & 0xFF;
          hexChars[j * 2] = HEX_ARRAY[v >>> 4];
          hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
      }
      return new String(hexChars);
  }
}
