/*
 * Implements the Float accessors by passing every call to one FloatConverter, which is created in
 * the constructor and kept for the life of the object. Each method wraps any exception from the
 * converter in a ConversionException. That exception carries the same message and keeps the
 * original as its cause, so callers deal with one checked exception type. The overloads without a
 * length fix the field at four bytes.
 */
package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.FloatConverter;
import com.ibm.ims.dli.types.TypeConverter;

import java.util.Collection;

public class FloatTypeConverterImpl implements FloatTypeConverter {

	TypeConverter typeConverter;

	/**
	 * Package-private, so only classes in this package can create instances.
	 */
	FloatTypeConverterImpl() {
		typeConverter = new FloatConverter();
	}

	// ==================== JAVA FLOAT =======================//

	@Override
	public Float getFloat(byte[] ioArea, int start, int length,
			Collection<String> warningStrings) throws ConversionException {
		Float value = null;
		try {
			// The cast sits inside the try, so a ClassCastException from an unexpected result type
			// is also reported as a ConversionException.
			value = (Float) typeConverter.readObject(ioArea, start, length,
					Float.class, warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
		return value;
	}

	@Override
	public void setFloat(byte[] ioArea, int start, int length, Float object,
			Collection<String> warningStrings) throws ConversionException {

		try {
			typeConverter.writeObject(ioArea, start, length, object,
					warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
	}

	@Override
	public Float getFloat(byte[] ioArea, int start,
			Collection<String> warningStrings) throws ConversionException {
		Float value = null;
		try {
			// Four bytes is the size of a Java float, so a read at start 6 covers bytes 6 through
			// 9.
			value = (Float) typeConverter.readObject(ioArea, start,
					4, Float.class, warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
		return value;
	}

	@Override
	public void setFloat(byte[] ioArea, int start, Float object,
			Collection<String> warningStrings) throws ConversionException {
		try {
			typeConverter.writeObject(ioArea, start, 4,
					object, warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
	}
}
