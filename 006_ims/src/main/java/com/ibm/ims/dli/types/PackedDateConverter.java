/*
 * Converter for packed date fields whose readObject returns null and whose writeObject leaves the
 * buffer unchanged. Nulls cannot be represented: isNull reports false for any offset and setNull
 * throws an IOException naming the runtime class. Both make methods return null.
 */
package com.ibm.ims.dli.types;

import java.util.Collection;

/**
 * Converter for packed dates.
 */
public class PackedDateConverter extends BaseTypeConverter {
    private static final long serialVersionUID = 0;

    @Override
    public Object readObject(byte[] bytes, int offset, int length, Class unused, Collection<String> warnings)
            throws ConversionException {
        return null;
    }

    @Override
    public void writeObject(byte[] bytes, int offset, int length, Object object, Collection<String> warnings)
            throws ConversionException, UnsupportedTypeConversion {
    }

    public boolean isNull(byte[] ioArea, int offset) {
        return false;
    }

    /**
     * The IOException is written fully qualified because the file imports only Collection.
     */
    public void setNull(byte[] ioArea, int offset) throws java.io.IOException {
        throw new java.io.IOException("Null values are not supported by the " + getClass().toString());
    }

    public PackedDateConverter make123PackedDateConverter() {
        return null;
    }

    public PackedDateConverter makePackedDateConverter() {
        return null;
    }
}
