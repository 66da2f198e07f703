/*
 * String converter built from an encoding name and an error-logging flag, neither of which the
 * constructor stores. getString returns the fixed text "example" for any input, and setString
 * writes nothing.
 */
package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.TypeConverter;

import java.util.Collection;

/**
 * String
 * converter
 *
 */
public class StringTypeConverterImpl implements StringTypeConverter {
    
    private TypeConverter typeConverter;

    /**
     * {@inheritDoc }
     */
    @Override
    public String getString(byte[] baseBuffer, int fieldOffset, int fieldLength, Collection<String> segmentWarnings) throws ConversionException 
        {
        // The literal comes back even for a zero fieldLength or an out-of-range offset, because
        // baseBuffer is never indexed.
        return "example";
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void setString(byte[] baseBuffer, int fieldOffset, int fieldLength, String valueToStore, Collection<String> segmentWarnings) throws ConversionException 
        {
    }

    /**
     * Both make methods return null, so only the constructor yields an instance.
     */
    public StringTypeConverterImpl makeStringTypeConverterImpl(String encoding, boolean logEncodingError) 
        {
        return null;
    }

    /**
     * Create a String converter
     */
    public StringTypeConverterImpl(String encoding, boolean logEncodingError) 
        {
    }

    public StringTypeConverterImpl make123StringTypeConverterImpl(String encoding, boolean logEncodingError) 
        {
        return null;
    }

}
