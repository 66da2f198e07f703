package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;
import java.math.BigDecimal;
import java.util.Collection;

/**
 * Converts a BigDecimal stored as packed decimal to and from a byte array fragment. ConverterFactory hands out the implementation.
 */
public interface PackedDecimalTypeConverter {

    BigDecimal getBigDecimal(byte[] baseBuffer, int fieldOffset, int fieldLength, Collection<String> segmentWarnings) throws ConversionException;

    void setBigDecimal(byte[] baseBuffer, int fieldOffset, int fieldLength, BigDecimal valueToStore, Collection<String> segmentWarnings) throws ConversionException;
}
