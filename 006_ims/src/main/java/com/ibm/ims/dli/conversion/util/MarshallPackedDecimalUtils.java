package com.ibm.ims.dli.conversion.util;

import com.ibm.ims.dli.DLIErrorMessages;

import java.math.BigDecimal;
import java.math.BigInteger;

public class MarshallPackedDecimalUtils {
	private static final String copyright = "(c) Copyright Example Vendor 2001.";

	//
	//   static entry point to marshall "BigDecimal" packed decimal data.
	//
	//   virtualDecimalPoint is the number of digits that should appear to the
	//      right of the decimal point.  It is not a "real" decimal point but
	//      is used to force the unmarshalled big decimal to have the correct
	//      scale.
	//
	//      virtualDecimalPoint is                                          
	//      0 for digits that should be unscaled (whole numbers)           
	//      >0 for digits requiring decimal scaling 
	//      <0 for digits that should have zeros appended to the right
	//
	//
	public static void marshallPackedDecimalIntoBuffer(java.math.BigDecimal num, byte[] buf, int offset, int size, boolean isSigned, int virtualDecimalPoint) throws java.lang.IllegalArgumentException {
		// Shifting first turns the scaled value into the whole digits that get packed. For
		// example, 12.34 with virtualDecimalPoint 2 becomes 1234, and 1200 with -2 becomes 12.
		num = num.movePointRight(virtualDecimalPoint);

		// The sign test runs after the shift, which never changes the sign. Zero, including a -0.0
		// double, has signum 0 and passes.
		if (!isSigned && num.signum() == -1) {
			Object[] obj = new Object[1];
			obj[0] = "unsigned packed decimal";
			throw new IllegalArgumentException(DLIErrorMessages.getIMSBundle().getString("DATA_INTEGRITY_NEGATIVE_VALUE_TO_UNSIGNED", obj));
		}
		// A packed field of n bytes holds 2n-1 digits. Below 10 bytes at most 17 digits are
		// stored, which fits in a long. Fields of 10 bytes or more take the digit-string path.
		if ( size < 10 ) {
			// longValue drops any fraction still left after the shift, so 12.345 with
			// virtualDecimalPoint 2 packs as 1234.
			marshallPackedDecimalIntoBuffer(num.longValue(), buf, offset, size, isSigned);
		}
		else {
			char[] digits = num.toString().toCharArray();
			byte[] pd = ConversionUtils.convertToPackedDecimal(digits, size, isSigned);
			// pd.length bytes are written from offset on. buf must have that room or arraycopy
			// throws IndexOutOfBoundsException.
			System.arraycopy(pd, 0, buf, offset, pd.length);
		}
	}

	//
	//   static entry point to marshall BigInteger packed decimal data.
	//
	public static void marshallPackedDecimalIntoBuffer(java.math.BigInteger num, byte[] buf, int offset, int size, boolean isSigned) throws java.lang.IllegalArgumentException {
		java.math.BigDecimal bd = new java.math.BigDecimal(num);
		marshallPackedDecimalIntoBuffer(bd, buf, offset, size, isSigned, 0);
	}

	//
	//   static entry point to marshall double packed decimal data.
	//
	//   virtualDecimalPoint is the number of digits that should appear to the
	//      right of the decimal point.  It is not a "real" decimal point but
	//      is used to force the BigDecimal to have the correct scale.
	//
	public static void marshallPackedDecimalIntoBuffer(double num, byte[] buf, int offset, int size, boolean isSigned, int virtualDecimalPoint) throws java.lang.IllegalArgumentException {
		// Double.toString keeps the shortest decimal form, so 0.1 stays 0.1 rather than its long
		// binary expansion. NaN and infinities throw NumberFormatException here.
		java.math.BigDecimal bd = new java.math.BigDecimal(Double.toString(num));
		marshallPackedDecimalIntoBuffer(bd, buf, offset, size, isSigned, virtualDecimalPoint);
	}

	//
	//   static entry point to marshall float packed decimal data.
	//
	//   virtualDecimalPoint is the number of digits that should appear to the
	//      right of the decimal point.  It is not a "real" decimal point but
	//      is used to force the BigDecimal to have the correct scale.
	//
	public static void marshallPackedDecimalIntoBuffer(float num, byte[] buf, int offset, int size, boolean isSigned, int virtualDecimalPoint) throws java.lang.IllegalArgumentException {
		// Building from Float.toString avoids widening to double, which would turn 0.1f into
		// 0.10000000149011612.
		java.math.BigDecimal bd = new java.math.BigDecimal(Float.toString(num));
		marshallPackedDecimalIntoBuffer(bd, buf, offset, size, isSigned, virtualDecimalPoint);
	}
	
	//
	//   static entry point to marshall long packed decimal data.
	//
	public static void marshallPackedDecimalIntoBuffer(long num, byte[] buf, int offset, int size, boolean isSigned) throws java.lang.IllegalArgumentException {
		byte[] pd = ConversionUtils.convertToPackedDecimal(num, size, isSigned);
		System.arraycopy(pd, 0, buf, offset, pd.length);
	}

