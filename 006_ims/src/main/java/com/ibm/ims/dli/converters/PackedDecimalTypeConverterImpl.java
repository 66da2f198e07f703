/*
 * Packed decimal converter that carries BigDecimal values. getBigDecimal returns null and
 * setBigDecimal leaves the buffer unchanged. The constructor ignores precision, scale and the sign
 * flag, so instances hold no configuration.
 */
package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.TypeConverter;

import java.math.BigDecimal;
import java.util.Collection;

/**
 * PackedDecimal
 * converter
 *
 */
public class PackedDecimalTypeConverterImpl implements PackedDecimalTypeConverter {
    
    /**
     * Never assigned in this class, so it keeps its default null.
     */
    private TypeConverter typeConverter;

    /**
     * {@inheritDoc }
     */
    @Override
    public BigDecimal getBigDecimal(byte[] baseBuffer, int fieldOffset, int fieldLength, Collection<String> segmentWarnings) throws ConversionException 
        {
        // Null comes back for any buffer, offset or length, including an empty buffer or a
        // negative offset, since nothing is read.
        return null;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void setBigDecimal(byte[] baseBuffer, int fieldOffset, int fieldLength, BigDecimal valueToStore, Collection<String> segmentWarnings) throws ConversionException 
        {
    }

    public PackedDecimalTypeConverterImpl makePackedDecimalTypeConverterImpl(int precision, int scale, boolean isSigned) 
        {
        return null;
    }

    /**
     * Create a PackedDecimal converter
     */
    public PackedDecimalTypeConverterImpl(int precision, int scale, boolean isSigned) 
        {
    }

    public PackedDecimalTypeConverterImpl make123PackedDecimalTypeConverterImpl(int precision, int scale, boolean isSigned) 
        {
        return null;
    }

}
