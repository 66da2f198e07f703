/*
 * Reads and writes a zoned decimal field as a BigDecimal through one ZonedDecimalConverter. That
 * converter is configured once in the constructor with precision, scale and signedness. Both
 * methods pass the caller's offset and length straight through and rethrow any failure, including
 * a failed cast, as a ConversionException that keeps the message and cause.
 */
package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;

import java.math.BigDecimal;
import java.util.Collection;

public class ZonedDecimalTypeConverterImpl implements ZonedDecimalTypeConverter {

	TypeConverter typeConverter;

	/**
	 * These settings are fixed for the life of the instance, so each distinct zoned decimal field
	 * layout needs its own converter object.
	 */
	ZonedDecimalTypeConverterImpl(int precision, int scale, boolean isSigned) {
		typeConverter = new ZonedDecimalConverter(scale, precision,
				isSigned);
	}

	// ==================== JAVA BIG_DECIMAL =====================//

	@Override
	public BigDecimal getBigDecimal(byte[] ioArea, int start, int length,
			Collection<String> warningStrings) throws ConversionException {
		BigDecimal value = null;
		try {
			value = (BigDecimal) typeConverter.readObject(ioArea, start,
					length, BigDecimal.class, warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
		return value;
	}

	@Override
	public void setBigDecimal(byte[] ioArea, int start, int length,
			BigDecimal object, Collection<String> warningStrings)
			throws ConversionException {
		try {
			typeConverter
					.writeObject(ioArea, start, length, object,
							warningStrings);
		} catch (Exception e) {
			throw new ConversionException(e.getMessage(), e);
		}
	}
}
