package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;

import java.util.Collection;

/**
 * Supports conversion of a byte array fragment to a Double. Typically used when
 * receiving segments from IMS. The class handles conversions between different
 * character sets if necessary, and between different machines if the buffer was
 * created on a machine with a different endianness.
 *
 */
public interface DoubleTypeConverter {
    
    /**
     * Convert the segment data in a byte array to a Double object.
     *
     * @param baseBuffer An array of binary data read from a GU/GHU call to IMS.
     * @param fieldOffset The offset in the array where the position of the
     * field to be converted.
     * @param segmentWarnings If conversion results in data loss or other
     * problem, non-fatal warning messages may be added to this Collection.
     * @return A Double object containing the converted data.
     * @throws ConversionException
     */
    Double getDouble(byte[] baseBuffer, int fieldOffset, Collection<String> segmentWarnings) throws ConversionException;
    
    /**
     * Convert the field data in a byte array to a Double object.
     *
     * @param baseBuffer An array of bytes containing the data
     * @param fieldOffset The offset in the array where the position of the
     * field to be converted.
     * @param fieldLength Number of bytes in the field
     * @param segmentWarnings If conversion results in data loss or other
     * problem, non-fatal warning messages may be added to this Collection.
     * @return A Double object containing the converted data.
     * @throws ConversionException
     */
    Double getDouble(byte[] baseBuffer, int fieldOffset, int fieldLength, Collection<String> segmentWarnings) throws ConversionException;
    
    /**
     * Convert a Double object into a byte array.
     *
     * @param baseBuffer The target array of bytes where the converted data
     * should be placed.
     * @param fieldOffset The offset in the array
     * @param valueToStore The data to be converted
     * @param segmentWarnings If conversion results in data loss or other
     * problem, non-fatal warning messages may be added to this Collection.
     * @throws ConversionException
     */
    void setDouble(byte[] baseBuffer, int fieldOffset, Double valueToStore, Collection<String> segmentWarnings) throws ConversionException;
    
    /**
     * Convert a Double object into a byte array.
     *
     * @param baseBuffer The target array of bytes where the converted data
     * should be placed.
     * @param fieldOffset Offset to the start of the field within the buffer
     * @param fieldLength Length of the target area
     * @param valueToStore The data to be converted
     * @param segmentWarnings If conversion results in data loss or other
     * problem, non-fatal warning messages may be added to this Collection.
     * @throws ConversionException
     */
    void setDouble(byte[] baseBuffer, int fieldOffset, int fieldLength, Double valueToStore, Collection<String> segmentWarnings) throws ConversionException;
}
