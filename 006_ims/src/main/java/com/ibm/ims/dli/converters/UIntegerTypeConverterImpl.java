/*
 * Reads a four-byte unsigned field into a Long, and writes that field from either an Integer or a
 * Long. All calls go through one UIntegerConverter created in the constructor. Each call uses a
 * width of four bytes and rethrows any failure as a ConversionException that keeps the original
 * message and cause.
 */
package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.UIntegerConverter;

import java.util.Collection;

public class UIntegerTypeConverterImpl implements UIntegerTypeConverter {

	TypeConverter typeConverter;

	UIntegerTypeConverterImpl() {
		typeConverter = new UIntegerConverter();
	}

	@Override
	public Long getLongFromUInteger(byte[] ioArea, int start,
			Collection<String> warningStrings) throws ConversionException {
		Long value = null;
		try {
			// The result is a Long because unsigned four-byte values reach 4294967295, above
			// Integer.MAX_VALUE of 2147483647.
			value = (Long) typeConverter.readObject(ioArea, start,
					4, Long.class, warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
		return value;
	}

	@Override
	public void setUInteger(byte[] ioArea, int start, Integer object,
			Collection<String> warningStrings) throws ConversionException {
		try {
			typeConverter.writeObject(ioArea, start, 4,
					object, warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
	}

	/**
	 * The Long overload lets callers supply values above 2147483647, which an Integer cannot
	 * represent.
	 */
	@Override
	public void setUInteger(byte[] ioArea, int start, Long object,
			Collection<String> warningStrings) throws ConversionException {
		try {
			typeConverter.writeObject(ioArea, start, 4,
					object, warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
	}

}
