package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;
import java.util.Collection;

/**
 * Converts a String in a given encoding to and from a byte array fragment. ConverterFactory hands out the implementation.
 */
public interface StringTypeConverter {

    String getString(byte[] baseBuffer, int fieldOffset, int fieldLength, Collection<String> segmentWarnings) throws ConversionException;

    void setString(byte[] baseBuffer, int fieldOffset, int fieldLength, String valueToStore, Collection<String> segmentWarnings) throws ConversionException;
}
