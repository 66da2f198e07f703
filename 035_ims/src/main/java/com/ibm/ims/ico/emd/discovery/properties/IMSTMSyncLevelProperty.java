/*
 * Defines the string sync level property, whose allowed values are two display strings with the
 * first as the default.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/**
 * The SYNCLEVEL property.  Synclevel can be set to none or confirm.
 *
 */

public class IMSTMSyncLevelProperty extends SingleValuedPropertyImpl {

    private static final String copyright =
            "Licensed Material - Property of IBM "+
            "5635-A01(C) Copyright IBM Corp. 2006, 2007  All "+
            "Rights Reserved. US Government Users Restricted "+
            "Rights - Use, duplication or disclosure restricted "+
            "by GSA ADP Schedule Contract with IBM Corp. ";   

	public static String SYNC_LEVEL_PROPERTY_NAME = "syncLevel";
	public static String SYNC_LEVEL_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_SYNC_LEVEL_DISPLAY_NAME");
	public static String SYNC_LEVEL_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_SYNC_LEVEL_DESC");
    /**
     * These display strings are the choices, and the number in parentheses is part of the stored
     * text, so comparisons must use these constants exactly as written.
     */
    public static String SYNC_LEVEL_NONE = "NONE (0)";
    public static String SYNC_LEVEL_CONFIRM = "CONFIRM (1)";
	
    public IMSTMSyncLevelProperty() throws MetadataException, ClassNotFoundException {
        super(SYNC_LEVEL_PROPERTY_NAME, String.class);
        setName(SYNC_LEVEL_PROPERTY_NAME);
        setDescription(SYNC_LEVEL_PROPERTY_DESC);
        setDisplayName(SYNC_LEVEL_PROPERTY_DISPLAY_NAME);
		setExpert(true);
		// Array order matters: element 0 becomes the default, so NONE (0) is chosen unless CONFIRM
		// (1) is picked, and reordering the array would change the default.
		String[] syncLvlTypes = {SYNC_LEVEL_NONE, SYNC_LEVEL_CONFIRM};
		setDefaultValue(syncLvlTypes[0]);
		// The same array supplies the allowed values, so the default is always one of them.
		setValidValues(syncLvlTypes);
    }
}
