package com.ibm.ims.dli;

/**
 * <p>This class represents an InvalidQualificationException. It is thrown when
 * an SSA is created with invalid qualification parameters.</p>
 *
 */
public class InvalidQualificationException
  extends DLIException {

  /**
   * This is the base of the boolean and relational operator exceptions, so catching it covers
   * both.
   */
  private static final long serialVersionUID = 5912875128069283336L;

  public InvalidQualificationException(String msg) {
    super(msg);
  }

} // public class InvalidQualificationException extends DLIException
