package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/**
 *
 * MCF Property indicating SSL KeyStorePassword property.
 *
 */
public class IMSTMSSLKeyStorePasswordProperty extends SingleValuedPropertyImpl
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
   * The String used as this Property's name.
   *
   */
  public static String SSLKEYSTOREPASSWORD_PROPERTY_NAME =
    "SSLKeyStorePassword";

  /**
   * The String used as this Property's display name.
   *
   */
  public static String SSLKEYSTOREPASSWORD_PROPERTY_DISPLAY_NAME =
    IMSTMEMDMessageResource.instance().getString("MCF_SSLKEYSTOREPASSWORD_DISPLAY_NAME");

  /**
   * The String used as this Property's description.
   *
   */
  public static String SSLKEYSTOREPASSWORD_PROPERTY_DESC =
    IMSTMEMDMessageResource.instance().getString("MCF_SSLKEYSTOREPASSWORD_DESC");


  //--------------------------------------------------------------------------------------------------------
  // Constructors
  //--------------------------------------------------------------------------------------------------------
  /**
   * Creates a Property of type IMSTMSSLKeyStorePasswordProperty.
   *
   *
   * @throws MetadataException
   */
  public IMSTMSSLKeyStorePasswordProperty()
    throws MetadataException
  {

    // String property holding a password; no default value is set here.
    super(SSLKEYSTOREPASSWORD_PROPERTY_NAME,  String.class);

    // Set the properties for this SSL KeyStorePassword Property
    this.setName(SSLKEYSTOREPASSWORD_PROPERTY_NAME);
    // Text was fixed when the class was initialized; every instance shares it.
    this.setDescription(SSLKEYSTOREPASSWORD_PROPERTY_DESC);
    this.setDisplayName(SSLKEYSTOREPASSWORD_PROPERTY_DISPLAY_NAME);
    // Flagged sensitive, as is the trust store password property, and unlike the SSL store name
    // properties.
    this.setSensitive(true);
    // Starts disabled; nothing in this class enables it again.
    this.setEnabled(false);
    // Expert like the other SSL properties; no listener is registered, so new values pass through
    // unchecked by this class.
    this.setExpert(true);

  }
}