	//
	//   unmarshall byte from packed decimal buffer
	//
	public static byte unmarshallByteFromBuffer(byte[] buf, int offset, int size) throws IllegalArgumentException {
		// The narrowing cast keeps only the low bits, so a field holding 300 yields the byte 44.
		return (byte)unmarshallLongFromBuffer(buf, offset, size);
	}

	//
	//   unmarshall short from packed decimal buffer
	//
	public static short unmarshallShortFromBuffer(byte[] buf, int offset, int size) throws IllegalArgumentException {
		return (short)unmarshallLongFromBuffer(buf, offset, size);
	}

	//
	//   unmarshall int from packed decimal buffer
	//
	public static int unmarshallIntFromBuffer(byte[] buf, int offset, int size) throws IllegalArgumentException {
		return (int)unmarshallLongFromBuffer(buf, offset, size);
	}

	//
	//   unmarshall long from packed decimal buffer
	//
	public static long unmarshallLongFromBuffer(byte[] buf, int offset, int size) throws IllegalArgumentException {
		return ConversionUtils.convertPackedDecimalToBinary(buf, offset, size);
	}

	//
	//   unmarshall BigDecimal from packed decimal buffer
	//
	//   virtualDecimalPoint is the number of digits that should appear to the
	//      right of the decimal point.  It is not a "real" decimal point but
	//      is used to force the BigDecimal to have the correct scale.
	//
	//
	//      virtualDecimalPoint is                                          
	//      0 for digits that should be unscaled (whole numbers)           
	//      >0 for digits requiring decimal scaling 
	//      <0 for digits that should have zeros appended to the right

	public static java.math.BigDecimal unmarshallBigDecimalFromBuffer(byte[] buf, int offset, int size, int virtualDecimalPoint) throws IllegalArgumentException {
		java.math.BigDecimal bdRes = null;
		if (size < 10 ) {
			long result = unmarshallLongFromBuffer(buf, offset, size);
			// The long becomes the unscaled value and virtualDecimalPoint becomes the scale: 1234
			// with 2 gives 12.34, and 1234 with -2 gives 1.234E+5, that is 123400.
			bdRes = java.math.BigDecimal.valueOf(result, virtualDecimalPoint);	
		}
		else {
			// Exactly size bytes are copied from offset, so offset plus size must not pass the end
			// of buf.
			byte[] pdBytes = new byte[size];
			System.arraycopy(buf, offset, pdBytes, 0, pdBytes.length);
			bdRes = ConversionUtils.convertPackedDecimalToBigDecimal(pdBytes);
			// For a negative virtualDecimalPoint this branch ends with scale 0, while the short
			// branch keeps a negative scale. The two results compare equal under compareTo but not
			// under equals.
			bdRes = bdRes.movePointLeft(virtualDecimalPoint);
		}
		return bdRes; 
	}

	//
	//   unmarshall BigInteger from packed decimal buffer
	//
	public static java.math.BigInteger unmarshallBigIntegerFromBuffer(byte[] buf, int offset, int size) throws IllegalArgumentException {
		return unmarshallBigDecimalFromBuffer(buf, offset, size, 0).toBigInteger();
	}

	//
	//   unmarshall double from packed decimal buffer
	//
	//   virtualDecimalPoint is the number of digits that should appear to the
	//      right of the decimal point.  It is not a "real" decimal point but
	//      is used to force the BigDecimal to have the correct scale.
	//
	//      virtualDecimalPoint is                                          
	//      0 for digits that should be unscaled (whole numbers)           
	//      >0 for digits requiring decimal scaling 
	//      <0 for digits that should have zeros appended to the right
	//
	public static double unmarshallDoubleFromBuffer(byte[] buf, int offset, int size, int virtualDecimalPoint) throws IllegalArgumentException {
		// Values with more than about 15 significant digits may not convert to double exactly.
		return unmarshallBigDecimalFromBuffer(buf, offset, size, virtualDecimalPoint).doubleValue();
	}

	//
	//   unmarshall float from packed decimal buffer
	//
	//   virtualDecimalPoint is the number of digits that should appear to the
	//      right of the decimal point.  It is not a "real" decimal point but
	//      is used to force the BigDecimal to have the correct scale.
	//
	//      virtualDecimalPoint is                                          
	//      0 for digits that should be unscaled (whole numbers)           
	//      >0 for digits requiring decimal scaling 
	//      <0 for digits that should have zeros appended to the right
	//
	public static float unmarshallFloatFromBuffer(byte[] buf, int offset, int size, int virtualDecimalPoint) throws IllegalArgumentException {
		return unmarshallBigDecimalFromBuffer(buf, offset, size, virtualDecimalPoint).floatValue();
	}
}
