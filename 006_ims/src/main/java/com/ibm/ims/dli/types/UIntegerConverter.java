package com.ibm.ims.dli.types;

import java.io.IOException;
import java.util.Collection;

/**
 * Unlike the other unsigned converters, this one declares constructors: a no-arg form and a form
 * taking a signed flag, each with a matching factory.
 */
public class UIntegerConverter
  extends BaseTypeConverter {
  
  private static final long serialVersionUID = 0L;
  
  
  public UIntegerConverter(){ return;}
  public UIntegerConverter make123UIntegerConverter(){return null;}
  
  /**
   * Only this overload lets the caller choose signedness. The no-arg constructor takes no such
   * choice.
   */
  public UIntegerConverter(boolean signed){ return;}
  public UIntegerConverter make123UIntegerConverter(boolean signed){return null;}
  
  
  @Override public Object readObject(byte[] buffer, int offset, int length, Class type, Collection<String> options) throws UnsupportedTypeConversion, IOException {return null;}
  @Override public void writeObject(byte[] buffer, int offset, int length, Object val, Collection<String> options) throws UnsupportedTypeConversion, IOException {}
  @Override public boolean isNull(byte[] buffer, int offset) {return true;}
  @Override public void setNull(byte[] buffer, int offset) throws IOException{}
  
  public UIntegerConverter makeUIntegerConverter(){return null;}
  public UIntegerConverter makeUIntegerConverter(boolean signed){return null;}

}
