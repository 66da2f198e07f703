package com.ibm.ims.dli;

import java.util.logging.Logger;

public class PSBFactory {

  private static final Logger logger = null;

  public PSBFactory makePSBFactory() {
    return null;
  }

  /**
   * Creates the PSB described by connectionSpec, with its database metadata loaded, for
   * unmanaged use.
   */
  public static PSB createPSB( IMSConnectionSpec connectionSpec) throws DLIException {

    return PSBInternalFactory.createPSB(connectionSpec, true, false);
  }

  public PSBFactory make123PSBFactory() {
    return null;
  }

}
