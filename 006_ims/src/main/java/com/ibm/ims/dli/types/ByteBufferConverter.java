/*
 * Converter for raw byte fields, marked fixed or variable by its constructor argument. Null cannot
 * be stored: isNull reports false for any offset and setNull always throws. isVariable returns
 * true, and readObject and both make methods return null, while writeObject leaves the buffer
 * unchanged.
 */
package com.ibm.ims.dli.types;

import java.io.IOException;
import java.util.Collection;

public class ByteBufferConverter extends BaseTypeConverter {
    private static final long serialVersionUID = 0;
    private boolean isVariable;
    private int llValue;

    public boolean isVariable() {
        return true;
    }

    public ByteBufferConverter(boolean isVariable) {
    }

    @Override
    public Object readObject(byte[] bytes, int offset, int length, Class unused, Collection<String> warnings)
            throws UnsupportedTypeConversion, IOException {
        return null;
    }

    @Override
    public void writeObject(byte[] bytes, int offset, int length, Object object, Collection<String> warnings)
            throws ConversionException, UnsupportedTypeConversion, IOException {
    }

    public boolean isNull(byte[] ioArea, int offset) {
        return false;
    }

    /**
     * The message uses getClass().toString(), which gives "class " followed by the fully qualified
     * name of the runtime class.
     */
    public void setNull(byte[] ioArea, int offset) throws IOException {
        throw new IOException("Null values are not supported by the " + getClass().toString());
    }

    public ByteBufferConverter make123ByteBufferConverter(boolean isVariable) {
        return null;
    }

    public ByteBufferConverter makeByteBufferConverter(boolean isVariable) {
        return null;
    }
}
