package com.ibm.ims.dli;

/** 
 *A set of return information objects used for command calls. <p>
 */
public interface ICMDCallResult extends DLICallResult{

  /** Retrieves the response segment captured from the command call.
   * 
   * @return A response segment from the most recent command call.
   */
   public String getResponseSegment();
}
