/*
 * Reads and writes a binary integer field through readBinary and writeBinary, unsigned by default
 * or as two's complement when built with signed true. Values come back through binaryAs with
 * Long.class. No bit pattern means null, so isNull answers false and setNull throws.
 */
package com.ibm.ims.dli.types;

import java.io.IOException;
import java.util.Collection;

public class UIntegerConverter
  extends BaseTypeConverter {
  
  private static final long serialVersionUID = 0L;

  /** Read and written as two's complement instead of unsigned. */
  private boolean signed;
  
  
  /**
   * Leaves signed at Java's default of false, so this form reads and writes unsigned.
   */
  public UIntegerConverter(){ return;}
  public UIntegerConverter make123UIntegerConverter(){return null;}
  
  public UIntegerConverter(boolean signed){ this.signed = signed;}
  public UIntegerConverter make123UIntegerConverter(boolean signed){return null;}
  
  
  @Override public Object readObject(byte[] buffer, int offset, int length, Class type, Collection<String> options) throws UnsupportedTypeConversion, IOException {
    // Long.class covers the unsigned range: four bytes FF FF FF FF read unsigned give 4294967295,
    // above Integer.MAX_VALUE of 2147483647, while with signed true the same bytes give -1.
    return binaryAs(readBinary(buffer, offset, length, signed), type, Long.class);
  }
  @Override public void writeObject(byte[] buffer, int offset, int length, Object val, Collection<String> options) throws UnsupportedTypeConversion, IOException {
    writeBinary(buffer, offset, length, val, signed);
  }
  @Override public boolean isNull(byte[] buffer, int offset) {
    // A binary integer has no null representation, so every bit pattern is a value.
    return false;
  }
  @Override public void setNull(byte[] buffer, int offset) throws IOException {
    throw new IOException("Null values are not supported by the " + this.getClass().toString());
  }
  
  public UIntegerConverter makeUIntegerConverter(){return null;}
  public UIntegerConverter makeUIntegerConverter(boolean signed){return null;}

}
