package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;
import java.util.Collection;

/**
 * Converts an unsigned integer to and from a byte array fragment. ConverterFactory hands out the implementation.
 */
public interface UIntegerTypeConverter {

    Long getLongFromUInteger(byte[] ioArea, int start, Collection<String> warningStrings) throws ConversionException;

    void setUInteger(byte[] ioArea, int start, Integer object, Collection<String> warningStrings) throws ConversionException;

    void setUInteger(byte[] ioArea, int start, Long object, Collection<String> warningStrings) throws ConversionException;
}
