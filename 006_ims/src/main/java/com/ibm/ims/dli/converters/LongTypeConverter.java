package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;

import java.util.Collection;

/**
 * Reads and writes Java Long values at an offset in a byte I/O area.
 */
public interface LongTypeConverter {

	// ==================== JAVA LONG =======================//
	
	public Long getLong(byte[] ioArea, int start, int length,
			Collection<String> warningStrings) throws ConversionException;

	public void setLong(byte[] ioArea, int start, int length, Long object,
			Collection<String> warningStrings) throws ConversionException;

	/**
	 * Overload without length. The implementation always reads an 8-byte field.
	 */
	public Long getLong(byte[] ioArea, int start,
			Collection<String> warningStrings) throws ConversionException;

	public void setLong(byte[] ioArea, int start, Long object,
			Collection<String> warningStrings) throws ConversionException;

}
