package com.ibm.ims.dli;

/**
 * <p>This class represents an InvalidPCBException. It is thrown when
 * an invalid PCB is used in a DLIFunction.</p>
 *
 */
public class InvalidPCBException
  extends DLIException {

  private static final long serialVersionUID = -7224773372584204134L;

  public InvalidPCBException(String msg) {
    super(msg);
  }

  /**
   * Passes the cause on to DLIException together with the message.
   */
  public InvalidPCBException(String msg, Throwable e) {
    super(msg, e);
  }

} // public class InvalidPCBException extends DLIException
