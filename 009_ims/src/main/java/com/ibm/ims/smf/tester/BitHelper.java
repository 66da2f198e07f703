package com.ibm.ims.smf.tester;

/**
 * Helper functions for bits
 *
 */
public class BitHelper {

   /**
    * Main method for testing
    * @param args
    */
   public static void main(String[] args) {
      // The value 1 has only the right-most bit set, so with left-to-right numbering only position
      // 7 reads as set.
      byte b = 1;
      System.out.println( isSet(b, 0)); // False
      System.out.println( isSet(b, 1)); // False
      System.out.println( isSet(b, 2)); // False
      System.out.println( isSet(b, 3)); // False
      System.out.println( isSet(b, 4)); // False
      System.out.println( isSet(b, 5)); // False
      System.out.println( isSet(b, 6)); // False
      System.out.println( isSet(b, 7)); // True
   }

   /** Get whether a bit is set to 1, based on the bitPosition
    * Bit 0 is the left most bit of the byte
    * Bit 7 is the right most bit of the byte
    * @param value
    * @param bitPosition 0 through 7 where 0 is the left most bit
    * @return true if the bit is set
    */
   public static boolean isSet(byte value, int bitPosition) {
      // Shifting the byte right by 7 - bitPosition and masking with 1 keeps just that bit, so
      // negative bytes read correctly despite sign extension.
      return ((value >> (7 - bitPosition)) & 1) != 0;
   }

   /** Get whether a bit is set to 1, based on the bit position
    * Bit 0 is left most bit of the byte array
    * Bit 7 is the right most bit of the first byte of the byte array
    * Bit 8 is the left most bit of the next byte in the byte array
    * Bit 15 is the right most bit of the next byte
    * etc
    * @param arr
    * @param bit 0 through (arr.length * 8) where 0 is the left most bit
    * @return true if the bit is set
    */
   public static boolean isSet( byte[] arr, int bit ) {
      // Bit 10 is in byte 1 at shift 7 - 2 = 5, so it is the third bit from the left of that byte.
      int index = bit / 8;  // Index of the byte within the array that holds the bit
      int bitPosition = 7 - ( bit % 8 );
      return (arr[index] >> bitPosition & 1) != 0;
   }
}
