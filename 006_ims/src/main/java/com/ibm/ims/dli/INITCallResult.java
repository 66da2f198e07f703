package com.ibm.ims.dli;

import java.util.Vector;

/**
 * <p>This interface represents the result of a INIT DLI call to the IMS data
 * store server.</p>
 *
 */

public interface INITCallResult extends DLICallResult {

  /**
   * Returns a vector of all the DBPCBs returned by the call.
   *
   * @return The vector of DBPCBs.
   * @throws DLIException If an exception occurs, a DLIException will be thrown.
   */
  public abstract Vector<DBPCB> getDBPCBs() throws DLIException;

} // public interface INITCallResult extends DLICallResult
