package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;

import java.util.Collection;

/**
 * Reads and writes Java Short values at an offset in a byte I/O area. warningStrings is passed on
 * for conversion warnings.
 */
public interface ShortTypeConverter {

	// ==================== JAVA SHORT =======================//
	
	public Short getShort(byte[] ioArea, int start, int length,
			Collection<String> warningStrings) throws ConversionException;

	public void setShort(byte[] ioArea, int start, int length, Short object,
			Collection<String> warningStrings) throws ConversionException;

	/**
	 * Overload without a length argument. The implementing class decides the field width.
	 */
	public Short getShort(byte[] ioArea, int start,
			Collection<String> warningStrings) throws ConversionException;

	public void setShort(byte[] ioArea, int start, Short object,
			Collection<String> warningStrings) throws ConversionException;

}
