/*
 * Declares a converter tied to an XML schema string, taken by the constructor and read back
 * through getXMLSchema, with the BaseTypeConverter read, write and null overrides. readObject and
 * writeObject also declare ConversionException, so callers handle it beside
 * UnsupportedTypeConversion and IOException.
 */
package com.ibm.ims.dli.types;

import java.io.IOException;
import java.util.Collection;
import java.util.logging.Logger;

public class XMLConverter
  extends BaseTypeConverter {

  
  private static Logger logger;
  private String xmlSchema;
  
  
  public XMLConverter(String xmlSchema_){
    return;
  }
   public XMLConverter make123XMLConverter(String xmlSchema_){return null;}
  @Override public Object readObject(byte[] buffer, int offset, int length, Class type, Collection<String> options) throws ConversionException, UnsupportedTypeConversion, IOException{return null;}
  @Override public void writeObject(byte[] buffer, int offset, int length, Object val, Collection<String> options)throws ConversionException, UnsupportedTypeConversion, IOException{}
  /**
   * As written this reports true for any buffer and offset.
   */
  @Override public boolean isNull(byte[] buffer, int offset) {return true;}
  public XMLConverter makeXMLConverter(String xmlSchema_){return null;}
  public String getXMLSchema(){return "example";}
  @Override public void setNull(byte[] buffer, int offset) throws IOException{}

}
