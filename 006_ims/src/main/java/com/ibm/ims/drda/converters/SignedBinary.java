/*
 * Static methods take a destination buffer, an offset and a short or int number; both instance
 * methods return null.
 */
package com.ibm.ims.drda.converters;

public class SignedBinary
{
    public static void shortToBigEndianBytes(byte[] bigEndianBuffer, int bufferOffset, short shortNumber)
    {
    }

    public static void intToBigEndianBytes(byte[] bigEndianBuffer, int bufferOffset, int intNumber)
    {
    }

    public SignedBinary makeSignedBinary()
    {
        return null;
    }

    public SignedBinary make123SignedBinary()
    {
        return null;
    }
}
