package com.ibm.ims.dli;

/**
 * PathSet
 */
public interface PathSet {
        
  /**
   * PathSet.hasNext()
   *
   * <p>An IMS DB call will be issued if the execution of the next logic call requires the next row
   * to be fetched.
   *
   * @return true if there are more rows to be processed
   * @throws DLIException
   */
  boolean hasNext()
      throws DLIException;

  /**
   * Determine if the next path call will issue a retrieve call to DLI.
   *
   * @return true if there are more rows in IMS
   */
  boolean nextCallDLI();

  /**
   * PathSet.next()
   *
   * @return next path object
   * @throws DLIException
   */
  Path next()
      throws DLIException;

  /**
   * PathSet.next(Path path)
   *
   * @param path
   * @throws DLIException
   */
  void next(Path path)
      throws DLIException;
}
