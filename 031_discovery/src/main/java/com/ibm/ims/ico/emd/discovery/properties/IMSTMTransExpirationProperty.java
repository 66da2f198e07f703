package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/**
 *
 * InteractionSpec Property indicating Transaction Expiration property.
 *
 */
public class IMSTMTransExpirationProperty extends SingleValuedPropertyImpl {
  //--------------------------------------------------------------------------------------------------------
  // Static Members
  //--------------------------------------------------------------------------------------------------------
  /**
   * Field copyright
   */
  private static final String copyright =
    "Licensed Material - Property of Example Vendor 5635-A05(C) Copyright Example Vendor 2010  All Rights Reserved. " +
    " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA " +
    "ADP Schedule Contract with Example Vendor. ";

  /**
   * The String used as this Property's name.
   *
   */
  public static String TRANSEXPIRATION_PROPERTY_NAME =
    "transExpiration";

  /**
   * The String used as this Property's display name.
   *
   */
  public static String TRANSEXPIRATION_PROPERTY_DISPLAY_NAME =
    IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_TRANSEXPIRATION_DISPLAY_NAME");

  /**
   * The String used as this Property's description.
   *
   */
  public static String TRANSEXPIRATION_PROPERTY_DESC =
    IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_TRANSEXPIRATION_DESC");

  //--------------------------------------------------------------------------------------------------------
  // Constructors
  //--------------------------------------------------------------------------------------------------------
  /**
   * Constructor
   *
   * @throws MetadataException
   */
  public IMSTMTransExpirationProperty()
    throws MetadataException {

    // Boolean-typed property with only name, description and display name set.
    super(TRANSEXPIRATION_PROPERTY_NAME, Boolean.class);

    // Set the properties for the InteractionSpec Property
    this.setName(                TRANSEXPIRATION_PROPERTY_NAME);
    // Text was fixed when the class was initialized; every instance shares it.
    this.setDescription(         TRANSEXPIRATION_PROPERTY_DESC);
    // No default, expert flag, enabled state or listener is set here, so whatever the superclass
    // gives for these applies.
    this.setDisplayName(         TRANSEXPIRATION_PROPERTY_DISPLAY_NAME);
  }
}
