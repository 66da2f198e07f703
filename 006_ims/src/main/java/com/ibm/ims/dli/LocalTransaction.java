package com.ibm.ims.dli;

/**
 * <p>This interface demarcates a local transaction.</p>
 */

public interface LocalTransaction {

  /**
   * Each method declares NotSupportedException alongside DLIException, so callers must handle
   * both.
   */
  public abstract void begin()
    throws NotSupportedException, DLIException;

  public abstract void commit()
    throws NotSupportedException, DLIException;

  public abstract void rollback()
    throws NotSupportedException, DLIException;

} // public interface LocalTransaction
