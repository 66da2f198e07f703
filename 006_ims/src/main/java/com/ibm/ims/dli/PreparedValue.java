/*
 * Declares a named value holder whose value can be set later.
 */
package com.ibm.ims.dli;

public interface PreparedValue {
        
  public String getName();
  public void setValue(Object object);
  public Object getValue();

}
