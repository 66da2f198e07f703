package com.ibm.ims.gateway.bundle;

import java.util.ResourceBundle;

/**
 * A gateway message bundle. The nested enums of Bundles implement it; each constant's name is
 * its message key.
 */
public interface GatewayBundle {

  /**
   * The ResourceBundle that holds the messages of this bundle
   */
  public ResourceBundle parentBundle();

  /**
   * The component type name
   */
  public String type();
}
