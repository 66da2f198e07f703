/*
 * Reads an eight-byte unsigned field into a BigInteger, and writes that field from either a Long
 * or a BigInteger. All calls go through one ULongConverter built in the constructor. Every call
 * uses a width of eight bytes and rethrows any failure as a ConversionException with the original
 * message and cause.
 */
package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.ULongConverter;

import java.math.BigInteger;
import java.util.Collection;

public class ULongTypeConverterImpl implements ULongTypeConverter {

	TypeConverter typeConverter;

	ULongTypeConverterImpl() {
		typeConverter = new ULongConverter();
	}

	@Override
	public BigInteger getBigIntegerFromULong(byte[] ioArea, int start,
			Collection<String> warningStrings) throws ConversionException {
		BigInteger value = null;
		try {
			// The result is a BigInteger because unsigned eight-byte values reach
			// 18446744073709551615, beyond Long.MAX_VALUE of 9223372036854775807.
			value = (BigInteger) typeConverter.readObject(ioArea, start,
					8, BigInteger.class, warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
		return value;
	}

	@Override
	public void setULong(byte[] ioArea, int start, Long object,
			Collection<String> warningStrings) throws ConversionException {
		try {
			typeConverter.writeObject(ioArea, start, 8,
					object, warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
	}

	/**
	 * The BigInteger overload accepts values above Long.MAX_VALUE, which a Long cannot hold.
	 */
	@Override
	public void setULong(byte[] ioArea, int start, BigInteger object,
			Collection<String> warningStrings) throws ConversionException {
		try {
			typeConverter.writeObject(ioArea, start, 8,
					object, warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
	}

}
