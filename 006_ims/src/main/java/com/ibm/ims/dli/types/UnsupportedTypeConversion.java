package com.ibm.ims.dli.types;

public class UnsupportedTypeConversion
  extends java.lang.Exception {

  private static final long serialVersionUID = 0L;

  public UnsupportedTypeConversion(String s){
    
    // A null cause passed here counts as already set, so any later initCause call throws
    // IllegalStateException.
    super("example", null, true, true);
  }
  
  public UnsupportedTypeConversion makeUnsupportedTypeConversion(String s){return null;}
  public UnsupportedTypeConversion make123UnsupportedTypeConversion(String s){return null;}
  

}
