/*
 * Declares the accessors that read a Java Float from a caller's byte array at a given offset and
 * write one back into it, each reporting non-fatal conversion issues into a warnings collection.
 */
package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;

import java.util.Collection;

/**
 * Each operation comes in two forms: one where the caller gives the field length, and one where
 * the implementation picks a fixed width.
 */
public interface FloatTypeConverter {

	// ==================== JAVA FLOAT =======================//
	
	public Float getFloat(byte[] ioArea, int start, int length,
			Collection<String> warningStrings) throws ConversionException;

	public void setFloat(byte[] ioArea, int start, int length, Float object,
			Collection<String> warningStrings) throws ConversionException;

	public Float getFloat(byte[] ioArea, int start,
			Collection<String> warningStrings) throws ConversionException;

	public void setFloat(byte[] ioArea, int start, Float object,
			Collection<String> warningStrings) throws ConversionException;
}
