/*
 * Declares the LOCALOPTION Boolean property with a localized display name and description. It is
 * enabled, defaults to false and has no validation beyond its Boolean type.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

 public class IMSTMLocalOptionProperty extends SingleValuedPropertyImpl
 {

    private static final String copyright =
        "Licensed Material - Property of IBM " +
        "5635-A05(C) " +
        "Copyright IBM Corp. 2010 " +
        " All Rights Reserved. " +
        " US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP " +
        "Schedule Contract with IBM Corp. ";

    /**
     * The same constant is passed to the superclass constructor and to setName, so the property's
     * key and its name match.
     */
    public static String LOCALOPTION_PROPERTY_NAME         = "LOCALOPTION";
    public static String LOCALOPTION_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("MCF_LOCALOPTION_DISPLAY_NAME");
    public static String LOCALOPTION_PROPERTY_DESC         = IMSTMEMDMessageResource.instance().getString("MCF_LOCALOPTION_DESC");
    public IMSTMLocalOptionProperty() throws MetadataException 
    {
        super(LOCALOPTION_PROPERTY_NAME, Boolean.class);
        setName(LOCALOPTION_PROPERTY_NAME);
        setDescription(LOCALOPTION_PROPERTY_DESC);
        setDisplayName(LOCALOPTION_PROPERTY_DISPLAY_NAME);      
        setEnabled(true);      
        // Boolean.FALSE gives the property a definite value before the user changes it.
        setDefaultValue(Boolean.FALSE);
    }
}
