package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;

import java.util.Collection;

public interface IntegerTypeConverter {

	// ==================== JAVA INTEGER =======================//
	
	public Integer getInteger(byte[] ioArea, int start, int length,
			Collection<String> warningStrings) throws ConversionException;

	public void setInteger(byte[] ioArea, int start, int length,
			Integer object, Collection<String> warningStrings)
			throws ConversionException;

	/**
	 * Fixed-width form, where the caller gives no length; the implementation in this package uses
	 * four bytes.
	 */
	public Integer getInteger(byte[] ioArea, int start,
			Collection<String> warningStrings) throws ConversionException;

	public void setInteger(byte[] ioArea, int start, Integer object,
			Collection<String> warningStrings) throws ConversionException;

}
