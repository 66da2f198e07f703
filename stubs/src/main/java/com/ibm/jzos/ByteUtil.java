// Stand-in for com.ibm.jzos.ByteUtil (z/OS Java batch toolkit): hexadecimal display of bytes.
package com.ibm.jzos;

public class ByteUtil {

    /** Two upper-case hexadecimal digits per byte, e.g. {0x1d, 0x02} -> "1D02". */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
        }
        return sb.toString();
    }
}
