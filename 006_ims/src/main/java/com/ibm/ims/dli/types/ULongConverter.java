/*
 * Reads and writes a binary field as an unsigned integer via readBinary and writeBinary with
 * signed false, and returns values through binaryAs with BigInteger.class. isNull answers false
 * and setNull throws, since no bit pattern stands for null.
 */
package com.ibm.ims.dli.types;

import java.io.IOException;
import java.util.Collection;

public class ULongConverter
  extends BaseTypeConverter {
  
  private static final long serialVersionUID = 0L;
  
  
  
  @Override public Object readObject(byte[] buffer, int offset, int length, Class type, Collection<String> options) throws UnsupportedTypeConversion, IOException {
    // BigInteger is needed because eight bytes of FF read unsigned give 18446744073709551615,
    // beyond Long.MAX_VALUE of 9223372036854775807.
    return binaryAs(readBinary(buffer, offset, length, false), type, java.math.BigInteger.class);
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
  public ULongConverter makeULongConverter(){return null;}
  public ULongConverter make123ULongConverter(){return null;}

}
