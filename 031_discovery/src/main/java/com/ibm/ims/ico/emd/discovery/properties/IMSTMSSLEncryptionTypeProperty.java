package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/**
 *
 * MCF Property indicating SSL EncryptionType property.
 *
 */
public class IMSTMSSLEncryptionTypeProperty extends SingleValuedPropertyImpl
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
  public static String SSLENCRYPTIONTYPE_PROPERTY_NAME =
    "SSLEncryptionType";

  /**
   * The String used as this Property's display name.
   *
   */
  public static String SSLENCRYPTIONTYPE_PROPERTY_DISPLAY_NAME =
    IMSTMEMDMessageResource.instance().getString("MCF_SSLENCRYPTIONTYPE_DISPLAY_NAME");

  /**
   * The String used as this Property's description.
   *
   */
  public static String SSLENCRYPTIONTYPE_PROPERTY_DESC =
    IMSTMEMDMessageResource.instance().getString("MCF_SSLENCRYPTIONTYPE_DESC");


  //--------------------------------------------------------------------------------------------------------
  // Constructors
  //--------------------------------------------------------------------------------------------------------
  /**
   * Creates a Property of type IMSTMSSLEncryptionTypeProperty.
   *
   *
   * @throws MetadataException
   */
  public IMSTMSSLEncryptionTypeProperty()
    throws MetadataException
  {

    // String-typed property whose value is limited to the fixed choices set below.
    super(SSLENCRYPTIONTYPE_PROPERTY_NAME,  String.class);

    // Set the properties for this SSL EncryptionPropert
    this.setName(SSLENCRYPTIONTYPE_PROPERTY_NAME);
    // Text was fixed when the class was initialized; every instance shares it.
    this.setDescription(SSLENCRYPTIONTYPE_PROPERTY_DESC);
    this.setDisplayName(SSLENCRYPTIONTYPE_PROPERTY_DISPLAY_NAME);
    // Starts disabled; nothing in this class enables it again.
    this.setEnabled(false);
    // set choices;
    String values[] = new String[] {"WEAK",
                                    "STRONG",
                                    "ENULL"
    };
    // Here the valid values are set before the default, but the default is still one of them.
    this.setValidValues(values);
    // The default is the first choice, "WEAK"; reordering the array changes it.
    this.setDefaultValue(values[0]);
    // Marked expert, like the other SSL properties in this package.
    this.setExpert(true);
  }
}
