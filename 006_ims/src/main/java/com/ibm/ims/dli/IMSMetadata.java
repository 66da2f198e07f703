package com.ibm.ims.dli;

/**
 * Methods for changing the DLI Cache
 *
 */
public class IMSMetadata {
  /**
   * Both methods pass the call to the static caches in PSBImpl.
   */
  static public void clearPSBCache()
  {
    PSBImpl.clearPSBCache();
  }

  static public void clearDBDCache()
  {
    PSBImpl.clearDBDCache();
  }
}
