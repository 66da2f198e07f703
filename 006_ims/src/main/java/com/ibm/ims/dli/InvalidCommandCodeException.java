package com.ibm.ims.dli;

/**
 * <p>This class represents an InvalidCommandCodeException. It is thrown when
 * an invalid DLI command code is used in a DLIFunction.</p>
 *
 */
public class InvalidCommandCodeException
  extends DLIException {

  /**
   * The fixed UID keeps serialized instances compatible while the class shape is unchanged.
   */
  private static final long serialVersionUID = 2254708855314277814L;

  public InvalidCommandCodeException(String msg) {
    super(msg);
  }

} // public class InvalidCommandCodeException extends DLIException
