package com.ibm.ims.dli;

import java.util.Vector;

/**
 * <p>This interface represents the result of a INQY DLI call to the IMS data
 * store server.</p>
 *
 */
public interface INQYCallResult extends DLICallResult{
  /**
   * Returns a vector of all the DBPCBs returned by the call.
   * @return The vector of DBPCBs.
   * @throws DLIException If an exception occurs, a DLIException will be thrown.
   */
  public Vector<DBPCB> getDBPCBs() throws DLIException;

  /**
   * Returns a String representing the subfunction for which the INQY was issued.
   * @return String representing the subfunction.
   */
  public String getSubfunction();

  /**
   * Returns EnvironInfo object, if it was returned by the INQY call.
   * @return The EnvironInfo object.
   * @throws DLIException If an exception occurs, a DLIException will be thrown.
   */
  public EnvironInfo getEnvironInfo() throws DLIException;

  /**
   * Returns MessageInfo object, if it was returned by the INQY call.
   * @return The MessageInfo object.
   * @throws DLIException If an exception occurs, a DLIException will be thrown.
   */
  public MessageInfo getMessageInfo() throws DLIException;

  /**
   * Returns the program name, if it was returned by the INQY call.
   * @return The program name.
   * @throws DLIException If an exception occurs, a DLIException will be thrown.
   */
  public String getProgramName() throws DLIException;

  /**
   * Returns IOPCB object, if it was returned by the INQY call.
   * @return The IOPCB object.
   */
  public IOPCB getIOPCB();
} // public interface INQYCallResult extends DLICallResult
