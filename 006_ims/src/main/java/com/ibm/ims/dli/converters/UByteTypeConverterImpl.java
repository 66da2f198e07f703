/*
 * Reads a one-byte unsigned field into a Short, and writes that field from either a Byte or a
 * Short, all through one UByteConverter built in the constructor. Every call uses a width of one
 * byte and rethrows any failure as a ConversionException with the same message and cause.
 */
package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.UByteConverter;

import java.util.Collection;

public class UByteTypeConverterImpl implements UByteTypeConverter {

	TypeConverter typeConverter;

	UByteTypeConverterImpl() {
		typeConverter = new UByteConverter();
	}

	@Override
	public Short getShortFromUByte(byte[] ioArea, int start,
			Collection<String> warningStrings) throws ConversionException {
		Short value = null;
		try {
			// The result is a Short because an unsigned byte's range of 0 to 255 goes past Byte's
			// maximum of 127.
			value = (Short) typeConverter.readObject(ioArea, start,
					1, Short.class, warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
		return value;
	}

	@Override
	public void setUByte(byte[] ioArea, int start, Byte object,
			Collection<String> warningStrings) throws ConversionException {

		try {
			typeConverter.writeObject(ioArea, start, 1,
					object, warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}

	}

	/**
	 * The Short overload lets callers pass values from 128 to 255, which a Byte cannot hold.
	 */
	@Override
	public void setUByte(byte[] ioArea, int start, Short object,
			Collection<String> warningStrings) throws ConversionException {
		try {
			typeConverter.writeObject(ioArea, start, 1,
					object, warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
	}
}
