package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/**
 * InteractionSpec Property indicating IMS use of conversation IDs for IMS Exchange.
 *
 */
public class IMSTMUseConvIDProperty extends SingleValuedPropertyImpl
{
  //--------------------------------------------------------------------------------------------------------
  // Static Members
  //--------------------------------------------------------------------------------------------------------
  /**
   * Field copyright
   */
  private static final String copyright =
    "Licensed Material - Property of Example Vendor 5635-A05(C) Copyright Example Vendor 2010  All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA " +
    "ADP Schedule Contract with Example Vendor. ";

//--------------------------------------------------------------------------------------------------------
// Static String Values used for the Properties
//--------------------------------------------------------------------------------------------------------

  /**
   * The String used as this Property's name.
   *
   */
  public static String USECONVID_PROPERTY_NAME =
    "useConvID";

  /**
   * The String used as this Property's display name.
   *
   */
  public static String USECONVID_PROPERTY_DISPLAY_NAME =
    IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_USE_CONVID_DISPLAY_NAME");

  /**
   * The String used as this Property's description.
   *
   */
  public static String USECONVID_PROPERTY_DESC =
    IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_USE_CONVID_DESC");



//--------------------------------------------------------------------------------------------------------
// Constructors
//--------------------------------------------------------------------------------------------------------
    /**
     * Constructor
     *
     * @throws MetadataException
     */
    public IMSTMUseConvIDProperty()
        throws MetadataException {

        // Boolean-typed property that defaults to TRUE below.
        super(USECONVID_PROPERTY_NAME, Boolean.class);

        // Set the properties for the InteractionSpec Property
        this.setName(        USECONVID_PROPERTY_NAME);
        // Text was fixed when the class was initialized; every instance shares it.
        this.setDescription( USECONVID_PROPERTY_DESC);
        this.setDisplayName( USECONVID_PROPERTY_DISPLAY_NAME);
        // Shown as an expert setting.
        this.setExpert(      true);
        // Enabled is set explicitly here, unlike the SSL properties, which start disabled.
        this.setEnabled(      true);

        // The default is a Boolean object, matching the Boolean.class type given to the
        // superclass.
        this.setDefaultValue(Boolean.TRUE);
    }
}
