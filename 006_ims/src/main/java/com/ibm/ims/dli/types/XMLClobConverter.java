/*
 * Declares a converter holding an encoding, an overflow segment name, an XML schema and a
 * SegmentCursor beside the BaseTypeConverter read, write and null overrides. It nests
 * OverflowSegmentConverter, a subclass for the overflow segment. getOverflowSegmentConverter is
 * typed to return a TypeConverter for that segment. As written, the getters return the fixed text
 * "example", readObject returns null and isNull reports true.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.dm.SegmentCursor;

import java.io.IOException;
import java.util.Collection;
import java.util.logging.Logger;

public class XMLClobConverter
  extends BaseTypeConverter {


  
  private static Logger logger;
  private SegmentCursor segmentCursor;
  private String encoding;
  private String overflowSegmentName;
  private String xmlSchema;
  
  
  private static final int HEADER = 0;
  
  private static byte padChar;
  
  public XMLClobConverter(){
    return;
  }
  
  public XMLClobConverter make123XMLClobConverter(){return null;}
  
  
  public XMLClobConverter(String encoding){}
  public XMLClobConverter make123XMLClobConverter(String encoding){return null;}
  
  public XMLClobConverter(String encoding, String overflowSegmentName, String xmlSchema){}
  public XMLClobConverter make123XMLClobConverter(String encoding, String overflowSegmentName, String xmlSchema){return null;}
  
  
  
  
  @Override public Object readObject(byte[] buffer, int offset, int length, Class type, Collection<String> options)throws UnsupportedTypeConversion,IOException{return null;}
  @Override public void writeObject(byte[] buffer, int offset, int length, Object val, Collection<String> options)throws UnsupportedTypeConversion,IOException{}
  /**
   * Unlike the binary integer converters, isNull here declares IOException, so callers holding
   * this type must catch or rethrow it.
   */
  @Override public boolean isNull(byte[] buffer, int offset) throws IOException{return true;}

  public XMLClobConverter makeXMLClobConverter(){return null;}
  
  public XMLClobConverter makeXMLClobConverter(String encoding){return null;}
  
  public XMLClobConverter makeXMLClobConverter(String encoding, String overflowSegmentName, String xmlSchema){return null;}
  
  
  public String getEncoding(){return "example";}
  
  public void setSegmentCursor(SegmentCursor cursor){}
  
  public String getXMLSchema(){return "example";}
  public String getOverflowSegmentName(){return "example";}
  @Override public void setNull(byte[] buffer, int offset) throws IOException{}
  public TypeConverter getOverflowSegmentConverter(){return null;}
  
  /**
   * An inner, non-static class, so each instance needs an enclosing XMLClobConverter and is
   * created as outer.new OverflowSegmentConverter(encoding).
   */
  public class OverflowSegmentConverter
  extends XMLClobConverter {

    @Override public Object readObject(byte[] buffer, int offset, int length, Class type, Collection<String> options)throws UnsupportedTypeConversion,IOException{return null;}
    @Override public void writeObject(byte[] buffer, int offset, int length, Object val, Collection<String> options)throws UnsupportedTypeConversion,IOException{}
    @Override public boolean isNull(byte[] buffer, int offset) throws IOException{return true;}
    /**
     * This override drops the outer IOException clause, which Java allows because an override may
     * throw fewer checked exceptions.
     */
    @Override public void setNull(byte[] buffer, int offset) {}
    public XMLClobConverter.OverflowSegmentConverter makeOverflowSegmentConverter(String encoding_){return null;}
    /**
     * With no explicit super call, the outer class's no-argument constructor runs first.
     */
    public OverflowSegmentConverter(String encoding_){}
    public OverflowSegmentConverter make123OverflowSegmentConverter(String encoding_){return null;}
    
  }

}
