package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;
import java.util.Collection;

/**
 * Converts an unsigned short to and from a byte array fragment. ConverterFactory hands out the implementation.
 */
public interface UShortTypeConverter {

    Integer getIntegerFromUShort(byte[] ioArea, int start, Collection<String> warningStrings) throws ConversionException;

    void setUShort(byte[] ioArea, int start, Short object, Collection<String> warningStrings) throws ConversionException;

    void setUShort(byte[] ioArea, int start, Integer object, Collection<String> warningStrings) throws ConversionException;
}
