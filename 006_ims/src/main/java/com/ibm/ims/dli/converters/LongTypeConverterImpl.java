/*
 * Implements the Long accessors by passing every call to one LongConverter, which is created in
 * the constructor and kept for the object's lifetime. Any exception raised while converting,
 * including a failed cast of the result, is rethrown as a ConversionException that keeps the
 * message and the cause. The overloads without a length use eight bytes, the width of a Java long.
 */
package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.LongConverter;
import com.ibm.ims.dli.types.TypeConverter;

import java.util.Collection;

public class LongTypeConverterImpl implements LongTypeConverter {

	TypeConverter typeConverter;

	/**
	 * Package-private, so only classes in this package can create instances.
	 */
	LongTypeConverterImpl() {
		typeConverter = new LongConverter();
	}

	@Override
	public Long getLong(byte[] ioArea, int start, int length,
			Collection<String> warningStrings) throws ConversionException {
		Long value = null;
		try {
			value = (Long) typeConverter.readObject(ioArea, start, length,
					Long.class, warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
		return value;
	}

	@Override
	public void setLong(byte[] ioArea, int start, int length, Long object,
			Collection<String> warningStrings) throws ConversionException {
		try {
			typeConverter.writeObject(ioArea, start, length, object,
					warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
	}

	@Override
	public Long getLong(byte[] ioArea, int start,
			Collection<String> warningStrings) throws ConversionException {

		Long value = null;
		try {
			// Eight bytes are read, so start 10 covers bytes 10 through 17.
			value = (Long) typeConverter.readObject(ioArea, start,
					8, Long.class, warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
		return value;
	}

	@Override
	public void setLong(byte[] ioArea, int start, Long object,
			Collection<String> warningStrings) throws ConversionException {
		try {
			typeConverter.writeObject(ioArea, start, 8,
					object, warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
	}
}
