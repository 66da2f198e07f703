/*
 * Reads and writes a binary field as an unsigned integer through the BaseTypeConverter helpers
 * readBinary and writeBinary, passing false as the signed flag. No bit pattern is set aside for
 * null, so isNull answers false and setNull throws.
 */
package com.ibm.ims.dli.types;

import java.io.IOException;
import java.util.Collection;

public class UByteConverter
  extends BaseTypeConverter {
  
  @Override public Object readObject(byte[] buffer, int offset, int length, Class type, Collection<String> options) throws UnsupportedTypeConversion, IOException {
    // Short.class is given because an unsigned byte spans 0 to 255: byte 0xFF reads as 255, above
    // Byte's maximum of 127 but within Short.
    return binaryAs(readBinary(buffer, offset, length, false), type, Short.class);
  }
  @Override public void writeObject(byte[] buffer, int offset, int length, Object val, Collection<String> options) throws UnsupportedTypeConversion, IOException {
    writeBinary(buffer, offset, length, val, false);
  }
  @Override public boolean isNull(byte[] buffer, int offset) {
    // A binary integer has no null representation, so every bit pattern is a value.
    return false;
  }
  @Override public void setNull(byte[] buffer, int offset) throws IOException {
    // The message uses the runtime class, so a subclass reports its own name.
    throw new IOException("Null values are not supported by the " + this.getClass().toString());
  }
  
  public UByteConverter makeUByteConverter(){return null;}
  public UByteConverter make123UByteConverter(){return null;}

}
