package com.ibm.ims.dli;

/**
 * RCMDCallResult
 */
public interface RCMDCallResult extends DLICallResult{
        
  /**
   * getResponseSegment
   * 
   * @return response segment
   */
  public String getResponseSegment();
}
