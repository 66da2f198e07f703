package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/**
 *
 * MCF Property indicating SSL TrustStoreName property.
 *
 */
public class IMSTMSSLTrustStoreNameProperty extends SingleValuedPropertyImpl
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
  public static String SSLTRUSTSTORENAME_PROPERTY_NAME =
    "SSLTrustStoreName";

  /**
   * The String used as this Property's display name.
   *
   */
  public static String SSLTRUSTSTORENAME_PROPERTY_DISPLAY_NAME =
    IMSTMEMDMessageResource.instance().getString("MCF_SSLTRUSTSTORENAME_DISPLAY_NAME");

  /**
   * The String used as this Property's description.
   *
   */
  public static String SSLTRUSTSTORENAME_PROPERTY_DESC =
    IMSTMEMDMessageResource.instance().getString("MCF_SSLTRUSTSTORENAME_DESC");

  /**
   * The String that is displayed if an invalid value is entered for this property.
   *
   *@exclude
   */
  public static String SSLTRUSTSTORENAME_ERROR =
    IMSTMEMDMessageResource.instance().getString("MCF_ERR_SSL");


  //--------------------------------------------------------------------------------------------------------
  // Constructors
  //--------------------------------------------------------------------------------------------------------
  /**
   * Creates a Property of type IMSTMSSLTrustStoreNameProperty.
   *
   *
   * @throws MetadataException
   */
  public IMSTMSSLTrustStoreNameProperty()
    throws MetadataException
  {

    // Free-text String property with no default set in this class.
    super(SSLTRUSTSTORENAME_PROPERTY_NAME,  String.class);

    // Set the properties for this SSL TrustStoreNamePropert
    this.setName(SSLTRUSTSTORENAME_PROPERTY_NAME);
    // Text was fixed when the class was initialized; every instance shares it.
    this.setDescription(SSLTRUSTSTORENAME_PROPERTY_DESC);
    this.setDisplayName(SSLTRUSTSTORENAME_PROPERTY_DISPLAY_NAME);
    // Starts disabled; nothing in this class enables it again.
    this.setEnabled(false);
    // add vetoablechange handler
    this.addVetoablePropertyChangeListener(this);
    // Unlike the key store name property, this one also listens to its own ordinary change events.
    // This class defines neither handler, so both come from the superclass.
    this.addPropertyChangeListener(this);
    // Marked expert, like the other SSL properties.
    this.setExpert(true);
  }
}
