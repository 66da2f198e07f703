/*
 * Short converter whose two get overloads return null and whose two set overloads do nothing. The
 * fieldLength variants therefore behave the same as the fixed-width ones, and no warnings are ever
 * added.
 */
package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.TypeConverter;

import java.util.Collection;

/**
 * Short
 * converter
 *
 */
public class ShortTypeConverterImpl implements ShortTypeConverter {
    
    /**
     * Defaults to null, and nothing in this class assigns or reads it.
     */
    private TypeConverter typeConverter;

    /**
     * {@inheritDoc }
     */
    @Override
    public Short getShort(byte[] baseBuffer, int fieldOffset, Collection<String> segmentWarnings) throws ConversionException 
        {
        return null;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public Short getShort(byte[] baseBuffer, int fieldOffset, int fieldLength, Collection<String> segmentWarnings) throws ConversionException 
        {
        // Gives the same result as the three-argument overload, null, whatever fieldLength is.
        return null;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void setShort(byte[] baseBuffer, int fieldOffset, Short valueToStore, Collection<String> segmentWarnings) throws ConversionException 
        {
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void setShort(byte[] baseBuffer, int fieldOffset, int fieldLength, Short valueToStore, Collection<String> segmentWarnings) throws ConversionException 
        {
    }

    /**
     * Returns null rather than a new converter, and the implicit no-argument constructor is the
     * only way shown to get an instance.
     */
    public ShortTypeConverterImpl makeShortTypeConverterImpl() 
        {
        return null;
    }

    public ShortTypeConverterImpl make123ShortTypeConverterImpl() 
        {
        return null;
    }

}
