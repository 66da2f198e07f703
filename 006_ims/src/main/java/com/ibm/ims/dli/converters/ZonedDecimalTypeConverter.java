/*
 * Declares BigDecimal read and write access to a zoned decimal field in a byte array. There is no
 * fixed-width form, so the caller always supplies the field length.
 */
package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;

import java.math.BigDecimal;
import java.util.Collection;

public interface ZonedDecimalTypeConverter {

	// ==================== JAVA BIG_DECIMAL =====================//

	public BigDecimal getBigDecimal(byte[] ioArea, int start, int length,
			Collection<String> warningStrings) throws ConversionException;

	public void setBigDecimal(byte[] ioArea, int start, int length,
			BigDecimal object, Collection<String> warningStrings)
			throws ConversionException;
}
