/*
 * Reads and writes a binary field as an unsigned integer via readBinary and writeBinary with
 * signed false, and returns values through binaryAs with Integer.class. isNull answers false and
 * setNull throws, since every bit pattern is a value.
 */
package com.ibm.ims.dli.types;

import java.io.IOException;
import java.util.Collection;

public class UShortConverter
  extends BaseTypeConverter {
  
  private static final long serialVersionUID = 0L;
  
  
  
  @Override public Object readObject(byte[] buffer, int offset, int length, Class type, Collection<String> options) throws UnsupportedTypeConversion, IOException {
    // Two bytes FF FF read unsigned give 65535, above Short.MAX_VALUE of 32767, so Integer is the
    // smallest boxed type that holds every value.
    return binaryAs(readBinary(buffer, offset, length, false), type, Integer.class);
  }
  
  @Override public void writeObject(byte[] buffer, int offset, int length, Object val, Collection<String> options) throws UnsupportedTypeConversion, IOException {
    writeBinary(buffer, offset, length, val, false);
  }
  
  @Override public boolean isNull(byte[] buffer, int offset) {
    // A binary integer has no null representation, so every bit pattern is a value.
    return false;
  }
  @Override public void setNull(byte[] buffer, int offset) throws IOException {
    throw new IOException("Null values are not supported by the " + this.getClass().toString());
  }
  
  public UShortConverter makeUShortConverter(){return null;}
  public UShortConverter make123UShortConverter(){return null;}

}
