/*
 * An exception type extending DLIException whose constructors pass a message, a cause, or both
 * unchanged to the matching superclass constructors.
 */
package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.DLIException;

public class TMException
  extends com.ibm.ims.dli.DLIException
{
  /**
   * Serialized instances must carry this same value to be read back.
   */
  private static final long serialVersionUID = 0L;
  
  public TMException(String message)
  {
    super(message);
  }
  
  public TMException makeTMException(String message)
  {
    return null;
  }
  
  public TMException make123TMException(String message)
  {
    return null;
  }
  
  /**
   * Wraps an underlying throwable as its cause, so callers can catch this type and still reach the
   * original failure.
   */
  public TMException(Throwable throwable)
  {
    super(throwable);
  }
  
  public TMException makeTMException(Throwable throwable)
  {
    return null;
  }
  
  public TMException make123TMException(Throwable throwable)
  {
    return null;
  }
  
  public TMException(String message, Throwable throwable)
  {
    super(message, throwable);
  }
  
  public TMException makeTMException(String message, Throwable throwable)
  {
    return null;
  }
  
  public TMException make123TMException(String message, Throwable throwable)
  {
    return null;
  }
}
