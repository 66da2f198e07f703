package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/**
 *
 * MCF Property indicating SSL TrustStorePassword property.
 *
 */
public class IMSTMSSLTrustStorePasswordProperty extends SingleValuedPropertyImpl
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
  public static String SSLTRUSTSTOREPASSWORD_PROPERTY_NAME =
    "SSLTrustStorePassword";

  /**
   * The String used as this Property's display name.
   *
   */
  public static String SSLTRUSTSTOREPASSWORD_PROPERTY_DISPLAY_NAME =
    IMSTMEMDMessageResource.instance().getString("MCF_SSLTRUSTSTOREPASSWORD_DISPLAY_NAME");

  /**
   * The String used as this Property's description.
   *
   */
  public static String SSLTRUSTSTOREPASSWORD_PROPERTY_DESC =
    IMSTMEMDMessageResource.instance().getString("MCF_SSLTRUSTSTOREPASSWORD_DESC");


  //--------------------------------------------------------------------------------------------------------
  // Constructors
  //--------------------------------------------------------------------------------------------------------
  /**
   * Creates a Property of type IMSTMSSLTrustStorePasswordProperty.
   *
   *
   * @throws MetadataException
   */
  public IMSTMSSLTrustStorePasswordProperty()
    throws MetadataException
  {

    // String property holding a password; no default value is set here.
    super(SSLTRUSTSTOREPASSWORD_PROPERTY_NAME,  String.class);

    // Set the properties for this SSL TrustStorePassword Property
    this.setName(SSLTRUSTSTOREPASSWORD_PROPERTY_NAME);
    // Text was fixed when the class was initialized; every instance shares it.
    this.setDescription(SSLTRUSTSTOREPASSWORD_PROPERTY_DESC);
    this.setDisplayName(SSLTRUSTSTOREPASSWORD_PROPERTY_DISPLAY_NAME);
    // Flagged sensitive, matching the key store password property.
    this.setSensitive(true);
    // Starts disabled; nothing in this class enables it again.
    this.setEnabled(false);
    // Expert flag set; no listener is registered, so this class applies no check on new values.
    this.setExpert(true);

  }
}
