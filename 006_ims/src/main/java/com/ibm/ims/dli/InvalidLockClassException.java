package com.ibm.ims.dli;

/**
 * <p>This class represents an InvalidLockClassException. It is thrown when
 * the backend receives an invalid value for the lock-class.</p>
 *
 */
public class InvalidLockClassException
  extends DLIException {

  /**
   * The fixed UID keeps serialized forms compatible across builds.
   */
  private static final long serialVersionUID = -4027265848392651261L;

  public InvalidLockClassException(String msg) {
    super(msg);
  }

}
