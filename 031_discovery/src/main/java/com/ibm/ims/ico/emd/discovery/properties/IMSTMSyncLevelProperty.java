/*
 * Defines a String-valued property named "syncLevel" whose value must be one of two fixed labels,
 * with the first label as the default. The static fields hold the property name and the two
 * labels. They also hold the display name and description, which are looked up once from the
 * message resource when the class loads. The constructor passes all of these to the base class
 * setters and flags the property as expert. The stored value is the whole label text, such as
 * "CONFIRM (1)", not a bare number.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/**
 *
 * The Property indicating the Sync level.
 *
 */
public class IMSTMSyncLevelProperty extends SingleValuedPropertyImpl {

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

//--------------------------------------------------------------------------------------------------------
// Static Members
//--------------------------------------------------------------------------------------------------------
       /**
        * The String used as this Property's name.
        *
        */
       public static String SYNC_LEVEL_PROPERTY_NAME =
           "syncLevel";

       /**
        * The String used as this Property's display name.
        *
        */
       public static String SYNC_LEVEL_PROPERTY_DISPLAY_NAME =
           IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_SYNC_LEVEL_DISPLAY_NAME");

       /**
        * The String used as this Property's description.
        *
        */
       public static String SYNC_LEVEL_PROPERTY_DESC =
           IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_SYNC_LEVEL_DESC");

       /**
        * The String used as a Sync level.
        *
        */
       public static String SYNC_LEVEL_NONE = "NONE (0)";
       /**
        * These label fields are public and not final. The constructor reads them each time it
        * runs, so a reassignment made before construction changes the offered choices.
        */
       public static String SYNC_LEVEL_CONFIRM = "CONFIRM (1)";

//--------------------------------------------------------------------------------------------------------
// Constructors
//--------------------------------------------------------------------------------------------------------
    /**
     * Constructor
     *
     * @throws MetadataException
     */
    public IMSTMSyncLevelProperty()
        throws MetadataException {

        // The value type is String.class because the default and the valid values are the label
        // strings themselves.
        super(SYNC_LEVEL_PROPERTY_NAME, String.class);

        // Set the properties for the InteractionSpec Property
        this.setName(SYNC_LEVEL_PROPERTY_NAME);
        this.setDescription(SYNC_LEVEL_PROPERTY_DESC);
        this.setDisplayName(SYNC_LEVEL_PROPERTY_DISPLAY_NAME);
        this.setExpert(true);

        // The array order matters: index 0 becomes the default, so reordering it changes the
        // default.
        final String[] syncLevelTypes =
            new String[] {

                SYNC_LEVEL_NONE,
                SYNC_LEVEL_CONFIRM
            };

        // The default is index 0, which is "NONE (0)".
        this.setDefaultValue(syncLevelTypes[0]);
        // The choices are limited to exactly these two labels.
        this.setValidValues(syncLevelTypes);

    }

}
