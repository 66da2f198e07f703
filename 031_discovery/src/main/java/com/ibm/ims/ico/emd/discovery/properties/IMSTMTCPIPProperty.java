/*
 * Defines a yes/no property named "TCPIP" with a localized display name and description, and a
 * default of true. The static fields supply the name and the two message-resource strings, and the
 * constructor applies them through the base class setters. This class sets no list of valid values
 * and registers no veto listener, so it adds no check of its own on the Boolean value.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/**
 * Property indicating TCPIP property.
 *
 */
public class IMSTMTCPIPProperty extends SingleValuedPropertyImpl
{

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
   * Field Property_name
   */
  public static String TCPIP_PROPERTY_NAME =
    "TCPIP";

  /**
   * Field Property_display_name
   */
  public static String TCPIP_PROPERTY_DISPLAY_NAME =
    IMSTMEMDMessageResource.instance().getString("MCF_TCPIP_DISPLAY_NAME");

  /**
   * Field Property_Description
   */
  public static String TCPIP_PROPERTY_DESC =
    IMSTMEMDMessageResource.instance().getString("MCF_TCPIP_DESC");



  //--------------------------------------------------------------------------------------------------------
  // Constructors
  //--------------------------------------------------------------------------------------------------------


  /**
   * Creates a Property of type IMSTMTCPIPProperty.
   *
   *
   * @throws MetadataException
   */
  public IMSTMTCPIPProperty()
    throws MetadataException
  {

    // Passing Boolean.class as the value type means the default set below must be a Boolean.
    super(TCPIP_PROPERTY_NAME,  Boolean.class);

    // Set the properties for this Property
    this.setName(TCPIP_PROPERTY_NAME);
    this.setDescription(TCPIP_PROPERTY_DESC);
    this.setDisplayName(TCPIP_PROPERTY_DISPLAY_NAME);
    // Boolean.TRUE matches the declared Boolean type, so a new property starts as true until it is
    // changed.
    this.setDefaultValue(Boolean.TRUE);
  }
}
