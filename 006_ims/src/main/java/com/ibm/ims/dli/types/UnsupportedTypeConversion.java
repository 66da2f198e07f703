/*
 * Checked exception declared by readObject and writeObject across the converters in this package,
 * carrying only the message handed to its constructor.
 */
package com.ibm.ims.dli.types;

public class UnsupportedTypeConversion
  extends java.lang.Exception {

  private static final long serialVersionUID = 0L;

  public UnsupportedTypeConversion(String s){
    super(s);
  }
  
  public UnsupportedTypeConversion makeUnsupportedTypeConversion(String s){return null;}
  public UnsupportedTypeConversion make123UnsupportedTypeConversion(String s){return null;}
  

}
