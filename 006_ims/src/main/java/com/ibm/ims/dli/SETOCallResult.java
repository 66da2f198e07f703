package com.ibm.ims.dli;

import java.util.Hashtable;

/**
 * SETOCallResult is the interface for SETO call results
 */
public interface SETOCallResult extends DLICallResult{
        
  /**
   * Return the feedback information of the SETO call.
   * 
   * @return feedback
   */
  public Hashtable<DLICallProperty.Property, String> getFeedback();
}
