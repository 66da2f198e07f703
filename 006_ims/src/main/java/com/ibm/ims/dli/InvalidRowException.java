package com.ibm.ims.dli;

/**
 * A message-only exception, with no constructor taking a cause.
 */
public class InvalidRowException
extends DLIException {

  private static final long serialVersionUID = -9158969936816605747L;

  public InvalidRowException(String msg) {
    super(msg);
  }

} // public class InvalidRowException extends DLIException
