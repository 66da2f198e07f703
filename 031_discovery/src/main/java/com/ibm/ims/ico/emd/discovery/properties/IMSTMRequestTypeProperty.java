package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/**
 *
 * InteractionSpec Property indicating IMS Request Type property.
 *
 */
public class IMSTMRequestTypeProperty extends SingleValuedPropertyImpl {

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
    public static String IMS_REQUEST_TYPE_PROPERTY_NAME =
        "imsRequestType";

    /**
     * The String used as this Property's display name.
     *
     */
    public static String IMS_REQUEST_TYPE_PROPERTY_DISPLAY_NAME =
        IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_IMS_REQUEST_TYPE_DISPLAY_NAME");

    /**
     * The String used as this Property's description.
     *
     */
    public static String IMS_REQUEST_TYPE_PROPERTY_DESC =
        IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_IMS_REQUEST_TYPE_DESC");

    /**
     * The String used as a Request Type.
     *
     */
    public static String IMS_REQUEST_TYPE_1 = "IMS_REQUEST_TYPE_IMS_TRANSACTION (1)";
    /**
     * The literal text, including the number in parentheses, is itself one of the valid values, so
     * editing it changes what a stored value must equal.
     */
    public static String IMS_REQUEST_TYPE_2 = "IMS_REQUEST_TYPE_IMS_COMMAND (2)";
    /**
     * Same rule as above: this whole string is a choice value, not a label for one.
     */
    public static String IMS_REQUEST_TYPE_3 = "IMS_REQUEST_TYPE_MFS_TRANSACTION (3)";


//--------------------------------------------------------------------------------------------------------
// Constructors
//--------------------------------------------------------------------------------------------------------
    /**
     * Creates a Property of type IMSTMRequestTypeProperty.
     *
     * @throws MetadataException
     */
    public IMSTMRequestTypeProperty()
        throws MetadataException {

        // The name is passed to the superclass and set again just below; the two must stay the
        // same constant.
        super(IMS_REQUEST_TYPE_PROPERTY_NAME,  String.class);

        // Set the properties for the InteractionSpec Property
        this.setName(IMS_REQUEST_TYPE_PROPERTY_NAME);
        // Description and display name were read from the message resource once, when the class
        // was initialized, so every instance shares the same text.
        this.setDescription(IMS_REQUEST_TYPE_PROPERTY_DESC);
        this.setDisplayName(IMS_REQUEST_TYPE_PROPERTY_DISPLAY_NAME);

        // Order matters: the first entry becomes the default below.
        final String[] imsRequestTypeOptions =
            new String[] {
                IMS_REQUEST_TYPE_1,
                IMS_REQUEST_TYPE_2,
                IMS_REQUEST_TYPE_3
            };

        // The default is the first option, IMS_REQUEST_TYPE_1, so reordering the array changes the
        // default.
        this.setDefaultValue(imsRequestTypeOptions[0]);
        // Only these three strings are offered as choices, and the default above is one of them.
        this.setValidValues(imsRequestTypeOptions);
    }
}
