/*
 * Declares the ignorePurgCall Boolean property with a localized name and description. It is marked
 * expert, is enabled and defaults to false, and it adds no validation of its own.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

 public class IMSTMIgnorePURGCallProperty extends SingleValuedPropertyImpl
 {

    private static final String copyright =
        "Licensed Material - Property of IBM " +
        "5635-A05(C) " +
        "Copyright IBM Corp. 2010 " +
        " All Rights Reserved. " +
        " US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP " +
        "Schedule Contract with IBM Corp. ";

    public static String IGNOREPURGCALL_PROPERTY_NAME         = "ignorePurgCall";
    public static String IGNOREPURGCALL_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_IGNORE_PURG_CALL_DISPLAY_NAME");
    public static String IGNOREPURGCALL_PROPERTY_DESC         = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_IGNORE_PURG_CALL_DESC");

    public IMSTMIgnorePURGCallProperty() throws MetadataException 
    {
        super(IGNOREPURGCALL_PROPERTY_NAME, Boolean.class);
        setName(IGNOREPURGCALL_PROPERTY_NAME);
        setDescription(IGNOREPURGCALL_PROPERTY_DESC);
        setDisplayName(IGNOREPURGCALL_PROPERTY_DISPLAY_NAME);      
        // It is flagged as an expert setting but stays enabled, so it can still be edited.
        setExpert(true);
        setEnabled(true);      
        // Boolean.FALSE, rather than null, gives the property a definite value before anyone
        // changes it.
        setDefaultValue(Boolean.FALSE);
    }
}
