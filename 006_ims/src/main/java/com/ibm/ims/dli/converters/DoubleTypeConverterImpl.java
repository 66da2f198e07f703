/*
 * Implements the Double converter interface. Each get overload returns null and each set overload
 * returns without writing to baseBuffer, so no bytes are read or changed and segmentWarnings is
 * never touched. The typeConverter field is never assigned here, so it stays null.
 */
package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.TypeConverter;

import java.util.Collection;

/**
 * Double
 * converter
 *
 */
public class DoubleTypeConverterImpl implements DoubleTypeConverter {
    
    private TypeConverter typeConverter;

    /**
     * {@inheritDoc }
     */
    @Override
    public Double getDouble(byte[] baseBuffer, int fieldOffset, Collection<String> segmentWarnings) throws ConversionException 
        {
        // Returns null without reading baseBuffer, so the offset is never bounds-checked and no
        // ConversionException is thrown.
        return null;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public Double getDouble(byte[] baseBuffer, int fieldOffset, int fieldLength, Collection<String> segmentWarnings) throws ConversionException 
        {
        return null;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void setDouble(byte[] baseBuffer, int fieldOffset, Double valueToStore, Collection<String> segmentWarnings) throws ConversionException 
        {
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void setDouble(byte[] baseBuffer, int fieldOffset, int fieldLength, Double valueToStore, Collection<String> segmentWarnings) throws ConversionException 
        {
    }

    /**
     * Both instance methods return null, and neither builds a converter.
     */
    public DoubleTypeConverterImpl makeDoubleTypeConverterImpl() 
        {
        return null;
    }

    public DoubleTypeConverterImpl make123DoubleTypeConverterImpl() 
        {
        return null;
    }

}
