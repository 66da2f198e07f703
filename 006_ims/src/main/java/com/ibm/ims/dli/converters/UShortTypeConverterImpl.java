/*
 * Reads a two-byte unsigned field into an Integer, and writes that field from either a Short or an
 * Integer. All calls go through one UShortConverter created in the constructor. Each call uses a
 * width of two bytes and rethrows any failure as a ConversionException that keeps the original
 * message and cause.
 */
package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.UShortConverter;

import java.util.Collection;

public class UShortTypeConverterImpl implements UShortTypeConverter {

	TypeConverter typeConverter;

	UShortTypeConverterImpl() {
		typeConverter = new UShortConverter();
	}

	@Override
	public Integer getIntegerFromUShort(byte[] ioArea, int start,
			Collection<String> warningStrings) throws ConversionException {
		Integer value = null;
		try {
			// The result is an Integer because unsigned two-byte values reach 65535, above
			// Short.MAX_VALUE of 32767.
			value = (Integer) typeConverter.readObject(ioArea, start,
					2, Integer.class, warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
		return value;
	}

	@Override
	public void setUShort(byte[] ioArea, int start, Short object,
			Collection<String> warningStrings) throws ConversionException {
		try {
			typeConverter.writeObject(ioArea, start, 2,
					object, warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
	}

	/**
	 * The Integer overload lets callers pass values from 32768 to 65535, which a Short cannot
	 * hold.
	 */
	@Override
	public void setUShort(byte[] ioArea, int start, Integer object,
			Collection<String> warningStrings) throws ConversionException {
		try {
			typeConverter.writeObject(ioArea, start, 2,
					object, warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
	}

}
