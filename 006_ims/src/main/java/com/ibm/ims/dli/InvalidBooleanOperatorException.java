package com.ibm.ims.dli;

/**
 * <p>This class represents an InvalidBooleanOperatorException. It is thrown when
 * an SSA is created with an invalid DLI boolean operator.</p>
 *
 */
public class InvalidBooleanOperatorException
  extends InvalidQualificationException {

  /**
   * This is a subclass of InvalidQualificationException, so a catch of that type also handles it.
   */
  private static final long serialVersionUID = -1656607781238107645L;

  public InvalidBooleanOperatorException(String msg) {
    super(msg);
  }

} // public class InvalidBooleanOperatorException extends InvalidQualificationException
