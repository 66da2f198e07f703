package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;
import java.math.BigInteger;
import java.util.Collection;

/**
 * Converts an unsigned long to and from a byte array fragment. ConverterFactory hands out the implementation.
 */
public interface ULongTypeConverter {

    BigInteger getBigIntegerFromULong(byte[] ioArea, int start, Collection<String> warningStrings) throws ConversionException;

    void setULong(byte[] ioArea, int start, Long object, Collection<String> warningStrings) throws ConversionException;

    void setULong(byte[] ioArea, int start, BigInteger object, Collection<String> warningStrings) throws ConversionException;
}
