package com.ibm.ims.dli;

import java.util.logging.Logger;

public class PSBFactory {

  private static final Logger logger = null;

  public PSBFactory makePSBFactory() {
    return null;
  }

  /**
   * Returns null for any connectionSpec, so check the result before use.
   */
  public static PSB createPSB( IMSConnectionSpec connectionSpec) throws DLIException {

    return null;
  }

  public PSBFactory make123PSBFactory() {
    return null;
  }

}
