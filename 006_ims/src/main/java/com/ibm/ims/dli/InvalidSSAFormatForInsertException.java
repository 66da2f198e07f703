package com.ibm.ims.dli;

/**
 * <p>This class represents an InvalidSSAFormatForInsertException. It is thrown when
 * an Insert call is created with an unformatted SSA as its source data.</p>
 *
 * @see UnformattedSSA
 *
 */
public class InvalidSSAFormatForInsertException
  extends DLIException {

  private static final long serialVersionUID = 1448400128080337141L;

  public InvalidSSAFormatForInsertException(String msg) {
    super(msg);
  }

  /**
   * Passes the cause on to DLIException together with the message.
   */
  public InvalidSSAFormatForInsertException(String msg, Throwable e) {
    super(msg, e);
  }

} // public class InvalidSSAFormatForInsertException extends DLIException
