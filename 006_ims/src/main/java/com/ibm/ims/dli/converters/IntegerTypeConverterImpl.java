/*
 * Implements the Integer accessors by passing every call to one IntegerConverter, which is built
 * in the constructor and held for the object's lifetime. Any exception raised during conversion,
 * checked or unchecked, is rethrown as a ConversionException that keeps the original message and
 * cause. The two overloads without a length always use a four-byte field, the width of a Java int.
 */
package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.dli.types.TypeConverter;

import java.util.Collection;

public class IntegerTypeConverterImpl implements IntegerTypeConverter {
	TypeConverter typeConverter;

	/**
	 * Package-private, so only code in this package can create instances.
	 */
	IntegerTypeConverterImpl() {
		typeConverter = new IntegerConverter();
	}

	// ==================== JAVA INTEGER =======================//

	@Override
	public Integer getInteger(byte[] ioArea, int start, int length,
			Collection<String> warningStrings) throws ConversionException {
		Integer value = null;
		try {
			// Because the cast is inside the try, a wrong result type from the converter also
			// surfaces as a ConversionException.
			value = (Integer) typeConverter.readObject(ioArea, start, length,
					Integer.class, warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
		return value;
	}

	@Override
	public void setInteger(byte[] ioArea, int start, int length,
			Integer object, Collection<String> warningStrings)
			throws ConversionException {
		try {
			typeConverter.writeObject(ioArea, start, length, object,
					warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
	}

	@Override
	public Integer getInteger(byte[] ioArea, int start,
			Collection<String> warningStrings) throws ConversionException {
		Integer value = null;
		try {
			// A fixed width of 4 bytes, so start 12 reads bytes 12 through 15 of ioArea.
			value = (Integer) typeConverter.readObject(ioArea, start,
					4, Integer.class, warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
		return value;
	}

	@Override
	public void setInteger(byte[] ioArea, int start, Integer object,
			Collection<String> warningStrings) throws ConversionException {

		try {
			typeConverter.writeObject(ioArea, start, 4,
					object, warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}

	}
}
