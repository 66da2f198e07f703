/*
 * Returns a new IMSConnectionSpecImpl with default settings on each call.
 */
package com.ibm.ims.dli;

public class IMSConnectionSpecFactory {
  public static IMSConnectionSpec createIMSConnectionSpec() {
    return new IMSConnectionSpecImpl();
  }
}
