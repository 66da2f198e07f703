/*
 * Defines the commit mode setting as an enabled string property restricted to two display strings,
 * with send-then-commit as the default. The constructor builds the choice array once and uses it
 * for both the default and the valid values.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/**
 * IMSTMCommitModeProperty
 * 
 */
public class IMSTMCommitModeProperty extends SingleValuedPropertyImpl
{
	private static final String copyright =
			"Licensed Material - Property of Northwind Software " +
			"5635-A05(C)" +
			" Copyright Northwind Software 2010  All Rights Reserved. " +
			" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software. ";
		
	/**
	 * property name.
	 */
	public static String COMMIT_MODE_PROPERTY_NAME = "commitMode";

	/**
	 * property display name
	 */
	public static String COMMIT_MODE_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_COMMIT_MODE_DISPLAY_NAME");

	/**
	 * property description
	 */
	public static String COMMIT_MODE_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_COMMIT_MODE_DESC");

	/**
	 * These labels are both the values offered and the allowed choices, so changing their text
	 * changes the accepted values.
	 */
	public static String COMMIT_MODE_0 = "COMMIT_THEN_SEND (0)";
	public static String COMMIT_MODE_1 = "SEND_THEN_COMMIT (1)";

	/**
	 * creates property for IMSTMCommitMode
	 * 
	 * @throws MetadataException
	 */
	public IMSTMCommitModeProperty()  throws MetadataException
	{
		super(COMMIT_MODE_PROPERTY_NAME, String.class);

		setName(COMMIT_MODE_PROPERTY_NAME);
		setDescription(COMMIT_MODE_PROPERTY_DESC);
		setDisplayName(COMMIT_MODE_PROPERTY_DISPLAY_NAME);
		String[] validTypes = new String[]{
			COMMIT_MODE_0,
			COMMIT_MODE_1};
		// The default is picked by index, so index 1 gives "SEND_THEN_COMMIT (1)". Reordering the
		// array would switch the default to commit-then-send.
		setDefaultValue(validTypes[1]);
		setValidValues(validTypes);
		setEnabled(true);
	}
}
