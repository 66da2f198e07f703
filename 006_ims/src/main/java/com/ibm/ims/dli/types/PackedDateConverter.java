package com.ibm.ims.dli.types;

import java.util.Collection;

/**
 * Converter for packed dates. It does not override isNull, so it inherits the base answer, which
 * is always true.
 */
public class PackedDateConverter extends BaseTypeConverter {
    private static final long serialVersionUID = 0;

    /**
     * Narrows the declared exceptions to ConversionException alone, and it always returns null.
     */
    @Override
    public Object readObject(byte[] bytes, int offset, int length, Class unused, Collection<String> warnings)
            throws ConversionException {
        return null;
    }

    @Override
    public void writeObject(byte[] bytes, int offset, int length, Object object, Collection<String> warnings)
            throws ConversionException, UnsupportedTypeConversion {
    }

    public PackedDateConverter make123PackedDateConverter() {
        return null;
    }

    public PackedDateConverter makePackedDateConverter() {
        return null;
    }
}
