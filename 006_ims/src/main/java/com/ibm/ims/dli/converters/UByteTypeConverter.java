package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;
import java.util.Collection;

/**
 * Converts an unsigned byte to and from a byte array fragment. ConverterFactory hands out the implementation.
 */
public interface UByteTypeConverter {

    Short getShortFromUByte(byte[] ioArea, int start, Collection<String> warningStrings) throws ConversionException;

    void setUByte(byte[] ioArea, int start, Byte object, Collection<String> warningStrings) throws ConversionException;

    void setUByte(byte[] ioArea, int start, Short object, Collection<String> warningStrings) throws ConversionException;
}
