package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/**
 *
 * MCF Property indicating SSL KeyStoreName property.
 *
 */
public class IMSTMSSLKeyStoreNameProperty extends SingleValuedPropertyImpl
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
  public static String SSLKEYSTORENAME_PROPERTY_NAME =
    "SSLKeyStoreName";

  /**
   * The String used as this Property's display name.
   *
   */
  public static String SSLKEYSTORENAME_PROPERTY_DISPLAY_NAME =
    IMSTMEMDMessageResource.instance().getString("MCF_SSLKEYSTORENAME_DISPLAY_NAME");

  /**
   * The String used as this Property's description.
   *
   */
  public static String SSLKEYSTORENAME_PROPERTY_DESC =
    IMSTMEMDMessageResource.instance().getString("MCF_SSLKEYSTORENAME_DESC");


  /**
   * The String that is displayed if an invalid value is entered for this property.
   *
   *@exclude
   */
  public static String SSLKEYSTORENAME_ERROR =
    IMSTMEMDMessageResource.instance().getString("MCF_ERR_SSL");


  //--------------------------------------------------------------------------------------------------------
  // Constructors
  //--------------------------------------------------------------------------------------------------------
  /**
   * Creates a Property of type IMSTMSSLKeyStoreNameProperty.
   *
   *
   * @throws MetadataException
   */
  public IMSTMSSLKeyStoreNameProperty()
    throws MetadataException
  {

    // Free-text String property with no default set in this class.
    super(SSLKEYSTORENAME_PROPERTY_NAME,  String.class);

    // Set the properties for this SSL Property
    this.setName(SSLKEYSTORENAME_PROPERTY_NAME);
    // Text was fixed when the class was initialized; every instance shares it.
    this.setDescription(SSLKEYSTORENAME_PROPERTY_DESC);
    this.setDisplayName(SSLKEYSTORENAME_PROPERTY_DISPLAY_NAME);
    // Starts disabled; nothing in this class enables it again.
    this.setEnabled(false);
    // add vetoablechange handler
    this.addVetoablePropertyChangeListener(this);
    // The property registers itself as its own veto listener but defines no vetoableChange, so any
    // check on a new value comes from the inherited method.
    this.setExpert(true);
  }
}
