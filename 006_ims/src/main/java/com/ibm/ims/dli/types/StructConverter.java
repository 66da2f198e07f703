/*
 * Declares a converter for a structured field built from several DatabaseField members. It holds
 * the member list, a table from member names to DBStructuredTypeInfo, a type name, a total byte
 * length and a redefines flag. It joins BaseTypeConverter through the readObject, writeObject,
 * isNull and setNull overrides. As written, readObject returns null, writeObject and setNull do
 * nothing, and isNull reports true for any buffer and offset.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DBStruct;
import com.ibm.ims.dli.DBStructuredTypeInfo;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

public class StructConverter
  extends BaseTypeConverter {
  
  private static final long serialVersionUID = 0L;
  private Vector<DatabaseField> structFields;
  /**
   * Hashtable rejects null keys and null values, so a member with no name cannot be entered in
   * this table.
   */
  private Hashtable<String,DBStructuredTypeInfo> 
    structFieldNameToStructFieldInfoReference;
  private String typeName;
  private int structLength;
  private boolean hasRedefines;
  
  
  private static final Logger logger = null;
  
  
  public StructConverter(String typeName_, Vector fields, Hashtable fieldInfoReference, int structLength_, boolean hasRedefines_){}
  public StructConverter make123StructConverter(String typeName_, Vector fields, Hashtable fieldInfoReference, int structLength_, boolean hasRedefines_){return null;}

  @Override public Object readObject(byte[] buffer, int offset, int length, Class type, Collection<String> options) throws UnsupportedTypeConversion, IOException{return null;}
  @Override public void writeObject(byte[] buffer, int offset, int length, Object val, Collection<String> options) throws UnsupportedTypeConversion, IOException, ConversionException{}
  @Override public boolean isNull(byte[] buffer, int offset) {return true;}
  @Override public void setNull(byte[] buffer, int offset) throws IOException{}
  
  
  public Hashtable<String, DBStructuredTypeInfo> getStructFieldNameToStructFieldInfoReference(){return null;}
  /**
   * Both createStruct overloads declare DLIException and are typed to return DBStruct, one taking
   * an array of values and one taking none; as written each returns null.
   */
  public DBStruct createStruct(Object[] values_) throws DLIException{return null;}
  public DBStruct createStruct() throws DLIException{return null;}
  public int getStructLength(){return 0;}
  public Vector<DatabaseField> getStructFields(){return null;}
  public StructConverter makeStructConverter(String typeName_, Vector fields, Hashtable fieldInfoReference, int structLength_, boolean hasRedefines_){return null;}
}
