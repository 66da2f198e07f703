package com.ibm.ims.dli;

/**
 * RowFetchManager 
 */
public interface RowFetchManager {

  /**
   * Fetch more rows from IMS
   * 
   * @param pathSet set of more rows
   * @param numberOfRows number of rows to fetch
   * @return true is there are more rows
   * @throws DLIException
   */
  public boolean fetchMoreRows(PathSetImpl pathSet, int numberOfRows) throws DLIException;

  /**
   * 
   * @return the PCB of this handler
   */
  public PCB getPCB();

}
