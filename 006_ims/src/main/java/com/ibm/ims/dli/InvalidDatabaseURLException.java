package com.ibm.ims.dli;

/**
 * <p>This class represents an InvalidDatabaseURLException. It is thrown when
 * an invalid URL is used in an IMSConnectionFactory object.</p>
 *
 */
public class InvalidDatabaseURLException
  extends DLIException {

  /**
   * The fixed UID keeps serialized forms compatible.
   */
  private static final long serialVersionUID = 8312494630907270067L;

  public InvalidDatabaseURLException(String msg) {
    super(msg);
  }

  /**
   * Passes the cause on to DLIException together with the message.
   */
  public InvalidDatabaseURLException(String msg, Throwable e) {
    super(msg, e);
  }

}
