package com.ibm.ims.dli;

/**
 * <p>This class represents an InvalidRelationalOperatorException. It is thrown
 * when an SSA is created with an invalid DLI relational operator.</p>
 *
 */
public class InvalidRelationalOperatorException
  extends InvalidQualificationException {

  /**
   * This is a subclass of InvalidQualificationException, so a catch of that type also handles it.
   */
  private static final long serialVersionUID = -7902735538733230553L;

  public InvalidRelationalOperatorException(String msg) {
    super(msg);
  }

} // public class InvalidRelationalOperatorException extends InvalidQualificationException
